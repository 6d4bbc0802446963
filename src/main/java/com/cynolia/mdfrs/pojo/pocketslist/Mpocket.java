/*
 * Holds one pocket entry that Gson reads from JSON, pairing the "id" value with its "mpocket_key"
 * value; the setters only store what they are given and check nothing.
 */
package com.cynolia.mdfrs.pojo.pocketslist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Mpocket {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("mpocket_key")
    @Expose
    private String mpocketKey;

    public String getId() {
        return id;
    }

    public String getMpocketKey() {
        return mpocketKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMpocketKey(String mpocketKey) {
        this.mpocketKey = mpocketKey;
    }
}
