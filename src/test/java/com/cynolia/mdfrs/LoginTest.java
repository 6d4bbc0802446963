/*
 * Exercises the login screen end to end against StubServer: a successful login for each role,
 * refused input, the help dialog, the first-login password change, sign-out and the unlock report
 * sent when the app terminates. loginScreen and Ui.login both clear the private static Data
 * instance by reflection before they build a screen. All tests share the server's state object, so
 * assertions compare against counts taken before each action. The device binding made in one test
 * is also removed in a finally block so it does not affect later logins.
 */
package com.cynolia.mdfrs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.supervisors.ChangePassword_Activity;
import com.cynolia.mdfrs.supervisors.dashboard.Home_Activity;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.wpm.Dashboard_Activity_wpm;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.StubServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /** A fresh login screen against the server stand-in (Data forgets an earlier test's context). */
    static Login_Activity loginScreen() throws Exception {
        StubServer.ensureStarted();
        java.lang.reflect.Field instance = Data.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return Robolectric.buildActivity(Login_Activity.class).setup().get();
    }

    /** Types the credentials, taps login and waits for the message dialog the screen shows. */
    private static String refused(Login_Activity login, String user, String password) throws Exception {
        // Captured first so the wait below can tell a new dialog from one left by an earlier
        // attempt on the same screen.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) login.findViewById(R.id.et_username)).setText(user);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The card view acts as the login button.
        login.findViewById(R.id.cardview).performClick();
        // The progress dialog is an AlertDialog too: wait for the message that follows it.
        Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        // A refusal starts no activity and leaves the login screen open, which lets several
        // attempts run on one screen.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
        // This is the newest dialog, the message that the wait above let through.
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void eachRoleReachesItsHome() throws Exception {
        // Each Ui.login call builds its own login screen, so the second login below starts fresh.
        Activity home = Ui.login("supervisor1", "super123");
        assertTrue(home instanceof Home_Activity);
        assertEquals("Ravi Kumar", ((TextView) home.findViewById(R.id.header_name)).getText().toString());
        // A successful supervisor login stores the user's id in shared preferences under USER_ID.
        assertEquals("45438", new MySharedPreference(home).getPref("USER_ID"));

        Activity wpm = Ui.login("manager1", "manager123");
        assertTrue(wpm instanceof Dashboard_Activity_wpm);
        // On the manager dashboard the name is in the navigation drawer's header view, not in the
        // activity's own layout.
        View header = ((NavigationView) wpm.findViewById(R.id.nav_view)).getHeaderView(0);
        assertEquals("Arjun Rao", ((TextView) header.findViewById(R.id.header_name)).getText().toString());
    }

    @Test
    public void refusedLoginsShowTheirMessage() throws Exception {
        Login_Activity login = loginScreen();
        // All three refusals reuse one screen: an empty username, then an empty password, then a
        // wrong password.
        assertEquals("Enter Username", refused(login, "", "super123"));
        assertEquals("Enter Password", refused(login, "supervisor1", ""));
        assertEquals("Invalid Username or Password", refused(login, "supervisor1", "wrong"));

        // The user is bound to the first device that logs in (the sandbox has no device ID until
        // one is set); another device is refused.
        try {
            // The device id lives in the test application's shared content resolver, so the screen
            // that Ui.login builds reads device-a.
            Settings.Secure.putString(login.getContentResolver(), Settings.Secure.ANDROID_ID, "device-a");
            assertTrue(Ui.login("supervisor1", "super123") instanceof Home_Activity);
            Settings.Secure.putString(login.getContentResolver(), Settings.Secure.ANDROID_ID, "device-b");
            // Ui.login's screen has already moved on, so a fresh screen from loginScreen is used
            // to attempt a second device.
            assertEquals("Not Authorized Device", refused(loginScreen(), "supervisor1", "super123"));
        } finally {
            // Runs even when an assertion fails, so later tests can log in as supervisor1 from any
            // device; the edit holds the state lock, as any other reader of the state must.
            synchronized (StubServer.ensureStarted().state()) {
                for (JsonObject u : StubServer.ensureStarted().state().users())
                    if ("supervisor1".equals(u.get("username").getAsString())) u.remove("mac_no");
            }
        }
    }

    @Test
    public void helpDialogShowsTheContact() throws Exception {
        Login_Activity login = loginScreen();
        login.findViewById(R.id.help).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Any Queries/Suggestions:", shadowOf(help).getTitle().toString());
        assertEquals("Please Contact : +91 9000000000", shadowOf(help).getMessage().toString());
        // The positive button dismisses the dialog once the main looper has run.
        help.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.idle();
        assertFalse(help.isShowing());
    }

    @Test
    public void firstLoginChangesThePasswordThenTheNewOneWorks() throws Exception {
        // manager2's first login opens the change-password screen instead of a home, and no
        // USER_ID is saved yet.
        Activity change = Ui.login("manager2", "manager456");
        assertTrue(change instanceof ChangePassword_Activity);
        assertEquals("", new MySharedPreference(change).getPref("USER_ID"));
        ((EditText) change.findViewById(R.id.current_password)).setText("manager456");
        ((EditText) change.findViewById(R.id.new_password)).setText("fresh2024");
        ((EditText) change.findViewById(R.id.confirm_password)).setText("fresh2024");
        change.findViewById(R.id.submit).performClick();
        // The screen finishes only after the change is accepted, so the toast and the intent back
        // to login are checked after the wait.
        Ui.waitFor(() -> change.isFinishing());
        assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Login_Activity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());

        // After the change the old password is refused and the new one reaches the manager
        // dashboard.
        assertEquals("Invalid Username or Password", refused(loginScreen(), "manager2", "manager456"));
        assertTrue(Ui.login("manager2", "fresh2024") instanceof Dashboard_Activity_wpm);
    }

    /** Taps sign-out's Yes on a home; the session is cleared and the server records the logout. */
    private static void signsOut(Activity home, String userId) throws Exception {
        // This is the server's live list, so after sign-out its size shows exactly one new record.
        List<JsonObject> logouts = StubServer.ensureStarted().state().logouts();
        int before = logouts.size();
        // Read before the tap, while the session preferences are still set; for example, id 45438
        // with identifier X gives the string "45438 X".
        String expected = userId + " " + new MySharedPreference(home).getPref("IDENTIFIER");
        // The caller has already opened the confirmation, so the latest dialog is the one to
        // answer.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure want to Log out?", shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peek leaves the intent in place for the get on the next line.
        Ui.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(Login_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertEquals("", new MySharedPreference(home).getPref("USER_ID"));
        assertEquals(before + 1, logouts.size());
        // The new logout record must carry both the user's id and the device identifier taken from
        // preferences.
        assertEquals(expected, logouts.get(before).get("visor_id").getAsString() + " " + logouts.get(before).get("mac_address").getAsString());
    }

    @Test
    public void signOutFromEachHome() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        // The supervisor home has a sign-out button, while the manager dashboard opens sign-out
        // from a drawer menu item.
        home.findViewById(R.id.home_signout).performClick();
        signsOut(home, "45438");

        Activity wpm = Ui.login("manager1", "manager123");
        ((NavigationView) wpm.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.signout, 0);
        signsOut(wpm, "60001");
    }

    @Test
    public void closingTheAppReportsTheUnlock() throws Exception {
        Activity home = Ui.login("supervisor2", "super456");
        server.State st = StubServer.ensureStarted().state();
        // Built as a prefix with no closing brace, so it matches the record's JSON text whatever
        // fields follow type.
        String unlock = "{\"visor_id\":\"45439\",\"mac_address\":\"" + new MySharedPreference(home).getPref("IDENTIFIER") + "\",\"type\":\"unlock\"";
        int before = st.locks().size();
        // Called directly to run the app's closing code.
        home.getApplication().onTerminate();
        // An earlier test's closing may report too: look for this user's.
        Ui.waitFor(() -> {
            synchronized (st) {
                // Only the records added after before are searched, and the list is read under the
                // same lock that the finally block above uses.
                return st.locks().subList(before, st.locks().size()).toString().contains(unlock);
            }
        });
    }
}
