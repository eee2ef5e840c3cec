/*
 * Stand-in for the Play services object wrapper, which no registry here serves: wraps an object
 * of this process and gives it back.
 */
package com.google.android.gms.dynamic;

public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    private final T wrapped;

    private ObjectWrapper(T wrapped) {
        this.wrapped = wrapped;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    public static Object unwrap(IObjectWrapper wrapper) {
        if (wrapper == null) {
            return null;
        }
        if (wrapper instanceof ObjectWrapper) {
            return ((ObjectWrapper<?>) wrapper).wrapped;
        }
        // Any other wrapper throws here, while Play services' unwrap first reads the binder's
        // single declared field by reflection.
        throw new IllegalArgumentException("The object is not wrapped in this process");
    }
}
