/*
 * Singleton instance of PlayerHelper that adds no members of its own.
 */
package com.lanvonex.core.player

object NoPlayable : PlayerHelper()
