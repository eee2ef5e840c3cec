package com.lanvonex.core.component.ads

import com.lanvonex.core.service.response.AdResponse

/**
 * An ad to be placed among a hub's rows at the given position.
 */
class HighlightsAd(val ad: AdResponse, val position: Int)
