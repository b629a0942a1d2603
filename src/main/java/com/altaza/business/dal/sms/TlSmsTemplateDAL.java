/*
 * Pages SMS templates matching caller-supplied conditions. It passes the injected
 * PageSQL4PartList, the start/limit window and the varargs to BaseDAL.queryPageByArgs. The
 * statement must be set through its setter before querySmsTemplateByName runs.
 */
package com.altaza.business.dal.sms;

import com.altaza.business.idal.sms.ITlSmsTemplateDAL;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @description  检索短信模板实现类
 */
public class TlSmsTemplateDAL extends BaseDAL implements ITlSmsTemplateDAL {


	/**
	 * 日志
	 */
	protected static final Log logger = LogFactory.getLog(BaseDAL.class);

	/**
	 * 根据条件查询短信模板，【分页】
	 */
	public PageSQL4PartList querySmsTemplateByNameSQL;
	
	/**
	 * Injection point for the paged statement. The varargs given to querySmsTemplateByName fill
	 * its placeholders in order.
	 */
	public void setQuerySmsTemplateByNameSQL(
			PageSQL4PartList querySmsTemplateByNameSQL) {
		this.querySmsTemplateByNameSQL = querySmsTemplateByNameSQL;
	}
	
	/**
	 * @description  根据条件查询短消息模板
	 */
	public Page querySmsTemplateByName(Long start, Long limit, Object... args)
			throws Exception {
		return this.queryPageByArgs(querySmsTemplateByNameSQL, start, limit, args);
	}
	
}
