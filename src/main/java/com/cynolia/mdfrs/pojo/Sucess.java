/*
 * Gson model of a reply with status and msg; Face_Register_Staff compares status with "Success",
 * ignoring case.
 */
package com.cynolia.mdfrs.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Sucess {

    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("msg")
    @Expose
    private String msg;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }
}
