/*
 * Stand-in for a Cast SDK internal callback type, which no registry here serves; the app's
 * empty proxies implement it and call nothing on it.
 */
package com.google.android.gms.internal.cast;

public interface CastFunction {
}
