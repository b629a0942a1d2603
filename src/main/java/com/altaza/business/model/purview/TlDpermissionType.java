/*
 * Holds one data permission type as a mutable, serializable bean. It records an id and name, a
 * description, a table name with its key column name and a note on that column, plus creator and
 * last-modifier stamps. Instances come from the empty constructor plus setters, from the
 * seven-argument constructor, or from the ten-argument one that sets every field. vc2datatable and
 * vc2tablepk are plain strings, and nothing here checks them.
 */
package com.altaza.business.model.purview;

import java.io.Serializable;
import java.util.Date;

/**
 * <B>功能描述：  数据权限类型实体类</B>
 * <p>
 *
 */
public class TlDpermissionType implements Serializable {
	/**
	 * Explicit stream version; keep it unchanged unless old serialized instances are meant to
	 * become unreadable.
	 */
	private static final long serialVersionUID = 3748360809849171389L;
	/**
	* 权限类型id
     */  
    private Integer numtypeid;
    /**
    * 权限名称
     */  
    private String vc2typename;
    /**
    *    描述
     */  
    private String vc2typedesc;
    /**
    * 数据表名
     */  
    private String vc2datatable;
    /**
    * 数据表主键字段名
     */  
    private String vc2tablepk;
    /**
    * 主键字段注释
     */  
    private String vc2tablepkdesc;
    /**
    * 创建者
     */  
    private Integer numcreator;
    /**
    * 创建时间
     */  
    private Date datcreate;
    /**
    * 最后修改人
     */  
    private Integer numlastmodifyuser;
    /**
    * 最后修改时间
     */  
    private Date datlastmodifytime;
    
    /**
     * Leaves all ten fields null. It is needed because declaring the other constructors removes
     * Java's implicit one.
     */
    public TlDpermissionType() {}

	/**
	 * 必填项的构造器
	 * @param numtypeid
	 * @param vc2typename
	 * @param vc2typedesc
	 * @param vc2datatable
	 * @param vc2tablepk
	 * @param numcreator
	 * @param datcreate
	 */
	public TlDpermissionType(Integer numtypeid, String vc2typename,
			String vc2typedesc, String vc2datatable, String vc2tablepk,
			Integer numcreator, Date datcreate) {
		super();
		// Sets seven fields; vc2tablepkdesc, numlastmodifyuser and datlastmodifytime stay null
		// until their setters run.
		this.numtypeid = numtypeid;
		this.vc2typename = vc2typename;
		this.vc2typedesc = vc2typedesc;
		this.vc2datatable = vc2datatable;
		this.vc2tablepk = vc2tablepk;
		this.numcreator = numcreator;
		this.datcreate = datcreate;
	}

	/**
	 * 全部属性的构造器
	 * @param numtypeid
	 * @param vc2typename
	 * @param vc2typedesc
	 * @param vc2datatable
	 * @param vc2tablepk
	 * @param vc2tablepkdesc
	 * @param numcreator
	 * @param datcreate
	 * @param numlastmodifyuser
	 * @param datlastmodifytime
	 */
	public TlDpermissionType(Integer numtypeid, String vc2typename,
			String vc2typedesc, String vc2datatable, String vc2tablepk,
			String vc2tablepkdesc, Integer numcreator, Date datcreate,
			Integer numlastmodifyuser, Date datlastmodifytime) {
		super();
		// Parameter order matches the seven-argument constructor, with vc2tablepkdesc inserted
		// after vc2tablepk and the two modifier fields appended. The five String parameters in a
		// row mean a call that shifts one of them still compiles and files each string under the
		// wrong field.
		this.numtypeid = numtypeid;
		this.vc2typename = vc2typename;
		this.vc2typedesc = vc2typedesc;
		this.vc2datatable = vc2datatable;
		this.vc2tablepk = vc2tablepk;
		this.vc2tablepkdesc = vc2tablepkdesc;
		this.numcreator = numcreator;
		this.datcreate = datcreate;
		this.numlastmodifyuser = numlastmodifyuser;
		this.datlastmodifytime = datlastmodifytime;
	}

	/* getter and setter */
    public Integer getNumtypeid() {
        return numtypeid;
    }

    public void setNumtypeid(Integer numtypeid) {
        this.numtypeid = numtypeid;
    }

    public String getVc2typename() {
        return vc2typename;
    }

    public void setVc2typename(String vc2typename) {
        this.vc2typename = vc2typename;
    }

    public String getVc2typedesc() {
        return vc2typedesc;
    }

    public void setVc2typedesc(String vc2typedesc) {
        this.vc2typedesc = vc2typedesc;
    }

    public String getVc2datatable() {
        return vc2datatable;
    }

    public void setVc2datatable(String vc2datatable) {
        this.vc2datatable = vc2datatable;
    }

    public String getVc2tablepk() {
        return vc2tablepk;
    }

    public void setVc2tablepk(String vc2tablepk) {
        this.vc2tablepk = vc2tablepk;
    }

    public String getVc2tablepkdesc() {
        return vc2tablepkdesc;
    }

    public void setVc2tablepkdesc(String vc2tablepkdesc) {
        this.vc2tablepkdesc = vc2tablepkdesc;
    }

    public Integer getNumcreator() {
        return numcreator;
    }

    public void setNumcreator(Integer numcreator) {
        this.numcreator = numcreator;
    }

    /**
     * The bean property is datcreate, while TlDpermission, TlDirtyword and TlDepartment use
     * datcreatetime, so any mapping by property name must use this spelling.
     */
    public Date getDatcreate() {
        return datcreate;
    }

    public void setDatcreate(Date datcreate) {
        this.datcreate = datcreate;
    }

    public Integer getNumlastmodifyuser() {
        return numlastmodifyuser;
    }

    public void setNumlastmodifyuser(Integer numlastmodifyuser) {
        this.numlastmodifyuser = numlastmodifyuser;
    }

    public Date getDatlastmodifytime() {
        return datlastmodifytime;
    }

    public void setDatlastmodifytime(Date datlastmodifytime) {
        this.datlastmodifytime = datlastmodifytime;
    }
}
