/*
 * Contract for reading one SMS content record's send details, filtered by success type.
 */
package com.project.business.idal.sms;

import com.altaza.common.base.IBaseDAL;

import java.util.List;

/**
 * 短信内容发送明细IDAL
 */
public interface IProjectTlSmsContentDAL extends IBaseDAL {

    List queryDetailByContentId(Integer contentId, Integer successType) throws Exception;

}
