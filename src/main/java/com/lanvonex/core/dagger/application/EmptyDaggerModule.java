/*
 * Declares no members, so it contributes no fields, methods or bindings.
 */
package com.lanvonex.core.dagger.application;

public final class EmptyDaggerModule {
}
