/*
 * Looks up the TlSmsTemplateDAO bean in initalize and stores it as both its own field and the
 * inherited mainDAL. It answers paged name searches for SMS templates by passing start, limit and
 * filters straight to that bean.
 */
package com.altaza.business.bll.sms;

import com.altaza.business.ibll.sms.ITlSmsTemplateBLL;
import com.altaza.business.idal.sms.ITlSmsTemplateDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

public class TlSmsTemplateBLL extends BaseBLL implements ITlSmsTemplateBLL {

	ITlSmsTemplateDAL iTlSmsTemplateDAL;

	@Override
	public void initalize() {
		iTlSmsTemplateDAL = (ITlSmsTemplateDAL) ctx
				.getBean("TlSmsTemplateDAO");
		this.mainDAL = this.iTlSmsTemplateDAL;
	}

	// 模糊查询短信模板
	@Override
	public Page querySmsTemplateByName(Long start, Long limit,
									   Object... args) throws Exception {
		return this.iTlSmsTemplateDAL.querySmsTemplateByName(start, limit,
				args);
	}
}
