package com.lanvonex.core.component.language

/**
 * An audio track language a stream offers.
 */
data class AudioLanguage(val code: String)
