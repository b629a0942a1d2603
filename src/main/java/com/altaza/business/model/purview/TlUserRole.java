/*
 * Holds one assignment of a role to a user: numuserid and numroleid sit beside the record's own
 * ID, a type code and the creation data, and each getter and setter simply passes its value
 * through. The class is Serializable with no declared serialVersionUID, so the JVM computes one
 * from the class structure. Adding, removing or renaming a field therefore changes that ID and
 * breaks reading data serialized before the change.
 */
package com.altaza.business.model.purview;

import java.io.Serializable;
import java.util.Date;

public class TlUserRole implements Serializable {

    /**
       * 用户权限ID
       */
    private Integer numuroleid;

    public Integer getNumuroleid(){
        return numuroleid;
    }

    public void setNumuroleid(Integer numuroleid){
        this.numuroleid = numuroleid;
    }

    /**
       * 角色ID
       */
    private Integer numroleid;

    public Integer getNumroleid(){
        return numroleid;
    }

    public void setNumroleid(Integer numroleid){
        this.numroleid = numroleid;
    }

    /**
       * 创建者
       */
    private Integer numcreator;

    public Integer getNumcreator(){
        return numcreator;
    }

    public void setNumcreator(Integer numcreator){
        this.numcreator = numcreator;
    }

    /**
       * 创建时间
       */
    private Date datcreatetime;

    public Date getDatcreatetime(){
        return datcreatetime;
    }

    public void setDatcreatetime(Date datcreatetime){
        this.datcreatetime = datcreatetime;
    }

    /**
       * 用户Id
       */
    private Integer numuserid;

    public Integer getNumuserid(){
        return numuserid;
    }

    public void setNumuserid(Integer numuserid){
        this.numuserid = numuserid;
    }

    private Integer numtype;

    public Integer getNumtype(){
        return numtype;
    }

    public void setNumtype(Integer numtype){
        this.numtype = numtype;
    }

}
