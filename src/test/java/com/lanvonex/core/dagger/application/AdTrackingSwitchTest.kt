/*
 * Checks FeatureFlagFactory.isFeatureEnabled for AdModule against a mocked config entry, developer
 * settings and app config. The stubs are changed between calls, so each assertion sees the earlier
 * stubs plus one change. With no developer override, the feature follows the enabled entry only
 * while tracking is on. An override of true turns the feature on even with tracking off.
 */
package com.lanvonex.core.dagger.application

import app.common.ConfigItem
import app.core.ids.ExtendedAppConfig
import app.devsettings.DevSettings
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.mockito.Mockito.`when`
import org.mockito.Mockito.mock

class AdTrackingSwitchTest {
    private val entry = mock(ConfigItem::class.java)
    private val devSettings = mock(DevSettings::class.java)
    private val variant = mock(ExtendedAppConfig::class.java)

    @Test
    fun developerOverrideDecidesElseEnabledEntryOfATrackingVariant() {
        `when`(devSettings.featureOverride).thenReturn(null)
        `when`(entry.isEnabled).thenReturn(true)
        `when`(variant.isTrackingEnabled).thenReturn(true)
        assertTrue(FeatureFlagFactory.isFeatureEnabled(AdModule(), entry, devSettings, variant))

        `when`(variant.isTrackingEnabled).thenReturn(false)
        assertFalse(FeatureFlagFactory.isFeatureEnabled(AdModule(), entry, devSettings, variant))

        // Tracking is still stubbed off here, so only the override can make this call return true.
        `when`(devSettings.featureOverride).thenReturn(true)
        assertTrue(FeatureFlagFactory.isFeatureEnabled(AdModule(), entry, devSettings, variant))
    }
}
