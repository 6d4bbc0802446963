/*
 * Carries one offline reason record from JSON: its id, its text and its status, each kept as a raw
 * string with no parsing or checks.
 */
package com.cynolia.mdfrs.pojo.reasons_offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reason {

    @SerializedName("offline_reason_id")
    @Expose
    private String offlineReasonId;

    @SerializedName("reason")
    @Expose
    private String reason;

    @SerializedName("status")
    @Expose
    private String status;

    public String getOfflineReasonId() {
        return offlineReasonId;
    }

    public String getReason() {
        return reason;
    }

    public String getStatus() {
        return status;
    }

    public void setOfflineReasonId(String offlineReasonId) {
        this.offlineReasonId = offlineReasonId;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setStatus(String status) {
        this.status = status;
    }

}
