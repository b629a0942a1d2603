/*
 * Serializable bean for one user row: private fields with a matching getter and setter each and no
 * other logic. Numbers are Integer wrappers, texts are String, and the two timestamps are Date.
 */
package com.altaza.common.common.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统用户 (TL_USER)：登录帐号、MD5密码、所属部门、用户类型 (-1 系统管理员, 1 部门管理员, 2 普通用户, 4 数据审核) 与审核设置。
 */
public class TlUser implements Serializable {

	/**
	 * Declared explicitly as 1, so serialized users keep this version while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Integer wrappers rather than int, so every numeric field can be null, e.g. on a new user
	 * before an id is assigned.
	 */
	private Integer numuserid;
	private Integer numnodeid;
	private String vc2usercode;
	private String vc2username;
	private String vc2uaccount;
	/**
	 * Holds whatever text the setter receives; this class neither hashes nor checks it.
	 */
	private String vc2upassword;
	private String vc2mobile;
	private String vc2mobilelist;
	private String vc2email;
	private String vc2phone;
	private String vc2extendcode;
	private String vc2ordercode;
	private String vc2signature;
	/**
	 * Kept as String rather than boolean; nothing in this class gives its text a meaning.
	 */
	private String vc2isfirstlogin;
	private Integer numusrc;
	/**
	 * numtotallimit, nummonthlimit, numweeklimit and numdaylimit are independent fields; nothing
	 * here relates or bounds them.
	 */
	private Integer numtotallimit;
	private Integer nummonthlimit;
	private Integer numweeklimit;
	private Integer numdaylimit;
	private Integer numstate;
	private Integer numbusinessid;
	private Integer numpositionid;
	private Integer numemployeeid;
	private Integer numdepartid;
	/**
	 * The setter accepts any Integer, e.g. 3, which is not one of the types listed above; no value
	 * is checked here.
	 */
	private Integer numtype;
	private Integer numcheckstate;
	private Integer numchecklevle;
	private Integer numcreator;
	/**
	 * Date fields keep the caller's object: the setter stores it and the getter returns the same
	 * mutable instance, so a change made outside shows in the bean.
	 */
	private Date datcreatetime;
	private Integer numlastmodifyuser;
	private Date datlastmodifytime;

	/**
	 * Getters return the field directly, so a field never set reads as null.
	 */
	public Integer getNumuserid() {
		return numuserid;
	}

	public void setNumuserid(Integer numuserid) {
		this.numuserid = numuserid;
	}

	public Integer getNumnodeid() {
		return numnodeid;
	}

	public void setNumnodeid(Integer numnodeid) {
		this.numnodeid = numnodeid;
	}

	public String getVc2usercode() {
		return vc2usercode;
	}

	public void setVc2usercode(String vc2usercode) {
		this.vc2usercode = vc2usercode;
	}

	public String getVc2username() {
		return vc2username;
	}

	public void setVc2username(String vc2username) {
		this.vc2username = vc2username;
	}

	public String getVc2uaccount() {
		return vc2uaccount;
	}

	public void setVc2uaccount(String vc2uaccount) {
		this.vc2uaccount = vc2uaccount;
	}

	public String getVc2upassword() {
		return vc2upassword;
	}

	public void setVc2upassword(String vc2upassword) {
		this.vc2upassword = vc2upassword;
	}

	public String getVc2mobile() {
		return vc2mobile;
	}

	public void setVc2mobile(String vc2mobile) {
		this.vc2mobile = vc2mobile;
	}

	public String getVc2mobilelist() {
		return vc2mobilelist;
	}

	public void setVc2mobilelist(String vc2mobilelist) {
		this.vc2mobilelist = vc2mobilelist;
	}

	public String getVc2email() {
		return vc2email;
	}

	public void setVc2email(String vc2email) {
		this.vc2email = vc2email;
	}

	public String getVc2phone() {
		return vc2phone;
	}

	public void setVc2phone(String vc2phone) {
		this.vc2phone = vc2phone;
	}

	public String getVc2extendcode() {
		return vc2extendcode;
	}

	public void setVc2extendcode(String vc2extendcode) {
		this.vc2extendcode = vc2extendcode;
	}

	public String getVc2ordercode() {
		return vc2ordercode;
	}

	public void setVc2ordercode(String vc2ordercode) {
		this.vc2ordercode = vc2ordercode;
	}

	public String getVc2signature() {
		return vc2signature;
	}

	public void setVc2signature(String vc2signature) {
		this.vc2signature = vc2signature;
	}

	public String getVc2isfirstlogin() {
		return vc2isfirstlogin;
	}

	public void setVc2isfirstlogin(String vc2isfirstlogin) {
		this.vc2isfirstlogin = vc2isfirstlogin;
	}

	public Integer getNumusrc() {
		return numusrc;
	}

	public void setNumusrc(Integer numusrc) {
		this.numusrc = numusrc;
	}

	public Integer getNumtotallimit() {
		return numtotallimit;
	}

	public void setNumtotallimit(Integer numtotallimit) {
		this.numtotallimit = numtotallimit;
	}

	public Integer getNummonthlimit() {
		return nummonthlimit;
	}

	public void setNummonthlimit(Integer nummonthlimit) {
		this.nummonthlimit = nummonthlimit;
	}

	public Integer getNumweeklimit() {
		return numweeklimit;
	}

	public void setNumweeklimit(Integer numweeklimit) {
		this.numweeklimit = numweeklimit;
	}

	public Integer getNumdaylimit() {
		return numdaylimit;
	}

	public void setNumdaylimit(Integer numdaylimit) {
		this.numdaylimit = numdaylimit;
	}

	public Integer getNumstate() {
		return numstate;
	}

	public void setNumstate(Integer numstate) {
		this.numstate = numstate;
	}

	public Integer getNumbusinessid() {
		return numbusinessid;
	}

	public void setNumbusinessid(Integer numbusinessid) {
		this.numbusinessid = numbusinessid;
	}

	public Integer getNumpositionid() {
		return numpositionid;
	}

	public void setNumpositionid(Integer numpositionid) {
		this.numpositionid = numpositionid;
	}

	public Integer getNumemployeeid() {
		return numemployeeid;
	}

	public void setNumemployeeid(Integer numemployeeid) {
		this.numemployeeid = numemployeeid;
	}

	public Integer getNumdepartid() {
		return numdepartid;
	}

	public void setNumdepartid(Integer numdepartid) {
		this.numdepartid = numdepartid;
	}

	public Integer getNumtype() {
		return numtype;
	}

	public void setNumtype(Integer numtype) {
		this.numtype = numtype;
	}

	public Integer getNumcheckstate() {
		return numcheckstate;
	}

	public void setNumcheckstate(Integer numcheckstate) {
		this.numcheckstate = numcheckstate;
	}

	public Integer getNumchecklevle() {
		return numchecklevle;
	}

	public void setNumchecklevle(Integer numchecklevle) {
		this.numchecklevle = numchecklevle;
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

	/**
	 * Stored as given; no creation time is filled in automatically.
	 */
	public void setDatcreatetime(Date datcreatetime) {
		this.datcreatetime = datcreatetime;
	}

	public Integer getNumlastmodifyuser() {
		return numlastmodifyuser;
	}

	public void setNumlastmodifyuser(Integer numlastmodifyuser) {
		this.numlastmodifyuser = numlastmodifyuser;
	}

	public Date getDatlastmodifytime() {
		return datlastmodifytime;
	}

	/**
	 * Callers set the last-modify time themselves; nothing in this class updates it when other
	 * fields change.
	 */
	public void setDatlastmodifytime(Date datlastmodifytime) {
		this.datlastmodifytime = datlastmodifytime;
	}
}
