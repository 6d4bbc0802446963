/*
 * Tests the supervisor registration screen and the face-file flow around it. It covers listing and
 * searching, enrolling a face through the registration screen, syncing it to the stub server, and
 * downloading the server's dat file back with progress. Face capture is replaced by
 * SupervisorFaces, which feeds generated frames into a screen that stopped at its licence check.
 * Download requests queue as started services, and `runDownloads` or a test runs them by hand.
 * `settle` waits until the reloading list stops changing. Most helpers are reused by
 * SupervisorsAttendanceTest.
 */
package com.cynolia.mdfrs.wpm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.db.Supervisors_RegisteredList_local;
import com.cynolia.mdfrs.db.Supervisors_RegisteredList_local_Table;
import com.cynolia.mdfrs.facerecognition.filedownload.DownloadService_Supervisors_File;
import com.cynolia.mdfrs.facerecognition.managers.Face_Register_Supervisors;
import com.cynolia.mdfrs.facerecognition.managers.SupervisorFaces;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupervisorRegistrationTest {

    /** Opens a drawer item of the manager's dashboard and returns the screen it starts. */
    static <T extends Activity> T drawer(Activity dash, int item) throws Exception {
        ((NavigationView) dash.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        return Ui.next(dash);
    }

    /** Runs the dat-file downloads the screens started, as the system would run the service. */
    static void runDownloads() {
        // Drains the application's queue of started services, running each intent synchronously
        // through the download service. The looper is idled after each so broadcasts and progress
        // updates reach the screens before the next intent.
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildIntentService(DownloadService_Supervisors_File.class, i).create().get().onHandleIntent(i);
            Ui.idle();
        }
    }

    /** The supervisors screen, its list loaded (after the dat-file download it may ask for first). */
    static SupervisorRegistration_Activity open(Activity dash) throws Exception {
        SupervisorRegistration_Activity a = drawer(dash, R.id.supervisorregistration);
        settle(a.findViewById(R.id.recycler_list));
        return a;
    }

    /** Waits (running asked-for downloads) till one filled adapter stays 0.5 s: the screens reload, clearing the list. */
    static void settle(RecyclerView list) throws Exception {
        // One-element arrays let the lambda keep state across polls: the adapter last seen and
        // when it was first seen.
        Object[] seen = {null};
        long[] since = {0};
        Ui.waitFor(() -> {
            runDownloads();
            RecyclerView.Adapter<?> shown = list.getAdapter();
            // The timer restarts on a null or empty adapter or a new instance. An adapter shown at
            // 0 ms and replaced at 300 ms thus ends the wait only after about 800 ms. The first
            // poll always restarts, because `seen` starts null.
            if (shown == null || shown.getItemCount() == 0 || shown != seen[0]) {
                seen[0] = shown;
                since[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - since[0] > 500;
        });
    }

    /** The laid-out row whose text view id shows text. */
    static View row(RecyclerView list, int id, String text) {
        // Measured with exact 1080 by 4000 specs, so every row that fits that height is bound
        // before the scan.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(id)).getText().toString().equals(text)) return list.getChildAt(i);
        throw new AssertionError("no row " + text);
    }

    /** Taps the face icon of a supervisor: the registration screen, stopped at the licence check. */
    static Face_Register_Supervisors faceScreen(SupervisorRegistration_Activity a, String uuid) throws Exception {
        // The row is found by the uuid shown in `stu_enroll`, and its face icon starts the
        // registration screen.
        row(a.findViewById(R.id.recycler_list), R.id.stu_enroll, uuid).findViewById(R.id.face).performClick();
        Face_Register_Supervisors f = Ui.next(a);
        // Under Robolectric the face SDK does not activate, and the screen shows this alert. The
        // tests assert it and then drive the screen through SupervisorFaces.
        assertEquals("FaceSDK activation failed: -2", alertOf(f));
        return f;
    }

    /** The message of the alert a face screen shows (other screens' progress dialogs may come later). */
    static String alertOf(Activity a) {
        // Returns the first shown AlertDialog whose base context is the given activity. That skips
        // dialogs of other screens, such as progress dialogs. Returns null if none is shown.
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d instanceof AlertDialog && ((ContextWrapper) d.getContext()).getBaseContext() == a) return shadowOf((AlertDialog) d).getMessage().toString();
        return null;
    }

    static Supervisors_RegisteredList_local local(String uuid) {
        // Throws IndexOutOfBoundsException if no local row has the uuid.
        return SQLite.select().from(Supervisors_RegisteredList_local.class).where(Supervisors_RegisteredList_local_Table.uuid.is(uuid)).queryList().get(0);
    }

    static String pmFile() throws Exception {
        // Reads the supervisor dat file from the app's data directory as UTF-8 text.
        return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "MDFRS/MC/DATFILES/PM/60001.dat").toPath()), "UTF-8");
    }

    /** Enrols face seed as uuid and syncs it; returns the download the screen then starts. */
    static Intent enrolAndSync(SupervisorRegistration_Activity a, String uuid, long seed) throws Exception {
        Face_Register_Supervisors f = faceScreen(a, uuid);
        SupervisorFaces.enrol(f, SupervisorFaces.face(seed, 1));
        assertEquals("Enrolled Successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(f.isFinishing());
        // The local enrolled flag becomes "1" after the screen has finished, so it is polled.
        Ui.waitFor(() -> "1".equals(local(uuid).getIs_enrolled_loacl()));
        a.findViewById(R.id.sync).performClick();
        // `peek` waits without removing the intent; `getNextStartedService` then takes it off the
        // queue. That keeps it from being run by a later `runDownloads`.
        Ui.waitFor(() -> shadowOf(a).peekNextStartedService() != null);
        return shadowOf(a).getNextStartedService();
    }

    @Test
    public void listsAndSearchesSupervisors() throws Exception {
        SupervisorRegistration_Activity a = open(Ui.login("manager1", "manager123"));
        RecyclerView list = a.findViewById(R.id.recycler_list);
        // The stub returns two supervisors for this manager.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lakshmi Devi", ((TextView) row(list, R.id.stu_enroll, "SUP45439").findViewById(R.id.stu_name)).getText().toString());
        EditText search = a.findViewById(R.id.search_content);
        // Upper-case "LAKS" still finds Lakshmi Devi, so filtering ignores case.
        search.setText("LAKS");
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Asserts that the one remaining row is SUP45439, since `row` throws otherwise.
        row(list, R.id.stu_enroll, "SUP45439");
        search.setText("nobody");
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 0);
        search.setText("");
        Ui.waitFor(() -> list.getAdapter().getItemCount() == 2);

        // A refused count update (no face file held for 60002) closes its progress; so does the end
        // of a download this screen saw no start of.
        JsonObject count = new JsonObject();
        count.addProperty("visor_id", "60002");
        a.schoolclassdatcountupdate(count);
        // The update for 60002 is refused, yet the shared progress dialog still closes.
        Ui.waitFor(() -> !Data.getdataInstance(a).mProgress.isShowing());
        // A broadcast at 100 percent with no start seen before it must still leave the download
        // dialog closed.
        a.sendBroadcast(new Intent(SupervisorRegistration_Activity.ResponseReceiver.ACTION_RESP).putExtra("per", 100));
        Ui.idle();
        assertFalse(a.d_per_download.isShowing());
    }

    @Test
    public void enrolsAFaceSyncsItAndDownloadsTheDatFile() throws Exception {
        SupervisorRegistration_Activity a = open(Ui.login("manager1", "manager123"));
        Intent download = enrolAndSync(a, "SUP45439", 1);
        // The enrolled uuid appears in the file as a space-prefixed line of its own.
        assertTrue(pmFile().contains(" SUP45439\n"));
        assertEquals("1 enrolled successfully", ShadowToast.getTextOfLatestToast());
        assertTrue(StubServer.ensureStarted().state().users().stream()
                .anyMatch(u -> u.toString().contains("\"uuid\":\"SUP45439\"") && u.get("is_enrolled").getAsString().equals("1")));
        String held = new String(StubServer.ensureStarted().state().files().get("PM/60001.dat").bytes, "UTF-8");
        assertTrue(held.contains(" SUP45439\n"));
        // The started download points at the server's copy of the same dat file.
        assertTrue(download.getStringExtra("videoUrl").endsWith("PM/60001.dat"));
        // After a successful sync the local enrolled flag returns to "0".
        Ui.waitFor(() -> "0".equals(local("SUP45439").getIs_enrolled_loacl()));

        // The server now holds the file: the download service fetches it back, with progress.
        new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "MDFRS/MC/DATFILES/PM/60001.dat").delete();
        // The local file is deleted first, so running the service must write it again from the
        // server.
        Robolectric.buildIntentService(DownloadService_Supervisors_File.class, download).create().get().onHandleIntent(download);
        Ui.idle();
        Dialog progress = null;
        // The last shown dialog that has a `tv_id` view is taken as the download progress dialog.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.findViewById(R.id.tv_id) != null) progress = d;
        assertEquals("100 %", ((TextView) progress.findViewById(R.id.tv_id)).getText().toString());
        assertFalse(progress.isShowing());
        // The downloaded file must equal the server's copy byte for byte.
        assertArrayEquals(StubServer.ensureStarted().state().files().get("PM/60001.dat").bytes, pmFile().getBytes("UTF-8"));
        MySharedPreference p = new MySharedPreference(a);
        // After the download, the server's dat-file query for this supervisor reports download_dat
        // as "0". The query is blocking and is repeated until it does.
        Ui.waitFor(() -> "0".equals(Data.getdataInstance(a).getRestAdapter().getstaff_datfile_Sup(p.getPref("edepartmentid"), "60001",
                p.getPref("IDENTIFIER")).toBlocking().first().getDownload_dat()));
    }

    @Test
    public void syncWithNothingPendingNoFaceAndADuplicateFace() throws Exception {
        SupervisorRegistration_Activity a = open(Ui.login("manager1", "manager123"));
        a.findViewById(R.id.sync).performClick();
        assertEquals("No offline data to sync", ShadowToast.getTextOfLatestToast());

        Face_Register_Supervisors f = faceScreen(a, "SUP45439");
        // A uniform frame of 64 × 48 × 3 / 2 = 4608 bytes, the size of a 4:2:0 frame of that
        // resolution. Enrolling it leaves the screen open, while a generated face then finishes
        // it.
        byte[] flat = new byte[64 * 48 * 3 / 2];
        Arrays.fill(flat, (byte) 128);
        SupervisorFaces.enrol(f, flat);
        assertFalse(f.isFinishing());
        SupervisorFaces.enrol(f, SupervisorFaces.face(1, 1));
        assertTrue(f.isFinishing());

        Face_Register_Supervisors g = faceScreen(a, "SUP45438");
        // Same seed as SUP45439's face with a different second argument; the screen reports a
        // duplicate of SUP45439 instead of enrolling.
        SupervisorFaces.enrol(g, SupervisorFaces.face(1, 0.8));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) d.findViewById(R.id.txt_duplicate)).getText().toString().contains("already enrolled as SUP45439"));
        // Cancelling the duplicate dialog closes the screen without enrolling: SUP45438 stays "0"
        // and is not written to the file.
        d.findViewById(R.id.cancel).performClick();
        assertTrue(g.isFinishing());
        Ui.waitFor(() -> "1".equals(local("SUP45439").getIs_enrolled_loacl()));
        assertEquals("0", local("SUP45438").getIs_enrolled_loacl());
        assertFalse(pmFile().contains("SUP45438"));
    }
}
