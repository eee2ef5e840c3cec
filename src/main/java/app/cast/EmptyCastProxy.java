/*
 * Stateless CastFunction; the private constructor leaves instance as its only object.
 */
package app.cast;

public final class EmptyCastProxy implements com.google.android.gms.internal.cast.CastFunction {
    public static final EmptyCastProxy instance = new EmptyCastProxy();

    private EmptyCastProxy() {
    }
}
