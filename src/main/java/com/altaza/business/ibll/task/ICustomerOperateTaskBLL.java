package com.altaza.business.ibll.task;

import com.altaza.common.base.IBaseBLL;

/**
 * Task work-order contract: init binds the work order identified by wrkId, start then runs it, so
 * init is expected to be called before start.
 */
public interface ICustomerOperateTaskBLL extends IBaseBLL{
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
