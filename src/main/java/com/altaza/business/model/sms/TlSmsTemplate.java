/*
 * Holds one message template: its ID, its content text, the creating user and creation time, plus
 * numreftime. Each value passes straight through its getter and setter, with nothing computed or
 * checked.
 */
package com.altaza.business.model.sms;

import java.io.Serializable;
import java.util.Date;

/**
 * 短信模板
 **/
public class TlSmsTemplate implements Serializable {

    /**
     * 模板ID
     */
    private Integer numtemplateid;

    public Integer getNumtemplateid() {
        return numtemplateid;
    }

    public void setNumtemplateid(Integer numtemplateid) {
        this.numtemplateid = numtemplateid;
    }

    /**
     * 模板内容
     */
    private String vc2content;

    public String getVc2content() {
        return vc2content;
    }

    public void setVc2content(String vc2content) {
        this.vc2content = vc2content;
    }

    /**
     * 创建人
     */
    private Integer numuserid;

    public Integer getNumuserid() {
        return numuserid;
    }

    public void setNumuserid(Integer numuserid) {
        this.numuserid = numuserid;
    }

    /**
     * 创建时间
     */
    private Date datcreatetime;

    public Date getDatcreatetime() {
        return datcreatetime;
    }

    public void setDatcreatetime(Date datcreatetime) {
        this.datcreatetime = datcreatetime;
    }

    /**
     * numreftime has no description; like the other Integers it is null until set and accepts any
     * value, negative ones included.
     */
    private Integer numreftime;

    public Integer getNumreftime() {
        return numreftime;
    }

    public void setNumreftime(Integer numreftime) {
        this.numreftime = numreftime;
    }

}
