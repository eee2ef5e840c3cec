/*
 * Sends raw binder transactions to a SessionEventDispatcher, the way the Cast framework's session
 * manager calls its listener, and checks that only sessions of the given class reach the typed
 * SessionListener callbacks.
 */
package app.cast

import android.os.Parcel
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.dynamic.ObjectWrapper
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.verifyNoMoreInteractions
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionEventDispatcherTest {
    private class DeviceSession : Session()

    @Suppress("UNCHECKED_CAST")
    private val listener = mock(SessionListener::class.java) as SessionListener<DeviceSession>
    private val dispatcher = SessionEventDispatcher(listener, DeviceSession::class.java)

    /**
     * The interface token goes first because the binder stub checks it before reading the
     * arguments; readException rethrows anything the call raised, and both parcels are recycled
     * afterwards.
     */
    private fun send(code: Int, write: Parcel.() -> Unit) {
        val data = Parcel.obtain().apply {
            writeInterfaceToken("com.google.android.gms.cast.framework.ISessionManagerListener")
            write()
        }
        val reply = Parcel.obtain()
        dispatcher.asBinder().transact(code, data, reply, 0)
        reply.readException()
        reply.recycle()
        data.recycle()
    }

    @Test
    fun transactionCodesReachTheListenerCallbackOfTheirEvent() {
        val session = DeviceSession()
        send(3) { writeStrongBinder(ObjectWrapper.wrap(session).asBinder()); writeString("s-1") }
        send(10) { writeStrongBinder(ObjectWrapper.wrap(session).asBinder()); writeInt(2005) }
        // A session of another type is not handed to this listener.
        send(2) { writeStrongBinder(ObjectWrapper.wrap(object : Session() {}).asBinder()) }

        verify(listener).onSessionStarted(session, "s-1")
        verify(listener).onSessionEnded(session, 2005)
        // This also fails on any other call, which is how the code 2 call is shown to reach no
        // callback at all.
        verifyNoMoreInteractions(listener)
    }
}
