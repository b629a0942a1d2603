package com.altaza.business.ibll.gjsystem;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

/**
 * Operation log queries and saves; of the two save overloads, the shorter one takes no content and
 * no ip.
 */
public interface IGJLogOperationBLL extends IBaseBLL {

	/**
	 * 根据条件搜索所有操作日志
	 * @param opertype 操作类型
	 * @param content 操作内容
	 * @param startTime 起始时间
	 * @param endTime 终止时间
	 * @param pageno 页数
	 * @param pageSize 每页显示数
	 * @return
	 */
	public Page query(String oulistid,Integer pageno,Integer pageSize,String opertype,String content,String startTime,String endTime);
	
	
	/**
	 * 储存操作日志
	 * @param oulistid 用户ID
	 * @param opertype 操作类型
	 * @param ip IP
	 * @param content 详情
	 * @param remark 备注
	 * @throws Exception
	 */
	public void save(String oulistid,String opertype,String content,String ip,String remark,Integer status) throws Exception;
	
	
	/**
	 * 储存操作日志
	 * @param oulistid 用户ID
	 * @param opertype 操作类型
	 * @param remark 备注
	 * @throws Exception
	 */
	public void save(String oulistid,String opertype,String remark,Integer status) throws Exception;
	
}
