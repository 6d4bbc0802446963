/*
 * Carries one list entry of four strings (first name, uuid, attendance and in time) that Gson
 * fills from snake_case keys such as first_name and in_time.
 */
package com.cynolia.mdfrs.pojo.dasboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Emplist_Model {

    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("uuid")
    @Expose
    private String uuid;
    @SerializedName("attendance")
    @Expose
    private String attendance;
    /**
     * in_time is kept as raw text with no time parsing, and attendance likewise stays a string, so
     * neither format is checked here; missing keys give null.
     */
    @SerializedName("in_time")
    @Expose
    private String inTime;

    public String getFirstName() {
        return firstName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getAttendance() {
        return attendance;
    }

    public String getInTime() {
        return inTime;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }
}
