package com.altaza.business.ibll.sms;

import com.altaza.common.base.IBaseBLL;

import java.util.HashMap;
import java.util.List;

/**
 * 上下行数据统计
 * @project lxt4
 * @file IMtStaticBLL.java
 */

public interface IMtStaticBLL extends IBaseBLL{
	/**
	 * 上下行数据统计
	 * @param start
	 * @param end
	 * @return
	 */
	public List<HashMap<String, Object>> findStat(String start, String end, String groupId, Integer flag) throws Exception;
	
	/**
	 * 按用户组统计方法
	 * @param start_date
	 * @param end_date
	 * @param user_id
	 * @param cust_id
	 * @param group_id
	 * @return
	 */
	public List countByUsergroup(Long start , Long end ,final Object... args) throws Exception;
	
	/**
	 * 按产品统计方法
	 * @param start_date
	 * @param end_date
	 * @param user_id
	 * @param cust_id
	 * @param product_id
	 * @return
	 */
	public List countByProduct(Long start , Long end ,final Object... args) throws Exception;
	
	
	/**
	 * 按部门统计方法
	 * @param start_date
	 * @param end_date
	 * @param user_id
	 * @param cust_id
	 * @param group_id
	 * @return
	 */
	public List countByDepartment(Long start , Long end ,final Object... args) throws Exception;
	
	/**
	 * 查询短信程序24小时是否正常运作
	 * @param start_date
	 * @param end_date
	 * @param m_user
	 * @param department
	 * @return
	 */
	public List loadByDepartmentAllDayReader(final Long start,final Long end,final Object... userId) throws Exception;
	
	
	/**
	 * 按用户统计方法
	 * @param start_date
	 * @param end_date
	 * @param user_id
	 * @param cust_id
	 * @param group_id
	 * @return
	 */
	public List countByCustomer(Long start , Long end ,final Object... args) throws Exception;
	
}
