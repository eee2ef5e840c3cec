/*
 * Names the logo background; BLACK is the only value offered.
 */
package com.lanvonex.core.model

/**
 * The background a channel logo is drawn for.
 */
enum class LogoBackColor {
    BLACK
}
