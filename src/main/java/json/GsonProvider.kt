/*
 * Holds one Gson, built once with the ExternalSearchResult deserializer registered, and hands out
 * that Gson or converters over it.
 */
package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lanvonex.core.search.results.external.ExternalSearchResult

/**
 * The app's one Gson instance.
 */
object GsonProvider {
    private val gson = GsonBuilder()
        .registerTypeAdapter(ExternalSearchResult::class.java, ExternalSearchResult.Deserializer())
        .create()

    @JvmStatic
    fun get(): Gson = gson

    /** A converter over the app's Gson; lenient also reads JSON that is not strictly well-formed. */
    @JvmStatic
    fun createConverter(lenient: Boolean): JsonConverter =
        JsonConverter(if (lenient) gson.newBuilder().setLenient().create() else gson)
}
