/*
 * Plain DBFlow model with two text fields, id and supervisor_id, that Supervisor_Attendance_Table
 * writes to and reads from its table.
 */
package com.cynolia.mdfrs.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Supervisor_Attendance extends BaseModel {


    /**
     * The fields are package-private so the table adapter in this package can read and set them
     * directly when it binds and loads rows.
     */
    String id;
    String supervisor_id;

    public String getId() {
        return id;
    }

    public String getSupervisor_id() {
        return supervisor_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSupervisor_id(String supervisor_id) {
        this.supervisor_id = supervisor_id;
    }
}
