/*
 * Checks the subscription JSON that PurchaseJsonBuilder builds; its services and prefs are mocks,
 * and the fields read come from the context and the SubscriptionInfo.
 */
package app.util

import android.content.Context
import app.core.ids.AppPrefs
import com.lanvonex.core.service.retrofit.SessionService
import com.lanvonex.core.tracking.TrackingHelper
import model.SubscriptionInfo
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class PurchaseJsonBuilderTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun subscriptionJsonCarriesTheAppPackageAndAnEmptyIdWhenThereIsNone() {
        val json = JSONObject(
            PurchaseJsonBuilder(mock(SessionService::class.java), mock(AppPrefs::class.java), mock(TrackingHelper::class.java), context)
                .buildSubscriptionJson(SubscriptionInfo(emptyList(), "token-1"))
        )
        assertEquals(context.packageName, json.getString("packageName"))
        // The info's list of ids is empty, so subscriptionId is an empty string; getString would
        // throw if the key had been left out.
        assertEquals("", json.getString("subscriptionId"))
        assertEquals("token-1", json.getString("purchaseToken"))
    }
}
