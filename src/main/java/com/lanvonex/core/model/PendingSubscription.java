/*
 * Pairs the store with its receipt in final fields that only the constructor sets.
 */
package com.lanvonex.core.model;

/**
 * A purchase whose receipt the backend has not verified yet.
 */
public class PendingSubscription {
    public final Shop shop;
    public final String receipt;

    public PendingSubscription(Shop shop, String receipt) {
        this.shop = shop;
        this.receipt = receipt;
    }
}
