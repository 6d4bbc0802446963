/*
 * Pairs the hour and per_count JSON values, both bound by Gson and kept as strings, so the count
 * must be parsed before any arithmetic.
 */
package com.cynolia.mdfrs.pojo.dasboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Analytics_Model {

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
