/*
 * Forwards a consent change for one id to the consent manager under "general".
 */
package app.consent

import com.lanvonex.tcf.ConsentManager

class GeneralConsentToggle(private val manager: ConsentManager) : (String, Boolean) -> Unit {
    override fun invoke(id: String, isEnabled: Boolean) =
        manager.updateConsent(id, isEnabled, "general")

}
