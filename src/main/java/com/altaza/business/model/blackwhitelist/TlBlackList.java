/*
 * Holds one blacklist entry as a serializable bean: a sequence ID, a service ID, the mobile number
 * string, a creation date, a type code and a log ID. Each is set and read through plain getters
 * and setters.
 */
package com.altaza.business.model.blackwhitelist;

import java.io.Serializable;
import java.util.Date;

public class TlBlackList implements Serializable {

	/**
	 * Pinning serialVersionUID keeps earlier serialized instances readable after compatible
	 * changes to this class.
	 */
	private static final long serialVersionUID = 4096434139256366317L;
	/**
	 * Unset int fields read 0, which cannot be told apart from an explicit 0.
	 */
	private int numseqid;
	private int numsvcid;
	private String vc2mobile;
	private Date datcreate;
	private int numtype;
	private int numlogid;

	public int getNumseqid() {
		return numseqid;
	}

	public void setNumseqid(int numseqid) {
		this.numseqid = numseqid;
	}

	public int getNumsvcid() {
		return numsvcid;
	}

	public void setNumsvcid(int numsvcid) {
		this.numsvcid = numsvcid;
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

	public int getNumtype() {
		return numtype;
	}

	public void setNumtype(int numtype) {
		this.numtype = numtype;
	}

	public int getNumlogid() {
		return numlogid;
	}

	public void setNumlogid(int numlogid) {
		this.numlogid = numlogid;
	}

}
