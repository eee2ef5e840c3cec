/*
 * Stand-in for the Play services call status, which no registry here serves; the app only passes
 * it on.
 */
package com.google.android.gms.common.api;

public final class Status {
}
