/*
 * Drives the settings screen from preferences, configuration and network calls. onViewReady sets
 * up the sections and loads the consent list, caching each entry by identifier; setConsent later
 * uses that cache to pick the toggle for a consent's source. An environment change takes a confirm
 * step: picking a different environment asks the view for a dialog, confirming stores it and logs
 * out, and cancelling restores the stored choice. All subscriptions share one CompositeDisposable
 * that detach clears, so answers arriving after detach are not delivered.
 */
package com.lanvonex.mobile.components.settings

import app.consent.ConsentToggleAction
import app.consent.GeneralConsentToggle
import app.consent.GeneralVendorToggle
import app.consent.GoogleConsentToggle
import app.consent.IabConsentToggle
import app.consent.IabVendorToggle
import app.consent.LoginRepository
import app.core.ids.AppPrefs
import app.core.ids.ExtendedAppConfig
import app.devsettings.DevSettings
import app.dialog.DialogHelper
import com.lanvonex.core.model.ConsentInfo
import com.lanvonex.core.service.retrofit.ServiceHeaderProvider
import com.lanvonex.tcf.ConsentManager
import environment.ZapiEnvironment
import io.reactivex.disposables.CompositeDisposable
import mvp.BasePresenter
import rxschedulers.RxSchedulers
import analytics.AppLogoutEvent
import com.lanvonex.core.service.retrofit.SessionService
import recorder.AnalyticsTracker

/**
 * The settings screen's presenter: decides which sections show (developer and debug settings only
 * with the developer settings on, privacy settings with TCF, picture-in-picture where the
 * configuration allows it, the consents the backend offers the user), keeps the
 * switches' preferences and routes a consent change to the toggle of its framework.
 */
class SettingsPresenter(
    private val appPrefs: AppPrefs,
    private val config: ExtendedAppConfig,
    private val devSettings: DevSettings,
    private val sessionService: SessionService,
    private val api: ServiceHeaderProvider,
    private val consentManager: ConsentManager,
    private val consentRepository: LoginRepository,
    private val dialogHelper: DialogHelper,
    private val analyticsTracker: AnalyticsTracker
) : BasePresenter<SettingsView>() {

    /**
     * clear, unlike dispose, leaves the container usable, so a presenter attached again can add
     * new subscriptions.
     */
    private val disposables = CompositeDisposable()
    /**
     * Filled only by onViewReady's request; before it answers, or for an unknown id, setConsent
     * falls into the else branch.
     */
    private val consents = mutableMapOf<String, ConsentInfo>()

    override fun detach() {
        disposables.clear()
        super.detach()
    }

    fun onViewReady() {
        // Without a view nothing is set up, and the consent request is not made either.
        val view = view ?: return
        val developer = devSettings.isEnabled
        if (!developer) {
            view.hideDeveloperSettings()
        }
        view.setVersionNumberEnabled(developer)
        view.setDebugSettingsVisible(developer)
        view.setZapiEnvironmentVisible(developer)
        view.setZrsEnvironmentVisible(developer)
        // The selections are set even while the environment pickers are hidden, so the view always
        // holds the stored values.
        view.setZapiEnvironmentSelection(appPrefs.zapiEnvironment)
        view.setZrsEnvironmentSelection(appPrefs.zrsEnvironment)
        view.setVideoInfoChecked(appPrefs.isVideoInfoEnabled)
        if (config.isTcfEnabled) {
            view.showPrivacySettings()
        }
        if (config.isPictureInPictureEnabled) {
            view.showPipSettings(appPrefs.isPipEnabled)
        }
        disposables.add(api.getConsents()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({ list ->
                list.forEach {
                    // A repeated identifier overwrites the earlier map entry but is still passed
                    // to showConsent each time.
                    consents[it.identifier] = it
                    // The view is looked up again at delivery rather than captured earlier, since
                    // it may have gone by then.
                    this.view?.showConsent(it)
                }
            }, { this.view?.showToast() }))
    }

    /** The change goes to the toggle of the consent's framework and is reported to the backend. */
    fun setConsent(id: String, isEnabled: Boolean) {
        // The source string picks the toggle. The vendor toggles take only the id, so isEnabled
        // never reaches them, and a consent missing from the cache uses GeneralConsentToggle.
        when (consents[id]?.source) {
            "google" -> GoogleConsentToggle(consentManager)(id, isEnabled)
            "iab" -> IabConsentToggle(consentManager)(id, isEnabled)
            "iab_vendor" -> IabVendorToggle(consentManager)(id)
            "general_vendor" -> GeneralVendorToggle(consentManager)(id)
            "sdk" -> ConsentToggleAction(consentRepository)(id, isEnabled)
            else -> GeneralConsentToggle(consentManager)(id, isEnabled)
        }
        // Sent whichever toggle ran; its result and any error produce no view update.
        disposables.add(api.setConsent(id, isEnabled)
            .subscribeOn(RxSchedulers.io())
            .subscribe({}, { }))
    }

    fun setVideoInfoEnabled(enabled: Boolean) {
        appPrefs.setVideoInfoEnabled(enabled)
    }

    fun setPipEnabled(enabled: Boolean) {
        appPrefs.setPipEnabled(enabled)
    }

    fun setZapiEnvironment(environment: ZapiEnvironment) {
        // Example: picking the environment already stored shows no dialog and changes nothing.
        if (environment != appPrefs.zapiEnvironment) {
            view?.showZapiEnvironmentDialog(environment)
        }
    }

    fun confirmZapiEnvironment(environment: ZapiEnvironment) {
        // Stored before the logout, so the new environment stays in the preferences whatever the
        // logout's outcome.
        appPrefs.zapiEnvironment = environment
        logout()
    }

    fun cancelEnvironmentChange() {
        // Puts the picker back on the stored value, undoing the user's selection.
        view?.setZapiEnvironmentSelection(appPrefs.zapiEnvironment)
    }

    fun setZrsEnvironment(environment: ZapiEnvironment) {
        if (environment != appPrefs.zrsEnvironment) {
            view?.showZrsEnvironmentDialog(environment)
        }
    }

    fun confirmZrsEnvironment(environment: ZapiEnvironment) {
        appPrefs.zrsEnvironment = environment
        logout()
    }

    fun cancelZrsEnvironment() {
        view?.setZrsEnvironmentSelection(appPrefs.zrsEnvironment)
    }

    /** Signs out at the backend and clears the user's data here; the logout is reported and the host refreshes. */
    fun logout() {
        // Both outcomes come back on the main thread; only success tracks AppLogoutEvent and
        // notifies the view, and failure shows a toast.
        disposables.add(sessionService.logout()
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribe({
                analyticsTracker.track(AppLogoutEvent)
                view?.notifyListener()
            }, { view?.showToast() }))
    }

    fun visitSupport() {
        // With no help URL the row does nothing.
        config.getHelpUrl()?.let { dialogHelper.openUrl(it) }
    }

    fun sendFeedback() {
        // Builds a mailto link from supportEmail and opens it like any other URL.
        dialogHelper.openUrl("mailto:" + config.supportEmail)
    }

    /** In-app messages are shown by the messaging part as they arrive; the row opens nothing more. */
    fun openInAppMessage() {
    }

    fun openAccountOverview() {
        config.getPrimaryUrl()?.let { dialogHelper.openUrl(it) }
    }

    /** The version number opens the developer settings, where they are on. */
    fun openAccountPortal() {
        if (devSettings.isEnabled) {
            // With developer settings off the tap does nothing.
            view?.openAppSettings()
        }
    }
}
