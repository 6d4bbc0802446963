/*
 * Checks the app's DBFlow database, opened by the application at start, by saving, querying,
 * updating and deleting rows in two tables. In Staff_Attendance a second save for the same
 * student_id replaces the earlier row, even when that save runs on another thread. In
 * Userslist_local every save of a new object adds a row with the next id. The helpers build rows
 * and query by user id, and the counts assume each test starts with empty tables.
 */
package com.cynolia.mdfrs.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The DBFlow stand-in on the app's own database (opened by MyApplication.onCreate), through the committed adapters. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    private static Staff_Attendance staff(String studentId, String datetime) {
        Staff_Attendance row = new Staff_Attendance();
        row.setStudent_id(studentId);
        row.setId("");
        row.setDatetime(datetime);
        return row;
    }

    private static Userslist_local user(String userId, String uuid, String enrolled) {
        Userslist_local row = new Userslist_local();
        row.setUser_id(userId);
        row.setUuid(uuid);
        row.setIs_enrolled(enrolled);
        return row;
    }

    private static List<Userslist_local> users(String userId) {
        return SQLite.select().from(Userslist_local.class).where(Userslist_local_Table.user_id.is(userId)).queryList();
    }

    @Test
    public void keyedTableSavesOneRowPerKeyAndDeleteTableEmptiesIt() throws Exception {
        // The database file exists before any save, so it was created when the application
        // started.
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath(MyDatabase.NAME).exists());

        staff("S1", "2024-01-01 09:00").save();
        // Saved on a separate thread and joined, so the replacing save is finished before the
        // queries below run.
        Thread background = new Thread(() -> staff("S1", "2024-01-01 10:00").save());
        background.start();
        background.join();
        staff("S2", "2024-01-01 09:30").save();

        List<Staff_Attendance> all = new Select().from(Staff_Attendance.class).queryList();
        assertTrue(all instanceof ArrayList);
        assertEquals(2, all.size());
        List<Staff_Attendance> s1 = SQLite.select().from(Staff_Attendance.class)
                .where(Staff_Attendance_Table.student_id.eq("S1")).queryList();
        assertEquals(1, s1.size());
        // The later 10:00 save replaced the 09:00 row for S1.
        assertEquals("2024-01-01 10:00", s1.get(0).getDatetime());

        Delete.table(Staff_Attendance.class);
        assertEquals(0, new Select().from(Staff_Attendance.class).queryList().size());
    }

    @Test
    public void autoincrementTableGetsIdsAndTakesUpdatesAndDeletesInOrder() {
        Userslist_local first = user("U1", "a", "1");
        first.save();
        Userslist_local second = user("U1", "b", "0");
        second.save();
        user("U2", "c", "1").save();
        assertTrue(first.getId() > 0);
        // Ids are consecutive: the second save gets the first id plus 1.
        assertEquals(first.getId() + 1, second.getId());

        first.setDatfile("a.dat");
        // Saving an object that already has an id updates its row, so U1 still has 2 rows.
        first.save();
        assertEquals(2, users("U1").size());

        List<Userslist_local> enrolled = SQLite.select().from(Userslist_local.class)
                .where(Userslist_local_Table.user_id.is("U1")).and(Userslist_local_Table.is_enrolled.is("1")).queryList();
        assertEquals(1, enrolled.size());
        assertEquals("a.dat", enrolled.get(0).getDatfile());

        SQLite.update(Userslist_local.class).set(Userslist_local_Table.is_enrolled.eq("1"), Userslist_local_Table.datfile.eq("b.dat"))
                .where(Userslist_local_Table.uuid.is("b")).and(Userslist_local_Table.user_id.is("U1")).async().execute();
        assertEquals(2, SQLite.select().from(Userslist_local.class)
                .where(Userslist_local_Table.user_id.is("U1")).and(Userslist_local_Table.is_enrolled.is("1")).queryList().size());

        // As setOfflineData does: an async delete, then saves; the new row must survive the delete.
        SQLite.delete(Userslist_local.class).where(Userslist_local_Table.user_id.is("U1")).async().execute();
        user("U1", "d", "0").save();
        // Only the row saved after the delete is left for U1, and the U1 filter leaves U2's row
        // alone.
        assertEquals(1, users("U1").size());
        assertEquals("d", users("U1").get(0).getUuid());
        assertEquals(1, users("U2").size());
    }
}
