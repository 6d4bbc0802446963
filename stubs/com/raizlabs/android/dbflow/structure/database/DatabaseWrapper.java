// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;

import java.util.List;

/** An open SQLite database. */
public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public DatabaseStatement compileStatement(String sql) {
        return new DatabaseStatement(database.compileStatement(sql));
    }

    /** Runs a query with its values bound by type (numbers as integers, null as NULL). */
    public FlowCursor rawQuery(String sql, final List<Object> args) {
        return new FlowCursor(database.rawQueryWithFactory((db, driver, editTable, query) -> {
            bind(query, args);
            return new SQLiteCursor(driver, editTable, query);
        }, sql, null, null));
    }

    static void bind(SQLiteProgram program, List<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            if (value == null) {
                program.bindNull(i + 1);
            } else if (value instanceof Integer || value instanceof Long) {
                program.bindLong(i + 1, ((Number) value).longValue());
            } else {
                program.bindString(i + 1, value.toString());
            }
        }
    }
}
