/*
 * Holds one role-to-right link, numroleid with numrightid, as a mutable, serializable bean. It has
 * plain getters and setters and no declared constructor, so a new instance starts with all five
 * fields null.
 */
package com.altaza.business.model.purview;

import java.io.Serializable;
import java.util.Date;

/**
 * <P>
 * 权限管理部分 角色与权限的关联
 * </P>
 * 
 * 
 */
public class TlPermission2 implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives one from the class shape, and any field
     * change breaks reading earlier serialized instances.
     */
    private Integer numpermissionid;

    private Integer numroleid;

    private Integer numrightid;

    private Integer numcreator;

    private Date datcreatetime;

    public Integer getNumpermissionid() {
        return numpermissionid;
    }

    public void setNumpermissionid(Integer numpermissionid) {
        this.numpermissionid = numpermissionid;
    }

    public Integer getNumroleid() {
        return numroleid;
    }

    public void setNumroleid(Integer numroleid) {
        this.numroleid = numroleid;
    }

    public Integer getNumrightid() {
        return numrightid;
    }

    public void setNumrightid(Integer numrightid) {
        this.numrightid = numrightid;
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
}
