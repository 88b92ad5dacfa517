// Stand-in for Google Play services' GooglePlayServicesNotAvailableException (checked; never thrown by the stand-ins).
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
    public GooglePlayServicesNotAvailableException(int errorCode) {
        super("Play services not available: " + errorCode);
    }
}
