/*
 * Robolectric tests of the supervisor settings and change-password screens, checked against the
 * stub server's user records, the shared preferences and the local DBFlow table. submit resets the
 * toasts before tapping, so a null result means the tap showed no toast at once. The manager's
 * password change is undone in a finally block that writes the old password back into the stub
 * server's state, so later logins with it keep working.
 */
package com.cynolia.mdfrs.supervisors;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioButton;

import com.cynolia.mdfrs.Login_Activity;
import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.db.Userslist_local;
import com.cynolia.mdfrs.db.Userslist_local_Table;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.cynolia.mdfrs.wpm.Dashboard_Activity_wpm;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.State;
import server.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndPasswordTest {

    private static <T extends Activity> T open(Activity home, int button) throws Exception {
        // The generic return type is inferred from the caller's variable, as with
        // Settings_Activity or ChangePassword_Activity.
        home.findViewById(button).performClick();
        return Ui.next(home);
    }

    private static String password(String username) {
        State st = StubServer.ensureStarted().state();
        // Reads the stub server's user list under the state object's lock, as every access to it
        // in these tests does; null means no user has that name.
        synchronized (st) {
            for (JsonObject u : st.users()) if (username.equals(u.get("username").getAsString())) return u.get("password").getAsString();
        }
        return null;
    }

    /** Fills the three fields and taps submit; returns the toast shown. */
    private static String submit(Activity change, String current, String fresh, String confirm) {
        ShadowToast.reset();
        ((EditText) change.findViewById(R.id.current_password)).setText(current);
        ((EditText) change.findViewById(R.id.new_password)).setText(fresh);
        ((EditText) change.findViewById(R.id.confirm_password)).setText(confirm);
        change.findViewById(R.id.submit).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    private static int rowsOf(String userId) {
        // Counts the cached Userslist_local rows stored for one user id.
        return SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.user_id.is(userId)).queryList().size();
    }

    @Test
    public void settingsStoreTheCameraAndClearTheCache() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        MySharedPreference pref = new MySharedPreference(home);
        Settings_Activity settings = open(home, R.id.home_settings);
        // On first opening the back camera, radio2, is checked; radio1 stores "front" and radio2
        // stores "back".
        assertTrue(((RadioButton) settings.findViewById(R.id.radio2)).isChecked());
        settings.findViewById(R.id.radio1).performClick();
        assertEquals("front", pref.getPref("cameraconfig"));
        settings.finish();

        Settings_Activity again = open(home, R.id.home_settings);
        assertTrue(((RadioButton) again.findViewById(R.id.radio1)).isChecked());
        again.findViewById(R.id.radio2).performClick();
        assertEquals("back", pref.getPref("cameraconfig"));

        // Clearing the cache drops this user's local list, not another user's.
        for (String userId : new String[]{"45438", "45439"}) {
            Userslist_local row = new Userslist_local();
            row.setUser_id(userId);
            row.setUuid("CACHE" + userId);
            row.save();
        }
        // One row was saved per user id, so afterwards 0 rows for 45438 and 1 for 45439 show which
        // list was dropped.
        again.findViewById(R.id.clearcache).performClick();
        Ui.waitFor(() -> "Cache cleared".equals(ShadowToast.getTextOfLatestToast()) && rowsOf("45438") == 0);
        assertEquals(1, rowsOf("45439"));
    }

    @Test
    public void passwordChecksStopBadInputAndAManagersChangeReturnsToLogin() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        ChangePassword_Activity change = open(home, R.id.home_changepassword);
        // Each submit breaks one rule while the others hold: "abcdefg" has no digits, the current
        // password is empty, "ab12" is too short, and the confirmation is empty or different.
        assertEquals("Please Enter aplha numeric password", submit(change, "super123", "abcdefg", "abcdefg"));
        assertEquals("Please Enter Current password", submit(change, "", "abc1234", "abc1234"));
        assertEquals("Password should min 8 and max 15 characters", submit(change, "super123", "ab12", "ab12"));
        assertEquals("Please Enter Confirm password", submit(change, "super123", "abc1234", ""));
        assertEquals("New password and Confirm Password not matched", submit(change, "super123", "abc1234", "abc12345"));
        // A confirmation that differs only in case counts as a mismatch, yet "SUPER123" is refused
        // as equal to "super123", so that comparison ignores case.
        assertEquals("New password and Confirm Password not matched", submit(change, "super123", "Abc1234", "abc1234"));
        assertEquals("new password should not be same as oldpassword", submit(change, "super123", "SUPER123", "SUPER123"));
        assertEquals("Please try again", Ui.offline(() -> submit(change, "super123", "abc1234", "abc1234")));

        // A wrong current password reaches the server, which refuses it.
        assertNull(submit(change, "wrong123", "abc1234", "abc1234"));
        // The null above means the refusal's toast was not shown at the tap; it appears only once
        // the server answers.
        Ui.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        // After the refusal the server's stored password is unchanged and the screen stays open.
        assertEquals("super123", password("supervisor1"));
        assertFalse(change.isFinishing());

        // A manager's change from the drawer returns to the login screen, where the new password works.
        Activity wpm = Ui.login("manager1", "manager123");
        ((NavigationView) wpm.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.changepassword, 0);
        ChangePassword_Activity managers = Ui.next(wpm);
        try {
            submit(managers, "manager123", "newpass99", "newpass99");
            Ui.waitFor(() -> managers.isFinishing());
            assertEquals("Password Changed Successfully", ShadowToast.getTextOfLatestToast());
            // A successful change clears the user_type preference and then opens the login screen.
            assertEquals("", new MySharedPreference(managers).getPref("user_type"));
            Activity login = Ui.next(managers);
            assertTrue(login instanceof Login_Activity);
            // Logging in again with the new password must reach the manager's dashboard.
            assertTrue(Ui.login(login, "manager1", "newpass99") instanceof Dashboard_Activity_wpm);
        } finally {
            // This runs even when an assertion fails, so manager1's password on the stub server is
            // back to manager123 for the tests that follow.
            State st = StubServer.ensureStarted().state();
            synchronized (st) {
                for (JsonObject u : st.users()) if ("manager1".equals(u.get("username").getAsString())) u.addProperty("password", "manager123");
            }
        }
    }
}
