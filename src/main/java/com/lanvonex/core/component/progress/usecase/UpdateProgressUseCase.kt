package com.lanvonex.core.component.progress.usecase

import com.lanvonex.core.component.progress.repository.ZapiProgressRepository
import com.lanvonex.core.player.AbstractPlaybackSource
import io.reactivex.Completable
import progressmodel.ProgramProgress

/**
 * Keeps the player's position as the watch position of the playing content.
 */
class UpdateProgressUseCase(private val repository: ZapiProgressRepository) {
    /** Content without a numeric id has no watch position to keep. */
    fun execute(playable: AbstractPlaybackSource, position: Long): Completable =
        playable.contentId?.toLongOrNull()
            ?.let { repository.update(ProgramProgress(it, position)) }
            ?: Completable.complete()
}
