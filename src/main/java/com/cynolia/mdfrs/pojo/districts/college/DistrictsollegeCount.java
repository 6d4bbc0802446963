/*
 * Wraps the students_count JSON object for the college shape. Gson leaves the field null when that
 * key is missing.
 */
package com.cynolia.mdfrs.pojo.districts.college;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DistrictsollegeCount {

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
