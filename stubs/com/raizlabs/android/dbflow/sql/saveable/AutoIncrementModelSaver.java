// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Inserts a model whose key is unset (0) without the key and writes the new key back into it. */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {
    @Override
    public long insert(T model, ModelAdapter<T> adapter, DatabaseWrapper database) {
        Number id = adapter.getAutoIncrementingId(model);
        boolean hasId = id != null && id.longValue() > 0;
        DatabaseStatement statement = database.compileStatement(
                hasId ? adapter.getCompiledStatementQuery() : adapter.getInsertStatementQuery());
        try {
            if (hasId) {
                adapter.bindToStatement(statement, model);
            } else {
                adapter.bindToInsertStatement(statement, model, 0);
            }
            long rowId = statement.executeInsert();
            if (rowId != -1) {
                adapter.updateAutoIncrement(model, rowId);
            }
            return rowId;
        } finally {
            statement.close();
        }
    }
}
