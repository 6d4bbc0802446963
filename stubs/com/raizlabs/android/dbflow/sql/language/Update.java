// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

public class Update<T> {
    private final Class<T> table;

    Update(Class<T> table) {
        this.table = table;
    }

    public Where<T> set(SQLOperator... values) {
        return new Where<>("UPDATE ", table, values);
    }
}
