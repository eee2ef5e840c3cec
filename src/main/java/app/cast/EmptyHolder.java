/*
 * Stateless singleton; instance is the only object ever created.
 */
package app.cast;

public final class EmptyHolder {
    public static final EmptyHolder instance = new EmptyHolder();

    private EmptyHolder() {
    }
}
