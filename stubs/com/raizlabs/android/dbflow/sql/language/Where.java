// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/** A statement on one table: a query (queryList, hasData) or an UPDATE/DELETE (execute). */
public class Where<T> {
    private final String head;
    private final Class<T> table;
    private final SQLOperator[] set;
    private final OperatorGroup conditions = OperatorGroup.clause();

    Where(String head, Class<T> table, SQLOperator[] set) {
        this.head = head;
        this.table = table;
        this.set = set;
    }

    public Where<T> where(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            this.conditions.and(condition);
        }
        return this;
    }

    public Where<T> and(SQLOperator condition) {
        conditions.and(condition);
        return this;
    }

    /** The matching rows as models, in a java.util.ArrayList. */
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(table);
        List<Object> args = new ArrayList<>();
        String sql = build("SELECT * FROM ", args);
        ArrayList<T> models = new ArrayList<>();
        FlowCursor cursor = adapter.getDatabaseDefinition().getWritableDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                models.add(model);
            }
        } finally {
            cursor.close();
        }
        return models;
    }

    /** Whether any row matches (counted, whichever select this came from). */
    public boolean hasData(DatabaseWrapper database) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = database.compileStatement(build("SELECT COUNT(*) FROM ", args));
        try {
            statement.bindValues(args);
            return statement.simpleQueryForLong() > 0;
        } finally {
            statement.close();
        }
    }

    /**
     * Runs the statement at once on the calling thread, so it keeps its place among the saves and
     * queries the code issues before and after it.
     */
    public Where<T> async() {
        return this;
    }

    public void execute() {
        List<Object> args = new ArrayList<>();
        String sql = build(head, args);
        DatabaseStatement statement = FlowManager.getModelAdapter(table).getDatabaseDefinition()
                .getWritableDatabase().compileStatement(sql);
        try {
            statement.bindValues(args);
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private String build(String head, List<Object> args) {
        StringBuilder sql = new StringBuilder(head).append(FlowManager.getModelAdapter(table).getTableName());
        if (set != null) {
            sql.append(" SET ");
            for (int i = 0; i < set.length; i++) {
                if (i > 0) {
                    sql.append(',');
                }
                set[i].appendTo(sql, args);
            }
        }
        if (!conditions.isEmpty()) {
            sql.append(" WHERE ");
            conditions.appendTo(sql, args);
        }
        return sql.toString();
    }
}
