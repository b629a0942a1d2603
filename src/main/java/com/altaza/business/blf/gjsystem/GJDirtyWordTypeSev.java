/*
 * Handles the dirty-word-type request. main reads the flag parameter. For selectall, it passes the
 * columnlist parameter to the bean's queryAll and writes the types out as a JSON list.
 */
package com.altaza.business.blf.gjsystem;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.gjsystem.IGJDirtyWordTypeBLL;
import com.altaza.business.model.gjsystem.TLDirtyWordType;
import com.altaza.common.common.util.JsonBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 非法词汇类型
 * 
 */
public class GJDirtyWordTypeSev extends BaseHttpServletByLogin {
	private static final long serialVersionUID = -7886828932874602759L;
	static final Logger logger = LoggerFactory.getLogger(GJDirtyWordTypeSev.class);
	/**
	 * Looked up from the inherited ctx once per instance, when the field initializer runs.
	 */
	IGJDirtyWordTypeBLL itlDirtyWordTypeBLL = (IGJDirtyWordTypeBLL) ctx.getBean("GJDirtyWordTypeBLL");

	@Override
	public void main() throws Exception {
		String flagString = getInPut("flag", false);
		// The match ignores surrounding whitespace but is case-sensitive. So " selectall " is
		// accepted, while "SelectAll" goes to the error branch.
		if (flagString.trim().equals("selectall")) {
			String columnList = getInPut("columnlist", true);
			List<TLDirtyWordType> dirtyWordTypes = itlDirtyWordTypeBLL.queryAll(columnList);
			doOutPut(JsonBuilder.genFromList(dirtyWordTypes));
		} else {
			// An unknown flag is only logged, and nothing is written to the response.
			logger.error(flagString + " illeagle parameter");
		}
	}
}
