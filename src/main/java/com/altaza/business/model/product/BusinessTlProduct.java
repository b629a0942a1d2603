/*
 * Holds one product record as a mutable, serializable bean that only stores values and returns
 * them, with no validation, defaults or derived state. An instance is built in one of three ways:
 * empty and then filled through setters, through a short constructor that sets eleven fields, or
 * through a full constructor that sets all twenty-six. Any field not passed in stays null until
 * its setter runs, so reading numcaid from an object made by the short constructor yields null.
 * Getters hand back the stored reference, so a caller that changes a returned Date also changes
 * this object.
 */
package com.altaza.business.model.product;

import java.io.Serializable;
import java.util.Date;

/**
 * <p>
 * 产品实体类
 * <p>
 */
public class BusinessTlProduct implements Serializable {
  /**
   * Fixed stream version for Java serialization. While it stays the same, bytes written before a
   * compatible edit to the class still deserialize. Changing it makes reading those bytes fail
   * with InvalidClassException.
   */
  private static final long serialVersionUID = 8574480462224323652L;

  /**
   * Leaves every field null. Java drops the implicit no-argument constructor once another
   * constructor is declared, so this one must stay for any code that creates an empty instance and
   * fills it through setters.
   */
  public BusinessTlProduct() {

  }

  /**
   * Sets only the eleven fields named in its parameters, in that order. The other fifteen, such as
   * numcaid, vc2prodid, datstart, datend and vc2servicetype, remain null. Arguments are stored as
   * given, so a null numprodid is accepted without complaint.
   */
  public BusinessTlProduct(Integer numprodid, String vc2name, String vc2validflag,
      Byte numsrc, Byte numstatflag, Integer numchnid, Byte numcomflg, Byte numbwflg,
      Integer numpriflag, Integer numuserid, Date datcreattime) {
    super();
    this.numprodid = numprodid;
    this.vc2name = vc2name;
    this.vc2validflag = vc2validflag;
    this.numsrc = numsrc;
    this.numstatflag = numstatflag;
    this.numchnid = numchnid;
    this.numcomflg = numcomflg;
    this.numbwflg = numbwflg;
    this.numpriflag = numpriflag;
    this.numuserid = numuserid;
    this.datcreattime = datcreattime;
  }

  /**
   * Takes one argument per field, in declaration order. Several neighbouring parameters share a
   * type, such as datstart and datend, numcomflg and numbwflg, or numprange and numuserid. Passing
   * such a pair in swapped order still compiles and silently stores each value in the other's
   * field.
   */
  public BusinessTlProduct(Integer numprodid, Integer numcaid, String vc2prodid, String vc2name,
      String vc2dsc, String vc2validflag, Date datstart, Date datend, Integer numlevel,
      Byte vc2type, Integer numtprodid, Byte numsrc, Integer numsrcid, Byte numstatflag,
      Integer numchnid, Byte numcomflg, Byte numbwflg, String vc2servcode, Integer numpriflag,
      String vc2showname, Integer numcpid, String vc2sendtype, Integer numprange,
      Integer numuserid, Date datcreattime, String vc2servicetype) {
    super();
    this.numprodid = numprodid;
    this.numcaid = numcaid;
    this.vc2prodid = vc2prodid;
    this.vc2name = vc2name;
    this.vc2dsc = vc2dsc;
    this.vc2validflag = vc2validflag;
    // datstart and datend keep the caller's Date objects, so a later setTime on those objects also
    // changes this product's dates.
    this.datstart = datstart;
    this.datend = datend;
    this.numlevel = numlevel;
    this.vc2type = vc2type;
    this.numtprodid = numtprodid;
    this.numsrc = numsrc;
    this.numsrcid = numsrcid;
    this.numstatflag = numstatflag;
    this.numchnid = numchnid;
    this.numcomflg = numcomflg;
    this.numbwflg = numbwflg;
    this.vc2servcode = vc2servcode;
    this.numpriflag = numpriflag;
    this.vc2showname = vc2showname;
    this.numcpid = numcpid;
    this.vc2sendtype = vc2sendtype;
    this.numprange = numprange;
    this.numuserid = numuserid;
    this.datcreattime = datcreattime;
    this.vc2servicetype = vc2servicetype;
  }

  /**
   * 产品编号
   * 
   */
  private Integer numprodid;
  /**
   * 分类编号
   * */
  private Integer numcaid;
  /**
   * 产品编码
   */
  private String vc2prodid;
  /**
   * 产品名称
   */
  private String vc2name;
  /**
   * 产品描述
   */
  private String vc2dsc;
  /**
   * 有效标记
   */
  private String vc2validflag;
  /**
   * 有效开始时间
   */
  private Date datstart;
  /**
   * 有效结束时间
   */
  private Date datend;
  /**
   * 分级
   */
  private Integer numlevel;
  /**
   * 产品类型
   */
  private Byte vc2type;
  /**
   * 产品分类号码
   */
  private Integer numtprodid;
  /**
   * 数据来源
   */
  private Byte numsrc;
  /**
   * 来源ID
   */
  private Integer numsrcid;
  /**
   * 状态标记
   */
  private Byte numstatflag;
  /**
   * 频道号
   */
  private Integer numchnid;
  /**
   * 共用标志
   */
  private Byte numcomflg;
  /**
   * 关键字标志
   */
  private Byte numbwflg;
  /**
   * 服务代码
   */
  private String vc2servcode;
  /**
   * 优先级
   */
  private Integer numpriflag;
  /**
   * 显示名称
   */
  private String vc2showname;
  /**
   * 企业id,公共产品可为空
   */
  private Integer numcpid;
  /**
   * 下发方式%SENDTYPE
   */
  private String vc2sendtype;
  /**
   * 适用范围
   */
  private Integer numprange;
  /**
   * 创建用户
   */
  private Integer numuserid;
  /**
   * 创建时间
   */
  private Date datcreattime;
  /**
   * 用来控制显示不同的小类业务也产品。
   */
  private String vc2servicetype;

  /**
   * Every accessor below reads or writes one field directly, with no copying, trimming or null
   * check, so a getter returns exactly what the last setter or constructor stored.
   */
  public Integer getNumprodid() {
    return numprodid;
  }

  public void setNumprodid(Integer numprodid) {
    this.numprodid = numprodid;
  }

  public Integer getNumcaid() {
    return numcaid;
  }

  public void setNumcaid(Integer numcaid) {
    this.numcaid = numcaid;
  }

  public String getVc2prodid() {
    return vc2prodid;
  }

  public void setVc2prodid(String vc2prodid) {
    this.vc2prodid = vc2prodid;
  }

  public String getVc2name() {
    return vc2name;
  }

  public void setVc2name(String vc2name) {
    this.vc2name = vc2name;
  }

  public String getVc2dsc() {
    return vc2dsc;
  }

  public void setVc2dsc(String vc2dsc) {
    this.vc2dsc = vc2dsc;
  }

  public String getVc2validflag() {
    return vc2validflag;
  }

  public void setVc2validflag(String vc2validflag) {
    this.vc2validflag = vc2validflag;
  }

  public Date getDatstart() {
    return datstart;
  }

  /**
   * Keeps the passed Date itself rather than a copy. Nothing compares datstart with datend, so a
   * start later than the end is stored as is.
   */
  public void setDatstart(Date datstart) {
    this.datstart = datstart;
  }

  public Date getDatend() {
    return datend;
  }

  public void setDatend(Date datend) {
    this.datend = datend;
  }

  public Integer getNumlevel() {
    return numlevel;
  }

  public void setNumlevel(Integer numlevel) {
    this.numlevel = numlevel;
  }

  public Byte getVc2type() {
    return vc2type;
  }

  public void setVc2type(Byte vc2type) {
    this.vc2type = vc2type;
  }

  public Integer getNumtprodid() {
    return numtprodid;
  }

  public void setNumtprodid(Integer numtprodid) {
    this.numtprodid = numtprodid;
  }

  public Byte getNumsrc() {
    return numsrc;
  }

  /**
   * A Byte holds only -128 to 127, so an int value must be cast before it is passed, and the cast
   * wraps: (byte) 200 stores -56.
   */
  public void setNumsrc(Byte numsrc) {
    this.numsrc = numsrc;
  }

  public Integer getNumsrcid() {
    return numsrcid;
  }

  public void setNumsrcid(Integer numsrcid) {
    this.numsrcid = numsrcid;
  }

  public Byte getNumstatflag() {
    return numstatflag;
  }

  public void setNumstatflag(Byte numstatflag) {
    this.numstatflag = numstatflag;
  }

  public Integer getNumchnid() {
    return numchnid;
  }

  public void setNumchnid(Integer numchnid) {
    this.numchnid = numchnid;
  }

  public Byte getNumcomflg() {
    return numcomflg;
  }

  public void setNumcomflg(Byte numcomflg) {
    this.numcomflg = numcomflg;
  }

  public Byte getNumbwflg() {
    return numbwflg;
  }

  public void setNumbwflg(Byte numbwflg) {
    this.numbwflg = numbwflg;
  }

  public String getVc2servcode() {
    return vc2servcode;
  }

  public void setVc2servcode(String vc2servcode) {
    this.vc2servcode = vc2servcode;
  }

  public Integer getNumpriflag() {
    return numpriflag;
  }

  public void setNumpriflag(Integer numpriflag) {
    this.numpriflag = numpriflag;
  }

  public String getVc2showname() {
    return vc2showname;
  }

  public void setVc2showname(String vc2showname) {
    this.vc2showname = vc2showname;
  }

  public Integer getNumcpid() {
    return numcpid;
  }

  public void setNumcpid(Integer numcpid) {
    this.numcpid = numcpid;
  }

  public String getVc2sendtype() {
    return vc2sendtype;
  }

  public void setVc2sendtype(String vc2sendtype) {
    this.vc2sendtype = vc2sendtype;
  }

  public Integer getNumprange() {
    return numprange;
  }

  public void setNumprange(Integer numprange) {
    this.numprange = numprange;
  }

  public Integer getNumuserid() {
    return numuserid;
  }

  public void setNumuserid(Integer numuserid) {
    this.numuserid = numuserid;
  }

  /**
   * The bean property is spelled datcreattime here, not datcreatetime as in the purview classes,
   * so any mapping by property name must use this spelling.
   */
  public Date getDatcreattime() {
    return datcreattime;
  }

  public void setDatcreattime(Date datcreattime) {
    this.datcreattime = datcreattime;
  }

  public String getVc2servicetype() {
    return vc2servicetype;
  }

  public void setVc2servicetype(String vc2servicetype) {
    this.vc2servicetype = vc2servicetype;
  }

}
