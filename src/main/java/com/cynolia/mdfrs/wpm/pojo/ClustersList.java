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

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getVisorId() {
        return visorId;
    }

    public void setVisorId(String visorId) {
        this.visorId = visorId;
    }

    public String getIs_assigned() {
        return is_assigned;
    }

    public void setIs_assigned(String is_assigned) {
        this.is_assigned = is_assigned;
    }

    public String getAllocation_id() {
        return allocation_id;
    }

    public void setAllocation_id(String allocation_id) {
        this.allocation_id = allocation_id;
    }

    public String getAssigned_cluster() {
        return assigned_cluster;
    }

    public void setAssigned_cluster(String assigned_cluster) {
        this.assigned_cluster = assigned_cluster;
    }
}
