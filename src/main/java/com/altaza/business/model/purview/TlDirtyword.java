/*
 * Holds one sensitive word entry as a mutable, serializable bean. Each field has a plain getter
 * and setter, and the class neither checks nor normalizes what is stored. It declares no
 * serialVersionUID, so Java derives one from the class shape, and any field change breaks reading
 * previously serialized instances.
 */
package com.altaza.business.model.purview;

import java.io.Serializable;
import java.util.Date;

/**
 * <B>功能描述：</B>敏感词实体类
 * <p>
 *
 */
public class TlDirtyword implements Serializable {
	/**
	* 主键id
     */  
    private Integer numdirtywordid;
    /**
    * 敏感词
     */  
    private String vc2dirtyword;
    /**
    * 敏感词分类
     */  
    private Integer numdirtytype;
    /**
    * 创建人
     */  
    private Integer numcreaterid;
    /**
    * 创建时间
     */  
    private Date datcreatetime;
    /**
    * 修改人
     */  
    private Integer nummodifierid;
    /**
    * 修改时间
     */  
    private Date datlastmodifytime;
    /**
    * 标记位
     */  
    private Integer numflag;

    public Integer getNumdirtywordid() {
        return numdirtywordid;
    }

    public void setNumdirtywordid(Integer numdirtywordid) {
        this.numdirtywordid = numdirtywordid;
    }

    public String getVc2dirtyword() {
        return vc2dirtyword;
    }

    /**
     * Stores the word exactly as given, with no trimming or case folding, so " abc" and "ABC" are
     * kept as values distinct from "abc".
     */
    public void setVc2dirtyword(String vc2dirtyword) {
        this.vc2dirtyword = vc2dirtyword;
    }

    public Integer getNumdirtytype() {
        return numdirtytype;
    }

    public void setNumdirtytype(Integer numdirtytype) {
        this.numdirtytype = numdirtytype;
    }

    public Integer getNumcreaterid() {
        return numcreaterid;
    }

    public void setNumcreaterid(Integer numcreaterid) {
        this.numcreaterid = numcreaterid;
    }

    /**
     * Returns the stored Date itself, not a copy.
     */
    public Date getDatcreatetime() {
        return datcreatetime;
    }

    public void setDatcreatetime(Date datcreatetime) {
        this.datcreatetime = datcreatetime;
    }

    public Integer getNummodifierid() {
        return nummodifierid;
    }

    public void setNummodifierid(Integer nummodifierid) {
        this.nummodifierid = nummodifierid;
    }

    public Date getDatlastmodifytime() {
        return datlastmodifytime;
    }

    public void setDatlastmodifytime(Date datlastmodifytime) {
        this.datlastmodifytime = datlastmodifytime;
    }

    public Integer getNumflag() {
        return numflag;
    }

    /**
     * Accepts any Integer or null; no allowed values for numflag are enforced here.
     */
    public void setNumflag(Integer numflag) {
        this.numflag = numflag;
    }
}
