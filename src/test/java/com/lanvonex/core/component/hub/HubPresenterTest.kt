/*
 * Runs HubPresenter against an in-process backend server, reached through a Retrofit HubService
 * that uses Gson for JSON and RxJava2 call adapters. The single test asks for a hub page the
 * backend does not know. It then runs the Robolectric main looper until the view reports the hub
 * error or 30 seconds pass. Last, it checks that the view saw exactly these calls: show loading,
 * hide loading and the error. The server is stopped after each test.
 */
package com.lanvonex.core.component.hub

import android.os.Looper
import backend.BackendServer
import json.GsonProvider
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.verify
import org.mockito.Mockito.verifyNoMoreInteractions
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@RunWith(RobolectricTestRunner::class)
class HubPresenterTest {
    /**
     * Port 0 lets the server take any free port, and baseUrl() carries that port into the Retrofit
     * builder below.
     */
    private val server = BackendServer.start(0)
    private val hubService = Retrofit.Builder().baseUrl(server.baseUrl())
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build().create(HubService::class.java)

    @After
    fun stopServer() = server.stop()

    @Test
    fun aPageTheBackendDoesNotKnowShowsTheHubErrorAndNothingElse() {
        val hub = Hub.create(0, "no-such-page", "Nothing")
        val view = mock(HubView::class.java)
        HubPresenter(hub, hubService).apply { attach(view) }.loadHub(hub)
        // Polls because the result can arrive after loadHub returns, and Robolectric delivers
        // main-looper work only when idle() runs. Each failed verify throws, is swallowed, and the
        // loop tries again. If 30 s pass with no error shown, the verify below fails the test.
        val end = System.currentTimeMillis() + 30000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
            try {
                verify(view).showHubError()
                break
            } catch (notYet: Throwable) {
            }
        }
        verify(view).showLoading()
        verify(view).hideLoading()
        verify(view).showHubError()
        // Fails if the view got any call beyond the three verified above, such as content being
        // shown as well as the error.
        verifyNoMoreInteractions(view)
    }
}
