package com.altaza.business.ibll.task;

import com.altaza.common.base.IBaseBLL;

/**
 * Same init-then-start contract as the operate-task interface; init receives the work order id and
 * start executes it.
 */
public interface ICustomerTaskBLL extends IBaseBLL {
	/**
	 * 开始工单
	 * @throws Exception
	 */
	public void start() throws Exception;
	
	/**
	 * 初始化工单
	 * @param wrkId
	 * @throws Exception
	 */
	public void init(String wrkId) throws Exception; 
}
