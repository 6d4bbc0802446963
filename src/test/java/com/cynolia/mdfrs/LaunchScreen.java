/*
 * Drives the app from launch under Robolectric, with native graphics on a fixed phone-sized
 * screen, and captures each visible screen as a PNG. The single test method moves forward one
 * screen at a time, and every capture goes through save. save numbers each file from the shot
 * counter, so the file names sort in the order they were taken. The login step runs only when the
 * user system property is set, and a refused login is caught as an AssertionError and reported
 * from the latest dialog or toast, so the run does not fail.
 */
package com.cynolia.mdfrs;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.cynolia.mdfrs.supervisors.ViewPagerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import server.StubServer;

/**
 * The app's start, not a unit test (its name matches no Surefire include):
 *   mvn -B test -Dtest=LaunchScreen -Dsurefire.failIfNoSpecifiedTests=false [-Duser=NAME -Dpass=PASSWORD]
 * starts the server stand-in, points the app at it, launches the launcher, accepts the pager
 * dialog and, given a user, logs in; each screen shown is written to target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LaunchScreen {
    /**
     * Counts captures over the run; save increments it before use, so the files are named
     * 1-splash.png, 2-splash-accept.png, 3-login.png and so on.
     */
    int shot;

    @Test
    public void start() throws Exception {
        StubServer.ensureStarted();
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        // Runs the posted main-looper work so the pager dialog fragment is attached before the
        // fragment list is searched.
        Ui.idle();
        ViewPagerDialog pager = null;
        // If no ViewPagerDialog is attached, pager stays null and the next line throws a
        // NullPointerException.
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof ViewPagerDialog) pager = (ViewPagerDialog) f;
        }
        // The dialog draws in its own window, so its decor view is captured rather than the
        // activity's.
        save(pager.getDialog().getWindow().getDecorView(), "splash");
        // Index 2 is the last of the pager's three pages, the one where the accept and deny row is
        // visible.
        pager.getViewPager().setCurrentItem(2);
        Ui.idle();
        save(pager.getDialog().getWindow().getDecorView(), "splash-accept");
        pager.getView().findViewById(R.id.tv_accept).performClick();
        // Ui.next builds and sets up the activity that the splash started, which the click alone
        // does not do under Robolectric.
        Activity screen = Ui.next(splash);
        save(screen, "login");
        String user = System.getProperty("user");
        if (user != null) {
            try {
                // When only user is given, the password defaults to an empty string.
                screen = Ui.login(screen, user, System.getProperty("pass", ""));
                // The file is named after the activity class that login opened, so it shows which
                // home the account reached.
                save(screen, screen.getClass().getSimpleName());
            } catch (AssertionError refused) {
                // The app says why in a dialog or a toast.
                android.app.AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
                // The dialog is captured and its message used only while it is still showing;
                // otherwise the latest toast text is printed.
                if (message != null && message.isShowing()) {
                    save(message.getWindow().getDecorView(), "login-refused");
                }
                System.out.println("Login refused: " + (message != null && message.isShowing()
                        ? shadowOf(message).getMessage() : ShadowToast.getTextOfLatestToast()));
            }
        }
    }

    void save(Activity a, String name) throws Exception {
        save(a.getWindow().getDecorView(), name);
    }

    void save(View root, String name) throws Exception {
        // Uses the view's laid-out size, and Bitmap.createBitmap throws for a width or height of
        // 0, so the view must already be measured.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screenshots/" + (++shot) + "-" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("Screen written to " + out.getAbsolutePath());
    }
}
