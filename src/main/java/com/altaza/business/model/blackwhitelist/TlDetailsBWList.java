/*
 * Holds one detail row tied to a log ID: its own detail ID, the mobile number, a state string and
 * that state's detail text. It can be built empty or from the four values known up front.
 */
package com.altaza.business.model.blackwhitelist;

import java.io.Serializable;

public class TlDetailsBWList implements Serializable {

	/**
	 * 黑白名单批量处理详情表
	 */
	private static final long serialVersionUID = -7135684346536048086L;

	private int numdetailsid;
	private int numlogid;
	private String vc2mobile;
	private String vc2state;
	private String vc2statedetails;

	/**
	 * Lets the bean be built empty and filled by setters, with the ints at 0 and the strings null.
	 */
	public TlDetailsBWList() {
		super();
	}

	/**
	 * Sets every field except numdetailsid, which stays 0 until setNumdetailsid is called, so a
	 * row built here carries no detail ID yet.
	 */
	public TlDetailsBWList(int numlogid, String vc2mobile, String vc2state, String vc2statedetails) {
		super();
		this.numlogid = numlogid;
		this.vc2mobile = vc2mobile;
		this.vc2state = vc2state;
		this.vc2statedetails = vc2statedetails;
	}

	public int getNumdetailsid() {
		return numdetailsid;
	}

	public void setNumdetailsid(int numdetailsid) {
		this.numdetailsid = numdetailsid;
	}

	public int getNumlogid() {
		return numlogid;
	}

	public void setNumlogid(int numlogid) {
		this.numlogid = numlogid;
	}

	public String getVc2mobile() {
		return vc2mobile;
	}

	public void setVc2mobile(String vc2mobile) {
		this.vc2mobile = vc2mobile;
	}

	public String getVc2state() {
		return vc2state;
	}

	public void setVc2state(String vc2state) {
		this.vc2state = vc2state;
	}

	public String getVc2statedetails() {
		return vc2statedetails;
	}

	public void setVc2statedetails(String vc2statedetails) {
		this.vc2statedetails = vc2statedetails;
	}

}
