/*
 * Wraps a staff list reply: the array under "data" becomes StaffData objects, stored with
 * latitude, longitude and an is_geo_enable flag. The fields are public, so code can read or change
 * them without the accessors.
 */
package com.cynolia.mdfrs.pojo.stafflist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StaffDataMain {

@SerializedName("data")
    @Expose
    public ArrayList<StaffData> data;

    @SerializedName("latitude")
    @Expose
    public String latitude;

    @SerializedName("longitude")
    @Expose
    public String longitude;

    @SerializedName("is_geo_enable")
    @Expose
    public int is_geo_enable;

    public ArrayList<StaffData> getData() {
        return data;
    }

    public int getIs_geo_enable() {
        return is_geo_enable;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setData(ArrayList<StaffData> data) {
        this.data = data;
    }

    public void setIs_geo_enable(int is_geo_enable) {
        this.is_geo_enable = is_geo_enable;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

}
