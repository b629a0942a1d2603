/*
 * Carries the same sensitive-word fields as the word table bean plus a gateway id, again with
 * getters and setters only. Every field is a wrapper type, so any value not set stays null.
 * Unboxing such a value into an int, for example assigning getNumflag() to an int variable, throws
 * NullPointerException. The no-argument constructor leaves all fields null.
 */
package com.altaza.business.model.gjsystem;

import java.io.Serializable;
import java.util.Date;

/**
 * 敏感词信息网关表
 */
public class TlDirtyWordGw implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class structure; adding,
     * removing or retyping a field changes it and stops older serialized objects from being read
     * back.
     */
    private Integer numgwid; // 网关ID
    private Integer numdirtywordid; // 敏感词ID
    private String vc2dirtyword; // 敏感词
    private Integer numdirtytype; // 敏感词分类,1不文明用词、2信息、3充电
    private Integer numcreaterid; // 创建人
    private Date datcreatetime; // 创建时间
    private Integer nummodifierid; // 修改人
    private Date datlastmodifytime; // 最后修改时间
    /**
     * Holds 0, 1 or 2 as listed, or null when never set. Null is distinct from 0 (deleted), unlike
     * the primitive int flag in TLDirtyWord, where unset and deleted look the same.
     */
    private Integer numflag; // 数据状态 0:删除，1：正常，2:停用
    private Date dateffectend; // 使用截止日期，此日之前可以使用该敏感词

    public TlDirtyWordGw() {
        super();
    }

    public Date getDateffectend() {
        return this.dateffectend;
    }

    public void setDateffectend(Date dateffectend) {
        this.dateffectend = dateffectend;
    }

    public Integer getNumgwid() {
        return this.numgwid;
    }

    public void setNumgwid(Integer numgwid) {
        this.numgwid = numgwid;
    }

    public Integer getNumdirtywordid() {
        return this.numdirtywordid;
    }

    public void setNumdirtywordid(Integer numdirtywordid) {
        this.numdirtywordid = numdirtywordid;
    }

    public String getVc2dirtyword() {
        return this.vc2dirtyword;
    }

    public void setVc2dirtyword(String vc2dirtyword) {
        this.vc2dirtyword = vc2dirtyword;
    }

    public Integer getNumdirtytype() {
        return this.numdirtytype;
    }

    public void setNumdirtytype(Integer numdirtytype) {
        this.numdirtytype = numdirtytype;
    }

    public Integer getNumcreaterid() {
        return this.numcreaterid;
    }

    public void setNumcreaterid(Integer numcreaterid) {
        this.numcreaterid = numcreaterid;
    }

    public Date getDatcreatetime() {
        return this.datcreatetime;
    }

    public void setDatcreatetime(Date datcreatetime) {
        this.datcreatetime = datcreatetime;
    }

    public Integer getNummodifierid() {
        return this.nummodifierid;
    }

    public void setNummodifierid(Integer nummodifierid) {
        this.nummodifierid = nummodifierid;
    }

    public Date getDatlastmodifytime() {
        return this.datlastmodifytime;
    }

    public void setDatlastmodifytime(Date datlastmodifytime) {
        this.datlastmodifytime = datlastmodifytime;
    }

    public Integer getNumflag() {
        return this.numflag;
    }

    public void setNumflag(Integer numflag) {
        this.numflag = numflag;
    }
}
