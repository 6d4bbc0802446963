/*
 * Wraps the "mpockets" JSON array, which Gson turns into a list of Mpocket objects.
 */
package com.cynolia.mdfrs.pojo.pocketslist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Pockets {

    @SerializedName("mpockets")
    @Expose
    private List<Mpocket> mpockets = null;

    public List<Mpocket> getMpockets() {
        return mpockets;
    }

    public void setMpockets(List<Mpocket> mpockets) {
        this.mpockets = mpockets;
    }


}
