/*
 * Serializable holder for one bulletin row, with six fields each read and written through a plain
 * getter and setter with no checks.
 */
package com.altaza.business.model.notice;

import java.io.Serializable;
import java.util.Date;

/**
 * With no explicit serialVersionUID, the runtime derives one from the class structure, so adding
 * or changing fields changes it.
 */
@SuppressWarnings("serial")
public class TlBulletinInfo implements Serializable
{

	/**
	 * Wrapper types allow null, so an unset id or user id stays null rather than zero.
	 */
	private Integer numseqid;
	private String vc2bulletin;
	private Date   datcreatetime;
	private Integer numuserid;
	private String vc2filepath;
	private String vc2bultitle;
	
	

	public Integer getNumseqid()
	{
		return numseqid;
	}
	public void setNumseqid(Integer numseqid)
	{
		this.numseqid = numseqid;
	}
	
	public String getVc2bulletin()
	{
		return vc2bulletin;
	}
	public void setVc2bulletin(String vc2bulletin)
	{
		this.vc2bulletin = vc2bulletin;
	}
	public Date getDatcreatetime()
	{
		return datcreatetime;
	}
	/**
	 * The Date reference is stored as passed, so later changes to that object show through the
	 * getter.
	 */
	public void setDatcreatetime(Date datcreatetime)
	{
		this.datcreatetime = datcreatetime;
	}
	
	public Integer getNumuserid()
	{
		return numuserid;
	}
	public void setNumuserid(Integer numuserid)
	{
		this.numuserid = numuserid;
	}
	public String getVc2filepath()
	{
		return vc2filepath;
	}
	public void setVc2filepath(String vc2filepath)
	{
		this.vc2filepath = vc2filepath;
	}

	public String getVc2bultitle()
	{
		return vc2bultitle;
	}
	public void setVc2bultitle(String vc2bultitle)
	{
		this.vc2bultitle = vc2bultitle;
	}

}
