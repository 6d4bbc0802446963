package com.cynolia.mdfrs;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.service.Data;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Subscriber;
import rx.plugins.RxJavaHooks;
import server.StubServer;

import static org.junit.Assert.assertEquals;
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

    /**
     * Starts the server stand-in once, forgets the Data singleton of an earlier test (it holds that
     * test's context), opens the login screen and logs in; returns the screen that login opens.
     */
    public static Activity login(String user, String password) throws Exception {
        StubServer.ensureStarted();
        java.lang.reflect.Field instance = Data.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return login(Robolectric.buildActivity(Login_Activity.class).setup().get(), user, password);
    }

    /** Logs in on the given login screen; returns the screen that login opens. */
    public static Activity login(Activity login, String user, String password) throws Exception {
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.cardview).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /** Builds and shows the activity that the given one started last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) throws Exception {
        Intent i = shadowOf(from).getNextStartedActivity();
        T a = (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
        idle();
        return a;
    }

    /** Runs the action with every request failing at once, as with no network. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static <T> T offline(Callable<T> action) throws Exception {
        RxJavaHooks.setOnObservableStart((o, s) -> sub -> ((Subscriber) sub).onError(new IOException("no network")));
        try {
            return action.call();
        } finally {
            RxJavaHooks.reset();
        }
    }

    /** A reload of the screen's staff_list that fails hides the list; the next one that succeeds shows it again. */
    public static void failedReloadHidesListUntilTheNext(ActivityController<? extends Activity> c) throws Exception {
        RecyclerView rv = c.get().findViewById(R.id.staff_list);
        waitFor(() -> rv.getAdapter() != null);
        c.pause().stop();
        offline(() -> c.restart().resume());
        assertEquals(View.GONE, rv.getVisibility());
        c.pause().stop();
        c.restart().resume();
        waitFor(() -> rv.getVisibility() == View.VISIBLE);
    }
}
