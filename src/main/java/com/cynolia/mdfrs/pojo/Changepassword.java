/*
 * Gson model of a reply that carries only a message field.
 */
package com.cynolia.mdfrs.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Changepassword {

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
