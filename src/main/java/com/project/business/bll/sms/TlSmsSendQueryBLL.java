/*
 * Business-layer implementation of the SMS send-query interface. initalize fetches the data-access
 * bean from the context and also stores it as mainDAL. Every query method forwards its paging
 * values and filters to the same-named DAL method and returns the Page or List it gets back, with
 * no filtering or conversion of its own.
 */
package com.project.business.bll.sms;

import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.project.business.ibll.sms.ITlSmsSendQueryBLL;
import com.project.business.idal.sms.ITlSmsSendQueryDAL;

import java.util.List;

/**
 * 查询发送短信记录的相关BLL
 */
public class TlSmsSendQueryBLL extends BaseBLL implements ITlSmsSendQueryBLL {

    ITlSmsSendQueryDAL iTlSmsSendQueryDAL;

    @Override
    public void initalize() {
        // Each query method dereferences this field, so initalize has to run before any of them.
        this.iTlSmsSendQueryDAL = (ITlSmsSendQueryDAL) ctx.getBean("TlSmsSendQueryYXTDAO");
        mainDAL = this.iTlSmsSendQueryDAL;
    }

    /**
     * 加载发送短信的列表信息(根据关键字查询)（点对点发送方式）
     */
    @Override
    public Page querySendSMSByArgs(Long start, Long limit, Object... args) throws Exception {
        // The args array is handed on as the DAL's varargs array, so filter positions reach the
        // DAL exactly as the servlet ordered them.
        return this.iTlSmsSendQueryDAL.querySendSMSByArgs(start, limit, args);
    }

    /**
     * 加载发送短信的列表信息(根据关键字查询)（群发送方式）
     */
    @Override
    public Page querySendSMSMTByArgs(String BDate, String EDate, Long start, Long limit, Object... args)
            throws Exception {
        // The begin and end dates stay separate named parameters here instead of riding in args.
        return this.iTlSmsSendQueryDAL.querySendSMSMTByArgs(BDate, EDate, start, limit, args);
    }

    /**
     * 获取接收短信的列表信息(根据关键字查询)
     */
    @Override
    public Page querySMSMOByArgs(Long start, Long limit, Object... args) throws Exception {
        return this.iTlSmsSendQueryDAL.querySMSMOByArgs(start, limit, args);
    }

    /**
     * 加载发送的列表信息（群发送方式）
     */
    @Override
    public Page querySendDetail(Long start, Long limit, Object... args) throws Exception {
        return this.iTlSmsSendQueryDAL.querySendDetail(start, limit, args);
    }
    
    /**
     * 加载发送详细的列表信息（群发送方式）
     */
    @Override
    public List loadErrDetailsByContentId(Integer contentId) throws Exception {
        return this.iTlSmsSendQueryDAL.loadErrDetailsByContentId(contentId);
    }
    
    /**
     * 加载定时发送短信的列表信息(根据关键字查询)（群发送方式）
     */
    @Override
    public Page querySMSSendTaskByArgs(Long start, Long limit, Object... args) throws Exception {
        return this.iTlSmsSendQueryDAL.querySMSSendTaskByArgs(start, limit, args);
    }

}
