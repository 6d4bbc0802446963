/*
 * Holds one staff attendance record: student_id keys its row, and id has a setter but no getter,
 * so only student_id and datetime are read back.
 */
package com.cynolia.mdfrs.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * DBFlow model mapped by Staff_Attendance_Table, which uses student_id as its row key.
 */
public class Staff_Attendance extends BaseModel {

    String student_id;
    String id;
    String datetime;

    public String getStudent_id() {
        return student_id;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
