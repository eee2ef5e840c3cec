/*
 * Tests how ExtendedAppConfig lays the tenant JSON kept in LocalStorageManager over the values of
 * AppConfigBase.
 */
package app.core.ids

import android.content.Context
import com.lanvonex.core.model.ShopType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import storage.LocalStorageManager

@RunWith(RobolectricTestRunner::class)
class AppConfigTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val appPrefs = AppPrefs(context.getSharedPreferences("test", Context.MODE_PRIVATE))

    /**
     * Writes the JSON only when one is given, so null leaves storage empty and every getter falls
     * back to its base value.
     */
    private fun config(json: String?): ExtendedAppConfig {
        val storage = LocalStorageManager(context)
        if (json != null) storage.setValue(json)
        return ExtendedAppConfig(appPrefs, storage)
    }

    @Test
    fun withoutTenantConfigTheBaseValuesHold() {
        val config = config(null)
        assertEquals(ShopType.NO_SHOP, config.getShopType())
        assertFalse(config.isLoginEnabled())
        assertFalse(config.hasLegalInfo())
        assertEquals(AppConfigBase(appPrefs).isReplayEnabled, config.isReplayEnabled)
        assertEquals(listOf("external_website"), config.actionTypes)
    }

    @Test
    fun tenantValuesOverrideAndDisabledEntriesFallBack() {
        val config = config(
            """{"appFeatures":{"replay":{"value":false},"rewatch":{"enabled":false,"detail":{"value":"x"}}},
               "settings":{"shopInfo":{"shop":{"type":"operator"}},"login":{"value":true},
                 "legalInfo":{"value":true},"tcf":{"enabled":false,"detail":{"value":"42"}},
                 "consent":{"enabled":true,"detail":{"value":true}}},
               "links":{"termsOfService":"t","privacyPolicy":"p","passwordReset":""},
               "urls":{"primary":" "},
               "tracking":{"trackingIdInfo":{"enabled":true,"value":"id-1"},"trackingKeyInfo":{"enabled":false,"value":"k"}}}"""
        )
        // A plain value entry overrides the base, so replay's false wins.
        assertFalse(config.isReplayEnabled)
        // rewatch is disabled, so its detail x is ignored and the getter gives null rather than a
        // base value.
        assertNull(config.getRewatchValue())
        assertEquals(ShopType.OPERATOR, config.getShopType())
        assertTrue(config.hasShop())
        assertTrue(config.isLoginEnabled())
        assertTrue(config.hasLegalInfo())
        // tcf is also disabled, but this getter falls back to the base domain id instead of null,
        // so 42 is never used.
        assertEquals(AppConfigBase(appPrefs).tcfDomainId, config.tcfDomainId)
        assertTrue(config.isConsentMandatory)
        // An empty link stays an empty string, while a blank primary URL becomes null.
        assertEquals("", config.passwordResetUrl)
        assertNull(config.getPrimaryUrl())
        // Only the enabled tracking entry is kept: id-1 is read, and the disabled key gives null.
        assertEquals("id-1", config.trackingId?.value)
        assertNull(config.trackingKey)
    }
}
