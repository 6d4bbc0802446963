// Stand-in for the Permissions library (com.nabinbhandari.android.permissions; not served by any registry here): only the members this app calls.
package com.nabinbhandari.android.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/** Checks permissions that are already granted or not; it shows no request dialog. */
public final class Permissions {

    /**
     * Calls handler.onGranted() when every permission is granted, else handler.onDenied with the
     * ones that are not. No rationale is shown and no options are read (the app passes null for both).
     */
    public static void check(Context context, String[] permissions, String rationale, Object options,
                             PermissionHandler handler) {
        ArrayList<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            handler.onGranted();
        } else {
            handler.onDenied(context, denied);
        }
    }
}
