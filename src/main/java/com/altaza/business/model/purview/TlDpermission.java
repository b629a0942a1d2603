/*
 * Holds one data permission entry as a mutable, serializable bean: the ids numdroleid, numdataid
 * and numtypeid, plus a creator and a creation time. It can be created empty and filled by
 * setters, or in one step by the six-argument constructor, which sets every field. Accessors read
 * and write fields directly, with no checks.
 */
package com.altaza.business.model.purview;

import java.io.Serializable;
import java.util.Date;

/**
 * <B>功能描述：</B>数据权限实体类
 * <p>
 *
 */
public class TlDpermission implements Serializable {
	/**
	 * Explicit stream version. Keeping it fixed lets previously serialized instances still be read
	 * after compatible edits to the class.
	 */
	private static final long serialVersionUID = -8768741908239261381L;
	/**
	* 权限id
     */  
    private Integer numdpermissionid;
    /**
    * 数据权限角色id
     */  
    private Integer numdroleid;
    /**
    * 数据id
     */  
    private Integer numdataid;
    /**
    * 权限类型id
     */  
    private Integer numtypeid;
    /**
    * 创建者
     */  
    private Integer numcreateuser;
    /**
    * 创建时间
     */  
    private Date datcreatetime;
    /**
     * 空构造器
     */
    public TlDpermission() {
    	
    }
    /**
     * 构造器
     * @param numdpermissionid
     * @param numdroleid
     * @param numdataid
     * @param numtypeid
     * @param numcreateuser
     * @param datcreatetime
     */
	public TlDpermission(Integer numdpermissionid,
			Integer numdroleid, Integer numdataid, Integer numtypeid,
			Integer numcreateuser, Date datcreatetime) {
		super();
		// Assigns fields directly rather than through the setters, so any logic later added to a
		// setter does not run for objects built here.
		this.numdpermissionid = numdpermissionid;
		this.numdroleid = numdroleid;
		this.numdataid = numdataid;
		this.numtypeid = numtypeid;
		this.numcreateuser = numcreateuser;
		this.datcreatetime = datcreatetime;
	}
    /* getter and setter */
	public Integer getNumdpermissionid() {
		return numdpermissionid;
	}
	public void setNumdpermissionid(Integer numdpermissionid) {
		this.numdpermissionid = numdpermissionid;
	}
	public Integer getNumdroleid() {
		return numdroleid;
	}
	public void setNumdroleid(Integer numdroleid) {
		this.numdroleid = numdroleid;
	}
	public Integer getNumdataid() {
		return numdataid;
	}
	public void setNumdataid(Integer numdataid) {
		this.numdataid = numdataid;
	}
	public Integer getNumtypeid() {
		return numtypeid;
	}
	public void setNumtypeid(Integer numtypeid) {
		this.numtypeid = numtypeid;
	}
	public Integer getNumcreateuser() {
		return numcreateuser;
	}
	public void setNumcreateuser(Integer numcreateuser) {
		this.numcreateuser = numcreateuser;
	}
	/**
	 * Returns the stored Date itself, so changes made through it alter this entry.
	 */
	public Date getDatcreatetime() {
		return datcreatetime;
	}
	public void setDatcreatetime(Date datcreatetime) {
		this.datcreatetime = datcreatetime;
	}


}
