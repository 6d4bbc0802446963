/*
 * Holds the attended and not_attended values as two strings; Gson fills them, and nothing here
 * checks that they are numeric or that they add up.
 */
package com.cynolia.mdfrs.pojo.dasboard.empinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AtendancePercentage {

    @SerializedName("attended")
    @Expose
    private String attended;
    @SerializedName("not_attended")
    @Expose
    private String notAttended;

    public String getAttended() {
        return attended;
    }

    public String getNotAttended() {
        return notAttended;
    }

    public void setAttended(String attended) {
        this.attended = attended;
    }

    public void setNotAttended(String notAttended) {
        this.notAttended = notAttended;
    }
}
