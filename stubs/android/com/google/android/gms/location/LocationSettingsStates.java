// Stand-in for Google Play services: the state of the location settings, as reported with a LocationSettingsResult.
package com.google.android.gms.location;

public final class LocationSettingsStates {

    private final boolean gpsUsable;
    private final boolean networkLocationUsable;

    public LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
    }
}
