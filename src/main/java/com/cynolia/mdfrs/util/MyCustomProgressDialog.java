package com.cynolia.mdfrs.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

/**
 * The app's busy indicator: a ProgressDialog whose window shows only a spinning ProgressBar.
 * Data.callCustomProgress makes the window background transparent.
 */
public class MyCustomProgressDialog extends ProgressDialog {

    public MyCustomProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
