/*
 * The common type of every hub row; each row supplies a string id.
 */
package com.lanvonex.core.component.hub.item

/**
 * One row of a hub's list, known by its id.
 */
interface HubItemViewState {
    fun id(): String
}
