/*
 * Stand-in for the Cast SDK's media description, which no registry here serves. Only the members
 * the app calls.
 */
package com.google.android.gms.cast;

public class MediaInfo {
}
