/*
 * Tests which advertising ID source AppModule picks for the device flags, and how
 * AmazonAdvertisingIdProvider reads the ID from the system's secure settings.
 */
package advertising

import android.provider.Settings
import app.core.ids.BaseApplication
import com.lanvonex.android.coremodule.util.DeviceInfoProvider
import com.lanvonex.android.coremodule.util.DeviceTypeProvider
import com.lanvonex.core.dagger.application.AppModule
import com.lanvonex.core.system.advertisingid.AdvertisingIdNotFoundError
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.mockito.Mockito.`when`
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdvertisingIdChoiceTest {
    private val app = RuntimeEnvironment.getApplication() as BaseApplication

    /**
     * Mocks isTv and isAmazon with the given flags and calls provideLoginHandler through an
     * anonymous AppModule subclass, returning the TokenRequester it picks.
     */
    private fun choose(amazon: Boolean, tv: Boolean): TokenRequester {
        val info = mock(DeviceInfoProvider::class.java).also { `when`(it.isTv()).thenReturn(tv) }
        val type = mock(DeviceTypeProvider::class.java).also { `when`(it.isAmazon()).thenReturn(amazon) }
        return object : AppModule(app) {
            fun choose() = provideLoginHandler(app, info, type)
        }.choose()
    }

    @Test
    fun amazonIsCheckedBeforeTvWhichGetsGoogle() {
        // Both flags true still yield the Amazon provider, so the Amazon check is made first.
        assertTrue(choose(amazon = true, tv = true) is AmazonAdvertisingIdProvider)
        assertTrue(choose(amazon = false, tv = true) is GoogleAdvertisingIdProvider)
    }

    @Test
    fun amazonIdComesFromTheSettingsEmptyWhenTrackingIsLimitedAndFailsWithoutThem() {
        val resolver = app.contentResolver
        val provider = AmazonAdvertisingIdProvider(app)
        // With neither setting written, the Single fails with AdvertisingIdNotFoundError instead
        // of emitting.
        assertTrue(provider.getAdvertisingId().test().errors().single() is AdvertisingIdNotFoundError)

        Settings.Secure.putInt(resolver, "limit_ad_tracking", 0)
        Settings.Secure.putString(resolver, "advertising_id", "amz-1")
        assertEquals("amz-1", provider.getAdvertisingId().blockingGet())

        // Limiting tracking makes it emit an empty string, although advertising_id still holds
        // amz-1.
        Settings.Secure.putInt(resolver, "limit_ad_tracking", 1)
        assertEquals("", provider.getAdvertisingId().blockingGet())
    }
}
