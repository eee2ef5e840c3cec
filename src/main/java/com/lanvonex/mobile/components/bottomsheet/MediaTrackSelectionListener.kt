/*
 * Callback contract for presenting track choices: either audio and subtitle tracks together, or
 * audio languages with their tracks plus a dismiss hook.
 */
package com.lanvonex.mobile.components.bottomsheet

import com.lanvonex.core.component.language.AudioLanguage
import com.lanvonex.core.model.MediaTrack

interface MediaTrackSelectionListener {
    fun showTracks(audioTracks: List<MediaTrack>, subtitleTracks: List<MediaTrack>,
                   onTrackSelected: (Int, Int) -> Unit)

    fun showAudioLanguages(audioLanguages: List<AudioLanguage>, audioTracks: List<MediaTrack>,
                           onDismiss: () -> Unit, onTrackSelected: (Int, Int) -> Unit)
}
