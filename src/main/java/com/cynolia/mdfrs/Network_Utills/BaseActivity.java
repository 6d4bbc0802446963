package com.cynolia.mdfrs.Network_Utills;

import android.content.Context;
import android.location.LocationManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cynolia.mdfrs.util.MySharedPreference;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Base of the app's screens. It has no state and does nothing when constructed (face overlays
 * construct face screens only to reach their members).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * A login session lasts for the day it began: true once the day of the server time stored at
     * login (pref SERVER_DATE, in milliseconds) is not today. With no session stored (before login,
     * after sign-out, or on the first-login password change) it is false.
     */
    public boolean isAutoLogoutEnabled(MySharedPreference mySharedPreference) {
        long loginTime = mySharedPreference.getPrefLong("SERVER_DATE");
        if (loginTime == 0) {
            return false;
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
        return !day.format(new Date(loginTime)).equals(day.format(new Date()));
    }

    /**
     * True when the GPS or the network location provider is switched on.
     */
    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
