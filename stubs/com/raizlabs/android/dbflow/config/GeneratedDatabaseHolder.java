// Stand-in for DBFlow 4 (not served by any registry here): only the members this app calls.
package com.raizlabs.android.dbflow.config;

/** The app's one database; FlowManager.init opens what this holder lists. */
public final class GeneratedDatabaseHolder extends DatabaseHolder {
    public GeneratedDatabaseHolder() {
        putDatabase(new MyDatabaseMyDatabase_Database(this));
    }
}
