/*
 * Mirrors TlBlackList, but keys the entry by numgwid instead of a service ID and stores numbers as
 * Integer, so unset values read null rather than 0.
 */
package com.altaza.business.model.blackwhitelist;

import java.io.Serializable;
import java.util.Date;

/**
 * Without a declared serialVersionUID, Java computes one from the class layout, so editing its
 * members changes the serialized identity.
 */
public class TlBlackListGw implements Serializable {

	private Integer numseqid;
	private Integer numgwid;
	private String vc2mobile;
	private Date datcreate;
	private Integer numtype;
	private Integer numlogid;

	public Integer getNumseqid() {
		return numseqid;
	}

	public void setNumseqid(Integer numseqid) {
		this.numseqid = numseqid;
	}

	public Integer getNumgwid() {
		return numgwid;
	}

	public void setNumgwid(Integer numgwid) {
		this.numgwid = numgwid;
	}

	public String getVc2mobile() {
		return vc2mobile;
	}

	public void setVc2mobile(String vc2mobile) {
		this.vc2mobile = vc2mobile;
	}

	public Date getDatcreate() {
		return datcreate;
	}

	public void setDatcreate(Date datcreate) {
		this.datcreate = datcreate;
	}

	public Integer getNumtype() {
		return numtype;
	}

	public void setNumtype(Integer numtype) {
		this.numtype = numtype;
	}

	public Integer getNumlogid() {
		return numlogid;
	}

	public void setNumlogid(Integer numlogid) {
		this.numlogid = numlogid;
	}

}
