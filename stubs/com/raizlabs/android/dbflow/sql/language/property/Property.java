// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

/** A typed column; eq/is give the condition (or SET item) column = value. */
public class Property<T> implements IProperty {
    private final String name;

    public Property(Class<?> table, String name) {
        this.name = QueryBuilder.quoteIfNeeded(name);
    }

    public Operator<T> eq(T value) {
        return new Operator<>(name, value);
    }

    public Operator<T> is(T value) {
        return eq(value);
    }
}
