/*
 * Holds the consent screen's state, and only the saved categories persist in preferences. refresh
 * sets state true when every key of groups is already stored, which also holds when groups is
 * empty. save stores all keys and sets state true.
 */
package app.consent

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData
import com.lanvonex.tcf.ConsentManager

/**
 * The consent screen's state: the categories whose consent is saved (kept in preferences), the
 * ids picked since and the categories they fall in; state tells whether all picked categories are
 * saved.
 */
class ConsentViewModel(
    val sdk: ConsentManager?,
    val idMapper: ConsentIdMapper,
    private val prefs: SharedPreferences
) {
    /**
     * Copied because a set read from preferences must not be changed in place.
     */
    val store: MutableSet<String> = prefs.getStringSet(KEY_STORE, emptySet())!!.toMutableSet()
    val selectedIds = mutableSetOf<String>()
    val groups = mutableMapOf<String, MutableSet<String>>()
    val state = MutableLiveData<Boolean>()

    fun refresh() {
        state.value = store.containsAll(groups.keys)
    }

    fun save() {
        store.addAll(groups.keys)
        prefs.edit().putStringSet(KEY_STORE, store.toSet()).apply()
        state.value = true
    }

    private companion object {
        const val KEY_STORE = "consent_categories"
    }
}
