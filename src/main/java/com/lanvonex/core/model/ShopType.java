/*
 * Plain enum of three shop kinds with no extra data.
 */
package com.lanvonex.core.model;

public enum ShopType {
    ZRS, OPERATOR, NO_SHOP
}
