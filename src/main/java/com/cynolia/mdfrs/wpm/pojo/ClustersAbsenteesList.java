/*
 * Holds one absentee entry that Gson fills from the JSON keys first_name and uuid; there are no
 * setters, so a key missing from the JSON leaves its getter returning null.
 */
package com.cynolia.mdfrs.wpm.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClustersAbsenteesList {

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("uuid")
    @Expose
    private String uuid;

    public String getFirstName() {
        return firstName;
    }

    public String getUuid() {
        return uuid;
    }
}
