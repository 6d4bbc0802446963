/*
 * Gson model of a reply holding a list of Reason entries under "reasons"; the list is null when
 * the key is absent.
 */
package com.cynolia.mdfrs.pojo.reasons_offline;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Reasons {

    @SerializedName("reasons")
    @Expose
    private List<Reason> reasons;

    public List<Reason> getReasons() {
        return reasons;
    }
}
