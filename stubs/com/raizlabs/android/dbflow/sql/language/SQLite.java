// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

/** Entry points of the query chains. */
public class SQLite {
    public static Select select() {
        return new Select();
    }

    /** Same as select(): hasData counts the matching rows itself. */
    public static Select selectCountOf() {
        return new Select();
    }

    public static <T> Update<T> update(Class<T> table) {
        return new Update<>(table);
    }

    public static <T> Where<T> delete(Class<T> table) {
        return new Where<>("DELETE FROM ", table, null);
    }
}
