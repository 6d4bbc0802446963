package com.cynolia.mdfrs;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cynolia.mdfrs.supervisors.ViewPagerDialog;

/**
 * The launcher. It shows the app's introduction in ViewPagerDialog; accepting on its last page
 * goes on to Login_Activity, denying closes the app.
 */
public class SplashscreenActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // On a re-creation the fragment manager restores the dialog itself.
        if (savedInstanceState == null) {
            ViewPagerDialog dialog = ViewPagerDialog.newInstance();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "ViewPagerDialog");
        }
    }

    /**
     * Called by ViewPagerDialog with the user's choice.
     */
    public void onUserSelectValue(boolean accepted) {
        if (accepted) {
            startActivity(new Intent(this, Login_Activity.class));
        }
        finish();
    }
}
