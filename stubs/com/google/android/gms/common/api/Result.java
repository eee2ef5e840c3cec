/*
 * Stand-in for the Play services call result, which no registry here serves.
 */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
