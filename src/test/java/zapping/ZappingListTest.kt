/*
 * Checks the zapping lists built over one fixed list of channel entries: position and cid lookups
 * in ChannelZappingList, RetainedItemZappingList putting an extra item ahead of the channels,
 * RecalledItemZappingList putting a recalled item in its channel's place, and
 * OneItemZappingDataSource matching items by program.
 */
package zapping

import channels.Channel2
import com.lanvonex.core.model.Channel
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.mobile.views.ChannelListSelectorData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class ZappingListTest {
    /**
     * Each entry pairs a channel with a zapping item for a program, and both are built from the
     * same cid.
     */
    private fun entry(cid: String) =
        ChannelListSelectorData(Channel2(Channel(cid)), ZappingItem.create(cid, ProgramInfo(cid = cid)))

    /**
     * The order news24, cinema, kids (positions 0 to 2) is what every position asserted below
     * counts on.
     */
    private val channels = ChannelZappingList(listOf(entry("news24"), entry("cinema"), entry("kids")))

    @Test
    fun nextAndPreviousChannelFollowTheListOrderFromTheCurrentOne() {
        val current = channels.indexOfCid("cinema")
        assertEquals("kids", channels.getChannelAt(current + 1)?.cid)
        assertEquals("news24", channels.getChannelAt(current - 1)?.cid)
        // cinema sits at 1, so 1 + 2 = 3 is past the end, and getItem gives null there rather than
        // throwing.
        assertEquals(null, channels.getItem(current + 2))
        // A null cid matches no entry and gives -1.
        assertEquals(-1, channels.indexOfCid(null))
    }

    @Test
    fun retainedItemComesFirstAndShiftsTheChannels() {
        val vod = ZappingItem.create(null, ProgramInfo(id = 7))
        val list = RetainedItemZappingList(channels, vod)
        // Three channels plus the retained item make 4, and every channel moves up by one: news24
        // goes from 0 to 1 and cinema from 1 to 2.
        assertEquals(4, list.count())
        assertSame(vod, list.getItem(0))
        assertEquals(1, list.indexOfCid("news24"))
        assertEquals("cinema", list.getChannelAt(2)?.cid)
    }

    @Test
    fun recalledItemStandsInForItsChannel() {
        val recalled = ZappingItem.create("cinema", ProgramInfo(id = 9, cid = "cinema"))
        val list = RecalledItemZappingList(channels, recalled)
        // cinema is at 1 in the channel list, so the recalled item takes that exact position,
        // while kids at 2 keeps an item equal to a freshly created one for its cid.
        assertSame(recalled, list.getItem(1))
        assertEquals(ZappingItem.create("kids", ProgramInfo(cid = "kids")), list.getItem(2))
    }

    @Test
    fun oneItemSourceMatchesByProgram() {
        val program = ProgramInfo(id = 3, cid = "kids")
        val source = OneItemZappingDataSource(ZappingItem.create("kids", program))
        // The query item carries no cid and still matches at 0, so the match rests on the program
        // alone; a cid the single item doesn't have gives -1.
        assertEquals(0, source.indexOfItem(ZappingItem.create(null, program)))
        assertEquals(-1, source.indexOfCid("news24"))
    }
}
