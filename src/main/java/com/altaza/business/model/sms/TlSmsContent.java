/*
 * Holds one outgoing message record: its content and linked client content ID, how and when it is
 * to be sent, two review stages with a reviewer and a date each, a raw SQL string with its result
 * text, and several state and type codes. Every member is an independent get/set pair with no
 * logic, so nothing here enforces an order between the create, review, planned-send and send
 * times, or a link between the state fields. Every Integer and Date starts as null and stays so
 * until it is set.
 */
package com.altaza.business.model.sms;

import java.io.Serializable;
import java.util.Date;

public class TlSmsContent implements Serializable {


    /**
     * vc2status, numstate and numstatus are three separate Integer properties; no setter updates
     * another, so each has to be read and written on its own.
     */
    private Integer vc2status;

    public Integer getVc2status() {
        return vc2status;
    }

    public void setVc2status(Integer vc2status) {
        this.vc2status = vc2status;
    }

    /**
       * 状态
       */
    private Integer numstate;

    public Integer getNumstate() {
        return numstate;
    }

    public void setNumstate(Integer numstate) {
        this.numstate = numstate;
    }

    /**
       * 消息模式
       */
    private Integer nummessageformat;

    public Integer getNummessageformat() {
        return nummessageformat;
    }

    public void setNummessageformat(Integer nummessageformat) {
        this.nummessageformat = nummessageformat;
    }

    /**
       * 发送方式
       */
    private Integer numsendmethod;

    public Integer getNumsendmethod() {
        return numsendmethod;
    }

    public void setNumsendmethod(Integer numsendmethod) {
        this.numsendmethod = numsendmethod;
    }

    /**
       * 优先级
       */
    private Integer numpriority;

    public Integer getNumpriority() {
        return numpriority;
    }

    public void setNumpriority(Integer numpriority) {
        this.numpriority = numpriority;
    }

    /**
     * Unlike most properties here, vc2detail has no description; it is a free String that the
     * class neither trims nor limits in length.
     */
    private String vc2detail;

    public String getVc2detail() {
        return vc2detail;
    }

    public void setVc2detail(String vc2detail) {
        this.vc2detail = vc2detail;
    }

    /**
       * 审核
       */
    private Integer numcheck;

    /**
     * numcheck is stored apart from the two reviewer pairs below; setting numcheck1id or
     * numcheck2id does not change it.
     */
    public Integer getNumcheck() {
        return numcheck;
    }

    public void setNumcheck(Integer numcheck) {
        this.numcheck = numcheck;
    }

    /**
       * 原因
       */
    private String vc2reason;

    public String getVc2reason() {
        return vc2reason;
    }

    public void setVc2reason(String vc2reason) {
        this.vc2reason = vc2reason;
    }

    /**
       * 创建日期
       */
    private Date datcreate;

    public Date getDatcreate() {
        return datcreate;
    }

    public void setDatcreate(Date datcreate) {
        this.datcreate = datcreate;
    }

    /**
       * 创建人
       */
    private Integer numcreaterid;

    public Integer getNumcreaterid() {
        return numcreaterid;
    }

    public void setNumcreaterid(Integer numcreaterid) {
        this.numcreaterid = numcreaterid;
    }

    /**
       * 预计发送时间
       */
    private Date datpresend;

    public Date getDatpresend() {
        return datpresend;
    }

    public void setDatpresend(Date datpresend) {
        this.datpresend = datpresend;
    }

    /**
       * 审核人1
       */
    private Integer numcheck1id;

    /**
     * The first review stage keeps its reviewer ID and its date (datcheck1) in separate setters,
     * so one of them can be non-null while the other is still null.
     */
    public Integer getNumcheck1id() {
        return numcheck1id;
    }

    public void setNumcheck1id(Integer numcheck1id) {
        this.numcheck1id = numcheck1id;
    }

    /**
       * 审核1日期
       */
    private Date datcheck1;

    public Date getDatcheck1() {
        return datcheck1;
    }

    public void setDatcheck1(Date datcheck1) {
        this.datcheck1 = datcheck1;
    }

    /**
       * 审核人2
       */
    private Integer numcheck2id;

    /**
     * The second review stage mirrors the first with its own ID and date; the class does not
     * require stage one to be filled before stage two.
     */
    public Integer getNumcheck2id() {
        return numcheck2id;
    }

    public void setNumcheck2id(Integer numcheck2id) {
        this.numcheck2id = numcheck2id;
    }

    /**
       * 审核2日期
       */
    private Date datcheck2;

    public Date getDatcheck2() {
        return datcheck2;
    }

    public void setDatcheck2(Date datcheck2) {
        this.datcheck2 = datcheck2;
    }

    /**
       * 前端操作员延用手机号实例数量
       */
    private Integer numprenum;

    public Integer getNumprenum() {
        return numprenum;
    }

    public void setNumprenum(Integer numprenum) {
        this.numprenum = numprenum;
    }

    /**
       * 产品Id
       */
    private Integer numprodid;

    public Integer getNumprodid() {
        return numprodid;
    }

    public void setNumprodid(Integer numprodid) {
        this.numprodid = numprodid;
    }

    /**
       * 内容来源
       */
    private Integer numsource;

    public Integer getNumsource() {
        return numsource;
    }

    public void setNumsource(Integer numsource) {
        this.numsource = numsource;
    }

    /**
       * 下发以及展示类型
       */
    private Integer numsendtype;

    public Integer getNumsendtype() {
        return numsendtype;
    }

    public void setNumsendtype(Integer numsendtype) {
        this.numsendtype = numsendtype;
    }

    /**
       * 子类型列表
       */
    private String vc2typelist;

    /**
     * The list is kept as one String; no parsing or separator handling happens here, so the caller
     * both builds and splits it.
     */
    public String getVc2typelist() {
        return vc2typelist;
    }

    public void setVc2typelist(String vc2typelist) {
        this.vc2typelist = vc2typelist;
    }

    /**
       * 部门Id
       */
    private Integer numdepartid;

    public Integer getNumdepartid() {
        return numdepartid;
    }

    public void setNumdepartid(Integer numdepartid) {
        this.numdepartid = numdepartid;
    }

    /**
       * 业务类型
       */
    private Integer numclassid;

    public Integer getNumclassid() {
        return numclassid;
    }

    public void setNumclassid(Integer numclassid) {
        this.numclassid = numclassid;
    }

    /**
       * 隐私状态
       */
    private Integer numprivacystate;

    public Integer getNumprivacystate() {
        return numprivacystate;
    }

    public void setNumprivacystate(Integer numprivacystate) {
        this.numprivacystate = numprivacystate;
    }

    /**
       * 原始sql语句
       */
    private String vc2sql;

    /**
     * Holds the SQL text as an opaque String; this class never runs or checks it, and the outcome
     * is stored separately through setVc2sqlresault.
     */
    public String getVc2sql() {
        return vc2sql;
    }

    public void setVc2sql(String vc2sql) {
        this.vc2sql = vc2sql;
    }

    /**
       * 客户唯一标识
       */
    private String vc2longcode;

    public String getVc2longcode() {
        return vc2longcode;
    }

    public void setVc2longcode(String vc2longcode) {
        this.vc2longcode = vc2longcode;
    }

    /**
       * 处理时间
       */
    private Date datdealtime;

    public Date getDatdealtime() {
        return datdealtime;
    }

    public void setDatdealtime(Date datdealtime) {
        this.datdealtime = datdealtime;
    }

    /**
       * sql执行结果
       */
    private String vc2sqlresault;

    /**
     * Returns the result text kept for vc2sql, which is set independently of vc2sql itself, so the
     * two can disagree or one can be null.
     */
    public String getVc2sqlresault() {
        return vc2sqlresault;
    }

    public void setVc2sqlresault(String vc2sqlresault) {
        this.vc2sqlresault = vc2sqlresault;
    }

    /**
     * numisalert is an Integer rather than a boolean, so null is a third possible state; the class
     * attaches no meaning to any value.
     */
    private Integer numisalert;

    public Integer getNumisalert() {
        return numisalert;
    }

    public void setNumisalert(Integer numisalert) {
        this.numisalert = numisalert;
    }

    private Integer numstatus;

    public Integer getNumstatus() {
        return numstatus;
    }

    public void setNumstatus(Integer numstatus) {
        this.numstatus = numstatus;
    }
    /**
       * 客户内容Id
       */
    private Integer numcontentid;

    /**
     * Only the ID is kept: this object holds no reference to the matching content object, and its
     * own vc2content is set separately.
     */
    public Integer getNumcontentid() {
        return numcontentid;
    }

    public void setNumcontentid(Integer numcontentid) {
        this.numcontentid = numcontentid;
    }

    /**
       * 内容
       */
    private String vc2content;

    public String getVc2content() {
        return vc2content;
    }

    public void setVc2content(String vc2content) {
        this.vc2content = vc2content;
    }

    /**
       * 发送时间
       */
    private Date datsend;

    public Date getDatsend() {
        return datsend;
    }

    /**
     * Stores the Date reference without copying it; datsend and datpresend are separate fields and
     * nothing here checks one against the other.
     */
    public void setDatsend(Date datsend) {
        this.datsend = datsend;
    }

}
