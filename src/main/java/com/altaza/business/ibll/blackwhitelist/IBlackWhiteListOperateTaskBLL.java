/*
 * Declares a task contract extending IBaseBLL: init receives a configuration file path, and start
 * takes no arguments; both may throw Exception.
 */
package com.altaza.business.ibll.blackwhitelist;

import com.altaza.common.base.IBaseBLL;

public interface IBlackWhiteListOperateTaskBLL extends IBaseBLL {

	// 初始化变量信息
	public void init(String configFilePath) throws Exception;

	// 开始执行任务
	public void start() throws Exception;

}
