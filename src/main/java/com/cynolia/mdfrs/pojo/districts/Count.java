/*
 * Describes one entry of a counts array, pairing a type id and type name with totals, present
 * totals and per strings. Gson fills each field from the key given in its @SerializedName. Every
 * getter and setter only reads or writes its own field, and no arithmetic links the totals,
 * present counts and per strings.
 */
package com.cynolia.mdfrs.pojo.districts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Count {

    /**
     * The JSON key type_name binds to a field called uname, so getUname and setUname carry that
     * value. Renaming the field is harmless, but editing the annotation string would stop it being
     * filled.
     */
    @SerializedName("type_name")
    @Expose
    private String uname;

    /**
     * Numeric fields use Integer rather than int, so a missing or null JSON value stays null and
     * unboxing it throws NullPointerException. A JSON number with a fraction fails Gson decoding
     * instead of being truncated.
     */
    @SerializedName("type_id")
    @Expose
    private Integer typeId;

    @SerializedName("females_count")
    @Expose
    private Integer femalesCount;
    @SerializedName("males_count")
    @Expose
    private Integer malesCount;
    @SerializedName("members_count")
    @Expose
    private Integer membersCount;
    @SerializedName("others_count")
    @Expose
    private Integer othersCount;
    /**
     * No code here checks that present counts stay within their totals or that the parts add up to
     * the whole. Any such rule holds only if the JSON already satisfies it.
     */
    @SerializedName("p_members_count")
    @Expose
    private Integer pMembersCount;
    /**
     * The per values are Strings, not numbers, so the text is kept exactly as sent and any
     * formatting in it passes through unparsed. Compare them as numbers only after parsing.
     */
    @SerializedName("per_females_count")
    @Expose
    private String perFemalesCount;
    @SerializedName("per_males_count")
    @Expose
    private String perMalesCount;
    @SerializedName("per_members_count")
    @Expose
    private String perMembersCount;
    @SerializedName("per_others_count")
    @Expose
    private String perOthersCount;
    @SerializedName("present_females_count")
    @Expose
    private Integer presentFemalesCount;
    @SerializedName("present_males_count")
    @Expose
    private Integer presentMalesCount;
    @SerializedName("present_others_count")
    @Expose
    private Integer presentOthersCount;

    public Integer getFemalesCount() {
        return femalesCount;
    }

    public Integer getMalesCount() {
        return malesCount;
    }

    public Integer getMembersCount() {
        return membersCount;
    }

    public Integer getOthersCount() {
        return othersCount;
    }

    public Integer getPMembersCount() {
        return pMembersCount;
    }

    public String getPerFemalesCount() {
        return perFemalesCount;
    }

    public String getPerMalesCount() {
        return perMalesCount;
    }

    public String getPerMembersCount() {
        return perMembersCount;
    }

    public String getPerOthersCount() {
        return perOthersCount;
    }

    public Integer getPresentFemalesCount() {
        return presentFemalesCount;
    }

    public Integer getPresentMalesCount() {
        return presentMalesCount;
    }

    public Integer getPresentOthersCount() {
        return presentOthersCount;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public String getUname() {
        return uname;
    }

    /**
     * Setters overwrite without checks, so a caller may store null or a negative value. Equality
     * is Object's default identity, since no equals or hashCode is defined.
     */
    public void setFemalesCount(Integer femalesCount) {
        this.femalesCount = femalesCount;
    }

    public void setMalesCount(Integer malesCount) {
        this.malesCount = malesCount;
    }

    public void setMembersCount(Integer membersCount) {
        this.membersCount = membersCount;
    }

    public void setOthersCount(Integer othersCount) {
        this.othersCount = othersCount;
    }

    public void setPMembersCount(Integer pMembersCount) {
        this.pMembersCount = pMembersCount;
    }

    public void setPerFemalesCount(String perFemalesCount) {
        this.perFemalesCount = perFemalesCount;
    }

    public void setPerMalesCount(String perMalesCount) {
        this.perMalesCount = perMalesCount;
    }

    public void setPerMembersCount(String perMembersCount) {
        this.perMembersCount = perMembersCount;
    }

    public void setPerOthersCount(String perOthersCount) {
        this.perOthersCount = perOthersCount;
    }

    public void setPresentFemalesCount(Integer presentFemalesCount) {
        this.presentFemalesCount = presentFemalesCount;
    }

    public void setPresentMalesCount(Integer presentMalesCount) {
        this.presentMalesCount = presentMalesCount;
    }

    public void setPresentOthersCount(Integer presentOthersCount) {
        this.presentOthersCount = presentOthersCount;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
}
