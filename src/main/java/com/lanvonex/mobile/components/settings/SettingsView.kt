/*
 * Implemented by the settings screen and called by its presenter to set values, show or hide rows
 * and open dialogs or other screens; every method returns nothing, so the calls only carry state
 * from the presenter to the view.
 */
package com.lanvonex.mobile.components.settings

import com.lanvonex.core.model.ConsentInfo
import environment.ZapiEnvironment

/**
 * The settings screen as its presenter drives it.
 */
interface SettingsView {
    fun hideDeveloperSettings()
    fun openAppSettings()
    fun showZapiEnvironmentDialog(environment: ZapiEnvironment)
    fun setZapiEnvironmentVisible(visible: Boolean)
    fun setZapiEnvironmentSelection(environment: ZapiEnvironment)
    fun showZrsEnvironmentDialog(environment: ZapiEnvironment)
    fun setZrsEnvironmentVisible(visible: Boolean)
    fun setZrsEnvironmentSelection(environment: ZapiEnvironment)
    fun setAccountEmail(email: String)
    fun setVideoInfoChecked(isChecked: Boolean)
    fun setVersionNumberEnabled(enabled: Boolean)
    fun setDebugSettingsVisible(visible: Boolean)
    fun showPrivacySettings()
    fun showConsent(consentInfo: ConsentInfo)
    fun showPipSettings(supported: Boolean)
    fun showToast()
    fun reloadSettings()
    fun notifyListener()
}
