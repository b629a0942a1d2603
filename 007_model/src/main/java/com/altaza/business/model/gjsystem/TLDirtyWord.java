/*
 * Holds one dirty-word row as a serializable bean: the word text, its type ID, creator and
 * last-modifier IDs with their times, and a deletion flag. All of it is read and written through
 * the paired getters and setters.
 */
package com.altaza.business.model.gjsystem;

import java.io.Serializable;
import java.util.Date;

/**
 * @Desp 脏词表
 */
public class TLDirtyWord implements Serializable {

	/**
	 * The fixed serialVersionUID lets instances serialized earlier still deserialize after
	 * compatible edits. Changing the number makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 3879764154789881594L;

	/** 脏词ID */
	private int numdirtywordid;

	/** 脏词 */
	private String vc2dirtyword;

	/** 脏词类型ID */
	private int numdirtytype;

	/** 创建者ID */
	private int numcreaterid;

	/** 创建时间 */
	private Date datcreatetime;

	/** 最后修改者ID */
	private int nummodifierid;

	/** 最后修改时间 */
	private Date datlastmodifytime;

	/** 删除标识 */
	private int numflag;

	/**
	 * Leaves every field at its Java default: the int IDs, type and flag read 0, and the word and
	 * both dates read null until a setter runs.
	 */
	public TLDirtyWord() {
		super();
	}

	public int getNumdirtywordid() {
		return numdirtywordid;
	}

	public void setNumdirtywordid(int numdirtywordid) {
		this.numdirtywordid = numdirtywordid;
	}

	public String getVc2dirtyword() {
		return vc2dirtyword;
	}

	public void setVc2dirtyword(String vc2dirtyword) {
		this.vc2dirtyword = vc2dirtyword;
	}

	public int getNumdirtytype() {
		return numdirtytype;
	}

	public void setNumdirtytype(int numdirtytype) {
		this.numdirtytype = numdirtytype;
	}

	public int getNumcreaterid() {
		return numcreaterid;
	}

	public void setNumcreaterid(int numcreaterid) {
		this.numcreaterid = numcreaterid;
	}

	public Date getDatcreatetime() {
		return datcreatetime;
	}

	public void setDatcreatetime(Date datcreatetime) {
		this.datcreatetime = datcreatetime;
	}

	public int getNummodifierid() {
		return nummodifierid;
	}

	public void setNummodifierid(int nummodifierid) {
		this.nummodifierid = nummodifierid;
	}

	public Date getDatlastmodifytime() {
		return datlastmodifytime;
	}

	public void setDatlastmodifytime(Date datlastmodifytime) {
		this.datlastmodifytime = datlastmodifytime;
	}

	public int getNumflag() {
		return numflag;
	}

	public void setNumflag(int numflag) {
		this.numflag = numflag;
	}

}
