// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.List;

/** One SQLite database: its name, version and tables (one model adapter each). */
public abstract class DatabaseDefinition {
    private final List<ModelAdapter<?>> modelAdapters = new ArrayList<>();
    private SQLiteOpenHelper helper;
    private DatabaseWrapper database;

    protected void addModelAdapter(ModelAdapter<?> adapter, DatabaseHolder holder) {
        modelAdapters.add(adapter);
        holder.putModelAdapter(adapter);
    }

    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public abstract boolean isForeignKeysSupported();

    public abstract boolean areConsistencyChecksEnabled();

    public abstract boolean backupEnabled();

    public DatabaseWrapper getWritableDatabase() {
        return database;
    }

    void open(Context context) {
        helper = new SQLiteOpenHelper(context, getDatabaseName(), null, getDatabaseVersion()) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (ModelAdapter<?> adapter : modelAdapters) {
                    db.execSQL(adapter.getCreationQuery());
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // The creation queries say IF NOT EXISTS: this adds new tables and keeps the old ones.
                onCreate(db);
            }
        };
        database = new DatabaseWrapper(helper.getWritableDatabase());
    }

    void close() {
        helper.close();
        database = null;
    }
}
