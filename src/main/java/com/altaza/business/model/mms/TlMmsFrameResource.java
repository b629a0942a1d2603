package com.altaza.business.model.mms;

import java.io.Serializable;

/**
 * One resource (image, music or text) of a current MMS frame.
 */
public class TlMmsFrameResource implements Serializable {

    /** Resource id (primary key). */
    private Integer numrescid;

    /** Frame the resource belongs to. */
    private Integer numframeid;

    /** Resource type: 1 image, 2 music, 3 text. */
    private Integer numtype;

    /** Resource size. */
    private Integer numrescspace;

    /** Resource name. */
    private String vc2rescname;

    /** First description; for a text resource, the text itself. */
    private String vc2rescdesc1;

    /** Second description. */
    private String vc2rescdesc2;

    /** Resource file path, relative to the resource folder; empty when there is no file. */
    private String vc2rescurl;

    /**
     * Public no-argument constructor. Every field starts null and is filled only through the
     * setters.
     */
    public TlMmsFrameResource() {
    }

    public Integer getNumrescid() {
        return numrescid;
    }

    public void setNumrescid(Integer numrescid) {
        this.numrescid = numrescid;
    }

    public Integer getNumframeid() {
        return numframeid;
    }

    public void setNumframeid(Integer numframeid) {
        this.numframeid = numframeid;
    }

    public Integer getNumtype() {
        return numtype;
    }

    /**
     * No range check: a type other than 1, 2 or 3 is stored as given.
     */
    public void setNumtype(Integer numtype) {
        this.numtype = numtype;
    }

    public Integer getNumrescspace() {
        return numrescspace;
    }

    public void setNumrescspace(Integer numrescspace) {
        this.numrescspace = numrescspace;
    }

    public String getVc2rescname() {
        return vc2rescname;
    }

    public void setVc2rescname(String vc2rescname) {
        this.vc2rescname = vc2rescname;
    }

    public String getVc2rescdesc1() {
        return vc2rescdesc1;
    }

    public void setVc2rescdesc1(String vc2rescdesc1) {
        this.vc2rescdesc1 = vc2rescdesc1;
    }

    public String getVc2rescdesc2() {
        return vc2rescdesc2;
    }

    public void setVc2rescdesc2(String vc2rescdesc2) {
        this.vc2rescdesc2 = vc2rescdesc2;
    }

    public String getVc2rescurl() {
        return vc2rescurl;
    }

    /**
     * Null is kept as null. On this field, the empty path, not null, is what marks a resource with
     * no file.
     */
    public void setVc2rescurl(String vc2rescurl) {
        this.vc2rescurl = vc2rescurl;
    }
}
