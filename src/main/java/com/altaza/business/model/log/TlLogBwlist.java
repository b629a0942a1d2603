/*
 * Holds one log record as a bean of nullable Integer, Date and String fields. These cover user and
 * department IDs, creation and modification times, total and success counts, a file name, list
 * type, source, service ID, backup path, mode, state, remark and vc2gwlist. Nothing here validates
 * the values or links them to each other; every setter stores what it is given.
 */
package com.altaza.business.model.log;

import java.io.Serializable;
import java.util.Date;

/**
 * No serialVersionUID is declared, so Java derives it from the class structure, and adding or
 * removing a field changes it.
 */
public class TlLogBwlist implements Serializable {

	private Integer numlogid;
	private Integer numuserid;
	private Date datcreattime;
	private Date datmodifytime;
	/**
	 * numtotalnum and numsuccessnum are set independently, and nothing keeps the success count at
	 * or below the total; for example, a total of 10 with a success count of 12 is accepted.
	 */
	private Integer numtotalnum;
	private Integer numsuccessnum;
	private String vc2filename;
	private Integer numlisttype;
	private Integer numsrc;
	private Integer numsvcid;
	private String vc2backuppath;
	/**
	 * vc2mode and vc2gwlist are free strings, with no parsing or format check in this class.
	 */
	private String vc2mode;
	private Integer numdepartid;
	private Integer numstate;
	private String vc2remark;
	private String vc2gwlist;

	/**
	 * Numeric getters return null when unset, and unboxing that into an int throws
	 * NullPointerException.
	 */
	public Integer getNumlogid() {
		return numlogid;
	}

	public void setNumlogid(Integer numlogid) {
		this.numlogid = numlogid;
	}

	public Integer getNumuserid() {
		return numuserid;
	}

	public void setNumuserid(Integer numuserid) {
		this.numuserid = numuserid;
	}

	public Date getDatcreattime() {
		return datcreattime;
	}

	public void setDatcreattime(Date datcreattime) {
		this.datcreattime = datcreattime;
	}

	public Date getDatmodifytime() {
		return datmodifytime;
	}

	public void setDatmodifytime(Date datmodifytime) {
		this.datmodifytime = datmodifytime;
	}

	public Integer getNumtotalnum() {
		return numtotalnum;
	}

	public void setNumtotalnum(Integer numtotalnum) {
		this.numtotalnum = numtotalnum;
	}

	public Integer getNumsuccessnum() {
		return numsuccessnum;
	}

	public void setNumsuccessnum(Integer numsuccessnum) {
		this.numsuccessnum = numsuccessnum;
	}

	public String getVc2filename() {
		return vc2filename;
	}

	public void setVc2filename(String vc2filename) {
		this.vc2filename = vc2filename;
	}

	public Integer getNumlisttype() {
		return numlisttype;
	}

	public void setNumlisttype(Integer numlisttype) {
		this.numlisttype = numlisttype;
	}

	public Integer getNumsrc() {
		return numsrc;
	}

	public void setNumsrc(Integer numsrc) {
		this.numsrc = numsrc;
	}

	public Integer getNumsvcid() {
		return numsvcid;
	}

	public void setNumsvcid(Integer numsvcid) {
		this.numsvcid = numsvcid;
	}

	public String getVc2backuppath() {
		return vc2backuppath;
	}

	public void setVc2backuppath(String vc2backuppath) {
		this.vc2backuppath = vc2backuppath;
	}

	public String getVc2mode() {
		return vc2mode;
	}

	public void setVc2mode(String vc2mode) {
		this.vc2mode = vc2mode;
	}

	public Integer getNumdepartid() {
		return numdepartid;
	}

	public void setNumdepartid(Integer numdepartid) {
		this.numdepartid = numdepartid;
	}

	public Integer getNumstate() {
		return numstate;
	}

	public void setNumstate(Integer numstate) {
		this.numstate = numstate;
	}

	public String getVc2remark() {
		return vc2remark;
	}

	public void setVc2remark(String vc2remark) {
		this.vc2remark = vc2remark;
	}

	public String getVc2gwlist() {
		return vc2gwlist;
	}

	public void setVc2gwlist(String vc2gwlist) {
		this.vc2gwlist = vc2gwlist;
	}

}
