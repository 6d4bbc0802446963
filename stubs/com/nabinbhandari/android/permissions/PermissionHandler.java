// Stand-in for the Permissions library (com.nabinbhandari.android.permissions; not served by any registry here): only the members this app calls.
package com.nabinbhandari.android.permissions;

import android.content.Context;

import java.util.ArrayList;

/** Told by Permissions.check whether all the asked permissions are granted. */
public abstract class PermissionHandler {

    public abstract void onGranted();

    /** Gets the permissions that are not granted; does nothing unless overridden. */
    public void onDenied(Context context, ArrayList<String> deniedPermissions) {
    }
}
