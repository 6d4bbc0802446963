package com.cynolia.mdfrs.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;

/**
 * Asks the enabled providers (GPS and network) for position updates and hands each fix to the
 * listener on the main thread. With singleUpdate, only the first fix is reported and the updates
 * stop there. The caller must hold a location permission.
 */
public class LocationUpdate implements LocationListener {

    private final LocationManager locationManager;
    private final GetUpdatedLocationListener listener;
    private final boolean singleUpdate;
    private boolean reported;

    @SuppressLint("MissingPermission")
    public LocationUpdate(Context context, GetUpdatedLocationListener listener, boolean singleUpdate) {
        this.listener = listener;
        this.singleUpdate = singleUpdate;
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
        if (singleUpdate) {
            if (reported) {
                return;
            }
            reported = true;
            locationManager.removeUpdates(this);
        }
        listener.getUpdatedLocation(location.getLatitude(), location.getLongitude());
    }
}
