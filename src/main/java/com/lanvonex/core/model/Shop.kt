/*
 * Each store carries its lowercase shopId string.
 */
package com.lanvonex.core.model

/**
 * The store a purchase was made in, with the id the backend knows it by.
 */
enum class Shop(@JvmField val shopId: String) {
    AMAZON("amazon"),
    GOOGLE("google")
}
