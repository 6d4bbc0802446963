/*
 * Holds the personal_info object of an employee detail reply (emp_name, designation, cluster and
 * ulb), each bound by Gson to a string field.
 */
package com.cynolia.mdfrs.pojo.dasboard.empinfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PersonalInfo {

    /**
     * Only emp_name differs from its Java name, empName; the annotation string, not the field
     * name, decides which JSON key fills it.
     */
    @SerializedName("emp_name")
    @Expose
    private String empName;
    @SerializedName("designation")
    @Expose
    private String designation;
    @SerializedName("cluster")
    @Expose
    private String cluster;
    @SerializedName("ulb")
    @Expose
    private String ulb;

    public String getEmpName() {
        return empName;
    }

    public String getDesignation() {
        return designation;
    }

    public String getCluster() {
        return cluster;
    }

    public String getUlb() {
        return ulb;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setCluster(String cluster) {
        this.cluster = cluster;
    }

    public void setUlb(String ulb) {
        this.ulb = ulb;
    }
}
