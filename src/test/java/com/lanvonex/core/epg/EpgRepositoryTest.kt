/*
 * Builds an EpgRepository over a local BackendServer through Retrofit with Gson and RxJava 2, with
 * a real ChannelStore and ProgramFilter. The channel source passed to the repository is a mock.
 * The first case reads a channel's programme at given times and the current programme of every
 * stored channel. The second builds an EpgChannelSource on its own to show that clearing it also
 * empties the program source's memory. The server is stopped after each case.
 */
package com.lanvonex.core.epg

import android.content.Context
import app.util.ProgramFilter
import backend.BackendServer
import capabilities.Quality
import channel.ChannelFieldProvider
import channel.ChannelFieldSource
import channel.ChannelsDataSource
import com.lanvonex.core.model.Channel
import com.lanvonex.core.provider.ChannelCache
import json.GsonProvider
import org.junit.After
import io.reactivex.Completable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.mockito.Mockito.`when`
import org.mockito.Mockito.mock
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import evsano.EvsaNoManager
import store.ChannelStore
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class EpgRepositoryTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Port 0 lets the system choose a free port, and baseUrl gives the one chosen.
     */
    private val server = BackendServer.start(0)
    private val service = Retrofit.Builder()
        .baseUrl(server.baseUrl())
        .addConverterFactory(GsonConverterFactory.create(GsonProvider.get()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(EpgService::class.java)
    private val channelStore = ChannelStore(context)
    /**
     * ProgramFilter with an empty mock, a field provider capped at UHD, and the same ChannelStore
     * the repository reads.
     */
    private val programFilter = ProgramFilter(
        mock(EvsaNoManager::class.java),
        ChannelFieldProvider(object : ChannelFieldSource {
            override fun maxQuality() = Quality.UHD
        }),
        channelStore
    )
    /**
     * The repository's program source uses the Retrofit service above, so its programmes come from
     * the local server.
     */
    private val repository = EpgRepository(
        mock(EpgChannelSource::class.java), EpgProgramSource(service), programFilter, ChannelsDataSource(channelStore)
    )

    @After
    fun stopServer() = server.stop()

    @Test
    fun programmeAtTimeAndCurrentProgrammesOfStoredChannelsComeFromTheGuideWindow() {
        // One minute in milliseconds, used to step through the hour.
        val minute = TimeUnit.MINUTES.toMillis(1)
        // All times are counted from the start of the current hour, so the expected ids hold
        // whenever the test runs.
        val hourStart = ZonedDateTime.now().truncatedTo(ChronoUnit.HOURS).toInstant().toEpochMilli()
        // The stored channels are what currentPrograms covers.
        ChannelCache.saveChannels(context, listOf(Channel("news24"), Channel("cinema")))

        // 10 and 40 minutes past the hour fall in different programmes (5002 and 5003), and 10
        // minutes before it falls in 5001.
        assertEquals(5002L, repository.getProgramAt("news24", hourStart + 10 * minute).blockingGet().id)
        assertEquals(5003L, repository.getProgramAt("news24", hourStart + 40 * minute).blockingGet().id)
        assertEquals(5001L, repository.getProgramAt("news24", hourStart - 10 * minute).blockingGet().id)

        // One current programme per stored channel, told apart by cid.
        val current = repository.currentPrograms().blockingGet()
        assertEquals(setOf("news24", "cinema"), current.map { it.cid }.toSet())
        assertEquals(5101L, current.single { it.cid == "cinema" }.id)
    }

    @Test
    fun clearingTheStoredGuideAlsoDropsTheProgrammesHeldInMemory() {
        val programs = EpgProgramSource(service)
        // The DAO's delete completes at once, so clear's doOnComplete step runs.
        val dao = mock(EpgDao::class.java).also { `when`(it.deleteAll()).thenReturn(Completable.complete()) }
        // The first read goes to the server; the second returns the same object from memory.
        val kept = programs.getProgram(5101, false).blockingGet()
        assertSame(kept, programs.getProgram(5101, false).blockingGet())

        // The program source is passed as the EpgCache, so clear refreshes that same object.
        EpgChannelSource(dao, programs).clear().blockingAwait()
        // After the refresh the programme is fetched again, so it is a new object.
        assertNotSame(kept, programs.getProgram(5101, false).blockingGet())
    }
}
