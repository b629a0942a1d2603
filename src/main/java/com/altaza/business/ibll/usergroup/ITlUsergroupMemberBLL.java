/*
 * Contract for the business layer that handles user group members, extending IBaseBLL. It covers
 * saving a member file from a user id, file name and file path, paged queries of operation
 * history, mobile lookups and black or white lists, plus list queries for member counts, group
 * members and log details.
 */
package com.altaza.business.ibll.usergroup;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public interface ITlUsergroupMemberBLL extends IBaseBLL {
	public String updateSaveMemberFileByList(Integer userId,String fileName, String filePath) 
			throws Exception;
	
	/**
	 * Unlike the list variant above, this declares no checked exception, so callers need no try
	 * block and an implementation must handle its own failures.
	 */
	public String updateSaveMemberFileByFile(Integer userId,String fileName, String filePath);
	/**
	 * 分页查询操作历史
	 * @param pageNo
	 * @param pageSize
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Page queryOperateDetail(Long pageNo,Long pageSize,Object...args) throws Exception;
	
	public List queryUserGroupNums(Integer userId,Integer groupId,Integer departId) throws Exception;
	
	public List queryUserGroupMembers(String groupId,Integer userId) throws Exception;
	
	/**
	 * Page number and size are Integer here, while the other paged methods take Long.
	 */
	public Page queryUserGroupByMobile(Integer pageNo,Integer pageSize,String mobile,Integer groupId,Object...args) throws Exception;
	/**
	 * 黑白名单
	 * @param pageNo
	 * @param pageSize
	 * @param type
	 * @param args
	 * @return
	 * @throws Exception
	 */
	public Page queryUserGroupBlackWhiteByMobile(Long pageNo,Long pageSize,int type,Object...args) throws Exception;
	
	/**
	 * Returns a raw List, so callers must cast each element themselves.
	 */
	public List queryLogDetail(Integer logId,Integer type) throws Exception;
}
