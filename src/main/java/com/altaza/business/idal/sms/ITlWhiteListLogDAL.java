/*
 * Declares a paged find over white-list logs; its time bounds are Integer, not Long as in the
 * sibling interfaces.
 */
package com.altaza.business.idal.sms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

public interface ITlWhiteListLogDAL  extends IBaseDAL {
	Page find(Integer beginTime,Integer endTime,Object ... params)throws Exception;
}
