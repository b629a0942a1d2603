/*
 * Holds one link between a department and a role as a mutable, serializable bean, with a plain
 * getter and setter per field and no constructor of its own. No serialVersionUID is declared, so
 * Java derives one from the class shape. Adding or removing a field changes that value, and bytes
 * serialized before the change then fail to deserialize.
 */
package com.altaza.business.model.purview;

import java.io.Serializable;
import java.util.Date;

/**
 * <B>功能描述：</B>部门角色关联表
 * <p>
 *
 */
public class TlDepartmentRole implements Serializable {
	/** 
    * 部门角色关联编号
     */  
    private Integer numuroleid;
    /**
    * 角色编号
     */  
    private Integer numroleid;
    /**
    * 创建人员
     */  
    private Integer numcreator;
    /**
    * 创建时间
     */  
    private Date datcreatetime;
    /**
    * 部门编号
     */  
    private Integer numdepartid;
    /**
    * 关系类型
     */  
    private Integer numtype;

    public Integer getNumuroleid() {
        return numuroleid;
    }

    public void setNumuroleid(Integer numuroleid) {
        this.numuroleid = numuroleid;
    }

    public Integer getNumroleid() {
        return numroleid;
    }

    public void setNumroleid(Integer numroleid) {
        this.numroleid = numroleid;
    }

    public Integer getNumcreator() {
        return numcreator;
    }

    public void setNumcreator(Integer numcreator) {
        this.numcreator = numcreator;
    }

    public Date getDatcreatetime() {
        return datcreatetime;
    }

    public void setDatcreatetime(Date datcreatetime) {
        this.datcreatetime = datcreatetime;
    }

    public Integer getNumdepartid() {
        return numdepartid;
    }

    public void setNumdepartid(Integer numdepartid) {
        this.numdepartid = numdepartid;
    }

    /**
     * Takes any Integer, including null; nothing here limits numtype to a fixed set of values.
     */
    public Integer getNumtype() {
        return numtype;
    }

    public void setNumtype(Integer numtype) {
        this.numtype = numtype;
    }
}
