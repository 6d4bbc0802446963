/*
 * Holds one row of four string values that Gson binds from the keys cluster, outsourced, permanent
 * and reserve; the accessors pass them through untouched.
 */
package com.cynolia.mdfrs.pojo.dasboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Analytics_wpm_Model {

    @SerializedName("cluster")
    @Expose
    private String cluster;
    /**
     * Each value stays a String, so any numeric use requires parsing, and a key missing from the
     * JSON leaves its field null rather than zero.
     */
    @SerializedName("outsourced")
    @Expose
    private String outsourced;
    @SerializedName("permanent")
    @Expose
    private String permanent;
    @SerializedName("reserve")
    @Expose
    private String reserve;

    public String getCluster() {
        return cluster;
    }

    public String getOutsourced() {
        return outsourced;
    }

    public String getPermanent() {
        return permanent;
    }

    public String getReserve() {
        return reserve;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public void setOutsourced(String outsourced) {
        this.outsourced = outsourced;
    }

    public void setPermanent(String permanent) {
        this.permanent = permanent;
    }

    public void setReserve(String reserve) {
        this.reserve = reserve;
    }
}
