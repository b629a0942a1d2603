/*
 * Task contract driven by SMSDataOpationTask: init with the id, then start.
 */
package com.altaza.business.ibll.task;

import com.altaza.common.base.IBaseBLL;

public interface ISMSDataOpationTaskBLL extends IBaseBLL{
	
	public void init(String id) throws Exception;
	
	public void start() throws Exception ;
}
