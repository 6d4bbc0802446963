// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql;

public final class QueryBuilder {
    /** Wraps a column or table name in backticks unless it already is. */
    public static String quoteIfNeeded(String name) {
        return name.startsWith("`") ? name : "`" + name + "`";
    }
}
