/*
 * Holds one dirty-word type, an int ID and a name. The ID field has the same name and type as the
 * numdirtytype field on TLDirtyWord.
 */
package com.altaza.business.model.gjsystem;

import java.io.Serializable;

/**
 * 脏词类型表
 */
public class TLDirtyWordType implements Serializable {

	private static final long serialVersionUID = 2282405623534997294L;

	/** 脏词类型ID */
	private int numdirtytype;

	/** 脏词类型名称 */
	private String vc2name;

	public TLDirtyWordType() {
		super();
	}

	public int getNumdirtytype() {
		return numdirtytype;
	}

	public void setNumdirtytype(int numdirtytype) {
		this.numdirtytype = numdirtytype;
	}

	public String getVc2name() {
		return vc2name;
	}

	public void setVc2name(String vc2name) {
		this.vc2name = vc2name;
	}

}
