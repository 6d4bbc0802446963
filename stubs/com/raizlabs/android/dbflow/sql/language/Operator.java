// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/** column = value, the value bound as a parameter (a WHERE condition or a SET item). */
public class Operator<T> implements SQLOperator {
    private final String column;
    private final T value;

    public Operator(String column, T value) {
        this.column = column;
        this.value = value;
    }

    @Override
    public void appendTo(StringBuilder sql, List<Object> args) {
        sql.append(column).append("=?");
        args.add(value);
    }
}
