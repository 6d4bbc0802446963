package com.cynolia.mdfrs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the main looper while the app's background calls to the server stand-in finish. */
public class Ui {
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (10 s at the most). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        T a = (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        idle();
        return a;
    }
}
