// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    public <T> Where<T> from(Class<T> table) {
        return new Where<>(null, table, null);
    }
}
