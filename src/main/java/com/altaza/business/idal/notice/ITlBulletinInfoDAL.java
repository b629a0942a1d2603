/*
 * Data-access contract with the same two query signatures, so the business layer can delegate each
 * call one to one.
 */
package com.altaza.business.idal.notice;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlBulletinInfoDAL extends IBaseDAL {

	public Page queryAllTlbullentinInfo(long start, long limit, Object... args) throws Exception;

	public List queryTlbullentinInfoById(String numseqId) throws Exception;

}
