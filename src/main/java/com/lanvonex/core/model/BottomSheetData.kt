package com.lanvonex.core.model

import teasers.EditorialPageTeaser
import teasers.ProgramTeaser

/**
 * What a bottom sheet is about: its title, and the subtitle and image some sheets show beside it.
 */
sealed class BottomSheetData(val title: String, val subtitle: String? = null, val imageUrl: String? = null)

/** The bottom sheet of an editorial page teaser. */
class EditorialBottomSheetData(val editorialPageTeaser: EditorialPageTeaser) : BottomSheetData(editorialPageTeaser.title)

/** The bottom sheet of a program teaser, with the screen it was opened from. */
class ProgramBottomSheetData(val programTeaser: ProgramTeaser, val analyticsName: String) : BottomSheetData(programTeaser.title)

/** The bottom sheet of an episode of a series, with the screen it was opened from. */
class EpisodeBottomSheetData(val episodeViewState: com.lanvonex.core.component.hub.series.EpisodeViewState, val screenName: String) :
    BottomSheetData(episodeViewState.title)
