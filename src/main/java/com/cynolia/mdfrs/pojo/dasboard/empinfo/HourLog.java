/*
 * Stores one entry of the hour_log array, with the hour and per_count values as strings, in the
 * same shape as Analytics_Model but as a separate type.
 */
package com.cynolia.mdfrs.pojo.dasboard.empinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HourLog {

    @SerializedName("hour")
    @Expose
    private String hour;
    @SerializedName("per_count")
    @Expose
    private String perCount;

    public String getHour() {
        return hour;
    }

    public String getPerCount() {
        return perCount;
    }

    public void setHour(String hour) {
        this.hour = hour;
    }

    public void setPerCount(String perCount) {
        this.perCount = perCount;
    }
}
