/*
 * Holds a named, typed pair of totals read by Gson from the keys name, type, tot_count and
 * tot_pcount, all as strings with plain accessors.
 */
package com.cynolia.mdfrs.pojo.dasboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Supervisor_Dashboard_Values_Model {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * tot_count and tot_pcount map to totCount and totPcount; both are text, so a missing key
     * yields null, not zero, and arithmetic needs parsing first.
     */
    @SerializedName("tot_count")
    @Expose
    private String totCount;
    @SerializedName("tot_pcount")
    @Expose
    private String totPcount;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getTotCount() {
        return totCount;
    }

    public String getTotPcount() {
        return totPcount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTotCount(String totCount) {
        this.totCount = totCount;
    }

    public void setTotPcount(String totPcount) {
        this.totPcount = totPcount;
    }
}
