// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

import java.util.List;

/** A compiled statement; indexes start at 1. */
public class DatabaseStatement {
    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindStringOrNull(int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    /** Binds the values to placeholders 1, 2, ... in order. */
    public void bindValues(List<Object> values) {
        DatabaseWrapper.bind(statement, values);
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
