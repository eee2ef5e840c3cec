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
}
