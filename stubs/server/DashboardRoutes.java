// Stand-in for the app's backend (not to be had here): dashboard routes of the server stand-in,
// counted from the attendance it holds.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static server.State.s;
import static server.StubServer.obj;

class DashboardRoutes {

    static final String[] TYPES = {"permanent", "outsourced", "reserve"};
    static final String[] NAMES = {"Permanent", "Outsourced", "Reserve"};

    /** A supervisor's people of one type (visorId set), or a work place's (wpId set). */
    static List<JsonObject> people(State st, String visorId, String wpId, String type, LocalDate d) {
        if ("reserve".equalsIgnoreCase(type))
            return visorId != null ? st.reservesAssigned(visorId, d) : State.where(st.reserves, "wp_id", wpId);
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : visorId != null ? State.where(st.employees, "visor_id", visorId) : st.employeesOfWp(wpId))
            if (s(e, "type").equalsIgnoreCase(type) && "0".equals(s(e, "is_relieved"))) out.add(e);
        return out;
    }

    static JsonArray tiles(State st, String visorId, String wpId, LocalDate d) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < TYPES.length; i++) {
            List<JsonObject> p = people(st, visorId, wpId, TYPES[i], d);
            out.add(obj("name", NAMES[i], "type", TYPES[i], "tot_count", "" + p.size(), "tot_pcount", "" + presentCount(st, p, d)));
        }
        return out;
    }

    static int presentCount(State st, List<JsonObject> people, LocalDate d) {
        int n = 0;
        for (JsonObject p : people) if (st.present(s(p, "uuid"), d)) n++;
        return n;
    }

    static JsonArray details(State st, List<JsonObject> people, LocalDate d) {
        JsonArray out = new JsonArray();
        for (JsonObject p : people) {
            List<String> t = st.times(s(p, "uuid"), d);
            out.add(obj("first_name", State.fullName(p), "uuid", s(p, "uuid"),
                    "attendance", t.isEmpty() ? "Absent" : "Present", "in_time", t.isEmpty() ? "---" : t.get(0)));
        }
        return out;
    }

    static void register(StubServer server, State st) {
        server.route("/visoradminapi/visor_dashboard", r -> tiles(st, r.q("visor_id"), null, State.day(r.q("date"))));
        server.route("/visoradminapi/wpm_dashboard", r -> tiles(st, null, r.q("wp_id"), State.day(r.q("date"))));
        server.route("/visoradminapi/visor_attendance_details", r -> {
            LocalDate d = State.day(r.q("date"));
            return details(st, people(st, r.q("visor_id"), null, r.q("type"), d), d);
        });
        server.route("/visoradminapi/wp_attendance_details", r -> {
            LocalDate d = State.day(r.q("date"));
            return details(st, people(st, null, r.q("wp_id"), r.q("type"), d), d);
        });

        // People of the supervisor first marked present in each hour of the day.
        server.route("/visoradminapi/day_attendance_log", r -> {
            LocalDate d = State.day(r.q("date"));
            int[] count = new int[24];
            int first = 24, last = -1;
            for (String type : TYPES) {
                for (JsonObject p : people(st, r.q("visor_id"), null, type, d)) {
                    List<String> t = st.times(s(p, "uuid"), d);
                    if (t.isEmpty()) continue;
                    int h = Integer.parseInt(t.get(0).substring(0, 2));
                    count[h]++;
                    first = Math.min(first, h);
                    last = Math.max(last, h);
                }
            }
            JsonArray out = new JsonArray();
            for (int h = first; h <= last; h++) out.add(obj("hour", String.format("%02d:00", h), "per_count", "" + count[h]));
            return out;
        });

        server.route("/pmadminapi/clusterwise_attendance", r -> {
            LocalDate d = State.day(r.q("date"));
            JsonArray out = new JsonArray();
            for (JsonObject c : State.where(st.clusters, "wp_id", r.q("wp_id"))) {
                String visor = s(c, "visor_id");
                out.add(obj("cluster", s(c, "name"),
                        "permanent", "" + presentCount(st, people(st, visor, null, "permanent", d), d),
                        "reserve", "" + presentCount(st, people(st, visor, null, "reserve", d), d),
                        "outsourced", "" + presentCount(st, people(st, visor, null, "outsourced", d), d)));
            }
            return out;
        });

        // One person over a period ending today: share of days present, and per hour of the day
        // the share of days with a mark in that hour.
        server.route("/visoradminapi/employee_indormation", r -> {
            int days = "2weeks".equals(r.q("type")) ? 14 : "1month".equals(r.q("type")) ? 30 : "6months".equals(r.q("type")) ? 182 : 7;
            JsonObject p = st.person(r.q("uuid"));
            int present = 0;
            int[] hourDays = new int[24];
            for (int i = 0; i < days && p != null; i++) {
                List<String> t = st.times(s(p, "uuid"), LocalDate.now().minusDays(i));
                if (!t.isEmpty()) present++;
                boolean[] seen = new boolean[24];
                for (String time : t) seen[Integer.parseInt(time.substring(0, 2))] = true;
                for (int h = 0; h < 24; h++) if (seen[h]) hourDays[h]++;
            }
            JsonArray hours = new JsonArray();
            for (int h = 0; h < 24; h++)
                if (hourDays[h] > 0) hours.add(obj("hour", String.format("%02d:00", h), "per_count", "" + Math.round(100f * hourDays[h] / days)));
            int attended = Math.round(100f * present / days);
            String kind = s(p, "kind");
            String designation = "employee".equals(kind) ? NAMES[s(p, "type").equals("outsourced") ? 1 : 0]
                    : "reserve".equals(kind) ? "Reserve" : p == null ? "" : "Supervisor";
            JsonObject wp = st.workPlace(st.wpOf(p));
            return obj("personal_info", obj("emp_name", State.fullName(p), "designation", designation,
                            "cluster", s(st.clusterOf(p), "name"), "ulb", s(wp, "ulb")),
                    "atendance_percentage", obj("attended", "" + attended, "not_attended", "" + (100 - attended)),
                    "hour_log", hours);
        });
    }
}
