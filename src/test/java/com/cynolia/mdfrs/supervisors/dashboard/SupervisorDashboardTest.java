/*
 * Robolectric tests of the supervisor dashboard that compare its tiles, hourly chart, status list
 * and per-employee charts with values computed from the stub server's employee and attendance
 * records. mark writes records for the fixed PICKED date. times, staff, tiles and hourly work out
 * what the screens should show, and row, rows and points read what they actually show. Every read
 * or write of the shared state is made under its lock. TODAY's expected values are computed from
 * the records at run time, while PICKED's chart is also checked against a literal.
 */
package com.cynolia.mdfrs.supervisors.dashboard;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cynolia.mdfrs.R;
import com.cynolia.mdfrs.Ui;
import com.cynolia.mdfrs.util.MySharedPreference;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import server.State;
import server.StubServer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SupervisorDashboardTest {

    /**
     * Fixed when the class loads, so a run that crosses midnight compares against the earlier day.
     */
    static final LocalDate TODAY = LocalDate.now();
    /** A day no other test writes: this test marks its own attendance there. */
    static final LocalDate PICKED = LocalDate.of(2021, 3, 7);

    private static State state() {
        return StubServer.ensureStarted().state();
    }

    private static void mark(String uuid, String time) {
        JsonObject a = new JsonObject();
        // Each record carries the uuid, PICKED as its date, the given time, visor id 45438, batch
        // "test", an empty MAC address and sent "0".
        for (String[] kv : new String[][]{{"uuid", uuid}, {"date", PICKED.toString()}, {"time", time},
                {"visor_id", "45438"}, {"batch_id", "test"}, {"mac_address", ""}, {"sent", "0"}}) a.addProperty(kv[0], kv[1]);
        synchronized (state()) {
            state().attendance().add(a);
        }
    }

    /** The times a person was marked on a day, from the server's records, earliest first. */
    private static List<String> times(String uuid, LocalDate d) {
        List<String> out = new ArrayList<>();
        synchronized (state()) {
            for (JsonObject a : state().attendance())
                if (a.get("uuid").getAsString().equals(uuid) && a.get("date").getAsString().equals(d.toString())) out.add(a.get("time").getAsString());
        }
        // Times are zero-padded "HH:mm:ss" strings, so sorting them as text puts the earliest
        // first.
        Collections.sort(out);
        return out;
    }

    /** The supervisor's working (not relieved) employees of a type: uuid to name. */
    private static Map<String, String> staff(String type) {
        // LinkedHashMap keeps the server's order, which the status list comparison later relies
        // on.
        Map<String, String> out = new LinkedHashMap<>();
        synchronized (state()) {
            for (JsonObject e : state().employees())
                if ("45438".equals(e.get("visor_id").getAsString()) && type.equals(e.get("type").getAsString())
                        && "0".equals(e.get("is_relieved").getAsString()))
                    out.put(e.get("uuid").getAsString(), e.get("first_name").getAsString() + " " + e.get("last_name").getAsString());
        }
        return out;
    }

    /** The permanent and outsourced tiles as the grid shows them: "Name present/total". */
    private static List<String> tiles(LocalDate d) {
        List<String> out = new ArrayList<>();
        for (String type : new String[]{"Permanent", "Outsourced"}) {
            int present = 0;
            // A person counts as present with any mark that day; for example, 2 of 4 permanent
            // staff marked gives "Permanent 2/4".
            for (String uuid : staff(type.toLowerCase()).keySet()) if (!times(uuid, d).isEmpty()) present++;
            out.add(type + " " + present + "/" + staff(type.toLowerCase()).size());
        }
        return out;
    }

    /** The chart as it should read: the supervisor's people (and reserve) first marked in each hour. */
    private static String hourly(LocalDate d) {
        // RES3001 is added by hand because staff returns only employees of the given type.
        List<String> people = new ArrayList<>(staff("permanent").keySet());
        people.addAll(staff("outsourced").keySet());
        people.add("RES3001");
        TreeMap<Integer, Integer> perHour = new TreeMap<>();
        // Only each person's earliest time counts, bucketed by its two-digit hour.
        for (String uuid : people)
            if (!times(uuid, d).isEmpty()) perHour.merge(Integer.parseInt(times(uuid, d).get(0).substring(0, 2)), 1, Integer::sum);
        StringBuilder b = new StringBuilder();
        // Hours between the first and the last with no marks are filled with 0: first marks at
        // 07:10, 07:40, 09:05 and 09:20 give "07:00=2 08:00=0 09:00=2". firstKey throws if nobody
        // was marked that day.
        for (int h = perHour.firstKey(); h <= perHour.lastKey(); h++) b.append(String.format("%02d:00=%d ", h, perHour.getOrDefault(h, 0)));
        return b.toString().trim();
    }

    private static RecyclerView list(Activity a) {
        return a.findViewById(R.id.recyclerview);
    }

    /** Binds a row of the screen's list as the list does; returns its view. */
    private static android.view.View row(Activity a, int position) {
        RecyclerView.Adapter adapter = list(a).getAdapter();
        // A new holder is created and bound on each call instead of reading the attached one, so
        // rows off screen can be read too.
        RecyclerView.ViewHolder h = adapter.createViewHolder(list(a), adapter.getItemViewType(position));
        adapter.bindViewHolder(h, position);
        return h.itemView;
    }

    /** The text of the given views of each row, joined by spaces. */
    private static List<String> rows(Activity a, int... views) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list(a).getAdapter().getItemCount(); i++) {
            StringBuilder b = new StringBuilder();
            // row is called once per view, so each view comes from its own freshly bound holder.
            for (int v : views) b.append(b.length() == 0 ? "" : " ").append(((TextView) row(a, i).findViewById(v)).getText());
            out.add(b.toString());
        }
        return out;
    }

    /** Each point or bar of a chart as "label=value". */
    private static String points(BarLineChartBase<?> chart) {
        StringBuilder b = new StringBuilder();
        // Reads only the first data set; each x value goes through the axis formatter to get its
        // label, and each y value is rounded.
        for (Object o : ((DataSet<?>) chart.getData().getDataSets().get(0)).getEntries())
            b.append(chart.getXAxis().getFormattedLabel(((Entry) o).getX())).append('=').append(Math.round(((Entry) o).getY())).append(' ');
        return b.toString().trim();
    }

    private static Dashboard_Activity_Supervisor dashboard() throws Exception {
        Activity home = Ui.login("supervisor1", "super123");
        home.findViewById(R.id.home_dashboard).performClick();
        Dashboard_Activity_Supervisor d = Ui.next(home);
        // The dashboard is returned only once both the list adapter and the line chart's data are
        // set.
        Ui.waitFor(() -> list(d).getAdapter() != null && ((BarLineChartBase<?>) d.findViewById(R.id.linechart)).getData() != null);
        return d;
    }

    @Test
    public void dashboardShowsTodayThenAPickedDate() throws Exception {
        // EMP2001 is another supervisor's employee: not counted.
        for (String m : new String[]{"EMP1001 07:10:00", "EMP1002 07:40:00", "EMP1003 09:05:00", "RES3001 09:20:00", "EMP2001 07:00:00"})
            mark(m.substring(0, 7), m.substring(8));

        Dashboard_Activity_Supervisor d = dashboard();
        BarLineChartBase<?> chart = d.findViewById(R.id.linechart);
        assertEquals(TODAY.toString(), ((EditText) d.findViewById(R.id.et_date)).getText().toString());
        // The first two rows are the permanent and outsourced tiles.
        assertEquals(tiles(TODAY), rows(d, R.id.name, R.id.percentage).subList(0, 2));
        assertEquals(hourly(TODAY), points(chart));

        d.findViewById(R.id.iv_date).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from 0, so March is passed as 2.
        picker.updateDate(PICKED.getYear(), PICKED.getMonthValue() - 1, PICKED.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The old adapter is kept so that the wait can tell when the list has been replaced for
        // the new date.
        RecyclerView.Adapter<?> todays = list(d).getAdapter();
        Ui.waitFor(() -> points(chart).startsWith("07:00") && list(d).getAdapter() != todays);
        // The picked date is shown without zero padding.
        assertEquals("2021-3-7", ((EditText) d.findViewById(R.id.et_date)).getText().toString());
        assertEquals("07:00=2 08:00=0 09:00=2", points(chart));
        List<String> shown = rows(d, R.id.name, R.id.percentage);
        assertEquals(tiles(PICKED), shown.subList(0, 2));
        // The third row is the reserve tile, with RES3001 the one reserve marked that day.
        assertEquals("Reserve 1", shown.get(2));
    }

    @Test
    public void tileOpensItsListWithSearchThenAnEmployeesCharts() throws Exception {
        Dashboard_Activity_Supervisor d = dashboard();
        // Tapping the first tile stores "permanent" as EMP_TYPE before the status list opens.
        row(d, 0).findViewById(R.id.linear).performClick();
        assertEquals("permanent", new MySharedPreference(d).getPref("EMP_TYPE"));
        EmpStatusList_Activity status = Ui.next(d);
        Ui.waitFor(() -> list(status).getAdapter() != null);
        List<String> expected = new ArrayList<>();
        for (Map.Entry<String, String> e : staff("permanent").entrySet()) {
            // An absent row reads "Absent ---"; a present row reads "Present" followed by the
            // earliest time.
            List<String> t = times(e.getKey(), TODAY);
            expected.add(e.getValue() + " " + (t.isEmpty() ? "Absent ---" : "Present " + t.get(0)));
        }
        assertEquals(expected, rows(status, R.id.employeename, R.id.attendance, R.id.intime));

        EditText search = status.findViewById(R.id.search_content);
        // A lower-case fragment still matches "Anitha Rani"; clearing the search restores every
        // row, and "Rani" also leaves one row.
        search.setText("anit");
        Ui.waitFor(() -> list(status).getAdapter().getItemCount() == 1);
        assertEquals("Anitha Rani", rows(status, R.id.employeename).get(0));
        search.setText("");
        Ui.waitFor(() -> list(status).getAdapter().getItemCount() == expected.size());
        search.setText("Rani");
        Ui.waitFor(() -> list(status).getAdapter().getItemCount() == 1);

        // The one row left is Anitha Rani, and tapping it stores EMP1002 as EMP_ID.
        row(status, 0).findViewById(R.id.linear).performClick();
        assertEquals("EMP1002", new MySharedPreference(status).getPref("EMP_ID"));
        EmpDetails_Activity details = Ui.next(status);
        assertCharts(details, 7);
        assertEquals("Anitha Rani Permanent Cluster A - Market Road Central City ULB", ((TextView) details.findViewById(R.id.tv_empname)).getText()
                + " " + ((TextView) details.findViewById(R.id.tv_empdesignation)).getText() + " "
                + ((TextView) details.findViewById(R.id.tv_cluster)).getText() + " " + ((TextView) details.findViewById(R.id.tv_ulb)).getText());

        // Another period reloads both charts over that many days.
        details.findViewById(R.id.onemonth).performClick();
        assertCharts(details, 30);
    }

    /** EMP1002's pie (share of days present) and bars (per hour, share of days marked then) over the last days. */
    private static void assertCharts(Activity details, int days) throws Exception {
        int present = 0;
        TreeMap<String, Integer> hourDays = new TreeMap<>();
        // Day 0 is today, so the window covers today and the days - 1 days before it.
        for (int i = 0; i < days; i++) {
            // A set per day makes a day count once for an hour, however many marks fall in that
            // hour.
            TreeSet<String> hours = new TreeSet<>();
            for (String t : times("EMP1002", TODAY.minusDays(i))) hours.add(t.substring(0, 2) + ":00");
            if (!hours.isEmpty()) present++;
            for (String h : hours) hourDays.merge(h, 1, Integer::sum);
        }
        // Percentages are rounded: 3 present days out of 7 give round(42.86) = 43 attended and 57
        // not attended, and an hour marked on 2 of 7 days shows 29.
        int attended = Math.round(100f * present / days);
        StringBuilder expected = new StringBuilder("Attended=" + attended + " Not Attended=" + (100 - attended) + " |");
        for (String h : hourDays.keySet()) expected.append(' ').append(h).append('=').append(Math.round(100f * hourDays.get(h) / days));
        PieChart pie = details.findViewById(R.id.piechart);
        BarChart bar = details.findViewById(R.id.barchart);
        java.util.concurrent.Callable<String> shown = () -> {
            // Returns empty text until both charts have data, so the wait keeps polling while they
            // load.
            if (pie.getData() == null || bar.getData() == null) return "";
            List<PieEntry> s = pie.getData().getDataSet().getEntries();
            return s.get(0).getLabel() + "=" + Math.round(s.get(0).getValue()) + " " + s.get(1).getLabel() + "="
                    + Math.round(s.get(1).getValue()) + " | " + points(bar);
        };
        try {
            Ui.waitFor(() -> expected.toString().equals(shown.call()));
        } catch (AssertionError timedOut) {
            // If the wait ends in an AssertionError, the comparison is run once more through
            // assertEquals so that the failure shows both the expected and the shown text.
            assertEquals(expected.toString(), shown.call());
        }
    }
}
