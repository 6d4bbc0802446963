/*
 * Drives the manager's cluster-assignment screen under Robolectric against the stub server, from
 * the dashboard drawer through the assign dialog to the records the server keeps. A row tap opens
 * a dialog whose spinner fills asynchronously. A date field opens a two-picker range dialog, and
 * OK either refuses with a toast or sends an allocation that the row and the stub then show.
 * Tapping an assigned row instead asks to unassign it. The static helpers are shared with
 * ReserveEnrollTest, which reuses `row`, `tap`, `pickRange` and `fields` on another screen with
 * the same row and dialog ids.
 */
package com.cynolia.mdfrs.wpm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.service.Data;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The helpers hold no state between calls; each reads the views or the stub state it is given at
 * the moment it is called.
 */
@RunWith(RobolectricTestRunner.class)
public class AssignClustersTest {

    /** The list row whose name starts with the text, laid out; null while the list is reloading. */
    public static View row(RecyclerView list, String name) {
        // RecyclerView only creates its child views during a layout pass, and no real one runs
        // here. Measuring and then laying out at 1000 by 4000 pixels binds the rows so they can be
        // searched; a row beyond that height would not be found.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The match is a prefix, so "Cluster A" finds a row titled "Cluster A - Market Road". The
        // first matching row wins.
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.stu_name)).getText().toString().startsWith(name))
                return list.getChildAt(i);
        // Null rather than an error, so callers can poll with `Ui.waitFor` while the list is
        // emptied and refilled.
        return null;
    }

    /** Taps the row: the assign dialog, once its spinner has the clusters. */
    static Dialog tap(RecyclerView list, String name) throws Exception {
        // Throws a NullPointerException if no row matches, because `row` returns null.
        row(list, name).findViewById(R.id.relative).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The clusters arrive after the dialog is shown; until the spinner has an adapter, setting
        // a selection would have nothing to select.
        Ui.waitFor(() -> ((Spinner) d.findViewById(R.id.sp_cluster)).getAdapter() != null);
        return d;
    }

    /** Touches the date field and picks from and to in the date range dialog. */
    static void pickRange(Dialog dialog, LocalDate from, LocalDate to) {
        // The date field reacts to a touch-down rather than a click, so a single ACTION_DOWN event
        // at 0,0 is what opens the range dialog.
        dialog.findViewById(R.id.date).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        Ui.idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        List<DatePicker> pickers = new ArrayList<>();
        // `collect` walks the view tree depth-first in child order. The first picker found is
        // taken as the start date and the second as the end date.
        collect(d.getWindow().getDecorView(), pickers);
        // DatePicker months count from 0 while `getMonthValue` counts from 1, so March (3) is
        // passed as 2.
        pickers.get(0).updateDate(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
        pickers.get(1).updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        d.getButton(BUTTON_POSITIVE).performClick();
        Ui.idle();
    }

    /** The fields' values joined with spaces. */
    static String fields(JsonObject o, String... keys) {
        StringBuilder b = new StringBuilder();
        // A space is added only once something is already appended: keys a and b holding "1" and
        // "2" give "1 2". A missing key makes `o.get` return null and the call throw.
        for (String k : keys) b.append(b.length() > 0 ? " " : "").append(o.get(k).getAsString());
        return b.toString();
    }

    private static void collect(View v, List<DatePicker> out) {
        // The search does not descend into a DatePicker's own children, so each picker is counted
        // once.
        if (v instanceof DatePicker) out.add((DatePicker) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    /**
     * Returns the assignment line under the row's name. It is "" when nothing is assigned and null
     * when the row is not currently laid out.
     */
    private static String assigned(RecyclerView list, String cluster) {
        View row = row(list, cluster);
        return row == null ? null : ((TextView) row.findViewById(R.id.stu_enroll)).getText().toString();
    }

    /**
     * Logs in as the manager, picks the drawer item and takes the screen it starts. Waiting for
     * the list adapter ensures the rows have loaded before any test reads them.
     */
    private static AssignClusters_Activity open() throws Exception {
        Activity dashboard = Ui.login("manager1", "manager123");
        ((NavigationView) dashboard.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.assignclusters, 0);
        AssignClusters_Activity a = Ui.next(dashboard);
        Ui.waitFor(() -> ((RecyclerView) a.findViewById(R.id.recycler_list)).getAdapter() != null);
        return a;
    }

    @Test
    public void assignAClusterForADateRangeThenUnassignIt() throws Exception {
        RecyclerView list = open().findViewById(R.id.recycler_list);
        // An empty assignment line is the unassigned starting state.
        assertEquals("", assigned(list, "Cluster A"));
        Dialog dialog = tap(list, "Cluster A");
        Spinner spinner = dialog.findViewById(R.id.sp_cluster);
        // Position 0 counts as no choice: the second test gets "Please select Cluster" when OK is
        // pressed without selecting. That leaves position 1 as the only real cluster.
        assertEquals(2, spinner.getAdapter().getCount());
        spinner.setSelection(1);
        LocalDate from = LocalDate.now(), to = from.plusDays(3);
        pickRange(dialog, from, to);
        // The field shows both ISO dates joined by " to ", with each hyphen turned into a slash.
        assertEquals((from + " to " + to).replace('-', '/'), ((EditText) dialog.findViewById(R.id.date)).getText().toString());
        List<JsonObject> allocations = StubServer.ensureStarted().state().allocations();
        // The list is kept by reference, and its size before OK is taken. The allocation the tap
        // creates is then the element at index n.
        int n = allocations.size();
        dialog.findViewById(R.id.ok).performClick();
        String shown = "Assigned to Cluster B - Lake View (" + from + " to " + to + ")";
        Ui.waitFor(() -> shown.equals(assigned(list, "Cluster A")));
        assertEquals("Cluster A - Market Road assigned to Cluster B - Lake View", ShadowToast.getTextOfLatestToast());
        JsonObject made = allocations.get(n);
        // The record keeps the supervisor fields, then from_date and to_date exactly as picked, in
        // the order the keys are listed.
        assertEquals("45438 45439 " + from + " " + to, fields(made, "cluster_visor", "assignee", "from_date", "to_date"));

        row(list, "Cluster A").findViewById(R.id.relative).performClick();
        // On an assigned row the tap shows a confirmation alert rather than the assign dialog; its
        // positive button performs the unassignment.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> "".equals(assigned(list, "Cluster A")));
        assertEquals("Cluster unassigned", ShadowToast.getTextOfLatestToast());
        // The same record object is checked: unassigning sets its active field to "0" instead of
        // removing it from the stub's list.
        assertEquals("0", made.get("active").getAsString());
    }

    @Test
    public void noClusterChosenAssignsNothing() throws Exception {
        AssignClusters_Activity a = open();
        RecyclerView list = a.findViewById(R.id.recycler_list);
        Dialog dialog = tap(list, "Cluster A");
        dialog.findViewById(R.id.ok).performClick();
        // Nothing is sent, and the dialog stays open for another try.
        assertEquals("Please select Cluster", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A cluster and range chosen in a closed dialog are not carried into the next one.
        ((Spinner) dialog.findViewById(R.id.sp_cluster)).setSelection(1);
        pickRange(dialog, LocalDate.now(), LocalDate.now().plusDays(1));
        dialog.findViewById(R.id.cancel).performClick();
        // Counted after cancelling, so the final check covers only the two refused OK presses that
        // follow.
        int n = StubServer.ensureStarted().state().allocations().size();
        dialog = tap(list, "Cluster A");
        ((Spinner) dialog.findViewById(R.id.sp_cluster)).setSelection(1);
        // Runs pending main-thread work so the selection has taken effect before OK reads it.
        Ui.idle();
        dialog.findViewById(R.id.ok).performClick();
        // Only the cluster was chosen in the new dialog; this toast shows the earlier range was
        // dropped with the cancelled dialog.
        assertEquals("Please select the dates", ShadowToast.getTextOfLatestToast());
        MySharedPreference p = new MySharedPreference(a);
        String wp = p.getPref("wp_id");
        p.setPref("wp_id", "0"); // no other clusters come back
        try {
            row(list, "Cluster A").findViewById(R.id.relative).performClick();
            // The spinner never gets clusters here, so `tap`'s adapter wait would not end. The
            // test waits instead for the shared progress dialog to close after the request.
            Ui.waitFor(() -> !Data.getdataInstance(a).mProgress.isShowing());
            ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
            assertEquals("Please select Cluster", ShadowToast.getTextOfLatestToast());
        } finally {
            // Restored in `finally` so a failed assertion still leaves the original id in the
            // preferences.
            p.setPref("wp_id", wp);
        }
        // None of the refused attempts added an allocation.
        assertEquals(n, StubServer.ensureStarted().state().allocations().size());
    }
}
