/*
 * Registers six table adapters for the MyDatabase class with the DBFlow holder and fixes the
 * database settings: name MyDataBase, version 1, and foreign keys, consistency checks and backup
 * all off.
 */
package com.raizlabs.android.dbflow.config;

import com.cynolia.mdfrs.db.MyDatabase;
import com.cynolia.mdfrs.db.Staff_Attendance_Table;
import com.cynolia.mdfrs.db.Supervisor_Attendance_Table;
import com.cynolia.mdfrs.db.Supervisors_RegisteredList_local_Table;
import com.cynolia.mdfrs.db.Userslist_local_Table;
import com.cynolia.mdfrs.db.reserved.ReservedEmps_Attendance_Table;
import com.cynolia.mdfrs.db.work.ReservedEmployess_local_Table;

public final class MyDatabaseMyDatabase_Database extends DatabaseDefinition {
  /**
   * Each adapter is built with this definition as its owner and added to the holder, so the holder
   * can map each model class to this database.
   */
  public MyDatabaseMyDatabase_Database(DatabaseHolder holder) {
    addModelAdapter(new ReservedEmployess_local_Table(this), holder);
    addModelAdapter(new ReservedEmps_Attendance_Table(this), holder);
    addModelAdapter(new Staff_Attendance_Table(this), holder);
    addModelAdapter(new Supervisor_Attendance_Table(this), holder);
    addModelAdapter(new Supervisors_RegisteredList_local_Table(this), holder);
    addModelAdapter(new Userslist_local_Table(this), holder);
  }

  @Override
  public final Class<?> getAssociatedDatabaseClassFile() {
    return MyDatabase.class;
  }

  @Override
  public final String getDatabaseName() {
    return "MyDataBase";
  }

  @Override
  public final int getDatabaseVersion() {
    // SQLite compares this version with the installed database, so any schema change to these
    // tables needs the number raised along with a migration.
    return 1;
  }

  @Override
  public final boolean isForeignKeysSupported() {
    return false;
  }

  @Override
  public final boolean areConsistencyChecksEnabled() {
    return false;
  }

  @Override
  public final boolean backupEnabled() {
    return false;
  }
}
