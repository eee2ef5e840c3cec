/*
 * Stand-in for the Cast SDK's session state snapshot, which no registry here serves; the app
 * only passes it on.
 */
package com.google.android.gms.cast;

public class SessionState {
}
