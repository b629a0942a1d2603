/*
 * Serializable bean for one user group. It holds the group id, the owning product, a name and
 * description, creation and modification times, the creating user and department, a validity flag,
 * a type code and two Integer switches for channel code and sync. No constructor sets any field,
 * so every field is null until assigned. All accessors are plain pass-through, with no defaults or
 * validation.
 */
package com.altaza.business.model.usergroup;

import java.io.Serializable;
import java.util.Date;

/**
 * 用户人群包
 *
 */
public class TlUsergroup implements Serializable {
    /**
     * 人群包标识
     */
    private Integer numusergroupid;

    /**
     * 人群包所属业务ID
     */
    private Integer numprodid;

    /**
     * 人群包名称
     */
    private String vc2usergroupname;

    /**
     * 人群包描述
     */
    private String vc2usergroupdesc;

    /**
     * 创建时间
     */
    private Date datcreattime;

    /**
     * 修改时间
     */
    private Date datmodifytime;

    /**
     * 创建人ID
     */
    private Integer numuserid;

    /**
     * 创建部门ID
     */
    private Integer numdepartid;

    /**
     * 有效标志
     */
    private String vc2validflag;

    /**
     * 人群包类型 1：普通 2：价格敏感 3：白名单 4：橙色产品
     */
    private Integer numtype;
    /**
     * 是否需要渠道编码
     */
    private Integer numneedaccountcode;
    /**
     * 是否需要小号同步
     */
    private Integer numneedsyn;
    /**
     * Null until set, for example on a group that has not been saved yet, so check it before
     * unboxing.
     */
    public Integer getNumusergroupid() {
        return numusergroupid;
    }

    public void setNumusergroupid(Integer numusergroupid) {
        this.numusergroupid = numusergroupid;
    }

    public Integer getNumprodid() {
        return numprodid;
    }

    public void setNumprodid(Integer numprodid) {
        this.numprodid = numprodid;
    }

    public String getVc2usergroupname() {
        return vc2usergroupname;
    }

    public void setVc2usergroupname(String vc2usergroupname) {
        this.vc2usergroupname = vc2usergroupname;
    }

    public String getVc2usergroupdesc() {
        return vc2usergroupdesc;
    }

    public void setVc2usergroupdesc(String vc2usergroupdesc) {
        this.vc2usergroupdesc = vc2usergroupdesc;
    }

    /**
     * Both date getters return the stored Date objects themselves, so mutating a returned value
     * changes this bean.
     */
    public Date getDatcreattime() {
        return datcreattime;
    }

    public void setDatcreattime(Date datcreattime) {
        this.datcreattime = datcreattime;
    }

    public Date getDatmodifytime() {
        return datmodifytime;
    }

    public void setDatmodifytime(Date datmodifytime) {
        this.datmodifytime = datmodifytime;
    }

    public Integer getNumuserid() {
        return numuserid;
    }

    public void setNumuserid(Integer numuserid) {
        this.numuserid = numuserid;
    }

    public Integer getNumdepartid() {
        return numdepartid;
    }

    public void setNumdepartid(Integer numdepartid) {
        this.numdepartid = numdepartid;
    }

    public String getVc2validflag() {
        return vc2validflag;
    }

    /**
     * The validity flag is a String, unlike the Integer switches below, so compare it as text and
     * not as a number.
     */
    public void setVc2validflag(String vc2validflag) {
        this.vc2validflag = vc2validflag;
    }

    public Integer getNumtype() {
        return numtype;
    }

    /**
     * Accepts any Integer, including codes outside the four listed on the field.
     */
    public void setNumtype(Integer numtype) {
        this.numtype = numtype;
    }

	public Integer getNumneedaccountcode() {
		return numneedaccountcode;
	}

	/**
	 * Being an Integer, null stays distinct from 0, so null means not set, not a false answer.
	 */
	public void setNumneedaccountcode(Integer numneedaccountcode) {
		this.numneedaccountcode = numneedaccountcode;
	}

	public Integer getNumneedsyn() {
		return numneedsyn;
	}

	public void setNumneedsyn(Integer numneedsyn) {
		this.numneedsyn = numneedsyn;
	}
}
