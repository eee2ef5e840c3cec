/*
 * Two quality tiers, with SD declared before HD.
 */
package com.lanvonex.core.model

/**
 * The picture quality the user may watch at.
 */
enum class QualityLevel {
    SD, HD
}
