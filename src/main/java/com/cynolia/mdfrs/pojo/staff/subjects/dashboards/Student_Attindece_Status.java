/*
 * Holds the status, batch_id and message parts of one JSON reply as plain strings, which Gson
 * fills through the @SerializedName keys; none of the setters validate their input.
 */
package com.cynolia.mdfrs.pojo.staff.subjects.dashboards;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Student_Attindece_Status {

/**
 * Any key missing from the reply leaves its field null.
 */
@SerializedName("status")
@Expose
private String status;
@SerializedName("batch_id")
@Expose
private String batch_id;
@SerializedName("message")
@Expose
private String message;

public String getStatus() {
return status;
}

public void setStatus(String status) {
this.status = status;
}

public String getBatch_id() {
return batch_id;
}

public void setBatch_id(String batch_id) {
this.batch_id = batch_id;
}

public String getMessage() {
return message;
}

public void setMessage(String message) {
this.message = message;
}

}
