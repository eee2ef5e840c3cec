/*
 * Forwards a vendor consent update for one vendor id under "general".
 */
package app.consent

import com.lanvonex.tcf.ConsentManager

class GeneralVendorToggle(private val manager: ConsentManager) : (String) -> Unit {
    override fun invoke(vendorId: String) =
        manager.updateVendorConsent(vendorId, "general")

}
