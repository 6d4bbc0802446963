// Stand-in for the app's backend (not to be had here): log in, log out, password, device lock,
// cache and face-key routes of the server stand-in.
package server;

import com.google.gson.JsonObject;

import java.time.Instant;

import static server.State.s;
import static server.StubServer.obj;

class AccountRoutes {

    static void register(StubServer server, State st) {
        // java.time gives the wall clock also where Robolectric's sandbox turns System.currentTimeMillis
        // into its paused clock; the app compares the stamp with new Date().
        server.route("/login/logins", r -> {
            JsonObject u = State.find(st.users, "username", r.j("username"));
            if (u == null || !s(u, "password").equals(r.j("password")))
                return obj("status", "failed", "msg", "Invalid Username or Password");
            // The first device that logs in is bound to the user; any other device is refused.
            String mac = r.j("mac_no");
            if (!mac.isEmpty() && !s(u, "mac_no").isEmpty() && !s(u, "mac_no").equals(mac))
                return obj("status", "failed", "msg", "mac_fail");
            if (!mac.isEmpty()) u.addProperty("mac_no", mac);
            JsonObject wp = st.workPlace(s(u, "wp_id"));
            return obj("status", "success", "msg", "login", "userType", s(u, "userType"),
                    "is_updated_password", s(u, "is_updated_password"), "password_update_date", s(u, "password_update_date"),
                    "sno", s(u, "sno"), "user_id", s(u, "user_id"), "userName", State.fullName(u),
                    "wp_id", s(u, "wp_id"), "edepartmentid", s(st.department, "id"), "school_id", s(u, "wp_id"),
                    "school_name", s(wp, "name"), "ulb_id", s(wp, "ulb_id"), "district_id", s(wp, "district_id"),
                    "region_id", s(wp, "region_id"), "cluster_id", s(u, "cluster_id"), "image", r.url(s(u, "image")),
                    "latitude", s(u, "latitude"), "longitude", s(u, "longitude"), "geo_fence_radius", s(u, "geo_fence_radius"),
                    "is_geo_enable", s(u, "is_geo_enable"), "frkey", s(st.frkey, "fr_key"),
                    "is_offline", "0", "is_shift", 0, "stream_id", "",
                    "prod_salt", "", "sub_aua_code", "", "server_timestamp", Instant.now().toEpochMilli());
        });

        server.route("/masters/changepassword", r -> {
            // The first-login path sends no id, only the sno.
            JsonObject u = State.find(st.users, "sno", r.j("sno"));
            if (u == null) u = st.user(r.j("id"));
            if (u == null || !s(u, "password").equals(r.j("old_password")))
                return obj("message", "Current password is incorrect");
            if (r.j("newpassword").isEmpty()) return obj("message", "Enter the new password");
            u.addProperty("password", r.j("newpassword"));
            u.addProperty("is_updated_password", "1");
            u.addProperty("password_update_date", r.j("password_update_date"));
            return obj("message", "Password Successfully Updated");
        });

        server.route("/masters/dept_logout", r -> {
            if (st.user(r.q("visor_id")) == null) return obj("status", "failed", "msg", "Unknown user");
            st.logouts.add(obj("visor_id", r.q("visor_id"), "mac_address", r.q("mac_address"), "time", State.now()));
            return obj("status", "Success", "msg", "Logged out");
        });

        server.route("/visoradminapi/checklock", r -> {
            if (st.user(r.q("visor_id")) == null) return obj("status", "failed", "msg", "Unknown user");
            st.locks.add(obj("visor_id", r.q("visor_id"), "mac_address", r.q("mac_address"), "type", r.q("type"), "time", State.now()));
            return obj("status", "Success", "msg", "Lock state " + r.q("type"));
        });

        // Forgets what the device downloaded, so its face files are served to it again.
        server.route("/visoradminapi/clearcache", r -> {
            if (st.user(r.j("visor_id")) == null) return obj("status", "failed", "msg", "Unknown user");
            st.downloads.keySet().removeIf(k -> k.endsWith("|" + r.j("mac_address")));
            return obj("status", "Success", "msg", "Cache cleared");
        });

        server.route("/visoradminapi/get_frkey", r -> obj("fr_key", s(st.frkey, "fr_key"), "liveness", s(st.frkey, "liveness")));
    }
}
