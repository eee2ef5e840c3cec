/*
 * Has no members, and because it is final it cannot be extended.
 */
package com.lanvonex.core.dagger.application;

public final class EmptyModule {
}
