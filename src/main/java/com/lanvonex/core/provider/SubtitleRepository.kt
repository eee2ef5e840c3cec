package com.lanvonex.core.provider

/**
 * The subtitles of the app's content; the app calls none of its members yet.
 */
class SubtitleRepository
