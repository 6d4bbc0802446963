// Stand-in for the app's backend (not to be had here): a supervisor's routes of the server stand-in:
// employees, face files and enrolment, pockets, twins, attendance, reserves and their mapping.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.Function;

import static server.State.s;
import static server.StubServer.obj;

class StaffRoutes {

    /** A person as the enrolment lists read it (RegisteredUser). */
    static JsonObject registered(State st, StubServer.Req r, JsonObject p) {
        JsonObject assignment = st.currentAssignment(s(p, "uuid"));
        JsonObject cluster = assignment != null ? st.clusterOfVisor(s(assignment, "visor_id")) : st.clusterOf(p);
        String kind = s(p, "kind");
        return obj("firstName", s(p, "first_name"), "lastName", s(p, "last_name"), "image", r.url(s(p, "image")),
                "uuid", s(p, "uuid"), "enrollmentNo", "supervisor".equals(kind) ? s(p, "user_id") : s(p, "enrollmentNo"),
                "utype", "employee".equals(kind) ? s(p, "type") : kind, "user_id", "employee".equals(kind) ? s(p, "visor_id") : s(p, "user_id"),
                "gender", s(p, "gender"),
                "is_reserved", "reserve".equals(kind) ? "1" : "0", "is_enrolled", s(p, "is_enrolled"),
                "cluster_name", s(cluster, "name"), "camera_config", s(p, "camera_config"), "is_aadhar_verified", "1",
                "is_assigned", assignment != null ? "1" : "0", "is_relieved", "1".equals(s(p, "is_relieved")) ? "1" : "0",
                "wp_id", st.wpOf(p));
    }

    /** A person as the attendance lists read it (StaffData), with the marks of day d. */
    static JsonObject staffData(State st, StubServer.Req r, JsonObject p, LocalDate d) {
        List<String> t = st.times(s(p, "uuid"), d);
        String first = t.isEmpty() ? "---" : t.get(0);
        String kind = s(p, "kind");
        return obj("image", r.url(s(p, "image")), "name", State.fullName(p), "uuid", s(p, "uuid"),
                "status", t.isEmpty() ? "absent" : "present", "IN_TIME", first,
                "SHIFT1_IN_TIME", first, "SHIFT2_IN_TIME", t.size() > 1 ? t.get(1) : "---",
                "utype", "employee".equals(kind) ? s(p, "type") : kind,
                "is_enrolled", s(p, "is_enrolled"), "is_reserved", "reserve".equals(kind) ? "1" : "0",
                "camera_config", s(p, "camera_config"), "is_aadhar_verified", "1",
                "is_mapped", st.mappingOn(s(p, "uuid"), d) != null ? "1" : "0", "gender", s(p, "gender"));
    }

    /** A face file's details; download_dat is "1" while the device has not reported this version. */
    static JsonObject datFile(State st, StubServer.Req r, String path, String mac, int count) {
        State.StoredFile f = st.files.get(path);
        return obj("dat_file", f == null ? "" : r.url(path),
                "dat_file_version", f == null ? "0" : "" + f.version, "dat_last_updated", f == null ? "" : f.stamp,
                "download_dat", st.needsDownload(path, mac, st.signature(paths(path))) ? "1" : "0",
                "staff_count", "" + count);
    }

    static List<String> paths(String... p) {
        List<String> out = new ArrayList<>();
        for (String s : p) out.add(s);
        return out;
    }

    static int enrolledCount(List<JsonObject> people) {
        int n = 0;
        for (JsonObject p : people) if ("1".equals(s(p, "is_enrolled"))) n++;
        return n;
    }

    /** The image part for entry i: one whose file name holds the uuid, else the i-th. */
    static StubServer.Part pick(List<StubServer.Part> parts, String uuid, int i) {
        for (StubServer.Part p : parts) if (p.filename.contains(uuid)) return p;
        return i < parts.size() ? parts.get(i) : null;
    }

    /**
     * A staff or supervisor enrolment upload: content (visor_id, data[] of user_id and camera_config),
     * images[] and one face file for all of them, kept as FOLDER/visor_id.dat.
     */
    static JsonObject enrolAll(State st, StubServer.Req r, String folder, Function<String, JsonObject> member) {
        String owner = r.j("visor_id");
        JsonArray data = r.arr("data");
        if (st.user(owner) == null || data.size() == 0) return obj("status", "failed", "message", "Nothing to enrol", "batch_id", "");
        StubServer.Part file = r.part("file");
        if (file != null) st.store(folder + "/" + owner + ".dat", file.data);
        List<StubServer.Part> images = r.parts("images[]");
        int n = 0;
        for (int i = 0; i < data.size(); i++) {
            JsonObject entry = data.get(i).getAsJsonObject();
            JsonObject p = member.apply(s(entry, "user_id"));
            if (p == null) continue;
            p.addProperty("is_enrolled", "1");
            p.addProperty("camera_config", s(entry, "camera_config"));
            StubServer.Part img = pick(images, s(p, "uuid"), i);
            if (img != null) p.addProperty("image", st.store("images/" + s(p, "uuid") + "/" + img.filename, img.data));
            n++;
        }
        return obj("status", "success", "message", n + " enrolled successfully", "batch_id", "");
    }

    /** Twin uuids among the people accepted. */
    static JsonArray twins(State st, Function<JsonObject, Boolean> among) {
        JsonArray out = new JsonArray();
        for (Set<String> group : st.twins)
            for (String uuid : group) {
                JsonObject p = st.person(uuid);
                if (p != null && among.apply(p)) out.add(obj("uuid", uuid));
            }
        return out;
    }

    /** Reserves assigned to the supervisor today, with the face files the wpManager's enrolment left. */
    static JsonObject reserveFiles(State st, StubServer.Req r, List<JsonObject> reserves, String scope, String mac) {
        JsonArray urls = new JsonArray();
        List<String> held = new ArrayList<>();
        for (JsonObject p : reserves) {
            String path = "WORK/" + s(p, "uuid") + ".dat";
            if (!st.files.containsKey(path)) continue;
            held.add(path);
            urls.add(obj("dat_url", r.url(path), "uuid", s(p, "uuid")));
        }
        return obj("is_download_dat", st.needsDownload(scope, mac, st.signature(held)) ? "1" : "0", "dat_url", urls);
    }

    static List<String> reservePaths(List<JsonObject> reserves) {
        List<String> out = new ArrayList<>();
        for (JsonObject p : reserves) out.add("WORK/" + s(p, "uuid") + ".dat");
        return out;
    }

    static void register(StubServer server, State st) {
        server.route("/visoradminapi/userslistapiulb", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : State.where(st.employees, "visor_id", r.q("visor_id"))) out.add(registered(st, r, p));
            return out;
        });

        server.route("/visoradminapi/staff_datfile", r -> datFile(st, r, "STAFF/" + r.q("visor_id") + ".dat", r.q("mac_address"),
                enrolledCount(State.where(st.employees, "visor_id", r.q("visor_id")))));

        server.route("/visoradminapi/schoolstaffdatcountupdate", r -> {
            String path = "STAFF/" + r.j("visor_id") + ".dat";
            if (!st.files.containsKey(path)) return obj("status", "failed", "message", "No face file held", "batch_id", "");
            st.downloaded(path, r.j("mac_address"), st.signature(paths(path)), r.j("stcount"));
            return obj("status", "Success", "message", "Download recorded", "batch_id", "");
        });

        server.route("/visoradminapi/userenrollulbsync/", r -> enrolAll(st, r, "STAFF", uuid -> {
            JsonObject e = State.find(st.employees, "uuid", uuid);
            return e != null && s(e, "visor_id").equals(r.j("visor_id")) ? e : null;
        }));

        server.route("/visoradminapi/get_mpockets_master", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : st.pockets)
                if (r.q("cluster_id").isEmpty() ? s(p, "ulb_id").equals(r.q("ulb_id")) : s(p, "cluster_id").equals(r.q("cluster_id")))
                    out.add(obj("id", s(p, "id"), "mpocket_key", s(p, "mpocket_key")));
            return obj("mpockets", out);
        });

        server.route("/visoradminapi/update_employee_details", r -> {
            JsonObject e = State.find(st.employees, "uuid", r.j("uuid"));
            if (e == null || !s(e, "visor_id").equals(r.j("visor_id"))) return obj("status", "failed", "msg", "Unknown employee");
            if (State.find(st.pockets, "id", r.j("mpocket_id")) == null) return obj("status", "failed", "msg", "Please select pocket");
            e.addProperty("mpocket_id", r.j("mpocket_id"));
            return obj("status", "Success", "msg", "Pocket updated");
        });

        server.route("/visoradminapi/get_twin_details", r -> twins(st, p -> s(p, "visor_id").equals(r.q("visor_id"))
                && "employee".equals(s(p, "kind")) || st.reservesAssigned(r.q("visor_id"), LocalDate.now()).contains(p)));

        server.route("/visoradminapi/get_twin_details_by_uuid", r -> {
            JsonArray out = new JsonArray();
            for (String uuid : st.twinGroup(r.q("uuid"))) out.add(obj("uuid", uuid, "first_name", State.fullName(st.person(uuid))));
            return out;
        });

        server.route("/visoradminapi/allstaffreslist_mdfrs", r -> {
            JsonArray data = new JsonArray();
            for (JsonObject p : State.where(st.employees, "visor_id", r.q("visor_id")))
                if ("0".equals(s(p, "is_relieved"))) data.add(staffData(st, r, p, LocalDate.now()));
            JsonObject u = st.user(r.q("visor_id"));
            return obj("data", data, "latitude", s(u, "latitude"), "longitude", s(u, "longitude"),
                    "is_geo_enable", "1".equals(s(u, "is_geo_enable")) ? 1 : 0);
        });

        // Staff, reserves and supervisors: users[] of user_id (a uuid) and date ("yyyy-MM-dd HH:mm:ss", or now).
        server.route("/schoolapi/principal_attendancepresent", r -> {
            String batch = st.newId();
            int n = 0;
            for (JsonElement e : r.arr("users")) {
                JsonObject u = e.getAsJsonObject();
                if (st.person(s(u, "user_id")) == null) continue;
                st.mark(s(u, "user_id"), s(u, "date").isEmpty() ? State.now() : s(u, "date"), r.j("visor_id"), batch, r.j("mac_address"));
                n++;
            }
            if (n == 0) return obj("status", "failed", "message", "No known person in the attendance", "batch_id", "");
            return obj("status", "success", "message", n + " attendance recorded", "batch_id", batch);
        });

        server.route("/schoolapi/send_attendance_data", r -> {
            int n = 0;
            for (JsonObject a : State.where(st.attendance, "batch_id", r.q("batch_id"))) {
                a.addProperty("sent", "1");
                n++;
            }
            if (n == 0 || r.q("batch_id").isEmpty()) return obj("status", "failed", "message", "Unknown batch", "batch_id", r.q("batch_id"));
            return obj("status", "success", "message", n + " records sent", "batch_id", r.q("batch_id"));
        });

        // Clusters the supervisor covers today: the own one, and those allocated to them.
        server.route("/visoradminapi/get_assigned_clusters", r -> {
            JsonArray out = new JsonArray();
            JsonObject user = st.user(r.q("visor_id"));
            // A manager has every cluster of the work place.
            if ("wpManager".equals(s(user, "userType"))) {
                for (JsonObject c : State.where(st.clusters, "wp_id", s(user, "wp_id"))) out.add(WorkPlaceRoutes.clusterRow(st, c, null));
                return out;
            }
            JsonObject own = st.clusterOfVisor(r.q("visor_id"));
            if (own != null) out.add(WorkPlaceRoutes.clusterRow(st, own, null));
            for (JsonObject a : st.allocations)
                if (s(a, "assignee").equals(r.q("visor_id")) && State.covers(a, LocalDate.now()))
                    out.add(WorkPlaceRoutes.clusterRow(st, st.clusterOfVisor(s(a, "cluster_visor")), a));
            return out;
        });

        server.route("/visoradminapi/check_reserve_dat", r -> reserveFiles(st, r,
                st.reservesAssigned(r.q("visor_id"), LocalDate.now()), "RESERVED/" + r.q("visor_id"), r.q("mac_address")));

        server.route("/visoradminapi/update_reservedat_status", r -> {
            if (st.user(r.q("visor_id")) == null) return obj("status", "failed", "message", "Unknown user", "batch_id", "");
            st.downloaded("RESERVED/" + r.q("visor_id"), r.q("mac_address"),
                    st.signature(reservePaths(st.reservesAssigned(r.q("visor_id"), LocalDate.now()))), "");
            return obj("status", "Success", "message", "Download recorded", "batch_id", "");
        });

        server.route("/visoradminapi/get_reverve_assigned", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : st.reservesAssigned(r.q("visor_id"), LocalDate.now())) out.add(staffData(st, r, p, LocalDate.now()));
            return out;
        });

        // The supervisor's employees absent today whom no reserve covers yet.
        server.route("/visoradminapi/get_cluster_absentees", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : State.where(st.employees, "visor_id", r.q("visor_id")))
                if ("0".equals(s(p, "is_relieved")) && !st.present(s(p, "uuid"), LocalDate.now()) && !st.coveredOn(s(p, "uuid"), LocalDate.now()))
                    out.add(obj("first_name", State.fullName(p), "uuid", s(p, "uuid")));
            return out;
        });

        server.route("/visoradminapi/reserve_employee_mapping", r -> {
            LocalDate today = LocalDate.now();
            JsonObject e = State.find(st.employees, "uuid", r.j("employee_uuid"));
            if (!st.reservesAssigned(r.j("visor_id"), today).contains(st.person(r.j("reserve_uuid"))))
                return obj("status", "failed", "msg", "Reserve not assigned to this supervisor");
            if (e == null || !s(e, "visor_id").equals(r.j("visor_id"))) return obj("status", "failed", "msg", "Please select Employee");
            if (st.mappingOn(r.j("reserve_uuid"), today) != null) return obj("status", "failed", "msg", "Reserve already mapped today");
            st.mappings.add(obj("mapping_id", st.newId(), "visor_id", r.j("visor_id"), "reserve_uuid", r.j("reserve_uuid"),
                    "employee_uuid", r.j("employee_uuid"), "date", today.toString()));
            return obj("status", "Success", "msg", "Reserve mapped to " + State.fullName(e));
        });
    }
}
