/*
 * Serializable bean for one user group log record. It holds the record type, the target data id,
 * the planned total against the success count, the operating user and department, the product and
 * sub-service ids, the loaded file name and backup path, the task mode, a state code and notes.
 * Every field is a boxed type or a reference and no constructor sets any of them, so each one
 * reads as null until its setter is called. The class holds no logic: the getters and setters only
 * pass values in and out.
 */
package com.altaza.business.model.log;

import java.io.Serializable;
import java.util.Date;

/**
 * 人群包日志
 *
 */
public class TlLogColumn implements Serializable{
	/**
	 * log_id
	 */
	private Integer numlogid;
	/**
	 * 类型，默认1：加载 2：人群包配置（保存） 3.撤销定时任务
	 */
	private Integer numtype;
	/**
	 * 数据id，人群包id 外键
	 */
	private Integer numdataid;
	/**
	 * 操作数据总量（欲处理的数据量）
	 */
	private Integer numtotalnum;
	/**
	 * 分配成功的用户数量
	 */
	private Integer numsuccessnum;
	/**
	 * 操作人员id
	 */
	private Integer numuserid;
	/**
	 * 创建或执行时间
	 */
	private Date datcreattime;
	/**
	 * 操作部门ID
	 */
	private Integer numdepartid;
	/**
	 * 操作业务标识(来源于tl_product)
	 */
	private Integer numprodid;
	/**
	 * 操作业务小类标识(来源于tl_svcserver)
	 */
	private Integer numsvcid;
	/**
	 * 加载文件名称
	 */
	private String vc2loadfilename;
	/**
	 * 加载文件备份保存路径
	 */
	private String vc2backuppath;
	/**
	 * 任务模式，单次任务/周期任务
	 */
	private String vc2mode;
	/**
	 * 任务状态：0、初始 1、执行中 2、成功 3、失败
	 */
	private Integer numstate;
	/**
	 * 备注
	 */
	private String vc2notes;
	/**
	 * Returns null on a fresh instance, so callers unboxing to int must check for null first.
	 */
	public Integer getNumlogid() {
		return numlogid;
	}
	public void setNumlogid(Integer numlogid) {
		this.numlogid = numlogid;
	}
	public Integer getNumtype() {
		return numtype;
	}
	/**
	 * Stores any Integer as given; nothing limits the value to the type codes listed on the field.
	 */
	public void setNumtype(Integer numtype) {
		this.numtype = numtype;
	}
	public Integer getNumdataid() {
		return numdataid;
	}
	public void setNumdataid(Integer numdataid) {
		this.numdataid = numdataid;
	}
	/**
	 * The total is the number of rows the task meant to process. Compared with getNumsuccessnum it
	 * shows how many failed, for example 100 total and 97 success leaves 3 unassigned.
	 */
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
	public Integer getNumuserid() {
		return numuserid;
	}
	public void setNumuserid(Integer numuserid) {
		this.numuserid = numuserid;
	}
	/**
	 * Returns the stored Date object itself, not a copy, so changing it through the caller also
	 * changes this record.
	 */
	public Date getDatcreattime() {
		return datcreattime;
	}
	/**
	 * Keeps the caller's Date reference, so later changes to that object show up in this record.
	 */
	public void setDatcreattime(Date datcreattime) {
		this.datcreattime = datcreattime;
	}
	public Integer getNumdepartid() {
		return numdepartid;
	}
	public void setNumdepartid(Integer numdepartid) {
		this.numdepartid = numdepartid;
	}
	public Integer getNumprodid() {
		return numprodid;
	}
	public void setNumprodid(Integer numprodid) {
		this.numprodid = numprodid;
	}
	public Integer getNumsvcid() {
		return numsvcid;
	}
	public void setNumsvcid(Integer numsvcid) {
		this.numsvcid = numsvcid;
	}
	public String getVc2loadfilename() {
		return vc2loadfilename;
	}
	public void setVc2loadfilename(String vc2loadfilename) {
		this.vc2loadfilename = vc2loadfilename;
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
	public Integer getNumstate() {
		return numstate;
	}
	/**
	 * No check is made here, so values outside 0 to 3 are stored unchanged.
	 */
	public void setNumstate(Integer numstate) {
		this.numstate = numstate;
	}
	public String getVc2notes() {
		return vc2notes;
	}
	public void setVc2notes(String vc2notes) {
		this.vc2notes = vc2notes;
	}
	
}
