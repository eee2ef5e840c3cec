/*
 * Builds a map from every ISO language code the platform knows to that language's name in the
 * default locale.
 */
package com.lanvonex.core.component.language

import java.util.Locale

/**
 * The names of the languages (by ISO 639 code) in the device's language, for the audio and
 * subtitle tracks; loaded once.
 */
class LanguageNamesUseCase {
    @Volatile
    var names: Map<String, String> = emptyMap()
        private set

    fun load() {
        // A filled map turns later calls into no-ops, so the names keep the locale of the first
        // load.
        if (names.isNotEmpty()) return
        val locale = Locale.getDefault()
        names = Locale.getISOLanguages().associateWith { Locale(it).getDisplayLanguage(locale) }
    }
}
