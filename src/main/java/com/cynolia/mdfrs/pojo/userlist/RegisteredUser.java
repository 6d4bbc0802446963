/*
 * Maps one registered user record from JSON; Gson fills each annotated field from the key named in
 * its @SerializedName, and the getters and setters store and return values unchanged. Every field
 * except studentUniqueId is a String, so flags such as is_enrolled, is_assigned or is_relieved are
 * kept as raw text and compared as strings.
 */
package com.cynolia.mdfrs.pojo.userlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RegisteredUser {

@SerializedName("firstName")
@Expose
private String firstName;
@SerializedName("image")
@Expose
private String image;
@SerializedName("pstatus")
@Expose
private String pstatus;
/**
 * uuid, user_id, enrollmentNo and student_unique_id come from separate keys, and nothing in this
 * class links them or checks them against each other.
 */
@SerializedName("uuid")
@Expose
private String uuid;
@SerializedName("enrollmentNo")
@Expose
private String enrollmentNo;
@SerializedName("utype")
@Expose
private String utype;
@SerializedName("user_id")
@Expose
private String userId;
/**
 * Typed Object, so its runtime class follows the JSON: a string arrives as a String, a number as a
 * Double and null as null, so cast it only after checking.
 */
@SerializedName("student_unique_id")
@Expose
private Object studentUniqueId;
@SerializedName("school_id")
@Expose
private String schoolId;
@SerializedName("lastName")
@Expose
private String lastName;
@SerializedName("adharNo")
@Expose
private String adharNo;
@SerializedName("gender")
@Expose
private String gender;
/**
 * A String here, unlike StaffData's is_reserved, so Gson stores a JSON number or boolean in its
 * text form.
 */
@SerializedName("is_reserved")
@Expose
private String isReserved;
@SerializedName("is_enrolled")
@Expose
private String isEnrolled;
@SerializedName("cluster_name")
@Expose
private String cluster_name;
private String is_enrolled_loacl;

@SerializedName("camera_config")
    @Expose
private String camera_config;

@SerializedName("is_aadhar_verified")
    @Expose
private String isAadharVerified;

@SerializedName("is_assigned")
@Expose
    private String is_assigned;

@SerializedName("is_relieved")
@Expose
    private String isRelieved;

    @SerializedName("wp_id")
    @Expose
    private String wp_id;


    public String getFirstName() {
return firstName;
}

public void setFirstName(String firstName) {
this.firstName = firstName;
}

public String getImage() {
return image;
}

public void setImage(String image) {
this.image = image;
}

public String getPstatus() {
return pstatus;
}

public void setPstatus(String pstatus) {
this.pstatus = pstatus;
}

public String getUuid() {
return uuid;
}

public void setUuid(String uuid) {
this.uuid = uuid;
}

public String getEnrollmentNo() {
return enrollmentNo;
}

public void setEnrollmentNo(String enrollmentNo) {
this.enrollmentNo = enrollmentNo;
}

public String getUtype() {
return utype;
}

public void setUtype(String utype) {
this.utype = utype;
}

public String getUserId() {
return userId;
}

public void setUserId(String userId) {
this.userId = userId;
}

public Object getStudentUniqueId() {
return studentUniqueId;
}

public void setStudentUniqueId(Object studentUniqueId) {
this.studentUniqueId = studentUniqueId;
}

public String getSchoolId() {
return schoolId;
}

public void setSchoolId(String schoolId) {
this.schoolId = schoolId;
}

public String getLastName() {
return lastName;
}

public void setLastName(String lastName) {
this.lastName = lastName;
}

public String getAdharNo() {
return adharNo;
}

public void setAdharNo(String adharNo) {
this.adharNo = adharNo;
}

public String getGender() {
return gender;
}

public void setGender(String gender) {
this.gender = gender;
}

public String getIsReserved() {
return isReserved;
}

public void setIsReserved(String isReserved) {
this.isReserved = isReserved;
}

public String getIsEnrolled() {
return isEnrolled;
}

public void setIsEnrolled(String isEnrolled) {
this.isEnrolled = isEnrolled;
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

public String getCluster_name() {
    return cluster_name;
}

public void setCluster_name(String cluster_name) {
    this.cluster_name = cluster_name;
}

public String getIs_enrolled_loacl() {
    return is_enrolled_loacl;
}

public void setIs_enrolled_loacl(String is_enrolled_loacl) {
    this.is_enrolled_loacl = is_enrolled_loacl;
}

public String getIs_assigned() {
    return is_assigned;
}

public void setIs_assigned(String is_assigned) {
    this.is_assigned = is_assigned;
}

public String getIsRelieved() {
    return isRelieved;
}

public void setIsRelieved(String isRelieved) {
    this.isRelieved = isRelieved;
}

}
