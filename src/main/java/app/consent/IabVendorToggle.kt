/*
 * Forwards a vendor consent update for one vendor id under "iab".
 */
package app.consent

import com.lanvonex.tcf.ConsentManager

class IabVendorToggle(private val manager: ConsentManager) : (String) -> Unit {
    override fun invoke(vendorId: String) =
        manager.updateVendorConsent(vendorId, "iab")

}
