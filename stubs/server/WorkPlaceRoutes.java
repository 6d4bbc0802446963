// Stand-in for the app's backend (not to be had here): a work-place manager's routes of the server
// stand-in: clusters and their allocation, reserves, supervisors, face files and duplicates.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.List;

import static server.State.s;
import static server.StubServer.obj;

class WorkPlaceRoutes {

    /** A cluster as the cluster lists read it (ClustersList); allocation may be null. */
    static JsonObject clusterRow(State st, JsonObject c, JsonObject allocation) {
        String range = allocation == null ? "" : s(allocation, "from_date") + " to " + s(allocation, "to_date");
        return obj("cluster", s(c, "name"), "display_name", allocation == null ? s(c, "name") : s(c, "name") + " (" + range + ")",
                "visor_id", s(c, "visor_id"), "is_assigned", allocation == null ? "0" : "1",
                "allocation_id", s(allocation, "allocation_id"),
                "assigned_cluster", allocation == null ? "" : "Assigned to " + s(st.clusterOfVisor(s(allocation, "assignee")), "name") + " (" + range + ")");
    }

    static JsonObject failed(String msg) {
        return obj("status", "failed", "msg", msg);
    }

    /** The two dates of a range, or null when one is missing or the end comes first. */
    static LocalDate[] range(StubServer.Req r) {
        if (r.j("from_date").isEmpty() || r.j("to_date").isEmpty()) return null;
        LocalDate from = State.day(r.j("from_date")), to = State.day(r.j("to_date"));
        return to.isBefore(from) ? null : new LocalDate[]{from, to};
    }

    /** A duplicate face: data (duplicate_uuid, matching_uuid) and the duplicate's photo as image. */
    static JsonObject duplicateImage(State st, StubServer.Req r) {
        JsonObject p = st.person(r.j("duplicate_uuid"));
        if (p == null || st.person(r.j("matching_uuid")) == null) return failed("Unknown person");
        st.addTwins(r.j("duplicate_uuid"), r.j("matching_uuid"));
        StubServer.Part img = r.part("image");
        if (img != null) p.addProperty("image", st.store("images/" + s(p, "uuid") + "/" + img.filename, img.data));
        p.addProperty("is_enrolled", "1");
        return obj("status", "Success", "msg", "Duplicate recorded");
    }

    static void register(StubServer server, State st) {
        server.route("/pmadminapi/get_wp_clusters", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : State.where(st.clusters, "wp_id", r.q("wp_id")))
                out.add(clusterRow(st, c, st.currentAllocation(s(c, "visor_id"))));
            return out;
        });

        server.route("/pmadminapi/get_wp_other_clusters", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : State.where(st.clusters, "wp_id", r.q("wp_id")))
                if (!s(c, "visor_id").equals(r.q("visor_id"))) out.add(clusterRow(st, c, st.currentAllocation(s(c, "visor_id"))));
            return out;
        });

        // assigned_cluster is the visor id of the cluster handed over, assignee the one who covers it.
        server.route("/pmadminapi/save_cluster_allocation", r -> {
            JsonObject c = st.clusterOfVisor(r.j("assigned_cluster")), to = st.clusterOfVisor(r.j("assignee"));
            if (c == null || to == null || c == to) return failed("Please select Cluster");
            LocalDate[] range = range(r);
            if (range == null) return failed("Please select the dates");
            if (st.currentAllocation(s(c, "visor_id")) != null) return failed("Cluster already assigned");
            st.allocations.add(obj("allocation_id", st.newId(), "cluster_visor", s(c, "visor_id"), "assignee", s(to, "visor_id"),
                    "from_date", range[0].toString(), "to_date", range[1].toString(), "active", "1"));
            return obj("status", "Success", "msg", s(c, "name") + " assigned to " + s(to, "name"));
        });

        server.route("/pmadminapi/unassign_cluster", r -> {
            JsonObject a = State.find(st.allocations, "allocation_id", r.q("allocation_id"));
            if (a == null || !State.current(a)) return failed("No such allocation");
            a.addProperty("active", "0");
            return obj("status", "Success", "msg", "Cluster unassigned");
        });

        server.route("/pmadminapi/get_reserve_employees", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : State.where(st.reserves, "wp_id", r.q("wp_id"))) out.add(StaffRoutes.registered(st, r, p));
            return out;
        });

        server.route("/pmadminapi/assign_reserve_employees", r -> {
            JsonObject p = State.find(st.reserves, "uuid", r.j("uuid"));
            JsonObject c = st.clusterOfVisor(r.j("visor_id"));
            if (p == null || c == null || !s(c, "wp_id").equals(s(p, "wp_id"))) return failed("Please select Cluster");
            LocalDate[] range = range(r);
            if (range == null) return failed("Please select the dates");
            if (st.currentAssignment(s(p, "uuid")) != null) return failed("Reserve already assigned");
            st.reserveAssignments.add(obj("assignment_id", st.newId(), "uuid", s(p, "uuid"), "enrollmentNo", s(p, "enrollmentNo"),
                    "visor_id", r.j("visor_id"), "from_date", range[0].toString(), "to_date", range[1].toString(), "active", "1"));
            return obj("status", "Success", "msg", State.fullName(p) + " assigned to " + s(c, "name"));
        });

        server.route("/pmadminapi/unassign_reserve_employees", r -> {
            int n = 0;
            for (JsonObject a : State.where(st.reserveAssignments, "enrollmentNo", r.q("enrollmentNo")))
                if (State.current(a)) {
                    a.addProperty("active", "0");
                    n++;
                }
            return n == 0 ? failed("Reserve not assigned") : obj("status", "Success", "msg", "Reserve unassigned");
        });

        server.route("/pmadminapi/check_download_dat", r -> StaffRoutes.reserveFiles(st, r,
                State.where(st.reserves, "wp_id", r.q("wp_id")), "WORK/" + r.q("user_id"), r.q("mac_address")));

        server.route("/pmadminapi/update_wpmdat_status", r -> {
            JsonObject u = st.user(r.q("user_id"));
            if (u == null) return obj("status", "failed", "message", "Unknown user", "batch_id", "");
            st.downloaded("WORK/" + r.q("user_id"), r.q("mac_address"),
                    st.signature(StaffRoutes.reservePaths(State.where(st.reserves, "wp_id", s(u, "wp_id")))), "");
            return obj("status", "Success", "message", "Download recorded", "batch_id", "");
        });

        // content (user_id, data[] of uuid and camera_config), images[] and file[]: one face file per
        // reserve, named after its uuid, kept as WORK/uuid.dat.
        server.route("/pmadminapi/enroll_reserve_employees/", r -> {
            JsonObject u = st.user(r.j("user_id"));
            if (u == null || r.arr("data").size() == 0) return obj("status", "failed", "message", "Nothing to enrol", "batch_id", "");
            List<StubServer.Part> images = r.parts("images[]"), files = r.parts("file[]");
            int n = 0;
            for (int i = 0; i < r.arr("data").size(); i++) {
                JsonObject entry = r.arr("data").get(i).getAsJsonObject();
                JsonObject p = State.find(st.reserves, "uuid", s(entry, "uuid"));
                if (p == null || !s(p, "wp_id").equals(s(u, "wp_id"))) continue;
                StubServer.Part file = StaffRoutes.pick(files, s(p, "uuid"), i);
                if (file != null) st.store("WORK/" + s(p, "uuid") + ".dat", file.data);
                StubServer.Part img = StaffRoutes.pick(images, s(p, "uuid"), i);
                if (img != null) p.addProperty("image", st.store("images/" + s(p, "uuid") + "/" + img.filename, img.data));
                p.addProperty("is_enrolled", "1");
                p.addProperty("camera_config", s(entry, "camera_config"));
                n++;
            }
            return obj("status", "success", "message", n + " enrolled successfully", "batch_id", "");
        });

        server.route("/pmadminapi/userslistapi", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : st.supervisorsOfWp(r.q("wp_id"))) out.add(StaffRoutes.registered(st, r, p));
            return out;
        });

        // The supervisors' face file of a work-place manager (visor_id is the manager's user id).
        server.route("/pmadminapi/staff_datfile", r -> StaffRoutes.datFile(st, r, "PM/" + r.q("visor_id") + ".dat", r.q("mac_address"),
                StaffRoutes.enrolledCount(st.supervisorsOfWp(s(st.user(r.q("visor_id")), "wp_id")))));

        server.route("/pmadminapi/schoolstaffdatcountupdate", r -> {
            String path = "PM/" + r.j("visor_id") + ".dat";
            if (!st.files.containsKey(path)) return obj("status", "failed", "message", "No face file held", "batch_id", "");
            st.downloaded(path, r.j("mac_address"), st.signature(StaffRoutes.paths(path)), r.j("stcount"));
            return obj("status", "Success", "message", "Download recorded", "batch_id", "");
        });

        server.route("/pmadminapi/userenrollulbsync/", r -> StaffRoutes.enrolAll(st, r, "PM", uuid -> {
            JsonObject p = State.find(st.users, "uuid", uuid);
            return p != null && s(p, "wp_id").equals(s(st.user(r.j("visor_id")), "wp_id")) ? p : null;
        }));

        server.route("/pmadminapi/all_staff_list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : st.supervisorsOfWp(r.q("wp_id"))) out.add(StaffRoutes.staffData(st, r, p, LocalDate.now()));
            return out;
        });

        server.route("/visoradminapi/get_sup_twin_details", r -> StaffRoutes.twins(st,
                p -> "supervisor".equals(s(p, "kind")) && s(p, "wp_id").equals(s(st.user(r.q("visor_id")), "wp_id"))));

        server.route("/visoradminapi/duplicateidmap", r -> {
            if (st.person(r.j("duplicate_uuid")) == null || st.person(r.j("matching_uuid")) == null) return failed("Unknown person");
            st.addTwins(r.j("duplicate_uuid"), r.j("matching_uuid"));
            return obj("status", "Success", "msg", "Duplicate recorded");
        });
        server.route("/visoradminapi/duplicatesupimageupdate", r -> duplicateImage(st, r));
        server.route("/visoradminapi/updateduplicateimage", r -> duplicateImage(st, r));
    }
}
