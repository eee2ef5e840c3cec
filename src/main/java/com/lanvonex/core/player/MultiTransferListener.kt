/*
 * Forwards each TransferListener callback to a set of registered listeners held only through weak
 * references. Every callback and every registration first removes entries whose listener has been
 * collected, then walks the rest in registration order. A listener collected between pruning and
 * dispatch is skipped by the null check.
 */
package com.lanvonex.core.player

import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.TransferListener
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList

class MultiTransferListener : TransferListener {
    /**
     * Weak references mean registration does not keep a listener alive; the caller must hold its
     * own strong reference.
     */
    private val listeners: MutableList<WeakReference<TransferListener>> = CopyOnWriteArrayList()

    override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        pruneListeners().forEach { it.get()?.let { listener -> listener.onTransferEnd(source, dataSpec, isNetwork) } }
    }

    override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        pruneListeners().forEach { it.get()?.let { listener -> listener.onTransferInitializing(source, dataSpec, isNetwork) } }
    }

    override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
        pruneListeners().forEach { it.get()?.let { listener -> listener.onBytesTransferred(source, dataSpec, isNetwork, bytesTransferred) } }
    }

    override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        pruneListeners().forEach { it.get()?.let { listener -> listener.onTransferStart(source, dataSpec, isNetwork) } }
    }

    fun addListener(listener: TransferListener) {
        // There is no duplicate check, so adding the same listener twice makes it receive each
        // event twice.
        pruneListeners().add(WeakReference(listener))
    }

    private fun pruneListeners(): MutableList<WeakReference<TransferListener>> {
        // Copy-on-write list; concurrent calls from several loader threads iterate stable snapshots.
        listeners.removeIf(ClearedReferenceFilter)
        return listeners
    }
}
