// Stand-in for the app's backend (not to be had here): the server stand-in's state, held in memory,
// seeded from stubs/server/seed.json and changed by what the app sends.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    /** An uploaded file, served back under /rtms/api/files/PATH. */
    public static class StoredFile {
        public final byte[] bytes;
        public final int version;
        public final String stamp;

        StoredFile(byte[] bytes, int version, String stamp) {
            this.bytes = bytes;
            this.version = version;
            this.stamp = stamp;
        }
    }

    final JsonObject credentials, frkey, department;
    final List<JsonObject> workPlaces, users, clusters, employees, reserves, pockets;
    final List<JsonObject> reserveAssignments, allocations;
    final List<Set<String>> twins = new ArrayList<>();
    final List<JsonObject> attendance = new ArrayList<>(), mappings = new ArrayList<>();
    final List<JsonObject> logouts = new ArrayList<>(), locks = new ArrayList<>();
    final Map<String, StoredFile> files = new LinkedHashMap<>();
    /** "scope|mac" to what that device last reported downloaded: signature and stcount. */
    final Map<String, JsonObject> downloads = new HashMap<>();
    private int nextId = 1, nextVersion = 1;

    State(JsonObject seed) {
        credentials = seed.getAsJsonObject("credentials");
        frkey = seed.getAsJsonObject("frkey");
        department = seed.getAsJsonObject("department");
        workPlaces = list(seed, "work_places");
        users = list(seed, "users");
        clusters = list(seed, "clusters");
        employees = list(seed, "employees");
        reserves = list(seed, "reserves");
        pockets = list(seed, "pockets");
        reserveAssignments = list(seed, "reserve_assignments");
        allocations = list(seed, "allocations");
        for (JsonObject o : employees) o.addProperty("kind", "employee");
        for (JsonObject o : reserves) o.addProperty("kind", "reserve");
        for (JsonObject o : users) o.addProperty("kind", "supervisor");
        for (JsonObject a : reserveAssignments) { a.addProperty("assignment_id", newId()); a.addProperty("active", "1"); }
        for (JsonObject a : allocations) { a.addProperty("allocation_id", newId()); a.addProperty("active", "1"); }
        for (JsonElement g : seed.getAsJsonArray("twins")) {
            Set<String> group = new LinkedHashSet<>();
            for (JsonElement u : g.getAsJsonArray()) group.add(u.getAsString());
            twins.add(group);
        }
        for (JsonObject a : list(seed, "attendance")) {
            JsonObject p = person(s(a, "uuid"));
            mark(s(a, "uuid"), LocalDate.now().minusDays(a.get("days_ago").getAsInt()) + " " + s(a, "time"),
                    "employee".equals(s(p, "kind")) ? s(p, "visor_id") : "", "seed", "");
        }
    }

    /** Reads the seed from -Dmdfrs.seed, the class path (server/seed.json) or stubs/server/seed.json. */
    static State load() throws IOException {
        String path = System.getProperty("mdfrs.seed", "stubs/server/seed.json");
        InputStream in = System.getProperty("mdfrs.seed") == null ? State.class.getResourceAsStream("seed.json") : null;
        if (in == null) in = Files.newInputStream(Paths.get(path));
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new State(JsonParser.parseReader(reader).getAsJsonObject());
        }
    }

    // What was recorded, for tests to check.
    public List<JsonObject> attendance() { return attendance; }
    public List<JsonObject> logouts() { return logouts; }
    public List<JsonObject> locks() { return locks; }
    public List<JsonObject> mappings() { return mappings; }
    public List<JsonObject> allocations() { return allocations; }
    public List<JsonObject> reserveAssignments() { return reserveAssignments; }
    public List<JsonObject> users() { return users; }
    public List<JsonObject> employees() { return employees; }
    public List<JsonObject> reserves() { return reserves; }
    public List<Set<String>> twins() { return twins; }
    public Map<String, StoredFile> files() { return files; }
    public Map<String, JsonObject> downloads() { return downloads; }

    static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    /** The string value of key, "" when missing or null. */
    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject find(List<JsonObject> l, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JsonObject o : l) if (value.equals(s(o, key))) return o;
        return null;
    }

    static List<JsonObject> where(List<JsonObject> l, String key, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) if (s(o, key).equals(value)) out.add(o);
        return out;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    // ---- people and places

    JsonObject user(String userId) {
        return find(users, "user_id", userId);
    }

    /** An employee, reserve or supervisor by uuid. */
    JsonObject person(String uuid) {
        JsonObject p = find(employees, "uuid", uuid);
        if (p == null) p = find(reserves, "uuid", uuid);
        return p != null ? p : find(users, "uuid", uuid);
    }

    static String fullName(JsonObject p) {
        return (s(p, "first_name") + " " + s(p, "last_name")).trim();
    }

    JsonObject workPlace(String wpId) {
        return find(workPlaces, "wp_id", wpId);
    }

    JsonObject clusterOfVisor(String visorId) {
        return find(clusters, "visor_id", visorId);
    }

    String wpOf(JsonObject p) {
        return "employee".equals(s(p, "kind")) ? s(user(s(p, "visor_id")), "wp_id") : s(p, "wp_id");
    }

    List<JsonObject> employeesOfWp(String wpId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject e : employees) if (wpOf(e).equals(wpId)) out.add(e);
        return out;
    }

    List<JsonObject> supervisorsOfWp(String wpId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : users) if ("visorAdmin".equals(s(u, "userType")) && s(u, "wp_id").equals(wpId)) out.add(u);
        return out;
    }

    /** The cluster a person works in today: an employee's or supervisor's own, a reserve's assigned one. */
    JsonObject clusterOf(JsonObject p) {
        if ("reserve".equals(s(p, "kind"))) {
            JsonObject a = assignmentOn(s(p, "uuid"), LocalDate.now());
            return a == null ? null : clusterOfVisor(s(a, "visor_id"));
        }
        return clusterOfVisor(s(p, "employee".equals(s(p, "kind")) ? "visor_id" : "user_id"));
    }

    // ---- dates, assignments and allocations

    /** Reads "2024-5-3", "2024/05/03" or "2024-05-03 10:00:00"; empty means today. */
    static LocalDate day(String text) {
        if (text == null || text.trim().isEmpty()) return LocalDate.now();
        String[] p = text.trim().split("[ T]")[0].split("[-/]");
        return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static boolean covers(JsonObject range, LocalDate d) {
        return "1".equals(s(range, "active")) && !d.isBefore(day(s(range, "from_date"))) && !d.isAfter(day(s(range, "to_date")));
    }

    /** Not unassigned and not yet over. */
    static boolean current(JsonObject range) {
        return "1".equals(s(range, "active")) && !LocalDate.now().isAfter(day(s(range, "to_date")));
    }

    JsonObject assignmentOn(String reserveUuid, LocalDate d) {
        for (JsonObject a : reserveAssignments) if (s(a, "uuid").equals(reserveUuid) && covers(a, d)) return a;
        return null;
    }

    JsonObject currentAssignment(String reserveUuid) {
        for (JsonObject a : reserveAssignments) if (s(a, "uuid").equals(reserveUuid) && current(a)) return a;
        return null;
    }

    List<JsonObject> reservesAssigned(String visorId, LocalDate d) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : reserves) {
            JsonObject a = assignmentOn(s(r, "uuid"), d);
            if (a != null && s(a, "visor_id").equals(visorId)) out.add(r);
        }
        return out;
    }

    JsonObject currentAllocation(String clusterVisor) {
        for (JsonObject a : allocations) if (s(a, "cluster_visor").equals(clusterVisor) && current(a)) return a;
        return null;
    }

    JsonObject mappingOn(String reserveUuid, LocalDate d) {
        for (JsonObject m : mappings) if (s(m, "reserve_uuid").equals(reserveUuid) && s(m, "date").equals(d.toString())) return m;
        return null;
    }

    boolean coveredOn(String employeeUuid, LocalDate d) {
        for (JsonObject m : mappings) if (s(m, "employee_uuid").equals(employeeUuid) && s(m, "date").equals(d.toString())) return true;
        return false;
    }

    // ---- attendance

    void mark(String uuid, String dateTime, String visorId, String batchId, String mac) {
        String[] parts = dateTime.trim().split(" ");
        JsonObject a = new JsonObject();
        a.addProperty("uuid", uuid);
        a.addProperty("date", day(parts[0]).toString());
        a.addProperty("time", parts.length > 1 ? parts[1] : now().substring(11));
        a.addProperty("visor_id", visorId);
        a.addProperty("batch_id", batchId);
        a.addProperty("mac_address", mac);
        a.addProperty("sent", "0");
        attendance.add(a);
    }

    /** The times ("HH:mm:ss") a person was marked on a day, earliest first. */
    List<String> times(String uuid, LocalDate d) {
        List<String> out = new ArrayList<>();
        for (JsonObject a : attendance) if (s(a, "uuid").equals(uuid) && s(a, "date").equals(d.toString())) out.add(s(a, "time"));
        Collections.sort(out);
        return out;
    }

    boolean present(String uuid, LocalDate d) {
        return !times(uuid, d).isEmpty();
    }

    // ---- files and what devices downloaded

    String store(String path, byte[] bytes) {
        files.put(path, new StoredFile(bytes, nextVersion++,
                LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"))));
        return path;
    }

    /** Names the versions of the files held under these paths; "" when none is held. */
    String signature(List<String> paths) {
        StringBuilder b = new StringBuilder();
        for (String p : paths) if (files.containsKey(p)) b.append(p).append(':').append(files.get(p).version).append(';');
        return b.toString();
    }

    boolean needsDownload(String scope, String mac, String signature) {
        return !signature.isEmpty() && !signature.equals(s(downloads.get(scope + "|" + mac), "signature"));
    }

    void downloaded(String scope, String mac, String signature, String stcount) {
        JsonObject d = new JsonObject();
        d.addProperty("signature", signature);
        d.addProperty("stcount", stcount);
        downloads.put(scope + "|" + mac, d);
    }

    // ---- twins

    void addTwins(String a, String b) {
        for (Set<String> g : twins) {
            if (g.contains(a) || g.contains(b)) {
                g.add(a);
                g.add(b);
                return;
            }
        }
        twins.add(new LinkedHashSet<>(Arrays.asList(a, b)));
    }

    Set<String> twinGroup(String uuid) {
        for (Set<String> g : twins) if (g.contains(uuid)) return g;
        return Collections.emptySet();
    }
}
