/*
 * Gson model that pairs a uuid with a first name, mapped from "uuid" and "first_name". Unlike Twin
 * it has setters, so code can build or change entries as well as read them.
 */
package com.cynolia.mdfrs.pojo.twins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Twin_uuid {

    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }
}
