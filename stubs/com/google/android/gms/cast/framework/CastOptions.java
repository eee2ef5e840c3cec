/*
 * Stand-in for the Cast framework's options, which no registry here serves; the app only passes
 * them on.
 */
package com.google.android.gms.cast.framework;

public class CastOptions {
}
