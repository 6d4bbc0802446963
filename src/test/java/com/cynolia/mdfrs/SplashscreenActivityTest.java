/*
 * Checks the first-run pager dialog that the splash screen shows. The accept and deny row is
 * visible only on the last of three pages. Accept opens the login screen and finishes the splash,
 * while deny finishes it without starting anything. The pager helper runs the main looper first so
 * pending fragment work is done, then returns the first ViewPagerDialog it finds, and the test
 * fails if there is none.
 */
package com.cynolia.mdfrs;

import androidx.fragment.app.Fragment;

import com.cynolia.mdfrs.supervisors.ViewPagerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.view.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashscreenActivityTest {

    private ViewPagerDialog pager(SplashscreenActivity splash) {
        Ui.idle();
        for (Fragment f : splash.getSupportFragmentManager().getFragments()) {
            if (f instanceof ViewPagerDialog) return (ViewPagerDialog) f;
        }
        throw new AssertionError("no pager dialog");
    }

    @Test
    public void acceptOnTheLastPageOpensLogin() throws Exception {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        ViewPagerDialog pager = pager(splash);
        View row = pager.getView().findViewById(R.id.layout_accept_deny);
        assertEquals(3, pager.getViewPager().getAdapter().getCount());
        // Passing false skips the page animation, so one idle is enough for the row's visibility
        // to update.
        pager.getViewPager().setCurrentItem(1, false);
        Ui.idle();
        // INVISIBLE rather than GONE, so the row keeps its space on the earlier pages.
        assertEquals(View.INVISIBLE, row.getVisibility());
        pager.getViewPager().setCurrentItem(2, false);
        Ui.idle();
        assertEquals(View.VISIBLE, row.getVisibility());

        pager.getView().findViewById(R.id.tv_accept).performClick();
        // Ui.next builds the started activity, which must be the login screen.
        assertTrue(Ui.next(splash) instanceof Login_Activity);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void denyClosesTheApp() {
        SplashscreenActivity splash = Robolectric.buildActivity(SplashscreenActivity.class).setup().get();
        pager(splash).getView().findViewById(R.id.tv_deny).performClick();
        assertTrue(splash.isFinishing());
        // Deny starts no activity.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }
}
