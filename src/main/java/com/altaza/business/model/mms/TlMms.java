package com.altaza.business.model.mms;

import java.io.Serializable;
import java.util.Date;

/**
 * Current (editable) MMS definition, one row of the current MMS table.
 */
public class TlMms implements Serializable {

    /** MMS id (primary key). */
    private Integer nummmsid;

    /** MMS name. */
    private String vc2name;

    /** Id returned by the resource centre when the MMS was pushed; empty or null until then. */
    private String vc2centerid;

    /** Creating user. */
    private Integer numuserid;

    /** Creation time. */
    private Date datcreatetime;

    /** Last modifying user. */
    private Integer nummoduserid;

    /** Last modification time. */
    private Date datmodifytime;

    /** Description. */
    private String vc2desc;

    /** MMS type. */
    private Integer nummmstype;

    /** SMIL file name, relative to the configured SMIL folder. */
    private String vc2smilurl;

    /**
     * Leaves every field null. All numeric fields are boxed, so null means unset and is distinct
     * from 0.
     */
    public TlMms() {
    }

    public Integer getNummmsid() {
        return nummmsid;
    }

    public void setNummmsid(Integer nummmsid) {
        this.nummmsid = nummmsid;
    }

    public String getVc2name() {
        return vc2name;
    }

    public void setVc2name(String vc2name) {
        this.vc2name = vc2name;
    }

    /**
     * Both null and empty mean the MMS has not been pushed yet, so test for both.
     */
    public String getVc2centerid() {
        return vc2centerid;
    }

    public void setVc2centerid(String vc2centerid) {
        this.vc2centerid = vc2centerid;
    }

    public Integer getNumuserid() {
        return numuserid;
    }

    public void setNumuserid(Integer numuserid) {
        this.numuserid = numuserid;
    }

    public Date getDatcreatetime() {
        return datcreatetime;
    }

    public void setDatcreatetime(Date datcreatetime) {
        this.datcreatetime = datcreatetime;
    }

    public Integer getNummoduserid() {
        return nummoduserid;
    }

    public void setNummoduserid(Integer nummoduserid) {
        this.nummoduserid = nummoduserid;
    }

    public Date getDatmodifytime() {
        return datmodifytime;
    }

    public void setDatmodifytime(Date datmodifytime) {
        this.datmodifytime = datmodifytime;
    }

    public String getVc2desc() {
        return vc2desc;
    }

    public void setVc2desc(String vc2desc) {
        this.vc2desc = vc2desc;
    }

    public Integer getNummmstype() {
        return nummmstype;
    }

    public void setNummmstype(Integer nummmstype) {
        this.nummmstype = nummmstype;
    }

    /**
     * Holds only the file name. Callers must resolve it against the SMIL folder before opening it.
     */
    public String getVc2smilurl() {
        return vc2smilurl;
    }

    public void setVc2smilurl(String vc2smilurl) {
        this.vc2smilurl = vc2smilurl;
    }
}
