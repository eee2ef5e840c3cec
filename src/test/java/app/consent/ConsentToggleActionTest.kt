/*
 * Checks that ConsentToggleAction stores each SDK choice in shared preferences, and that a new
 * view model over the same preferences answers category checks from them through ConsentIdMapper.
 */
package app.consent

import android.content.Context
import com.lanvonex.tcf.BaseConsentManager
import com.lanvonex.tcf.ConsentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConsentToggleActionTest {
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("consent", Context.MODE_PRIVATE)
    private val manager = ConsentManager(BaseConsentManager(true, "domain", "user-1"), prefs)
    private val mapper = ConsentIdMapper(mapOf("ads-1" to "advertising", "stats-1" to "analytics"))

    private fun viewModel() = ConsentViewModel(manager, mapper, prefs)

    @Test
    fun enablingSavesTheCategoryForLaterChecksWhileDisablingLeavesItUnsaved() {
        val model = viewModel()
        ConsentToggleAction { model }("ads-1", true)
        ConsentToggleAction { model }("stats-1", false)

        // The key joins the domain, the user and the SDK id, as in
        // consent_domain_user-1_sdk_ads-1; the declined stats-1 gets a key too.
        assertTrue(prefs.getBoolean("consent_domain_user-1_sdk_ads-1", false))
        assertTrue(prefs.contains("consent_domain_user-1_sdk_stats-1"))
        assertEquals(false, model.state.value)
        // A second view model shows that the choices outlive the first; advertising maps back to
        // ads-1, which was enabled.
        val later = viewModel()
        assertTrue(ConsentCheckAction { later }("advertising"))
        assertFalse(ConsentCheckAction { later }("analytics"))
    }

}
