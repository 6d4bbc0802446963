// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/** The SQL and bindings of one table (each *_Table class fills them in); saves models. */
public abstract class ModelAdapter<T> {
    private final DatabaseDefinition databaseDefinition;
    private ModelSaver<T> saver;

    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    public abstract String getTableName();

    public abstract T newInstance();

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract String getCreationQuery();

    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract IProperty[] getAllColumnProperties();

    public abstract Property getProperty(String columnName);

    /** Insert without the autoincrement key; a table without one inserts every column. */
    public String getInsertStatementQuery() {
        return getCompiledStatementQuery();
    }

    /** Fills getCompiledStatementQuery. */
    public void bindToStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    public void bindToContentValues(ContentValues values, T model) {
        bindToInsertValues(values, model);
    }

    /** Binds getDeleteStatementQuery; the app deletes no single model. */
    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    /** null: the table has no autoincrement key. */
    public Number getAutoIncrementingId(T model) {
        return null;
    }

    public void updateAutoIncrement(T model, Number id) {
    }

    public String getAutoIncrementingColumnName() {
        return null;
    }

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    /** Updates the row when it exists, else inserts it; one save at a time per database. */
    public boolean save(T model) {
        DatabaseWrapper database = databaseDefinition.getWritableDatabase();
        synchronized (database) {
            if (saver == null) {
                saver = createSingleModelSaver();
            }
            return saver.save(model, this, database);
        }
    }
}
