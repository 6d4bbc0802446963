/*
 * Holds one user record as plain fields with matching getters and setters, extending DBFlow's
 * BaseModel. It carries the same fifteen field names as the Supervisors_RegisteredList_local
 * table: an int id plus fourteen Strings, several of them flag-like values kept as text. The
 * accessors store and return values without checks, so null and empty strings pass straight
 * through.
 */
package com.cynolia.mdfrs.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class Userslist_local extends BaseModel {

    /**
     * Fields are package-private, so code in com.cynolia.mdfrs.db can read and write them directly
     * as well as through the accessors; id starts at 0 until set.
     */
    int id;
    String enrollmentNo;
    String uuid ;
    String utype;
    String firstName;
    String user_id;

    /**
     * These status values are kept as String rather than boolean, so whatever text a caller stores
     * is what comes back.
     */
    String is_aadhar_verified;
    String is_enrolled;
    String is_enrolled_loacl;
    String is_reserved;
    String is_relieved;
    String image;
    String cameraConfig;
    String gender;
    String datfile;


    public String getCameraConfig() {
        return cameraConfig;
    }

    public void setCameraConfig(String cameraConfig) {
        this.cameraConfig = cameraConfig;
    }

    public String getDatfile() {
        return datfile;
    }

    public void setDatfile(String datfile) {
        this.datfile = datfile;
    }

    public String getIs_enrolled_loacl() {
        return is_enrolled_loacl;
    }

    public void setIs_enrolled_loacl(String is_enrolled_loacl) {
        this.is_enrolled_loacl = is_enrolled_loacl;
    }

    public String getEnrollmentNo() {
        return enrollmentNo;
    }

    /**
     * Returns 0 for a record whose id was never set.
     */
    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIs_aadhar_verified() {
        return is_aadhar_verified;
    }

    public void setIs_aadhar_verified(String is_aadhar_verified) {
        this.is_aadhar_verified = is_aadhar_verified;
    }

    public String getIs_enrolled() {
        return is_enrolled;
    }

    public void setIs_enrolled(String is_enrolled) {
        this.is_enrolled = is_enrolled;
    }

    public String getIs_reserved() {
        return is_reserved;
    }

    public void setIs_reserved(String is_reserved) {
        this.is_reserved = is_reserved;
    }

    public String getIs_relieved() {
        return is_relieved;
    }

    public void setIs_relieved(String is_relieved) {
        this.is_relieved = is_relieved;
    }

    public void setEnrollmentNo(String enrollmentNo) {
        this.enrollmentNo = enrollmentNo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUtype() {
        return utype;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    /**
     * Overwrites the id with no range check; zero and negative values are accepted.
     */
    public void setId(int id) {
        this.id = id;
    }
}
