// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

public class Delete {
    /** Deletes every row of the table. */
    public static <T> void table(Class<T> table) {
        SQLite.delete(table).execute();
    }
}
