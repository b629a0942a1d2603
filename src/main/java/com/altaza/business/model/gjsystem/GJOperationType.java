/*
 * Holds one operation-type row: an int type ID plus a name and a description string, exposed
 * through getters and setters.
 */
package com.altaza.business.model.gjsystem;

import java.io.Serializable;

/**
 * 操作类型表
 */
public class GJOperationType implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances compatible across compatible class
	 * edits.
	 */
	private static final long serialVersionUID = 377733737459845874L;
	private int numopertypeid;
	private String vc2opername;
	private String vc2operdesc;

	public int getNumopertypeid() {
		return numopertypeid;
	}

	public void setNumopertypeid(int numopertypeid) {
		this.numopertypeid = numopertypeid;
	}

	public String getVc2opername() {
		return vc2opername;
	}

	public void setVc2opername(String vc2opername) {
		this.vc2opername = vc2opername;
	}

	public String getVc2operdesc() {
		return vc2operdesc;
	}

	public void setVc2operdesc(String vc2operdesc) {
		this.vc2operdesc = vc2operdesc;
	}

}
