/*
 * There are only two modes, and each key is the stored text of its mode.
 */
package com.lanvonex.core.views

/**
 * How the video fills the player in fullscreen: whole picture shown, or the screen filled; the
 * key is what the preferences keep.
 */
enum class ScaleMode(val key: String) {
    FIT("fit"),
    FILL("fill")
}
