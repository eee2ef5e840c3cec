package json

import com.google.gson.Gson

/**
 * The app's one Gson instance.
 */
object GsonProvider {
    private val gson = Gson()

    @JvmStatic
    fun get(): Gson = gson
}
