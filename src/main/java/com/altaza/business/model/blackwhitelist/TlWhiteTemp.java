/*
 * Holds one staged mobile-number record as a serializable bean. Every numeric field is an Integer
 * and the remaining fields are a String or Date, all filled through setters.
 */
package com.altaza.business.model.blackwhitelist;

import java.io.Serializable;
import java.util.Date;

public class TlWhiteTemp implements Serializable {

	/**
	 * The fixed serialVersionUID keeps earlier serialized records readable after compatible
	 * changes.
	 */
	private static final long serialVersionUID = 6278200777282780930L;
	/** 号码ID */
	private Integer numid;
	/** 手机号码字串 */
	private String vc2mobile;
	/** 号码导入时间 */
	private Date datcreattime;
	/** 导入号码来源 */
	private String source;
	/** 处理状态 */
	private Integer numstatus;
	/** 导入类型 */
	private Integer uploadtype;
	/** 导入模式 */
	private Integer uploadmode;
	/** 添加结果 */
	private Integer resultflag;
	/** 上传到上下行日志表TL_LOG_BWlist的logid */
	private Integer logid;
	/** 用户ID */
	private Integer numopid;

	/**
	 * Every getter returns the stored reference unchanged, so an unset numeric field is null, and
	 * unboxing it into an int throws NullPointerException.
	 */
	public Integer getNumid() {
		return numid;
	}

	public void setNumid(Integer numid) {
		this.numid = numid;
	}

	public String getVc2mobile() {
		return vc2mobile;
	}

	public void setVc2mobile(String vc2mobile) {
		this.vc2mobile = vc2mobile;
	}

	public Date getDatcreattime() {
		return datcreattime;
	}

	/**
	 * The setter keeps the caller's Date object itself, so later changes to that Date show through
	 * getDatcreattime.
	 */
	public void setDatcreattime(Date datcreattime) {
		this.datcreattime = datcreattime;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public Integer getNumstatus() {
		return numstatus;
	}

	public void setNumstatus(Integer numstatus) {
		this.numstatus = numstatus;
	}

	public Integer getUploadtype() {
		return uploadtype;
	}

	/**
	 * uploadtype and uploadmode are separate Integer codes, and no values or combinations of them
	 * are checked here.
	 */
	public void setUploadtype(Integer uploadtype) {
		this.uploadtype = uploadtype;
	}

	public Integer getUploadmode() {
		return uploadmode;
	}

	public void setUploadmode(Integer uploadmode) {
		this.uploadmode = uploadmode;
	}

	public Integer getResultflag() {
		return resultflag;
	}

	public void setResultflag(Integer resultflag) {
		this.resultflag = resultflag;
	}

	public Integer getLogid() {
		return logid;
	}

	public void setLogid(Integer logid) {
		this.logid = logid;
	}

	public Integer getNumopid() {
		return numopid;
	}

	public void setNumopid(Integer numopid) {
		this.numopid = numopid;
	}

}
