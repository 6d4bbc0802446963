/*
 * Carries two text values that Gson binds from the JSON keys fr_key and liveness; the getters and
 * setters read and write them unchanged, with no validation.
 */
package com.cynolia.mdfrs.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Frkey {
    @SerializedName("fr_key")
    @Expose
    private String fr_key;

    @SerializedName("liveness")
    @Expose
    private String liveness;

    public String getFr_key() {
        return fr_key;
    }

    public String getLiveness() {
        return liveness;
    }

    public void setFr_key(String fr_key) {
        this.fr_key = fr_key;
    }

    public void setLiveness(String liveness) {
        this.liveness = liveness;
    }
}
