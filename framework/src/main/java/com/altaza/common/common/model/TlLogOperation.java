/*
 * Plain serializable bean for one log row: private fields with a getter and setter each, holding
 * Integer, String and one Date value, with no other logic.
 */
package com.altaza.common.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统操作日志 (TL_LOG_OPERATION)。
 */
public class TlLogOperation implements Serializable {

	/**
	 * Declared explicitly as 1, so the serialized form keeps this version while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Integer wrappers let each numeric field hold null, e.g. numlogid before an id is assigned.
	 */
	private Integer numlogid;
	/**
	 * Stored as given, so the getter returns the same mutable Date the caller passed in.
	 */
	private Date datopertime;
	private String vc2operip;
	private Integer numopertypeid;
	private String vc2bopername;
	private Integer numoperid;
	private String vc2operename;
	private String vc2operdetail;

	public Integer getNumlogid() {
		return numlogid;
	}

	public void setNumlogid(Integer numlogid) {
		this.numlogid = numlogid;
	}

	public Date getDatopertime() {
		return datopertime;
	}

	public void setDatopertime(Date datopertime) {
		this.datopertime = datopertime;
	}

	public String getVc2operip() {
		return vc2operip;
	}

	public void setVc2operip(String vc2operip) {
		this.vc2operip = vc2operip;
	}

	public Integer getNumopertypeid() {
		return numopertypeid;
	}

	public void setNumopertypeid(Integer numopertypeid) {
		this.numopertypeid = numopertypeid;
	}

	public String getVc2bopername() {
		return vc2bopername;
	}

	public void setVc2bopername(String vc2bopername) {
		this.vc2bopername = vc2bopername;
	}

	public Integer getNumoperid() {
		return numoperid;
	}

	public void setNumoperid(Integer numoperid) {
		this.numoperid = numoperid;
	}

	public String getVc2operename() {
		return vc2operename;
	}

	public void setVc2operename(String vc2operename) {
		this.vc2operename = vc2operename;
	}

	public String getVc2operdetail() {
		return vc2operdetail;
	}

	public void setVc2operdetail(String vc2operdetail) {
		this.vc2operdetail = vc2operdetail;
	}
}
