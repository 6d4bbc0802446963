/*
 * Gson model of one twin entry holding only its uuid, as kept in al_twins.
 */
package com.cynolia.mdfrs.pojo.twins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Twin {

    @SerializedName("uuid")
    @Expose
    private String uuid;

    public String getUuid() {
        return uuid;
    }
}
