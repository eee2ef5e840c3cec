/*
 * Stateless CastFunction; the private constructor makes instance the only object ever created.
 */
package app.cast;

public final class EmptyCastSessionProxy implements com.google.android.gms.internal.cast.CastFunction {
    public static final EmptyCastSessionProxy instance = new EmptyCastSessionProxy();

    private EmptyCastSessionProxy() {
    }
}
