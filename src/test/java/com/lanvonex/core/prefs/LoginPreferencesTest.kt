/*
 * Checks that LoginPreferences sees writes made directly to its SharedPreferences. A registered
 * listener is called once for the change, and getSettings reads the new value. Mobile and Wi-Fi
 * bitrates default to HIGH and are stored under separate keys.
 */
package com.lanvonex.core.prefs

import android.content.Context
import com.lanvonex.core.model.Bitrate
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginPreferencesTest {

    @Test
    fun aChangedBitrateReachesTheListenerAndTheSettings() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
        val loginPreferences = LoginPreferences(prefs)
        var changes = 0
        loginPreferences.addOnChangeListener { changes++ }

        assertEquals(Bitrate.HIGH, loginPreferences.getSettings().mobileBitrate)
        // commit writes synchronously, so the listener has already run when the assertions below
        // are checked.
        prefs.edit().putString("mobile_bitrate", Bitrate.LOW.name).commit()

        assertEquals(1, changes)
        assertEquals(Bitrate.LOW, loginPreferences.getSettings().mobileBitrate)
        // Only the mobile key changed, so the Wi-Fi bitrate keeps its default.
        assertEquals(Bitrate.HIGH, loginPreferences.getSettings().wifiBitrate)
    }
}
