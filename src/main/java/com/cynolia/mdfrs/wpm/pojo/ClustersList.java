/*
 * Holds one cluster entry as Gson parses it from a JSON object, with each snake_case key mapped to
 * a field and every value, including the is_assigned flag and the ids, kept as a String. There are
 * no setters, so values come only from deserialization, and any key missing from the JSON leaves
 * its getter returning null.
 */
package com.cynolia.mdfrs.wpm.pojo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClustersList {

    @SerializedName("cluster")
    @Expose
    private String cluster;

    @SerializedName("display_name")
    @Expose
    private String display_name;

    /**
     * Read from the visor_id key but held under a camel-case name, unlike the snake_case fields
     * around it.
     */
    @SerializedName("visor_id")
    @Expose
    private String visorId;

    @SerializedName("is_assigned")
    @Expose
    private String is_assigned;

    @SerializedName("allocation_id")
    @Expose
    private String allocation_id;

    @SerializedName("assigned_cluster")
    @Expose
    private String assigned_cluster;

    public String getCluster() {
        return cluster;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public String getVisorId() {
        return visorId;
    }

    public String getIs_assigned() {
        return is_assigned;
    }

    public String getAllocation_id() {
        return allocation_id;
    }

    public String getAssigned_cluster() {
        return assigned_cluster;
    }
}
