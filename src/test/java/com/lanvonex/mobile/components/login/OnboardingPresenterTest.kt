/*
 * Checks, using Mockito mocks alone, which screen OnboardingPresenter chooses in onCreate. Each
 * test stubs connectivity, the stored session, the web login setting and the OS level. It then
 * builds a presenter, attaches it to the mocked screen before onCreate runs, and verifies the
 * calls that screen received. All presenters in a test share the same mocks, so verifications
 * count calls across all of them.
 */
package com.lanvonex.mobile.components.login

import app.core.ids.ExtendedAppConfig
import app.network.NetworkStatus
import com.lanvonex.android.coremodule.util.AndroidOsProvider
import com.lanvonex.core.service.retrofit.ErrorCallback
import com.lanvonex.core.service.retrofit.SessionService
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.zsessionmanager.model.EvsaNoInfo
import evsano.EvsaNoManager
import org.junit.Test
import org.mockito.ArgumentCaptor
import org.mockito.ArgumentMatchers.any
import org.mockito.ArgumentMatchers.anyInt
import org.mockito.ArgumentMatchers.eq
import org.mockito.Mockito.mock
import org.mockito.Mockito.never
import org.mockito.Mockito.verify
import org.mockito.Mockito.`when`

/** Which screen OnboardingPresenter picks on create for connectivity, session, config and OS level. */
class OnboardingPresenterTest {
    private val network = mock(NetworkStatus::class.java)
    private val sessionManager = mock(EvsaNoManager::class.java)
    private val sessionService = mock(SessionService::class.java)
    private val config = mock(ExtendedAppConfig::class.java)
    private val os = mock(AndroidOsProvider::class.java)
    private val screen = mock(OnboardingPresenter.OnboardingView::class.java)

    /**
     * attach comes before onCreate so that the screen already receives the choices made there.
     */
    private fun create() = OnboardingPresenter(network, sessionManager, sessionService, config,
        LoginFragment.LoginFragmentFactory(), os).apply { attach(screen); onCreate(null) }

    /**
     * Stubs are replaced on each call. An unstubbed network mock answers false to isConnected,
     * which is what makes a test offline.
     */
    private fun online(session: EvsaNoInfo?, webLogin: Boolean = true) {
        `when`(network.isConnected()).thenReturn(true)
        `when`(sessionManager.getSessionInfo()).thenReturn(session)
        `when`(config.isWebLoginEnabled()).thenReturn(webLogin)
        // Every OS level check passes.
        `when`(os.isAtLeast(anyInt())).thenReturn(true)
    }

    @Test
    fun offlineShowsTheStartScreenWithAnErrorAndAsksNothing() {
        create()
        verify(screen).openScreen("start_screen")
        verify(screen).showError()
        verify(sessionService, never()).requestSessionWithErrorCallback(any(), any())
    }

    @Test
    fun storedSessionWithAccountAndWebLoginShowsTheWebLogin() {
        online(EvsaNoInfo(isLoggedIn = true, isActive = true, accountId = "acc-anna"))
        create()
        verify(screen).addFragment(eq(LoginWebFragment.TAG), any(LoginWebFragment::class.java))
        // The web login fragment and the move to main are both expected from the same create.
        verify(screen).navigateToMain()
        verify(screen, never()).showError()
    }

    @Test
    fun sessionWithoutAccountOrWithoutWebLoginShowsTheStartScreen() {
        online(EvsaNoInfo(isLoggedIn = false, isActive = true, accountId = ""))
        create()
        // The second presenter sees the new stubs, and times(2) counts the start screen from both
        // creates.
        online(EvsaNoInfo(isLoggedIn = true, isActive = true, accountId = "acc-anna"), webLogin = false)
        create()
        verify(screen, org.mockito.Mockito.times(2)).openScreen("start_screen")
        verify(screen, never()).navigateToMain()
    }

    @Test
    fun withoutStoredSessionItIsFetchedAndAFailureShowsTheStartScreen() {
        online(null)
        create()
        val onError = ArgumentCaptor.forClass(ErrorCallback::class.java)
        verify(sessionService).requestSessionWithErrorCallback(any(), onError.capture())
        // No screen is opened until the request answers.
        verify(screen, never()).openScreen(any())

        // The captured callback reports a failure, which then opens the start screen.
        onError.value.onError(ZapiException(0, true, "offline", null))
        verify(screen).openScreen("start_screen")

        // An answer that comes after the screen has gone shows nothing.
        create().detach()
        // The captor now holds the detached presenter's callback, because value returns the latest
        // capture.
        verify(sessionService, org.mockito.Mockito.times(2)).requestSessionWithErrorCallback(any(), onError.capture())
        onError.value.onError(ZapiException(0, true, "offline", null))
        // Still exactly one start screen in all, so the detached presenter's failure opened
        // nothing.
        verify(screen).openScreen("start_screen")
    }
}
