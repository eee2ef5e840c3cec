/*
 * Bottom-sheet data built from an AVOD teaser's title, subtitle and image, plus a tracking label.
 */
package com.lanvonex.core.model

import teaser.AvodTeaser

internal data class AvodBottomSheetData(
        val avodTeaser: AvodTeaser,
        val trackingReferenceLabel: String
) : BottomSheetData(
        avodTeaser.title,
        avodTeaser.subtitle,
        avodTeaser.imageUrl
)
