/*
 * Maps one staff record from JSON to fields whose getters and setters store and return values
 * unchanged; Gson fills each field from the key named in its @SerializedName. Most fields are
 * strings, but the time fields and is_reserved are typed Object, so their runtime type depends on
 * what the JSON carries. Flags such as is_approved, is_enrolled or is_mapped are kept as raw
 * strings, so any test on them is a string comparison.
 */
package com.cynolia.mdfrs.pojo.stafflist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StaffData {

@SerializedName("image")
@Expose
private String image;
@SerializedName("name")
@Expose
private String name;
@SerializedName("uuid")
@Expose
private String uuid;
@SerializedName("staff_id")
@Expose
private String staffId;
@SerializedName("status")
@Expose
private String status;
/**
 * Typed Object, so Gson picks the type from the JSON: a string becomes a String, a number a
 * Double, an object a map and null stays null. Readers must check the type before casting.
 */
@SerializedName("IN_TIME")
@Expose
private Object iNTIME;
/**
 * Gets the same Object handling as iNTIME, and both getOUTTIME and getoUTTIME reach it.
 */
@SerializedName("OUT_TIME")
@Expose
private Object oUTTIME;
@SerializedName("utype")
@Expose
private String utype;
@SerializedName("utypeid")
@Expose
private String utypeid;
@SerializedName("is_approved")
@Expose
private String isApproved;
@SerializedName("is_enrolled")
@Expose
private String isEnrolled;
@SerializedName("SHIFT2_IN_TIME")
@Expose
private Object SHIFT2_IN_TIME;
/**
 * Typed Object here, unlike the String field with the same key in RegisteredUser, so a value
 * cannot be copied from one class to the other without converting it.
 */
@SerializedName("is_reserved")
@Expose
private Object is_reserved;

@SerializedName("camera_config")
@Expose
private String camera_config;

@SerializedName("is_aadhar_verified")
    @Expose
private String isAadharVerified;


@SerializedName("is_mapped")
    @Expose
    private String is_mapped;

@SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("SHIFT1_IN_TIME")
    @Expose
    private Object SHIFT1_IN_TIME;

    @SerializedName("is_leave_available")
    @Expose
    private String is_leave_available;


    public String getImage() {
return image;
}

public void setImage(String image) {
this.image = image;
}

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

public String getUuid() {
return uuid;
}

public void setUuid(String uuid) {
this.uuid = uuid;
}

public String getStaffId() {
return staffId;
}

public void setStaffId(String staffId) {
this.staffId = staffId;
}

public String getStatus() {
return status;
}

public void setStatus(String status) {
this.status = status;
}

/**
 * The getINTIME/setINTIME pair and the getiNTIME/setiNTIME pair further down read and write this
 * same field, so a write through either pair is seen by both.
 */
public Object getINTIME() {
return iNTIME;
}

public void setINTIME(Object iNTIME) {
this.iNTIME = iNTIME;
}

public Object getOUTTIME() {
return oUTTIME;
}

public void setOUTTIME(Object oUTTIME) {
this.oUTTIME = oUTTIME;
}

public String getUtype() {
return utype;
}

public void setUtype(String utype) {
this.utype = utype;
}

public String getUtypeid() {
return utypeid;
}

public void setUtypeid(String utypeid) {
this.utypeid = utypeid;
}

public String getIsApproved() {
return isApproved;
}

public void setIsApproved(String isApproved) {
this.isApproved = isApproved;
}

public String getIsEnrolled() {
return isEnrolled;
}

public void setIsEnrolled(String isEnrolled) {
this.isEnrolled = isEnrolled;
}

public Object getSHIFT2_IN_TIME() {
return SHIFT2_IN_TIME;
}

public void setSHIFT2_IN_TIME(Object SHIFT2_IN_TIME) {
this.SHIFT2_IN_TIME = SHIFT2_IN_TIME;
}

/**
 * Returns the same field as getINTIME, so the two always agree.
 */
public Object getiNTIME() {
return iNTIME;
}

public void setiNTIME(Object iNTIME) {
this.iNTIME = iNTIME;
}

/**
 * Returns the same field as getOUTTIME.
 */
public Object getoUTTIME() {
return oUTTIME;
}

public void setoUTTIME(Object oUTTIME) {
this.oUTTIME = oUTTIME;
}

public Object getIs_reserved() {
return is_reserved;
}

public void setIs_reserved(Object is_reserved) {
this.is_reserved = is_reserved;
}

public String getCamera_config() {
    return camera_config;
}

public void setCamera_config(String camera_config) {
    this.camera_config = camera_config;
}

public String getIsAadharVerified() {
    return isAadharVerified;
}

public void setIsAadharVerified(String isAadharVerified) {
    this.isAadharVerified = isAadharVerified;
}

public String getIs_mapped() {
    return is_mapped;
}

public void setIs_mapped(String is_mapped) {
    this.is_mapped = is_mapped;
}

public String getGender() {
    return gender;
}

public void setGender(String gender) {
    this.gender = gender;
}

public Object getSHIFT1_IN_TIME() {
    return SHIFT1_IN_TIME;
}

public void setSHIFT1_IN_TIME(Object SHIFT1_IN_TIME) {
    this.SHIFT1_IN_TIME = SHIFT1_IN_TIME;
}

public String getIs_leave_available() {
    return is_leave_available;
}

public void setIs_leave_available(String is_leave_available) {
    this.is_leave_available = is_leave_available;
}

}
