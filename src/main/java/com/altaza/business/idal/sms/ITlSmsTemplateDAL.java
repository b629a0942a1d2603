/*
 * Declares a single paged SMS template search, bounded by a Long time window, with further filters
 * passed as varargs.
 */
package com.altaza.business.idal.sms;

import com.altaza.common.base.IBaseDAL;
import com.altaza.common.common.model.Page;

public interface ITlSmsTemplateDAL extends IBaseDAL
{
    Page querySmsTemplateByName(Long startTime, Long endTime, Object ... params)throws Exception;
}
