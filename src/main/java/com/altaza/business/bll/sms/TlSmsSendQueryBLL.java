/*
 * Query service for sent SMS records. Each method forwards its arguments unchanged to the
 * TlSmsSendQueryDAO bean looked up from ctx in initalize and returns its Page or List as is.
 * initalize must run first, since the field stays null until then; it also sets the inherited
 * mainDAL to the same DAO.
 */
package com.altaza.business.bll.sms;

import com.altaza.business.ibll.sms.ITlSmsSendQueryBLL;
import com.altaza.business.idal.sms.ITlSmsSendQueryDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;

import java.util.List;

public class TlSmsSendQueryBLL extends BaseBLL implements ITlSmsSendQueryBLL {

    ITlSmsSendQueryDAL iTlSmsSendQueryDAL;

    @Override
    public void initalize() {
        iTlSmsSendQueryDAL = (ITlSmsSendQueryDAL) ctx.getBean("TlSmsSendQueryDAO");
        this.mainDAL = iTlSmsSendQueryDAL;
    }

    /**
     * start, limit and the varargs filters pass through without checks. querySendSMSMTByArgs adds
     * begin and end date strings ahead of them.
     */
    @Override
    public Page querySendSMSByArgs(Long start, Long limit, Object... p) throws Exception {
        return iTlSmsSendQueryDAL.querySendSMSByArgs(start, limit, p);
    }

    @Override
    public Page querySendSMSMTByArgs(String BDate, String EDate, Long start,
                                     Long limit, Object... p) throws Exception {
        return iTlSmsSendQueryDAL.querySendSMSMTByArgs(BDate, EDate, start, limit, p);
    }

    @Override
    public Page querySMSMOByArgs(Long start, Long limit, Object... p)
            throws Exception {
        return iTlSmsSendQueryDAL.querySMSMOByArgs(start, limit, p);
    }

    @Override
    public Page querySendDetail(Long start, Long limit, Object... args) throws Exception {
        return iTlSmsSendQueryDAL.querySendDetail(start, limit, args);
    }

    @Override
    public List loadErrDetailsByContentId(Integer contentId) throws Exception {
        return iTlSmsSendQueryDAL.loadErrDetailsByContentId(contentId);
    }

    @Override
    public Page querySMSSendTaskByArgs(Long start, Long limit, Object... args) throws Exception {
        return iTlSmsSendQueryDAL.querySMSSendTaskByArgs(start, limit, args);
    }
}
