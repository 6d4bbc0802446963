// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Knows every database and, per model class, the adapter of its table. */
public abstract class DatabaseHolder {
    final List<DatabaseDefinition> databases = new ArrayList<>();
    final Map<Class<?>, ModelAdapter<?>> modelAdapters = new HashMap<>();

    protected void putDatabase(DatabaseDefinition database) {
        databases.add(database);
    }

    void putModelAdapter(ModelAdapter<?> adapter) {
        modelAdapters.put(adapter.getModelClass(), adapter);
    }
}
