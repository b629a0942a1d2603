/*
 * Holds one department record as a mutable bean. Each private field has a plain getter and setter,
 * and nothing validates, copies or derives values. No constructor is declared, so Java's implicit
 * no-argument constructor creates an instance with every field null, and callers then fill it one
 * setter at a time. Unlike TlDepartmentRole and the other Serializable model classes, it does not
 * implement Serializable, so writing it with ObjectOutputStream throws NotSerializableException.
 */
package com.altaza.business.model.purview;

import java.util.Date;

/**
 * <P>
 * 权限管理部分
 * </P>
 * 部门实体类
 * 
 * 
 */
public class TlDepartment {

  /**
   * Declared as Integer, not int, so null stands for an unset value. Unboxing a null, as in int id
   * = d.getNumdepartid(), throws NullPointerException.
   */
  private Integer numdepartid;

  private String vc2departname;

  private Integer numparentdepart;

  private Integer numlevel;

  private String vc2levelpath;

  private String vc2extendcode;

  private Integer numdepartsrc;

  private Integer numcreator;

  /**
   * Date fields are held by reference, so changing the same Date object after setting it also
   * changes this department's value.
   */
  private Date datcreatetime;

  private Integer numlastmodifyuser;

  private Date datlastmodifytime;

  /**
   * Compare Integer fields such as numstate with equals, not ==. Boxed values from -128 to 127 are
   * cached, so two 100s compare equal by ==, while two separately boxed 200s can compare unequal.
   */
  private Integer numstate;

  private Integer numtype;

  private Integer numorder;

  private String vc2dcode;
  //部门描述
  private String vc2departdesc;
  //申请状态
  private Integer numcheckstate;
  //申请用户数
  private Integer numusercount;
  //详细地址
  private String vc2address;  
  //联系电话
  private String vc2tel;    
  //邮政编码
  private String vc2postcode;  
  //手机
  private String vc2handset;  
  //联系人
  private String vc2linkman;   
  
  public Integer getNumdepartid() {
    return numdepartid;
  }

  public void setNumdepartid(Integer numdepartid) {
    this.numdepartid = numdepartid;
  }

  public String getVc2departname() {
    return vc2departname;
  }

  public void setVc2departname(String vc2departname) {
    this.vc2departname = vc2departname;
  }

  public Integer getNumparentdepart() {
    return numparentdepart;
  }

  public void setNumparentdepart(Integer numparentdepart) {
    this.numparentdepart = numparentdepart;
  }

  public Integer getNumlevel() {
    return numlevel;
  }

  public void setNumlevel(Integer numlevel) {
    this.numlevel = numlevel;
  }

  public String getVc2levelpath() {
    return vc2levelpath;
  }

  public void setVc2levelpath(String vc2levelpath) {
    this.vc2levelpath = vc2levelpath;
  }

  public String getVc2extendcode() {
    return vc2extendcode;
  }

  public void setVc2extendcode(String vc2extendcode) {
    this.vc2extendcode = vc2extendcode;
  }

  public Integer getNumdepartsrc() {
    return numdepartsrc;
  }

  public void setNumdepartsrc(Integer numdepartsrc) {
    this.numdepartsrc = numdepartsrc;
  }

  public Integer getNumcreator() {
    return numcreator;
  }

  public void setNumcreator(Integer numcreator) {
    this.numcreator = numcreator;
  }

  /**
   * Returns the stored Date itself, so the caller can change this department's creation time
   * through it.
   */
  public Date getDatcreatetime() {
    return datcreatetime;
  }

  public void setDatcreatetime(Date datcreatetime) {
    this.datcreatetime = datcreatetime;
  }

  public Integer getNumlastmodifyuser() {
    return numlastmodifyuser;
  }

  public void setNumlastmodifyuser(Integer numlastmodifyuser) {
    this.numlastmodifyuser = numlastmodifyuser;
  }

  public Date getDatlastmodifytime() {
    return datlastmodifytime;
  }

  public void setDatlastmodifytime(Date datlastmodifytime) {
    this.datlastmodifytime = datlastmodifytime;
  }

  public Integer getNumstate() {
    return numstate;
  }

  public void setNumstate(Integer numstate) {
    this.numstate = numstate;
  }

  public Integer getNumtype() {
    return numtype;
  }

  public void setNumtype(Integer numtype) {
    this.numtype = numtype;
  }

  public Integer getNumorder() {
    return numorder;
  }

  public void setNumorder(Integer numorder) {
    this.numorder = numorder;
  }

  public String getVc2dcode() {
    return vc2dcode;
  }

  public void setVc2dcode(String vc2dcode) {
    this.vc2dcode = vc2dcode;
  }

  public String getVc2departdesc() {
      return vc2departdesc;
  }

  public void setVc2departdesc(String vc2departdesc) {
      this.vc2departdesc = vc2departdesc;
  }

  public Integer getNumcheckstate() {
    return numcheckstate;
  }

  public void setNumcheckstate(Integer numcheckstate) {
    this.numcheckstate = numcheckstate;
  }

  /**
   * numusercount is a plain stored Integer. Nothing here recounts or updates it, so it holds
   * whatever the last setter wrote.
   */
  public Integer getNumusercount() {
    return numusercount;
  }

  public void setNumusercount(Integer numusercount) {
    this.numusercount = numusercount;
  }

  public String getVc2address() {
    return vc2address;
  }

  public void setVc2address(String vc2address) {
    this.vc2address = vc2address;
  }

  /**
   * vc2tel is a String, so leading zeros and characters such as + or - are kept unchanged.
   */
  public String getVc2tel() {
    return vc2tel;
  }

  public void setVc2tel(String vc2tel) {
    this.vc2tel = vc2tel;
  }

  public String getVc2postcode() {
    return vc2postcode;
  }

  public void setVc2postcode(String vc2postcode) {
    this.vc2postcode = vc2postcode;
  }

  public String getVc2handset() {
    return vc2handset;
  }

  public void setVc2handset(String vc2handset) {
    this.vc2handset = vc2handset;
  }

  public String getVc2linkman() {
    return vc2linkman;
  }

  public void setVc2linkman(String vc2linkman) {
    this.vc2linkman = vc2linkman;
  }
  
}
