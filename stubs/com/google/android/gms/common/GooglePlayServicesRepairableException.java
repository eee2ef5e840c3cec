// Stand-in for Google Play services' exception (not served here): Play services need repair.
package com.google.android.gms.common;

public class GooglePlayServicesRepairableException extends Exception {
}
