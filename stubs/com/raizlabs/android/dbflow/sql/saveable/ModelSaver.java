// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/** Saves a model through its adapter's statements: update when its row exists, else insert. */
public class ModelSaver<T> {
    public boolean save(T model, ModelAdapter<T> adapter, DatabaseWrapper database) {
        return adapter.exists(model, database) ? update(model, adapter, database) : insert(model, adapter, database) != -1;
    }

    public boolean update(T model, ModelAdapter<T> adapter, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(adapter.getUpdateStatementQuery());
        try {
            adapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() > 0;
        } finally {
            statement.close();
        }
    }

    /** Returns the new row id, -1 on failure. */
    public long insert(T model, ModelAdapter<T> adapter, DatabaseWrapper database) {
        DatabaseStatement statement = database.compileStatement(adapter.getCompiledStatementQuery());
        try {
            adapter.bindToStatement(statement, model);
            return statement.executeInsert();
        } finally {
            statement.close();
        }
    }
}
