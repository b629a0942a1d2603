/*
 * Business contract for bulletin queries: a paged listing from start and limit with extra
 * arguments, and a by-id list lookup.
 */
package com.altaza.business.ibll.notice;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlBulletinInfoBLL extends IBaseBLL
{
	public Page queryAllTlbullentinInfo(long start ,long limit,Object... args) throws Exception;

	public List queryTlbullentinInfoById(String numseqId) throws Exception;


}
