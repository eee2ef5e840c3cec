/*
 * Final class declaring no members; nothing here builds or supplies objects.
 */
package com.lanvonex.core.dagger.application;

public final class EmptyFactoryB {
}
