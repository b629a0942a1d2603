/*
 * Carries the same dirty-word columns as TLDirtyWord plus numgwid, but every number is a boxed
 * Integer, so an unset value reads null instead of 0. Only the implicit no-arg constructor exists,
 * so callers fill it through setters.
 */
package com.altaza.business.model.gjsystem;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure, and any change to
 * its members or signatures changes that ID.
 */
public class TlDirtyWordGw implements Serializable {

	private Integer numgwid;
	private Integer numdirtywordid;
	private String vc2dirtyword;
	private Integer numdirtytype;
	private Integer numcreaterid;
	private Date datcreatetime;
	private Integer nummodifierid;
	private Date datlastmodifytime;
	private Integer numflag;

	/**
	 * Getters hand back the stored Integer as is, so assigning a null one to an int auto-unboxes
	 * and throws NullPointerException.
	 */
	public Integer getNumgwid() {
		return numgwid;
	}

	public void setNumgwid(Integer numgwid) {
		this.numgwid = numgwid;
	}

	public Integer getNumdirtywordid() {
		return numdirtywordid;
	}

	public void setNumdirtywordid(Integer numdirtywordid) {
		this.numdirtywordid = numdirtywordid;
	}

	public String getVc2dirtyword() {
		return vc2dirtyword;
	}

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

	public void setNumflag(Integer numflag) {
		this.numflag = numflag;
	}

}
