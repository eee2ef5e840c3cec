/*
 * Only `AbstractPlaybackSource` playables are passed on to `UpdateProgressUseCase`. Any other
 * `Playable` yields a Completable that completes at once without saving, so callers subscribe the
 * same way in both cases.
 */
package com.lanvonex.core.component.progress.usecase

import com.lanvonex.core.player.AbstractPlaybackSource
import io.reactivex.Completable
import media.Playable

/**
 * Saves the watch position of a stream played elsewhere (on a cast device) as the content's
 * watch progress; only the app's playback sources carry the content it belongs to.
 */
class WatchProgressUseCase(private val updateProgressUseCase: UpdateProgressUseCase) {
    fun savePosition(playable: Playable, position: Long): Completable =
        (playable as? AbstractPlaybackSource)?.let { updateProgressUseCase.execute(it, position) }
            ?: Completable.complete()
}
