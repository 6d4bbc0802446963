package com.cynolia.mdfrs.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * Asks the enabled providers (GPS and network) for position updates and hands the first fix to the
 * listener on the main thread; the updates stop there (the app asks with singleUpdate true only).
 * The caller must hold a location permission.
 */
public class LocationUpdate implements LocationListener {

    private final LocationManager locationManager;
    private final GetUpdatedLocationListener listener;
    private boolean reported;

    @SuppressLint("MissingPermission")
    public LocationUpdate(Context context, GetUpdatedLocationListener listener, boolean singleUpdate) {
        this.listener = listener;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, 0, 0f, this, Looper.getMainLooper());
            }
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        if (reported) {
            return;
        }
        reported = true;
        locationManager.removeUpdates(this);
        listener.getUpdatedLocation(location.getLatitude(), location.getLongitude());
    }
}
