/*
 * Chooses how the player starts by checking three things in order: a one-shot discard flag in
 * prefs, the age of the last app stop, and the cached last playable. The result is wrapped in a
 * Single observed on the io scheduler. The choice itself is made when resolve is called, and
 * making it can clear flags in prefs and in the cache.
 */
package app.core.ids

import io.reactivex.Single
import rxschedulers.RxSchedulers

class PlayerBehaviorResolver(
    private val streamSettingsCache: StreamSettingsCache,
    private val appPrefs: AppPrefs
) {

    data class Params(
        val playWhenReady: Boolean,
        val startPosition: Long
    )

    fun resolve(params: Params?): Single<PlayerBehavior> {
        val observable = when {
            // Discard the last played playable once when requested
            appPrefs.shouldDiscardLastPlayable() -> {
                // The flag is cleared at once, so only this call discards; the next resolve goes
                // on to the other checks.
                appPrefs.setDiscardLastPlayable(false)

                Single.just(NoPlayableBehavior as PlayerBehavior)
            }
            // Last app stop was too long ago, start without a playable
            isSessionStale() ->
                Single.just(NoPlayableBehavior as PlayerBehavior)
            else ->
                Single.just(createBehavior(streamSettingsCache, params))
        }
        return observable.observeOn(RxSchedulers.io())
    }

    private fun isSessionStale(): Boolean {
        // With no recorded stop (-1) the gap is huge, so the session counts as stale; a stop 100
        // minutes ago gives 6,000,000 ms, which is more than 5,400,000 ms.
        return System.currentTimeMillis() - streamSettingsCache.lastAppStopTime > DOUBLE_SESSION_DURATION_MS
    }

    private fun createBehavior(
        cache: StreamSettingsCache,
        params: Params?
    ): PlayerBehavior {
        val playable = cache.lastPlayable
        return if (playable != null) {
            if (cache.enforceRewatchRequest) {
                // The request is consumed once, so later calls resume from the cached playable
                // instead.
                cache.enforceRewatchRequest = false
                val rewatchIntentParams = playable.buildIntentParams(cache.lastStreamPosition)
                ResumeFromIntentParamsBehavior(rewatchIntentParams)
            } else {
                val isLive = playable.isLive
                // Explicit params replace both cached values; a missing cached position becomes 0.
                val playWhenReady: Boolean = if (params == null) cache.lastPlayWhenReady else params.playWhenReady
                val startPosition: Long =
                    if (params == null) (cache.lastStreamPosition ?: 0L) else params.startPosition
                val playableCopy = playable.copyWithPosition(isLive, playWhenReady, startPosition)
                ResumeFromPlayableBehavior(playableCopy)
            }
        } else {
            DefaultVariant
        }
    }

    companion object {
        private const val DOUBLE_SESSION_DURATION_MS = 90 * 60 * 1000 // 90 minutes
    }
}
