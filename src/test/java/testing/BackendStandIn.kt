/*
 * Gives each test class one local backend and a way into the started app. The rule starts a
 * BackendServer and publishes its address as a system property. binding reads the app's dependency
 * graph by reflection, which gives the helpers the app's cookie jar, player and other bindings.
 * Other helpers adjust Robolectric's device, namely its network and decoders, or drop static
 * WorkManager state, so that one test's app does not leak into the next. binding needs an
 * application that has already built its graph, so every helper that relies on it needs a started
 * app.
 */
package testing

import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.trackers.Trackers
import backend.BackendServer
import app.core.ids.BaseApplication
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.lanvonex.core.player.LanvonexPlayerControl
import com.franmontiel.persistentcookiejar.PersistentCookieJar
import javax.inject.Provider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkCapabilities
import session.SessionManager
import sessionconfig.SessionProvider
import sessionmodel.HelloRequestParams
import zapi.ZapiBaseUrl

/**
 * The backend stand-in for a test class, named as the app's backend (`zapi.url`) before the app
 * starts, since the app's graph builds its backend client with the application.
 */
class BackendStandIn : ExternalResource() {
    /**
     * Assigned only in before(); reading it before the rule has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var server: BackendServer
        private set

    override fun before() {
        server = BackendServer.start(0)
        System.setProperty("zapi.url", server.baseUrl())
    }

    override fun after() {
        // Clearing the property keeps a later test class from reaching this stopped server.
        System.clearProperty("zapi.url")
        server.stop()
    }

    /** A client on the started app's own cookie jar, so that a session it opens is the app's. */
    fun client(): OkHttpClient =
        OkHttpClient.Builder().cookieJar(binding<PersistentCookieJar>("persistentCookieJarProvider")).build()

    /** Opens a session of the stand-in's user for the started app, as its login would. */
    fun signIn(user: String, password: String) {
        // hello and login both block on their answers, so the session is open by the time signIn
        // returns.
        SessionManager(RuntimeEnvironment.getApplication(), SessionProvider("tenant-a"),
            ZapiBaseUrl(server.baseUrl().toHttpUrl()), client()).run {
            hello(HelloRequestParams(null, "uuid-1", "de", "json", "1.0", "phone", null, "true", null, null), false).blockingGet()
            login(user, password).blockingGet()
        }
    }
}

/** One binding of the started app's graph, by its provider field. */
@Suppress("UNCHECKED_CAST")
fun <T> binding(field: String): T {
    val graph = (RuntimeEnvironment.getApplication() as BaseApplication).daggerComponent
    // isAccessible lets a private provider field be read; each call asks the Provider again, so
    // whether the same object comes back depends on the binding's scope.
    return graph.javaClass.getDeclaredField(field).let { it.isAccessible = true; (it.get(graph) as Provider<T>).get() }
}

/** Runs the main looper until the condition holds, at most thirty seconds (a loaded machine is slow). */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30000
    // The condition is checked before each round, so one that already holds returns at once; on
    // timeout the function simply returns and leaves the failure to the caller's assertion.
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

/** The device reports its network connected, as WorkManager's network constraint waits for. */
fun networkConnected() {
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    // Both the shadow's stored capabilities and the registered callbacks are updated, so code that
    // queries the manager and code that listens both see the network.
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    // activeNetwork!! throws when the shadow has no active network.
    shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
}

/** The graph's ExoPlayer, once its stream player (ExoStreamPlayer) made one. */
fun exoPlayer(): ExoPlayer? = binding<LanvonexPlayerControl>("lanvonexPlayerControlProvider").let { player ->
    player.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(player) as ExoPlayer?
}

/** The stream the graph's player was given, once it has one. */
fun playerStream(): String? = exoPlayer()?.currentMediaItem?.localConfiguration?.uri?.toString()

/** Robolectric's device has no decoders: it gets an AAC one, so that the player takes up a stream's sound tracks. */
fun addAacDecoder() {
    // A 44.1 kHz mono AAC format gives the added codec its advertised capabilities.
    val aac = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 44100, 1)
    ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("aac.decoder")
        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build())
    // MediaCodecUtil caches decoder lookups, so the cache is cleared for the new codec to be
    // found.
    MediaCodecUtil.clearDecoderInfoCache()
}

/**
 * Stops the started app's player. A player left playing outlives its app: a later test's main looper
 * hears its stream end, and its release then waits on a player thread that no longer serves it.
 */
fun releasePlayer() = binding<LanvonexPlayerControl>("lanvonexPlayerControlProvider").stop()

/**
 * Watches whose stream no player took up queue their telemetry for upload on a network; the queue's
 * WorkManager and its network tracker outlive the test's app, so the next app gets its own.
 */
fun releaseWorkManager() {
    // Setting these static instance fields to null makes the next request for a WorkManager or its
    // trackers build new ones for the next app.
    listOf(WorkManagerImpl::class.java to "sDelegatedInstance", WorkManagerImpl::class.java to "sDefaultInstance",
        Trackers::class.java to "sInstance").forEach { (type, field) ->
        type.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
    }
}
