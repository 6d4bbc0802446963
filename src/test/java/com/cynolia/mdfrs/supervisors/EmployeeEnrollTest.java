/*
 * Tests EmployeeEnroollList_Activity from the supervisor's home against the StubServer. open and
 * face reach the list and a row's face icon, and names reads the profile names from a tracker
 * file. writeStaffFile writes such a file directly, and enrolAndSync runs a full enrolment
 * followed by a sync. The tests check the listing and search, the purge of profiles no longer
 * enrolled, the pocket dialog for a relieved employee, and the upload of a pending enrolment
 * followed by the staff file download with its progress and count report.
 */
package com.cynolia.mdfrs.supervisors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.db.Userslist_local;
import com.cynolia.mdfrs.facerecognition.filedownload.DownloadService_Staff_File;
import com.cynolia.mdfrs.facerecognition.staff.FaceRegisterStaffTest;
import com.cynolia.mdfrs.facerecognition.staff.Face_Register_Staff;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.State;
import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** EmployeeEnroollList_Activity, opened from the supervisor's home, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeEnrollTest {

    /** Clicks registration on the home screen and waits for the list. */
    public static ActivityController<EmployeeEnroollList_Activity> open(Activity home) throws Exception {
        home.findViewById(R.id.home_registration).performClick();
        // Robolectric doesn't launch the activity the home screen starts, so it is built from that
        // intent and taken through setup.
        ActivityController<EmployeeEnroollList_Activity> c = Robolectric.buildActivity(EmployeeEnroollList_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        RecyclerView rv = c.get().findViewById(R.id.rv_userlist_reguserlistxml);
        // A list with rows shows that the server's employees have arrived.
        Ui.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return c;
    }

    static EmployeeEnroollList_Activity.UserListAdapter adapter(EmployeeEnroollList_Activity a) {
        return (EmployeeEnroollList_Activity.UserListAdapter) ((RecyclerView) a.findViewById(R.id.rv_userlist_reguserlistxml)).getAdapter();
    }

    /** The face icon of the employee's row, scrolled into view. */
    public static View face(EmployeeEnroollList_Activity a, String uuid) {
        RecyclerView rv = a.findViewById(R.id.rv_userlist_reguserlistxml);
        for (int i = 0; i < adapter(a).getItemCount(); i++)
            if (adapter(a).getItem(i).getUuid().equals(uuid)) {
                // A RecyclerView only binds rows it has laid out, so the row is scrolled into view
                // and the looper is idled before its view holder is looked up.
                rv.scrollToPosition(i);
                Ui.idle();
                return rv.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.face);
            }
        // Reached only when no row has this UUID.
        throw new AssertionError("no row " + uuid);
    }

    /** The names a tracker memory file holds, in its order. */
    public static List<String> names(File dat) throws Exception {
        List<String> out = new ArrayList<>();
        // Lines beginning "FACE " hold the number, the ID, the feature values and the name, and
        // the limit of 4 keeps a name with spaces whole. Example: "FACE 2 0.0,8.0 EMP1007" gives
        // EMP1007.
        for (String line : Files.readAllLines(dat.toPath())) if (line.startsWith("FACE ")) out.add(line.split(" ", 4)[3]);
        return out;
    }

    static File staffFile(String visor) {
        return new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "MDFRS/MC/DATFILES/STAFF/" + visor + ".dat");
    }

    static State server() {
        return StubServer.ensureStarted().state();
    }

    static JsonObject employee(String uuid) {
        for (JsonObject e : server().employees()) if (e.get("uuid").getAsString().equals(uuid)) return e;
        // Returns null for an unknown UUID, so the callers' get calls would throw.
        return null;
    }

    /** Enrols the employee's face (a frame of the seed) behind the licence check, returns to the list and syncs. */
    private static void enrolAndSync(ActivityController<EmployeeEnroollList_Activity> c, String uuid, long seed) throws Exception {
        face(c.get(), uuid).performClick();
        Face_Register_Staff reg = Ui.next(c.get());
        // The list is paused and stopped while the registration screen is fed, as it would be
        // behind that screen, then restarted and resumed to reload.
        c.pause().stop();
        FaceRegisterStaffTest.feed(reg, FaceRegisterStaffTest.frame(seed, 100));
        c.restart().resume();
        // "1" marks the face as enrolled in the cached list while its upload is still pending.
        Ui.waitFor(() -> "1".equals(row(c.get(), uuid))); // the cached list, the face pending upload
        c.get().onBackPressed(); // pending: the screen stays and says so
        assertFalse(c.get().isFinishing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        // The sync uploads the pending enrolment, and the toast reports the one enrolment sent.
        c.get().findViewById(R.id.sync).performClick();
        Ui.waitFor(() -> "1 enrolled successfully".equals(ShadowToast.getTextOfLatestToast()));
        c.get().onBackPressed(); // nothing pending: the screen closes
        assertTrue(c.get().isFinishing());
        c.pause().stop().destroy();
    }

    static String row(EmployeeEnroollList_Activity a, String uuid) {
        for (int i = 0; i < adapter(a).getItemCount(); i++)
            if (adapter(a).getItem(i).getUuid().equals(uuid)) return adapter(a).getItem(i).getIsEnrolled();
        return null;
    }

    @Test
    public void listsServerEmployeesAndSearchesByName() throws Exception {
        ActivityController<EmployeeEnroollList_Activity> c = open(Ui.login("supervisor1", "super123"));
        EmployeeEnroollList_Activity a = c.get();
        List<String> shown = new ArrayList<>(), held = new ArrayList<>();
        for (int i = 0; i < adapter(a).getItemCount(); i++) shown.add(adapter(a).getItem(i).getUuid());
        // The list must show exactly the server's employees for visor 45438, in the server's
        // order.
        for (JsonObject e : server().employees()) if (e.get("visor_id").getAsString().equals("45438")) held.add(e.get("uuid").getAsString());
        assertEquals(held, shown);

        EditText search = a.findViewById(R.id.search_content);
        search.setText("Naik");
        Ui.idle();
        // The filter narrows the list as the text changes, and an empty query brings back every
        // row.
        assertEquals(2, adapter(a).getItemCount());
        search.setText("kav");
        Ui.idle();
        assertEquals("EMP1006", adapter(a).getItem(0).getUuid());
        assertEquals(1, adapter(a).getItemCount());
        search.setText("");
        Ui.idle();
        assertEquals(held.size(), adapter(a).getItemCount());

        // An enrolled face can't be opened before the staff file is on the device.
        face(a, "EMP1001").performClick();
        assertEquals(a.getString(R.string.filedownloading), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Leaving the app briefly: the five-minute unlock of that pause doesn't close the screen later.
        c.pause().stop();
        c.restart().resume();
        // Six minutes on the main looper runs past the five-minute unlock the pause started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        int[] n = {0};
        // The condition turns true only on its 26th evaluation, which gives queued work that many
        // rounds before the screen is checked still open.
        Ui.waitFor(() -> ++n[0] > 25);
        assertFalse(a.isFinishing());
    }

    @Test
    public void reconcilePurgesProfilesNoLongerEnrolled() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        List<String> enrolled = new ArrayList<>();
        for (JsonObject e : server().employees())
            if (e.get("visor_id").getAsString().equals("45438") && e.get("is_enrolled").getAsString().equals("1")
                    && !e.get("camera_config").getAsString().isEmpty()) enrolled.add(e.get("uuid").getAsString());
        List<String> stale = new ArrayList<>(enrolled);
        // EMP1007 is not enrolled, and it is placed second so the purge has to drop a profile from
        // the middle of the file.
        stale.add(1, "EMP1007"); // relieved, not enrolled
        writeStaffFile("45438", stale);
        open(home);
        // Opening the list should leave only the enrolled profiles, in their order.
        assertEquals(enrolled, names(staffFile("45438")));

        // A file that lacks an enrolled profile is not purged: the server's copy is asked for instead.
        stale.remove(enrolled.get(0));
        writeStaffFile("45438", stale);
        open(home);
        // With an enrolled profile missing, nothing is purged, so EMP1007 stays as written.
        assertEquals(stale, names(staffFile("45438")));
    }

    private static void writeStaffFile(String visor, List<String> names) throws Exception {
        // Writes the tracker text format directly, so no face engine is needed. Profile i gets 64
        // values that are all zero except an 8 at index i, so no two are alike. Example: i=1
        // writes "FACE 2 0.0,8.0,0.0,..." and then the name. More than 64 names would overrun the
        // array.
        StringBuilder b = new StringBuilder("TRACKER 1\n");
        for (int i = 0; i < names.size(); i++) {
            double[] p = new double[64];
            p[i] = 8;
            b.append("FACE ").append(i + 1).append(' ').append(Arrays.toString(p).replace(" ", "").replaceAll("[\\[\\]]", ""))
                    .append(' ').append(names.get(i)).append('\n');
        }
        staffFile(visor).getParentFile().mkdirs();
        Files.write(staffFile(visor).toPath(), b.toString().getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void relievedEmployeeGetsPocketDialogAndServerRecordsPocket() throws Exception {
        EmployeeEnroollList_Activity a = open(Ui.login("supervisor1", "super123")).get();
        // Pick 0 is the "Select pocket" entry and must be refused. Pick 2 is the second pocket and
        // must be saved.
        for (int pick : new int[]{0, 2}) {
            face(a, "EMP1007").performClick();
            Dialog d = ShadowDialog.getLatestDialog();
            Spinner pockets = d.findViewById(R.id.sp_pocket);
            Ui.waitFor(() -> pockets.getAdapter() != null);
            assertEquals(3, pockets.getAdapter().getCount()); // "Select pocket" and cluster 501's two
            pockets.setSelection(pick);
            Ui.idle();
            d.findViewById(R.id.submit).performClick();
            if (pick == 0) {
                int[] n = {0};
                // A fixed wait, since a refusal can't be awaited. Afterwards no registration
                // screen may have started and the server must hold no pocket.
                Ui.waitFor(() -> ++n[0] > 25);
                assertNull(shadowOf(a).getNextStartedActivity()); // no pocket chosen: the server refuses
                assertFalse(employee("EMP1007").has("mpocket_id"));
            }
        }
        Ui.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(Face_Register_Staff.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The second pocket is saved on the employee as mpocket_id "2", and the registration
        // screen opens.
        assertEquals("2", employee("EMP1007").get("mpocket_id").getAsString());
    }

    @Test
    public void syncUploadsPendingEnrolmentThenTheStaffFileDownloadsWithProgress() throws Exception {
        Activity home = Ui.login("supervisor2", "super456");
        ActivityController<EmployeeEnroollList_Activity> c = open(home);
        c.get().findViewById(R.id.sync).performClick();
        // With nothing pending, the sync only reports that there is no offline data.
        assertEquals(c.get().getString(R.string.offlinedatamsg), ShadowToast.getTextOfLatestToast());

        enrolAndSync(c, "EMP2002", 71);
        assertEquals("1", employee("EMP2002").get("is_enrolled").getAsString());
        assertFalse(employee("EMP2002").get("image").getAsString().isEmpty());
        // After the sync the server's staff file for 45439 holds EMP2002, the employee is enrolled
        // with an image, and the local pending rows are gone.
        assertTrue(new String(server().files().get("STAFF/45439.dat").bytes, StandardCharsets.UTF_8).contains(" EMP2002\n"));
        assertEquals(0, SQLite.select().from(Userslist_local.class).queryList().size());

        EmployeeEnroollList_Activity again = open(home).get();
        assertEquals("1", row(again, "EMP2002"));
        // Opening the list again starts the download service for the staff file, with the file's
        // URL in the videoUrl extra.
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService_Staff_File.class.getName(), download.getComponent().getClassName());
        assertTrue(download.getStringExtra("videoUrl").endsWith("/files/STAFF/45439.dat"));

        // Download reports are keyed by the file path and the device's identifier. The earlier
        // entry is compared by reference to see when a new report replaces it.
        String key = "STAFF/45439.dat|" + again.mySharedPreference.getPref("IDENTIFIER");
        JsonObject before = server().downloads().get(key);
        // Robolectric doesn't run started services, so the service is built from the same intent
        // and its handler is called directly.
        Robolectric.buildIntentService(DownloadService_Staff_File.class, download).create().get().onHandleIntent(download);
        Ui.waitFor(() -> server().downloads().get(key) != before); // the count report arrived
        assertTrue(ShadowDialog.getShownDialogs().contains(again.d_per_download));
        // The progress dialog was shown, is dismissed again, and ends at 100 percent.
        assertFalse(again.d_per_download.isShowing());
        assertEquals("100 %", again.tv_id.getText().toString());
        int enrolled = 0;
        for (JsonObject e : server().employees())
            if (e.get("visor_id").getAsString().equals("45439") && e.get("is_enrolled").getAsString().equals("1")) enrolled++;
        // The reported count must equal the number of employees the server lists as enrolled for
        // visor 45439.
        assertEquals("" + enrolled, server().downloads().get(key).get("stcount").getAsString());
        // The downloaded file must match the server's copy byte for byte.
        assertArrayEquals(server().files().get("STAFF/45439.dat").bytes, Files.readAllBytes(staffFile("45439").toPath()));
    }
}
