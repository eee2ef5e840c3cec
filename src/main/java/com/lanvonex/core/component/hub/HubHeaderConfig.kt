/*
 * Stores resource ids, checked by the DrawableRes and StringRes annotations, plus a HeaderAction,
 * all exposed through accessors; Hub.headerConfig builds the recordings hub's instance.
 */
package com.lanvonex.core.component.hub

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import xc.HeaderAction

/**
 * What a hub shows in its empty state: a picture, a title, a message and a button with its action.
 */
class HubHeaderConfig(
    @DrawableRes private val imageResId: Int,
    @StringRes private val titleText: Int,
    @StringRes private val messageText: Int,
    @StringRes private val buttonText: Int,
    private val action: HeaderAction
) {
    fun imageResId() = imageResId
    fun titleText() = titleText
    fun messageText() = messageText
    fun buttonText() = buttonText
    fun action() = action
}
