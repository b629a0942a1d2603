package com.altaza.business.ibll.sms;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

/**
 * 短信模板
 * @project lxt4
 * @file ITlSmsTemplateBLL.java
 */
public interface ITlSmsTemplateBLL extends IBaseBLL{
	/**
	 * 短信模板模糊查询
	 * @param start
	 * @param size
	 * @param args
	 * @return
	 */
	public Page querySmsTemplateByName( Long start, Long size, Object... args) throws Exception;

	
}
