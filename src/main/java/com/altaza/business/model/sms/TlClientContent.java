/*
 * Holds one piece of client content together with its review outcome: the text and its MD5 value,
 * the client and department it belongs to, a check state, a send state, and the reviewer, review
 * time and rejection reason. The class only stores values; it neither computes vc2md5 from
 * vc2content nor keeps the review fields in line with numcheckstate. Any agreement between these
 * fields depends on the code that fills the object. Its serialization ID is derived from the class
 * shape, because none is declared.
 */
package com.altaza.business.model.sms;

import java.io.Serializable;
import java.util.Date;

public class TlClientContent implements Serializable {

    /**
       * 客户内容ID
       */
    private Integer numcontentid;

    public Integer getNumcontentid() {
        return numcontentid;
    }

    public void setNumcontentid(Integer numcontentid) {
        this.numcontentid = numcontentid;
    }

    /**
       * 内容MD5值
       */
    private String vc2md5;

    public String getVc2md5() {
        return vc2md5;
    }

    public void setVc2md5(String vc2md5) {
        this.vc2md5 = vc2md5;
    }

    /**
       * 审核状态
       */
    private Integer numcheckstate;

    public Integer getNumcheckstate() {
        return numcheckstate;
    }

    public void setNumcheckstate(Integer numcheckstate) {
        this.numcheckstate = numcheckstate;
    }

    /**
       * 发送状态
       */
    private Integer numsendstate;

    public Integer getNumsendstate() {
        return numsendstate;
    }

    public void setNumsendstate(Integer numsendstate) {
        this.numsendstate = numsendstate;
    }

    /**
       * 客户Id
       */
    private Integer numclientid;

    public Integer getNumclientid() {
        return numclientid;
    }

    public void setNumclientid(Integer numclientid) {
        this.numclientid = numclientid;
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
       * 内容
       */
    private String vc2content;

    public String getVc2content() {
        return vc2content;
    }

    /**
     * Setting new content here leaves vc2md5 unchanged; the two are independent fields and nothing
     * recomputes one from the other.
     */
    public void setVc2content(String vc2content) {
        this.vc2content = vc2content;
    }

    /**
       * 审核人
       */
    private Integer numcheckid;

    public Integer getNumcheckid() {
        return numcheckid;
    }

    public void setNumcheckid(Integer numcheckid) {
        this.numcheckid = numcheckid;
    }

    /**
       * 审核时间
       */
    private Date datchecktime;

    public Date getDatchecktime() {
        return datchecktime;
    }

    /**
     * Stores the caller's Date object itself rather than a copy, so both this object and the
     * caller see later changes to it.
     */
    public void setDatchecktime(Date datchecktime) {
        this.datchecktime = datchecktime;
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
       * 审核不通过原因
       */
    private String vc2reason;

    public String getVc2reason() {
        return vc2reason;
    }

    public void setVc2reason(String vc2reason) {
        this.vc2reason = vc2reason;
    }


}
