/*
 * Holds the fields of a login reply that Gson maps from JSON, one field per key named in each
 * SerializedName annotation. Nearly every value, including coordinates, ids and the is_ prefixed
 * keys, is kept as a String, so no number or boolean parsing happens here. The two exceptions are
 * the server timestamp, a primitive long, and isShift, a boxed Integer. The accessors only copy
 * values in and out, so the object has no invariants of its own, and any check on content belongs
 * to the code that reads it.
 */
package com.cynolia.mdfrs.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginResponse {

    /**
     * Gson matches keys by the SerializedName string, not the Java field name, so renaming a field
     * is harmless while editing the annotation text breaks the binding to the reply.
     */
    @SerializedName("frkey")
    @Expose
    private String frkey;
    /**
     * Latitude and longitude arrive as text; a JSON number here is still accepted, because Gson's
     * String adapter turns numeric tokens into their string form.
     */
    @SerializedName("latitude")
    @Expose
    private String latitude;
    @SerializedName("longitude")
    @Expose
    private String longitude;
    @SerializedName("cluster_id")
    @Expose
    private String cluster_id;
    /**
     * frkey and new_frkey come from separate keys and are stored independently; nothing here
     * copies one into the other.
     */
    @SerializedName("new_frkey")
    @Expose
    private String new_frkey;
    @SerializedName("prod_salt")
    @Expose
    private String prod_salt;
    @SerializedName("sub_aua_code")
    @Expose
    private String sub_aua_code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * The JSON key server_timestamp lands in timeStamp; being a primitive long, it stays 0 when
     * the key is absent or null, so a 0 cannot be told apart from a missing value.
     */
    @SerializedName("server_timestamp")
    @Expose
    private long timeStamp;

    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("wp_id")
    @Expose
    private String wp_id;
    @SerializedName("userName")
    @Expose
    private String userName;
    @SerializedName("is_geo_enable")
    @Expose
    private String is_geo_enable;
    @SerializedName("edepartmentid")
    @Expose
    private String edepartmentid;
    @SerializedName("userType")
    @Expose
    private String userType;
    @SerializedName("geo_fence_radius")
    @Expose
    private String geo_fence_radius;
    /**
     * Several fields use Java names that differ from their keys, for example user_id to userId and
     * is_offline to isOffline, so search by the annotation string when tracing a key.
     */
    @SerializedName("user_id")
    @Expose
    private String userId;
    @SerializedName("is_offline")
    @Expose
    private String isOffline;
    @SerializedName("deputed")
    @Expose
    private String deputed;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("region_id")
    @Expose
    private String region_id;
    @SerializedName("password_update_date")
    @Expose
    private String passwordUpdateDate;
    @SerializedName("mac_no")
    @Expose
    private String macNo;
    @SerializedName("sno")
    @Expose
    private String sno;
    @SerializedName("ulb_id")
    @Expose
    private String ulb_id;
    @SerializedName("school_name")
    @Expose
    private String schoolName;
    @SerializedName("school_id")
    @Expose
    private String schoolId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("district_id")
    @Expose
    private String districtId;
    @SerializedName("is_updated_password")
    @Expose
    private String is_updated_password;
    /**
     * isShift is a boxed Integer, so an absent key leaves it null, and unboxing it into an int
     * without a null check throws NullPointerException.
     */
    @SerializedName("is_shift")
    @Expose
    private Integer isShift;
    @SerializedName("stream_id")
    @Expose
    private String streamId;

    /**
     * Gson fills fields by reflection and does not call these setters, so logic added to a setter
     * will not run during parsing.
     */
    public void setCluster_id(String cluster_id) {
        this.cluster_id = cluster_id;
    }

    public void setSub_aua_code(String sub_aua_code) {
        this.sub_aua_code = sub_aua_code;
    }

    public void setProd_salt(String prod_salt) {
        this.prod_salt = prod_salt;
    }

    public void setNew_frkey(String new_frkey) {
        this.new_frkey = new_frkey;
    }

    public String getCluster_id() {
        return cluster_id;
    }

    public String getSub_aua_code() {
        return sub_aua_code;
    }

    public String getProd_salt() {
        return prod_salt;
    }

    public String getNew_frkey() {
        return new_frkey;
    }

    /**
     * Returns the raw long read from server_timestamp with no unit conversion; its unit is
     * whatever the server sends.
     */
    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getFrkey() {
        return frkey;
    }

    public void setFrkey(String frkey) {
        this.frkey = frkey;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }


    /**
     * status and msg are plain strings; this class attaches no meaning to particular values, so
     * any success test is left to the code that reads them.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWp_id() {
        return wp_id;
    }

    public void setWp_id(String wp_id) {
        this.wp_id = wp_id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIs_geo_enable() {
        return is_geo_enable;
    }

    public void setIs_geo_enable(String is_geo_enable) {
        this.is_geo_enable = is_geo_enable;
    }

    public String getEdepartmentid() {
        return edepartmentid;
    }

    public void setEdepartmentid(String edepartmentid) {
        this.edepartmentid = edepartmentid;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    /**
     * geo_fence_radius is text; turning it into a number happens outside this class, and null or
     * non-numeric text passes through unchanged.
     */
    public String getGeo_fence_radius() {
        return geo_fence_radius;
    }

    public void setGeo_fence_radius(String geo_fence_radius) {
        this.geo_fence_radius = geo_fence_radius;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsOffline() {
        return isOffline;
    }

    public void setIsOffline(String isOffline) {
        this.isOffline = isOffline;
    }

    public String getDeputed() {
        return deputed;
    }

    public void setDeputed(String deputed) {
        this.deputed = deputed;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getRegion_id() {
        return region_id;
    }

    public void setRegion_id(String region_id) {
        this.region_id = region_id;
    }

    /**
     * passwordUpdateDate is stored as received, with no date parsing or format check.
     */
    public String getPasswordUpdateDate() {
        return passwordUpdateDate;
    }

    public void setPasswordUpdateDate(String passwordUpdateDate) {
        this.passwordUpdateDate = passwordUpdateDate;
    }

    public String getMacNo() {
        return macNo;
    }

    public void setMacNo(String macNo) {
        this.macNo = macNo;
    }

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getUlb_id() {
        return ulb_id;
    }

    public void setUlb_id(String ulb_id) {
        this.ulb_id = ulb_id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDistrictId() {
        return districtId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    /**
     * The is_updated_password flag is held as a string, like the other is_ keys, rather than as a
     * boolean.
     */
    public String getIs_updated_password() {
        return is_updated_password;
    }

    public void setIs_updated_password(String is_updated_password) {
        this.is_updated_password = is_updated_password;
    }

    public Integer getIsShift() {
        return isShift;
    }

    public void setIsShift(Integer isShift) {
        this.isShift = isShift;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

}
