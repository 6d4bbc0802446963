/*
 * Pairs a dat file's download URL with the uuid it belongs to, as Gson reads them from the dat_url
 * and uuid keys; ReservedDatfiles holds a list of these.
 */
package com.cynolia.mdfrs.wpm.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DatUrl {

    @SerializedName("dat_url")
    @Expose
    private String datUrl;

    @SerializedName("uuid")
    @Expose
    private String uuid;

    public String getDatUrl() {
        return datUrl;
    }

    public String getUuid() {
        return uuid;
    }
}
