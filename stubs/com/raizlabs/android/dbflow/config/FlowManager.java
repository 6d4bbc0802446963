// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;

/** Opens the databases of GeneratedDatabaseHolder and finds the adapter of a model class. */
public final class FlowManager {
    private static volatile DatabaseHolder holder;

    public static synchronized void init(Context context) {
        destroy();
        DatabaseHolder opened = new GeneratedDatabaseHolder();
        for (DatabaseDefinition database : opened.databases) {
            database.open(context);
        }
        holder = opened;
    }

    public static synchronized void destroy() {
        if (holder != null) {
            for (DatabaseDefinition database : holder.databases) {
                database.close();
            }
            holder = null;
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> ModelAdapter<T> getModelAdapter(Class<T> table) {
        return (ModelAdapter<T>) holder.modelAdapters.get(table);
    }
}
