/*
 * Robolectric tests of the manager's dashboard screen and its drawer, each starting from Ui.login
 * as manager1. The first waits until the tile list has an adapter and the bar chart has data,
 * checks them for today, then picks yesterday in the date dialog and waits for both to be replaced
 * before comparing them with fixed seed values. The second fires each drawer item in turn and
 * checks which activity it started.
 */
package com.cynolia.mdfrs.wpm;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WpmDashboardTest {

    /** The tiles as "name=count", the chart as "cluster=[permanent, reserve, outsourced]". */
    private static List<String> shown(RecyclerView tiles, BarChart chart) {
        // Without a measure and layout pass the RecyclerView creates no child views, so
        // getChildCount would be 0; only tiles that fit in the 1000x2000 area are bound and read.
        tiles.measure(0, 0);
        tiles.layout(0, 0, 1000, 2000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++)
            out.add(((TextView) tiles.getChildAt(i).findViewById(R.id.name)).getText() + "="
                    + ((TextView) tiles.getChildAt(i).findViewById(R.id.percentage)).getText());
        // Only the first data set is read; getYVals gives the stacked parts of each cluster's bar,
        // and the x axis formatter turns the bar's x into the cluster name.
        for (BarEntry b : chart.getData().getDataSets().get(0).getEntries())
            out.add(chart.getXAxis().getFormattedLabel(b.getX()) + "=" + Arrays.toString(b.getYVals()));
        return out;
    }

    @Test
    public void tilesAndChartForTodayAndAPickedDate() throws Exception {
        Dashboard_Activity_wpm a = (Dashboard_Activity_wpm) Ui.login("manager1", "manager123");
        RecyclerView tiles = a.findViewById(R.id.recyclerview);
        BarChart chart = a.findViewById(R.id.barchart);
        // Both the adapter and the chart data must be present before anything is read, since
        // either can still be null right after login.
        Ui.waitFor(() -> tiles.getAdapter() != null && chart.getData() != null);
        LocalDate today = LocalDate.now();
        // The date field starts as today's ISO date with '-' replaced by '/', so month and day
        // keep their leading zeros.
        assertEquals(today.toString().replace('-', '/'), ((EditText) a.findViewById(R.id.et_date)).getText().toString());
        // Today's marks change as other tests take attendance; the totals do not.
        List<String> now = shown(tiles, chart);
        // Only the totals (5 permanent, 4 outsourced) are fixed here; the marked count before each
        // slash is a single digit that other tests may have changed.
        assertTrue(now.toString(), now.get(0).matches("Permanent=\\d/5") && now.get(1).matches("Outsourced=\\d/4"));

        // Yesterday, picked in the date dialog: the seed's marks.
        a.findViewById(R.id.iv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate y = today.minusDays(1);
        // DatePickerDialog months are 0-based, so the month is lowered by one.
        picker.updateDate(y.getYear(), y.getMonthValue() - 1, y.getDayOfMonth());
        // The old data and adapter are kept so the wait below ends only once both have been
        // replaced, not as soon as the already loaded ones are seen.
        Object chartBefore = chart.getData(), tilesBefore = tiles.getAdapter();
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitFor(() -> chart.getData() != chartBefore && tiles.getAdapter() != tilesBefore);
        // After a pick the field shows year-month-day with hyphens and no zero padding, a
        // different format from the initial one checked above.
        assertEquals(y.getYear() + "-" + y.getMonthValue() + "-" + y.getDayOfMonth(), ((EditText) a.findViewById(R.id.et_date)).getText().toString());
        // The tiles and the chart agree: permanent 2+1=3, reserve 1+0=1 and outsourced 2+0=2 over
        // the two clusters' stacks.
        assertEquals(Arrays.asList("Permanent=3/5", "Outsourced=2/4", "Reserve=1",
                "Cluster A - Market Road=[2.0, 1.0, 2.0]", "Cluster B - Lake View=[1.0, 0.0, 0.0]"), shown(tiles, chart));
    }

    @Test
    public void drawerOpensEachScreen() throws Exception {
        Activity a = Ui.login("manager1", "manager123");
        NavigationView nav = a.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: index i of one must match index i of the other,
        // in the same order and with the same length.
        int[] items = {R.id.analytics, R.id.reserveemployees, R.id.supervisorattendance, R.id.supervisorregistration,
                R.id.assignclusters, R.id.clustersassigned, R.id.settings, R.id.changepassword};
        String[] screens = {"wpm.Dashboard_Activity_wpm", "wpm.ReserveEmpEnrollList_Activity", "wpm.SupervisorsAttendance_Activity",
                "wpm.SupervisorRegistration_Activity", "wpm.AssignClusters_Activity", "supervisors.ClustersAssigned_Activity",
                "supervisors.Settings_Activity", "supervisors.ChangePassword_Activity"};
        for (int i = 0; i < items.length; i++) {
            // getNextStartedActivity removes the intent it returns, so each pass checks only the
            // activity that this drawer item started.
            nav.getMenu().performIdentifierAction(items[i], 0);
            assertEquals("com.cynolia.mdfrs." + screens[i], shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // Sign-out from the drawer: LoginTest.signOutFromEachHome.
    }
}
