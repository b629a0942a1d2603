/*
 * Holds one role record as plain properties: each private field is read and written only through
 * its own getter and setter, with no validation, defaults or links between fields. Every numeric
 * field is a boxed Integer and every timestamp a java.util.Date, so each one is null until its
 * setter is called. A caller that unboxes such a getter result into an int then gets a
 * NullPointerException. Unlike TlUserRole and the sms model classes, this class does not implement
 * Serializable.
 */
package com.altaza.business.model.purview;

import java.util.Date;

public class TlRole {

    /**
     * 角色Id
     */
    private Integer numroleid;

    public Integer getNumroleid() {
        return numroleid;
    }

    public void setNumroleid(Integer numroleid) {
        this.numroleid = numroleid;
    }

    /**
     * 角色名称
     */
    private String vc2rolename;

    public String getVc2rolename() {
        return vc2rolename;
    }

    public void setVc2rolename(String vc2rolename) {
        this.vc2rolename = vc2rolename;
    }

    /**
     * 角色描述
     */
    private String vc2roledesc;

    public String getVc2roledesc() {
        return vc2roledesc;
    }

    public void setVc2roledesc(String vc2roledesc) {
        this.vc2roledesc = vc2roledesc;
    }

    /**
     * 状态
     */
    private Integer numrolestate;

    public Integer getNumrolestate() {
        return numrolestate;
    }

    public void setNumrolestate(Integer numrolestate) {
        this.numrolestate = numrolestate;
    }

    /**
     * 创建者
     */
    private Integer numcreator;

    public Integer getNumcreator() {
        return numcreator;
    }

    public void setNumcreator(Integer numcreator) {
        this.numcreator = numcreator;
    }

    /**
     * 创建时间
     */
    private Date datcreatetime;

    public Date getDatcreatetime() {
        return datcreatetime;
    }

    /**
     * Stores the given Date reference as is, so later changes the caller makes to that same Date
     * object also show up in this role.
     */
    public void setDatcreatetime(Date datcreatetime) {
        this.datcreatetime = datcreatetime;
    }

    /**
     * 最后修改者
     */
    private Integer numlastmodifyuser;

    public Integer getNumlastmodifyuser() {
        return numlastmodifyuser;
    }

    public void setNumlastmodifyuser(Integer numlastmodifyuser) {
        this.numlastmodifyuser = numlastmodifyuser;
    }

    /**
     * 最后修改时间
     */
    private Date datlastmodifytime;

    public Date getDatlastmodifytime() {
        return datlastmodifytime;
    }

    public void setDatlastmodifytime(Date datlastmodifytime) {
        this.datlastmodifytime = datlastmodifytime;
    }

    /**
     * Like numdepartid below, this property has no description; the class accepts any Integer
     * here, null included, and gives no value a meaning.
     */
    private Integer numroletype;

    public Integer getNumroletype() {
        return numroletype;
    }

    public void setNumroletype(Integer numroletype) {
        this.numroletype = numroletype;
    }

    private Integer numdepartid;

    public Integer getNumdepartid() {
        return numdepartid;
    }

    public void setNumdepartid(Integer numdepartid) {
        this.numdepartid = numdepartid;
    }
}
