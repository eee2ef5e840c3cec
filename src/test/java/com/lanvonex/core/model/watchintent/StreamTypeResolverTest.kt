/*
 * One resolver over a fresh CastWrapper serves both tests. The three calls cover the casting and
 * cast-connect cases, and with the wrapper as built, getCastStreamType gives null.
 */
package com.lanvonex.core.model.watchintent

import com.lanvonex.core.cast.CastWrapper
import com.lanvonex.core.model.StreamType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The stream type a watch asks for: Widevine DASH only while casting without cast connect. */
class StreamTypeResolverTest {
    private val resolver = StreamTypeResolver(CastWrapper())

    @Test
    fun widevineOnlyWhileCastingWithoutCastConnect() {
        assertEquals(StreamType.DASH_WIDEVINE, resolver.getStreamType(isCasting = true, isCastConnect = false))
        assertEquals(StreamType.DASH, resolver.getStreamType(isCasting = true, isCastConnect = true))
        assertEquals(StreamType.DASH, resolver.getStreamType(isCasting = false, isCastConnect = false))
    }

    @Test
    fun noCastStreamTypeWithoutAConnectedSession() {
        assertNull(resolver.getCastStreamType())
    }
}
