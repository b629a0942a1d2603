/*
 * Binds IWhiteTempDAL to BaseDAL without adding any members of its own.
 */
package com.altaza.business.dal.blackwhitelist;

import com.altaza.business.idal.blackwhitelist.IWhiteTempDAL;
import com.altaza.common.base.BaseDAL;

public class WhiteTempDAL extends BaseDAL implements IWhiteTempDAL {
	private static final long serialVersionUID = -7293680067019159946L;
}
