/*
 * Wraps the is_download_dat flag, kept as a string, with the list of DatUrl entries that Gson
 * reads from the dat_url array; the list is null when that key is absent.
 */
package com.cynolia.mdfrs.wpm.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReservedDatfiles {

    @SerializedName("is_download_dat")
    @Expose
    private String isDownloadDat;

    /**
     * Shares its key name with the single URL field inside DatUrl, but here the key holds an array
     * of those objects.
     */
    @SerializedName("dat_url")
    @Expose
    private List<DatUrl> datUrl;

    public String getIsDownloadDat() {
        return isDownloadDat;
    }

    public List<DatUrl> getDatUrl() {
        return datUrl;
    }
}
