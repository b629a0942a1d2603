/*
 * Holds one row of the sensitive-word table: the word text, its type, its status flag, its
 * use-until date, and who created or last changed it. It has plain getters and setters and makes
 * no checks of its own. Numeric fields are primitive int, so a value never set reads as 0 rather
 * than null; a caller cannot tell an unset id or type from a real 0 through this object. Date
 * fields stay null until set, and the setters store the Date reference they are given.
 */
package com.altaza.business.model.gjsystem;

import java.io.Serializable;
import java.util.Date;

/**
 * 敏感词库表
 */
public class TLDirtyWord implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized instances be read back after recompiling, as long
     * as the fields stay compatible; changing this number makes previously serialized objects fail
     * to deserialize.
     */
    private static final long serialVersionUID = 3879764154789881594L;
    /**
     * 敏感词库ID
     */
    private int numdirtywordid;
    /**
     * 词库内容
     */
    private String vc2dirtyword;
    /**
     * 词库类型，1不文明用词、2信息、3充电
     */
    private int numdirtytype;
    /**
     * 创建者ID
     */
    private int numcreaterid;
    /**
     * 创建时间
     */
    private Date datcreatetime;
    /**
     * 修改者ID
     */
    private int nummodifierid;
    /**
     * 最后修改时间
     */
    private Date datlastmodifytime;
    /**
     * 数据状态 0:删除状态，1：正常状态，2:停用状态
     */
    private int numflag;
    /**
     * 使用截止日期，此日之前可以使用该敏感词
     */
    private Date dateffectend;

    /**
     * Returns the stored reference itself, so a caller that mutates the returned Date also changes
     * this object's end date.
     */
    public Date getDateffectend() {
        return dateffectend;
    }

    public void setDateffectend(Date dateffectend) {
        this.dateffectend = dateffectend;
    }

    public int getNumdirtywordid() {
        return numdirtywordid;
    }

    public void setNumdirtywordid(int numdirtywordid) {
        this.numdirtywordid = numdirtywordid;
    }

    public String getVc2dirtyword() {
        return vc2dirtyword;
    }

    public void setVc2dirtyword(String vc2dirtyword) {
        this.vc2dirtyword = vc2dirtyword;
    }

    public int getNumdirtytype() {
        return numdirtytype;
    }

    public void setNumdirtytype(int numdirtytype) {
        this.numdirtytype = numdirtytype;
    }

    public int getNumcreaterid() {
        return numcreaterid;
    }

    public void setNumcreaterid(int numcreaterid) {
        this.numcreaterid = numcreaterid;
    }

    public Date getDatcreatetime() {
        return datcreatetime;
    }

    public void setDatcreatetime(Date datcreatetime) {
        this.datcreatetime = datcreatetime;
    }

    public int getNummodifierid() {
        return nummodifierid;
    }

    public void setNummodifierid(int nummodifierid) {
        this.nummodifierid = nummodifierid;
    }

    public Date getDatlastmodifytime() {
        return datlastmodifytime;
    }

    public void setDatlastmodifytime(Date datlastmodifytime) {
        this.datlastmodifytime = datlastmodifytime;
    }

    public int getNumflag() {
        return numflag;
    }

    public void setNumflag(int numflag) {
        this.numflag = numflag;
    }
}
