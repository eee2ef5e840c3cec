/*
 * Checks that a numbered id constant equals its raw value, and that the quantity string and plain
 * string resources it names hold the id's own name as text.
 */
package app.core.ids

import android.content.Context
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ResourceIdsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun numberedIdsReadTheResourcesNamedAfterThem() {
        assertEquals(0x7f100000, StringIds.string_7f100000)
        assertEquals("string_7f100000", context.resources.getQuantityString(StringIds.string_7f100000, 1))
        assertEquals("app_string_A", context.getString(ResourceIdsAppStrings.app_string_A))
    }
}
