/*
 * Contract for post-review processing, where init must receive the task ID before start does the
 * work.
 */
package com.altaza.business.ibll.task;

import com.altaza.common.base.IBaseBLL;

/**
 * 审核后的数据操作业务处理
 *
 */
public interface IMMSCheckListOperateTaskBLL extends IBaseBLL{
    void init(String taskId) throws Exception;
    void start() throws Exception;
}
