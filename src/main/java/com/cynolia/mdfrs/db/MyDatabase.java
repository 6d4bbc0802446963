/*
 * Names the DBFlow database and its schema version, which the library reads from the annotation.
 */
package com.cynolia.mdfrs.db;

import com.raizlabs.android.dbflow.annotation.Database;

@Database(name = MyDatabase.NAME, version = MyDatabase.VERSION)
public class MyDatabase {
    public static final String NAME = "MyDataBase";
    /**
     * Schema version; raise it when tables change so the library runs its upgrade steps.
     */
    public static final int VERSION = 1;


}
