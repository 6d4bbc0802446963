/*
 * Holds one JSON object decoded by Gson, keeping every value, sizes and counts included, as a
 * String from the JSON key named in each @SerializedName. Fields are filled by reflection during
 * deserialization or through the plain setters. Nothing is validated, converted or derived, and
 * any key absent from the JSON leaves its field null.
 */
package com.cynolia.mdfrs.pojo.datfiles;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaffDatFile {

    @SerializedName("dat_file")
    @Expose
    private String datFile;
    @SerializedName("dat_file_size")
    @Expose
    private String datFileSize;
    @SerializedName("dat_file_version")
    @Expose
    private String datFileVersion;
    @SerializedName("dat_last_updated")
    @Expose
    private String datLastUpdated;
    @SerializedName("download_dat")
    @Expose
    private String download_dat;
    /**
     * Counts arrive as text, so a caller needing a number must parse it and handle null or
     * non-numeric values itself.
     */
    @SerializedName("staff_count")
    @Expose
    private String staff_count;
    @SerializedName("staff_count_after_download")
    @Expose
    private String staff_count_after_download;

    public String getDatFile() {
        return datFile;
    }

    public void setDatFile(String datFile) {
        this.datFile = datFile;
    }

    public String getDatFileSize() {
        return datFileSize;
    }

    public void setDatFileSize(String datFileSize) {
        this.datFileSize = datFileSize;
    }

    public String getDatFileVersion() {
        return datFileVersion;
    }

    public void setDatFileVersion(String datFileVersion) {
        this.datFileVersion = datFileVersion;
    }

    public String getDatLastUpdated() {
        return datLastUpdated;
    }

    public void setDatLastUpdated(String datLastUpdated) {
        this.datLastUpdated = datLastUpdated;
    }

    public String getDownload_dat() {
        return download_dat;
    }

    public void setDownload_dat(String download_dat) {
        this.download_dat = download_dat;
    }

    public String getStaff_count() {
        return staff_count;
    }

    public void setStaff_count(String staff_count) {
        this.staff_count = staff_count;
    }

    public String getStaff_count_after_download() {
        return staff_count_after_download;
    }

    public void setStaff_count_after_download(String staff_count_after_download) {
        this.staff_count_after_download = staff_count_after_download;
    }
}
