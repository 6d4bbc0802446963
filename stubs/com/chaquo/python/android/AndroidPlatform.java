// Stand-in for Chaquopy's AndroidPlatform (Chaquopy starts only on a device): the app's Context, which the
// Jython-backed Python stand-in does not need.
package com.chaquo.python.android;

import android.content.Context;

public class AndroidPlatform {
    public AndroidPlatform(Context context) {
    }
}
