package com.altaza.business.model.mms;

import java.io.Serializable;

/**
 * One frame (page) of a current MMS.
 */
public class TlMmsFrame implements Serializable {

    /** Frame id (primary key). */
    private Integer numframeid;

    /** MMS the frame belongs to. */
    private Integer nummmsid;

    /** Position of the frame in the MMS, from 0. */
    private Integer numframeorder;

    /** Display time of the frame. */
    private Integer numframetime;

    /** Frame name. */
    private String vc2framename;

    /** Frame description. */
    private String vc2framedesc;

    /**
     * Leaves every field null, including the order and the owning MMS id.
     */
    public TlMmsFrame() {
    }

    public Integer getNumframeid() {
        return numframeid;
    }

    public void setNumframeid(Integer numframeid) {
        this.numframeid = numframeid;
    }

    /**
     * Refers to a current MMS (TlMms), not a history MMS.
     */
    public Integer getNummmsid() {
        return nummmsid;
    }

    public void setNummmsid(Integer nummmsid) {
        this.nummmsid = nummmsid;
    }

    /**
     * Counts from 0, so a three-frame MMS uses 0, 1 and 2. Sort by this field to rebuild the frame
     * sequence.
     */
    public Integer getNumframeorder() {
        return numframeorder;
    }

    public void setNumframeorder(Integer numframeorder) {
        this.numframeorder = numframeorder;
    }

    public Integer getNumframetime() {
        return numframetime;
    }

    public void setNumframetime(Integer numframetime) {
        this.numframetime = numframetime;
    }

    public String getVc2framename() {
        return vc2framename;
    }

    public void setVc2framename(String vc2framename) {
        this.vc2framename = vc2framename;
    }

    public String getVc2framedesc() {
        return vc2framedesc;
    }

    public void setVc2framedesc(String vc2framedesc) {
        this.vc2framedesc = vc2framedesc;
    }
}
