/*
 * Describes one element of a college counts array, where each row carries a graduation course id,
 * a course year id and a name rather than a type. Gson sets each field from the JSON key in its
 * @SerializedName. Accessors do no conversion, so totals, present totals and per strings stay
 * exactly as decoded and are never cross-checked.
 */
package com.cynolia.mdfrs.pojo.districts.college;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Count {

  /**
   * The course year id is a String while the course id is an Integer, so the year id is kept as
   * text. Comparing the two ids requires converting one of them first.
   */
  @SerializedName("college_graduation_course_year_id")
  @Expose
  private String collegeGraduationCourseYearId;
  @SerializedName("college_graduation_course_id")
  @Expose
  private Integer collegeGraduationCourseId;
  @SerializedName("name")
  @Expose
  private String name;
  /**
   * Counts are Integer wrappers, so a missing key leaves null, and unboxing it throws
   * NullPointerException. A fractional JSON number fails decoding rather than being rounded.
   */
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
  @SerializedName("p_members_count")
  @Expose
  private Integer pMembersCount;
  /**
   * Per values are kept as Strings, so whatever text the JSON carries is returned untouched. It
   * must be parsed, with null and bad formats handled, before any numeric use.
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
  /**
   * Present counts sit beside the totals above with no check tying them together, so a present
   * value larger than its total passes through as is.
   */
  @SerializedName("present_females_count")
  @Expose
  private Integer presentFemalesCount;
  @SerializedName("present_males_count")
  @Expose
  private Integer presentMalesCount;
  @SerializedName("present_others_count")
  @Expose
  private Integer presentOthersCount;

  public Integer getCollegeGraduationCourseId() {
    return collegeGraduationCourseId;
  }

  public String getCollegeGraduationCourseYearId() {
    return collegeGraduationCourseYearId;
  }

  public Integer getFemalesCount() {
    return femalesCount;
  }

  public Integer getMalesCount() {
    return malesCount;
  }

  public Integer getMembersCount() {
    return membersCount;
  }

  public String getName() {
    return name;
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

  /**
   * Setters store the given value directly, null included, so code that builds rows by hand must
   * supply every field it later reads.
   */
  public void setCollegeGraduationCourseId(Integer collegeGraduationCourseId) {
    this.collegeGraduationCourseId = collegeGraduationCourseId;
  }

  public void setCollegeGraduationCourseYearId(String collegeGraduationCourseYearId) {
    this.collegeGraduationCourseYearId = collegeGraduationCourseYearId;
  }

  public void setFemalesCount(Integer femalesCount) {
    this.femalesCount = femalesCount;
  }

  public void setMalesCount(Integer malesCount) {
    this.malesCount = malesCount;
  }

  public void setMembersCount(Integer membersCount) {
    this.membersCount = membersCount;
  }

  public void setName(String name) {
    this.name = name;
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
}
