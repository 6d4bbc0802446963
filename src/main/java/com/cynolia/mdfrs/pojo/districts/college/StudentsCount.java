/*
 * Decodes a college students_count object: summary integers together with a list of college Count
 * rows that Gson builds element by element. Setters let code replace any value. No method keeps
 * the summaries consistent with the list.
 */
package com.cynolia.mdfrs.pojo.districts.college;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Count here resolves by package to com.cynolia.mdfrs.pojo.districts.college.Count, not the districts
 * class.
 */
public class StudentsCount {

  /**
   * Summary integers use the Integer wrapper, so missing keys read as null rather than zero and
   * must be checked before unboxing.
   */
  @SerializedName("fcount")
  @Expose
  private Integer fcount;
  @SerializedName("fpcount")
  @Expose
  private Integer fpcount;
  @SerializedName("mcount")
  @Expose
  private Integer mcount;
  @SerializedName("mpcount")
  @Expose
  private Integer mpcount;
  @SerializedName("ocount")
  @Expose
  private Integer ocount;
  @SerializedName("opcount")
  @Expose
  private Integer opcount;
  @SerializedName("pcounts")
  @Expose
  private Integer pcounts;
  @SerializedName("totcounts")
  @Expose
  private Integer totcounts;
  /**
   * Stays null until Gson finds a counts array, while an empty array gives an empty list. The
   * getter returns this list itself, so a caller that edits it changes this object.
   */
  @SerializedName("counts")
  @Expose
  private List<Count> counts = null;

  public List<Count> getCounts() {
    return counts;
  }

  public Integer getFcount() {
    return fcount;
  }

  public Integer getFpcount() {
    return fpcount;
  }

  public Integer getMcount() {
    return mcount;
  }

  public Integer getMpcount() {
    return mpcount;
  }

  public Integer getOcount() {
    return ocount;
  }

  public Integer getOpcount() {
    return opcount;
  }

  public Integer getPcounts() {
    return pcounts;
  }

  public Integer getTotcounts() {
    return totcounts;
  }

  public void setCounts(List<Count> counts) {
    this.counts = counts;
  }

  public void setFcount(Integer fcount) {
    this.fcount = fcount;
  }

  public void setFpcount(Integer fpcount) {
    this.fpcount = fpcount;
  }

  public void setMcount(Integer mcount) {
    this.mcount = mcount;
  }

  public void setMpcount(Integer mpcount) {
    this.mpcount = mpcount;
  }

  public void setOcount(Integer ocount) {
    this.ocount = ocount;
  }

  public void setOpcount(Integer opcount) {
    this.opcount = opcount;
  }

  public void setPcounts(Integer pcounts) {
    this.pcounts = pcounts;
  }

  public void setTotcounts(Integer totcounts) {
    this.totcounts = totcounts;
  }
}
