/*
 * Robolectric tests of a supervisor's reserved attendance, run against the stub server. They cover
 * the clusters list's choice between regular and reserved attendance, the download of reserve face
 * files with its progress dialog, and mapping a reserve to an absentee before face recognition.
 * The public static helpers enrolOnServer and openReserveList prepare the server and open the
 * reserve list. The download test posts RES3001's face file first so it can compare the downloaded
 * bytes with it. Later steps in a test rely on server state left by earlier ones, such as a
 * mapping already made today.
 */
package com.cynolia.mdfrs.supervisors;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.facerecognition.filedownload.DownloadService_Reserved_File;
import com.cynolia.mdfrs.facerecognition.staff.StaffRecognitionTest;
import com.cynolia.mdfrs.pojo.stafflist.StaffData;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import server.StubServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReservedAttendanceTest {

    /** The work-place manager's enrolment sync of RES3001 (photo and face file), as ReserveEmpEnrollList sends it. */
    public static void enrolOnServer(Activity a, File faceFile) throws Exception {
        // The photo is a blank 4 by 4 PNG written to the activity's cache directory; the multipart
        // part carries it under the name RES3001.png.
        File photo = new File(a.getCacheDir(), "RES3001.png");
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(photo));
        // There are three form parts: images[] with the photo, file[] with the face file, and
        // content, a JSON body naming user 60001 and the single reserve RES3001 with the back
        // camera.
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("images[]", photo.getName(), RequestBody.create(MediaType.parse("image/*"), photo))
                .addFormDataPart("file[]", faceFile.getName(), RequestBody.create(MediaType.parse("file/*"), faceFile))
                .addFormDataPart("content", "{\"user_id\":\"60001\",\"data\":[{\"uuid\":\"RES3001\",\"camera_config\":\"back\"}]}").build();
        // toBlocking().first() waits for the call's first response, so the enrolment is finished
        // before the caller goes on; any status other than success fails the test.
        assertEquals("success", Data.getdataInstance(a).getrestadapter2().reservedemps_enroll_ulb_list(body).toBlocking().first().getStatus());
    }

    /** Opens the reserve list from a supervisor's home once the reserves are in. */
    public static ReserveEmpAttendanceList_Activity openReserveList(Activity home) throws Exception {
        home.findViewById(R.id.home_reservedattendance).performClick();
        ReserveEmpAttendanceList_Activity list = Ui.next(home);
        RecyclerView rv = list.findViewById(R.id.staff_list);
        // The adapter check passed to Ui.waitFor and the Ui.idle call both come before the return,
        // so callers read rows of a filled list.
        Ui.waitFor(() -> rv.getAdapter() != null);
        Ui.idle();
        return list;
    }

    static RecyclerView.ViewHolder res3001(Activity list) {
        int i = 0;
        while (!ReserveEmpAttendanceList_Activity.staffDataList.get(i).getUuid().equals("RES3001")) i++;
        return ((RecyclerView) list.findViewById(R.id.staff_list)).findViewHolderForAdapterPosition(i);
    }

    static String started(Activity a) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call reads the next launch; the short class name is relative to the app package, as in
        // ".supervisors.EmpAttendanceList_Activity".
        return shadowOf(a).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void clustersListOffersRegularOrReservedAttendance() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        home.findViewById(R.id.home_clustersassigned).performClick();
        ClustersAssigned_Activity clusters = Ui.next(home);
        RecyclerView rv = clusters.findViewById(R.id.recycler_list);
        Ui.waitFor(() -> rv.getAdapter() != null);
        Ui.idle();
        TextView own = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.stu_name);
        assertEquals("Cluster A - Market Road", own.getText().toString());
        // Item 0 of the choice dialog must start the regular list and item 1 the reserve list;
        // each pass taps row 0 again to get a fresh dialog.
        String[] screens = {".supervisors.EmpAttendanceList_Activity", ".supervisors.ReserveEmpAttendanceList_Activity"};
        for (int i = 0; i < 2; i++) {
            rv.findViewHolderForAdapterPosition(0).itemView.performClick();
            ListView choice = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(i == 0 ? "Regular / Outsource Attendance" : "Reserved Attendance", choice.getAdapter().getItem(i));
            choice.performItemClick(null, i, i);
            // started consumes the intent, so the second pass checks the launch from its own
            // click, not from the first one.
            assertEquals(screens[i], started(clusters));
        }

        // A manager has the work place's clusters; a tap leads to that supervisor's staff.
        Activity wpm = Ui.login("manager1", "manager123");
        ((NavigationView) wpm.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.clustersassigned, 0);
        ClustersAssigned_Activity all = Ui.next(wpm);
        RecyclerView rows = all.findViewById(R.id.recycler_list);
        Ui.waitFor(() -> rows.getAdapter() != null);
        Ui.idle();
        // The manager's list holds two clusters, and the second row is Cluster B.
        assertEquals(2, rows.getAdapter().getItemCount());
        TextView second = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.stu_name);
        assertEquals("Cluster B - Lake View", second.getText().toString());
        // After the dismissal, a second tap and choosing item 0 open the regular list for that
        // cluster.
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowDialog.getLatestDialog().dismiss(); // a dismissed choice leaves the manager's own id
        assertEquals("60001", new MySharedPreference(all).getPref("USER_ID"));
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        EmpAttendanceList_Activity staff = Ui.next(all);
        RecyclerView list = staff.findViewById(R.id.staff_list);
        Ui.waitFor(() -> list.getAdapter() != null);
        // Three rows, all with EMP200 ids, show the list follows the chosen cluster's staff rather
        // than the manager's.
        assertEquals(3, list.getAdapter().getItemCount());
        for (StaffData s : EmpAttendanceList_Activity.staffDataList) assertTrue(s.getUuid().startsWith("EMP200"));
        all.onBackPressed(); // back from the clusters puts it back
        assertEquals("60001", new MySharedPreference(all).getPref("USER_ID"));
    }

    @Test
    public void reserveListSearchesAndDownloadsTheReservesFaceFilesWithProgress() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        File enrolled = new File(home.getCacheDir(), "RES3001.dat");
        StaffRecognitionTest.enrol(enrolled, StaffRecognitionTest.face(31), "RES3001");
        enrolOnServer(home, enrolled);
        ReserveEmpAttendanceList_Activity list = openReserveList(home);
        // RES3001's row shows GOPAL REDDY, and searching for a name nobody has leaves zero rows.
        assertEquals("GOPAL REDDY", ((TextView) res3001(list).itemView.findViewById(R.id.name)).getText().toString());
        ((EditText) list.findViewById(R.id.search_content)).setText("nobody");
        Ui.idle();
        assertEquals(0, ((RecyclerView) list.findViewById(R.id.staff_list)).getAdapter().getItemCount());

        // Opening the reserve list started the download service; its intent is taken from the
        // shadow and handled synchronously through onHandleIntent, so the download ends before the
        // checks below.
        Intent service = shadowOf(list).getNextStartedService();
        Robolectric.buildIntentService(DownloadService_Reserved_File.class, service).get().onHandleIntent(service);
        Ui.idle();
        int files = ReserveEmpAttendanceList_Activity.datUrls.size();
        ProgressBar bar = list.d_per_download.findViewById(R.id.pb_id);
        // Progress and maximum both equal the number of datUrls, for example "1 of 1" for a single
        // file, and the dialog is closed afterwards.
        assertEquals(files + " of " + files, bar.getProgress() + " of " + bar.getMax());
        assertFalse(list.d_per_download.isShowing());
        // The file lands under the app's data directory, in a folder named 45438 inside the
        // reserved DAT path, and must match the enrolled bytes.
        File got = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "/MDFRS/MC/DATFILES/WORK/RESERVED/45438/RES3001.dat");
        assertArrayEquals(Files.readAllBytes(enrolled.toPath()), Files.readAllBytes(got.toPath()));
        String mac = new MySharedPreference(list).getPref("IDENTIFIER"); // the server took the download as done:
        // The server's getIsDownloadDat reading "0" is its record that the download finished; the
        // check is repeated until it holds.
        Ui.waitFor(() -> "0".equals(Data.getdataInstance(list).getRestAdapter()
                .download_dat_reserved_super("", "45438", mac, "").toBlocking().first().getIsDownloadDat()));

        home.findViewById(R.id.home_reservedattendance).performClick();
        // Builds the next reserve list with Robolectric from the intent the home click started,
        // because Ui.failedReloadHidesListUntilTheNext takes an ActivityController.
        ActivityController<ReserveEmpAttendanceList_Activity> c = Robolectric.buildActivity(ReserveEmpAttendanceList_Activity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        Ui.failedReloadHidesListUntilTheNext(c);
    }

    @Test
    public void unmappedReserveIsMappedToAnAbsenteeAndAMappedOneGoesStraightToRecognition() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        ReserveEmpAttendanceList_Activity list = openReserveList(home);
        // Tapping a reserve that has no mapping today opens the absentee dialog held in
        // dialog_absentees.
        res3001(list).itemView.performClick();
        Spinner cancelled = list.dialog_absentees.findViewById(R.id.sp_cluster);
        Ui.waitFor(() -> cancelled.getAdapter() != null);
        // A selection made and then cancelled must not carry into the next dialog.
        cancelled.setSelection(1);
        Ui.idle();
        list.dialog_absentees.findViewById(R.id.cancel).performClick();
        res3001(list).itemView.performClick(); // a new dialog has no choice, even before its absentees are in
        Dialog choice = list.dialog_absentees;
        choice.findViewById(R.id.ok).performClick();
        assertEquals("Please select Employee", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts means the next check can only pass on a new toast, shown after the
        // absentees are loaded.
        ShadowToast.reset();
        Spinner absentees = choice.findViewById(R.id.sp_cluster);
        Ui.waitFor(() -> absentees.getAdapter() != null);
        choice.findViewById(R.id.ok).performClick();
        assertEquals("Please select Employee", ShadowToast.getTextOfLatestToast());

        // Position 1 is a real absentee; the default position that the earlier OK taps had was
        // refused.
        absentees.setSelection(1);
        Ui.idle();
        choice.findViewById(R.id.ok).performClick();
        // peekNextStartedActivity leaves the intent queued so that started can read it next.
        Ui.waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        assertEquals(".facerecognition.reservedemps.FaceRecognition_Blink_ReservedEmps", started(list));
        assertEquals("RES3001", new MySharedPreference(list).getPref("UUID"));
        List<JsonObject> mappings = StubServer.ensureStarted().state().mappings();
        JsonObject mapped = mappings.get(mappings.size() - 1);
        // The server's last mapping must pair RES3001 with absetList_ids at index 1, the id behind
        // the chosen spinner position.
        assertEquals("RES3001 " + list.absetList_ids.get(1), mapped.get("reserve_uuid").getAsString() + " " + mapped.get("employee_uuid").getAsString());

        // The list still offers the mapping; the server refuses a second one today, and nothing opens.
        res3001(list).itemView.performClick();
        Spinner refused = list.dialog_absentees.findViewById(R.id.sp_cluster);
        Ui.waitFor(() -> refused.getAdapter() != null);
        refused.setSelection(1);
        Ui.idle();
        list.dialog_absentees.findViewById(R.id.ok).performClick();
        Ui.waitFor(() -> "Reserve already mapped today".equals(ShadowToast.getTextOfLatestToast()));
        // The earlier launch was consumed by started, so null here means the refused mapping
        // opened nothing.
        assertNull(shadowOf(list).getNextStartedActivity());

        ReserveEmpAttendanceList_Activity again = openReserveList(home);
        // Counting the shown dialogs before the tap proves that a reserve already mapped today
        // skips the absentee dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        res3001(again).itemView.performClick();
        assertEquals(".facerecognition.reservedemps.FaceRecognition_Blink_ReservedEmps", started(again));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
