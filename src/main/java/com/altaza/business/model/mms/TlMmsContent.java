package com.altaza.business.model.mms;

import java.io.Serializable;
import java.util.Date;

/**
 * MMS send batch: which history MMS is sent, to whom, and its check and send state.
 */
public class TlMmsContent implements Serializable {

    /** Send batch id (primary key). */
    private Integer numcontentid;

    /** History MMS ({@link TlMmsHis}) this batch sends. */
    private Integer nummmsid;

    /** MMS title, copied from the history MMS name. */
    private String vc2mmstitle;

    /** Resource-centre id of the pushed MMS, or null / empty before the push. */
    private String vc2content;

    /** How the recipients are given (2 = user groups, whose ids are in vc2typelist). */
    private Integer numsendtype;

    /** User group ids (comma-separated) or a column id, depending on numsendtype. */
    private String vc2typelist;

    /** Send status code. Numeric although named vc2, as in TlSmsContent; callers pass and compare ints (e.g. -99). */
    private Integer vc2status;

    /** Check state. */
    private Integer numstate;

    /** Processing status. */
    private Integer numstatus;

    /** Send method. */
    private Integer numsendmethod;

    /** Priority. */
    private Integer numpriority;

    /** Product id. */
    private Integer numprodid;

    /** Submitting user. */
    private Integer numuserid;

    /** Pre-counted number of recipients. */
    private Integer numprenum;

    /** Check result; may be null. */
    private Integer numchecktype;

    /** First-level checker. */
    private Integer numcheck1id;

    /** First-level check time. */
    private Date datcheck1;

    /** Second-level checker. */
    private Integer numcheck2id;

    /** Second-level check time. */
    private Date datcheck2;

    /** Creation time. */
    private Date datcreatetime;

    /** Planned send (start) time. */
    private Date datsend;

    /** Send end time. */
    private Date datendtime;

    /** Check comment. */
    private String vc2reason;

    /** Reserved number (the operator id of a DIY send). */
    private Integer numreserve;

    /** Reserved text (the description of a DIY send). */
    private String vc2reserve;

    /**
     * Leaves every field null. The boxed Integer fields let null mean unset rather than 0.
     */
    public TlMmsContent() {
    }

    public Integer getNumcontentid() {
        return numcontentid;
    }

    public void setNumcontentid(Integer numcontentid) {
        this.numcontentid = numcontentid;
    }

    public Integer getNummmsid() {
        return nummmsid;
    }

    public void setNummmsid(Integer nummmsid) {
        this.nummmsid = nummmsid;
    }

    public String getVc2mmstitle() {
        return vc2mmstitle;
    }

    public void setVc2mmstitle(String vc2mmstitle) {
        this.vc2mmstitle = vc2mmstitle;
    }

    /**
     * This holds the resource-centre id, not message text. Null and empty both mean not pushed
     * yet.
     */
    public String getVc2content() {
        return vc2content;
    }

    public void setVc2content(String vc2content) {
        this.vc2content = vc2content;
    }

    public Integer getNumsendtype() {
        return numsendtype;
    }

    public void setNumsendtype(Integer numsendtype) {
        this.numsendtype = numsendtype;
    }

    /**
     * Read numsendtype first. For type 2 this is a comma-separated list of group ids to split; for
     * other types it may hold a single column id.
     */
    public String getVc2typelist() {
        return vc2typelist;
    }

    public void setVc2typelist(String vc2typelist) {
        this.vc2typelist = vc2typelist;
    }

    /**
     * Returns an Integer, so compare with equals() or intValue(). == compares object identity and
     * is only reliable for cached small values (-128 to 127).
     */
    public Integer getVc2status() {
        return vc2status;
    }

    public void setVc2status(Integer vc2status) {
        this.vc2status = vc2status;
    }

    public Integer getNumstate() {
        return numstate;
    }

    public void setNumstate(Integer numstate) {
        this.numstate = numstate;
    }

    public Integer getNumstatus() {
        return numstatus;
    }

    public void setNumstatus(Integer numstatus) {
        this.numstatus = numstatus;
    }

    public Integer getNumsendmethod() {
        return numsendmethod;
    }

    public void setNumsendmethod(Integer numsendmethod) {
        this.numsendmethod = numsendmethod;
    }

    public Integer getNumpriority() {
        return numpriority;
    }

    public void setNumpriority(Integer numpriority) {
        this.numpriority = numpriority;
    }

    public Integer getNumprodid() {
        return numprodid;
    }

    public void setNumprodid(Integer numprodid) {
        this.numprodid = numprodid;
    }

    public Integer getNumuserid() {
        return numuserid;
    }

    public void setNumuserid(Integer numuserid) {
        this.numuserid = numuserid;
    }

    public Integer getNumprenum() {
        return numprenum;
    }

    public void setNumprenum(Integer numprenum) {
        this.numprenum = numprenum;
    }

    /**
     * May be null. Unboxing it to int without a null check throws NullPointerException.
     */
    public Integer getNumchecktype() {
        return numchecktype;
    }

    public void setNumchecktype(Integer numchecktype) {
        this.numchecktype = numchecktype;
    }

    /**
     * Each check level pairs a checker id with a time, so set them together.
     */
    public Integer getNumcheck1id() {
        return numcheck1id;
    }

    public void setNumcheck1id(Integer numcheck1id) {
        this.numcheck1id = numcheck1id;
    }

    public Date getDatcheck1() {
        return datcheck1;
    }

    public void setDatcheck1(Date datcheck1) {
        this.datcheck1 = datcheck1;
    }

    public Integer getNumcheck2id() {
        return numcheck2id;
    }

    public void setNumcheck2id(Integer numcheck2id) {
        this.numcheck2id = numcheck2id;
    }

    public Date getDatcheck2() {
        return datcheck2;
    }

    public void setDatcheck2(Date datcheck2) {
        this.datcheck2 = datcheck2;
    }

    public Date getDatcreatetime() {
        return datcreatetime;
    }

    public void setDatcreatetime(Date datcreatetime) {
        this.datcreatetime = datcreatetime;
    }

    public Date getDatsend() {
        return datsend;
    }

    public void setDatsend(Date datsend) {
        this.datsend = datsend;
    }

    /**
     * datsend is the planned start; this is the end of sending.
     */
    public Date getDatendtime() {
        return datendtime;
    }

    public void setDatendtime(Date datendtime) {
        this.datendtime = datendtime;
    }

    public String getVc2reason() {
        return vc2reason;
    }

    public void setVc2reason(String vc2reason) {
        this.vc2reason = vc2reason;
    }

    /**
     * Meaningful only for DIY sends; it holds the operator id there.
     */
    public Integer getNumreserve() {
        return numreserve;
    }

    public void setNumreserve(Integer numreserve) {
        this.numreserve = numreserve;
    }

    public String getVc2reserve() {
        return vc2reserve;
    }

    public void setVc2reserve(String vc2reserve) {
        this.vc2reserve = vc2reserve;
    }
}
