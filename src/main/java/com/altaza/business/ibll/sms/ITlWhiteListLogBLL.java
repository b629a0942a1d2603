/*
 * Declares one paged query, find, which returns a Page from a start, a size and any number of
 * extra arguments.
 */
package com.altaza.business.ibll.sms;

import com.altaza.common.base.IBaseBLL;
import com.altaza.common.common.model.Page;

/**
 * ITlWhiteListLogBLL <br>  
 *
 * @project lxt4
 * @file ITlWhiteListLogBLL.java
 */
public interface ITlWhiteListLogBLL  extends IBaseBLL{

	public Page find(Integer start,Integer size,Object...objects) throws Exception;

	
}
