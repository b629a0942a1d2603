/*
 * Holds one log entry for a mobile number: the number, a report time and a creation time, an
 * Integer for a related service record, and a repeat counter. The fields are declared together,
 * followed by plain getters and setters that store values unchanged, so every Date stays shared
 * with the caller.
 */
package com.altaza.business.model.sms;

import java.io.Serializable;
import java.util.Date;

public class TlWhiteListLog implements Serializable {

    /**
     * Fixes the serialization ID, unlike TlUserRole and the other sms models, so adding or
     * removing fields does not by itself make data serialized earlier fail the version check.
     */
    private static final long serialVersionUID = 2378154927195040599L;
    private Integer numberId;
    /**
     * 手机号
     */
    private String vc2Mobile;
    /**
     * 反馈时间
     */
    private Date datreportTime;
    /**
     * 创建时间
     */
    private Date datcreateTime;
    /**
     * TlSmsServiceId
     */
    private Integer numsvcId;
    /**
     * 下发次数
     */
    private Integer numRepeatTime;

    public Integer getNumberId() {
        return numberId;
    }

    public void setNumberId(Integer numberId) {
        this.numberId = numberId;
    }

    public String getVc2Mobile() {
        return vc2Mobile;
    }

    public void setVc2Mobile(String vc2Mobile) {
        this.vc2Mobile = vc2Mobile;
    }

    public Date getDatreportTime() {
        return datreportTime;
    }

    public void setDatreportTime(Date datreportTime) {
        this.datreportTime = datreportTime;
    }

    public Date getDatcreateTime() {
        return datcreateTime;
    }

    public void setDatcreateTime(Date datcreateTime) {
        this.datcreateTime = datcreateTime;
    }

    public Integer getNumsvcId() {
        return numsvcId;
    }

    public void setNumsvcId(Integer numsvcId) {
        this.numsvcId = numsvcId;
    }

    public Integer getNumRepeatTime() {
        return numRepeatTime;
    }

    public void setNumRepeatTime(Integer numRepeatTime) {
        this.numRepeatTime = numRepeatTime;
    }
}
