package com.lanvonex.core.views.live

/**
 * Presents the recording icon of a live program teaser; a collection's teaser adapter is handed
 * one per teaser.
 */
class RecordingStatusLiveIconPresenter
