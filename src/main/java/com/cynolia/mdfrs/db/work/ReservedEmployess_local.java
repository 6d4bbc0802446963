/*
 * Holds one row of the ReservedEmployess_local table as plain fields with getters and setters.
 * ReservedEmployess_local_Table in the same package reads and writes these package-private fields
 * directly when it binds statements and loads cursors, and BaseModel routes save, update and
 * delete through that adapter.
 */
package com.cynolia.mdfrs.db.work;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ReservedEmployess_local extends BaseModel {


    /**
     * Auto-increment key, 0 until stored: the adapter's exists returns false for any id of 0 or
     * less, and the row id SQLite generates is written back here after an insert.
     */
    int id;

    String enrollmentNo;

    String uuid;

    String utype;

    String firstName;

    String gender;

    String user_id;

    /**
     * This and the other is_ fields are TEXT columns, not booleans; the adapter stores whatever
     * string is set, with no check on its value.
     */
    String  is_aadhar_verified;

    String is_enrolled;

    String is_enrolled_loacl;

    String is_reserved;

    String is_relieved;

    String image;

    String cameraConfig;

    String datfile;


    /**
     * Accessors add no checks; a null passed to any setter is later bound by the adapter as SQL
     * NULL.
     */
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEnrollmentNo() {
        return enrollmentNo;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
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
}
