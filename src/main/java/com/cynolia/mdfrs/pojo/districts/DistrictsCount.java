/*
 * Wraps the students_count JSON object so Gson can decode a response that holds it at the top
 * level. The field stays null when that key is absent.
 */
package com.cynolia.mdfrs.pojo.districts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistrictsCount {

    @SerializedName("students_count")
    @Expose
    private StudentsCount studentsCount;

    public StudentsCount getStudentsCount() {
        return studentsCount;
    }

    public void setStudentsCount(StudentsCount studentsCount) {
        this.studentsCount = studentsCount;
    }
}
