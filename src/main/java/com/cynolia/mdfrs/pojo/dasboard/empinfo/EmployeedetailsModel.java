/*
 * Groups three nested parts of one employee detail reply: an AtendancePercentage, a list of
 * HourLog rows and a PersonalInfo. Gson builds each part recursively from the matching JSON
 * objects and array.
 */
package com.cynolia.mdfrs.pojo.dasboard.empinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeedetailsModel {

    @SerializedName("atendance_percentage")
    @Expose
    private AtendancePercentage atendancePercentage;
    /**
     * The null initializer stays in place when hour_log is absent, so readers get null rather than
     * an empty list, while an empty JSON array gives an empty list.
     */
    @SerializedName("hour_log")
    @Expose
    private List<HourLog> hourLog = null;
    @SerializedName("personal_info")
    @Expose
    private PersonalInfo personalInfo;

    public AtendancePercentage getAtendancePercentage() {
        return atendancePercentage;
    }

    public List<HourLog> getHourLog() {
        return hourLog;
    }

    public PersonalInfo getPersonalInfo() {
        return personalInfo;
    }

    public void setAtendancePercentage(AtendancePercentage atendancePercentage) {
        this.atendancePercentage = atendancePercentage;
    }

    public void setHourLog(List<HourLog> hourLog) {
        this.hourLog = hourLog;
    }

    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }
}
