/*
 * Reads the device position once, at construction. It checks the location permissions and which
 * providers are on, then takes the newer of the network and GPS last known fixes, or requests a
 * single update on the main looper when neither has one. Both paths store coordinates through
 * onLocationChanged, so latitude and longitude stay 0.0 until a fix arrives. canGetLocation
 * reports only that a permitted provider was enabled, not that coordinates are already set.
 */
package com.telnevik.app.ui.fragments.prayertimes;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * The device's position from the location providers: the freshest last known fix of the enabled
 * providers. When there is none yet, one update is requested and fills the position when it comes.
 */
public class GPSTracker implements LocationListener {

    private final Context mContext;
    private LocationManager locationManager;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        // A null context or a missing location service leaves canGetLocation false and the
        // coordinates at 0.0.
        if (mContext == null) {
            return;
        }
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        boolean fine = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        boolean coarse = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) {
            return;
        }
        // GPS is used only with the fine permission, while the network provider is accepted with
        // either permission.
        boolean gpsEnabled = fine && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!gpsEnabled && !networkEnabled) {
            return;
        }
        canGetLocation = true;
        try {
            Location best = null;
            if (networkEnabled) {
                best = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (gpsEnabled) {
                Location gps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                // Ties go to GPS: with both fixes stamped at the same time, the GPS fix is kept.
                if (gps != null && (best == null || gps.getTime() >= best.getTime())) {
                    best = gps;
                }
            }
            if (best != null) {
                onLocationChanged(best);
            } else {
                // With no stored fix, GPS is preferred when enabled. The answer arrives later on
                // the main thread, so a caller reading right after construction still sees 0.0.
                locationManager.requestSingleUpdate(gpsEnabled ? LocationManager.GPS_PROVIDER
                        : LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            // Thrown if a permission is missing despite the checks above; the tracker then reports
            // that it cannot locate.
            canGetLocation = false;
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Tells the user that location is off and offers to open the location settings.
     */
    public void showSettingsAlert() {
        try {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle("GPS settings");
            alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
            alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    mContext.startActivity(intent);
                }
            });
            alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            alertDialog.show();
        } catch (Exception e) {
            // A context that can't show a dialog (no activity, or one that is finishing).
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // A null fix is ignored and the previous coordinates are kept.
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
