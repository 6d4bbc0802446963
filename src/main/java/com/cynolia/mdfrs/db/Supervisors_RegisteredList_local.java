/*
 * Plain DBFlow model holding one locally stored registered supervisor: name, user and enrollment
 * identifiers, image and camera configuration data, gender and several status flags. The integer
 * id is the row key and is assigned by the database on insert. The setters copy values in as given
 * and the getters return them unchanged, with no checks.
 */
package com.cynolia.mdfrs.db;

import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class Supervisors_RegisteredList_local extends BaseModel {
    String firstName;
    String user_id;
    /**
     * The is_ fields hold status flags as text, so callers compare string values, not booleans.
     */
    String is_aadhar_verified;
    String enrollmentNo;
    String is_enrolled;
    String image;
    String cameraConfig;
    String utype;
    String datfile;
    String uuid;
    String gender;
    String is_relieved;
    String is_reserved;
    String is_enrolled_loacl;
    /**
     * SQLite assigns this value on insert because of autoincrement; it is the only key, so updates
     * and deletes find the row by it.
     */
    @PrimaryKey(autoincrement = true)
    int id;

    public String getFirstName() {
        return firstName;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getIs_aadhar_verified() {
        return is_aadhar_verified;
    }

    public String getEnrollmentNo() {
        return enrollmentNo;
    }

    public String getIs_enrolled() {
        return is_enrolled;
    }

    public String getImage() {
        return image;
    }

    public String getCameraConfig() {
        return cameraConfig;
    }

    public String getUtype() {
        return utype;
    }

    public String getDatfile() {
        return datfile;
    }

    public String getUuid() {
        return uuid;
    }

    public String getGender() {
        return gender;
    }

    public String getIs_relieved() {
        return is_relieved;
    }

    public String getIs_reserved() {
        return is_reserved;
    }

    public String getIs_enrolled_loacl() {
        return is_enrolled_loacl;
    }

    public int getId() {
        return id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setIs_aadhar_verified(String is_aadhar_verified) {
        this.is_aadhar_verified = is_aadhar_verified;
    }

    public void setEnrollmentNo(String enrollmentNo) {
        this.enrollmentNo = enrollmentNo;
    }

    public void setIs_enrolled(String is_enrolled) {
        this.is_enrolled = is_enrolled;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setCameraConfig(String cameraConfig) {
        this.cameraConfig = cameraConfig;
    }

    public void setUtype(String utype) {
        this.utype = utype;
    }

    public void setDatfile(String datfile) {
        this.datfile = datfile;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setIs_relieved(String is_relieved) {
        this.is_relieved = is_relieved;
    }

    public void setIs_reserved(String is_reserved) {
        this.is_reserved = is_reserved;
    }

    public void setIs_enrolled_loacl(String is_enrolled_loacl) {
        this.is_enrolled_loacl = is_enrolled_loacl;
    }

    /**
     * Changing id changes which row an update or delete targets, since id is the primary key.
     */
    public void setId(int id) {
        this.id = id;
    }
}
