/*
 * Runs the SMS send, uplink, detail and send-task page queries, plus an error-detail lookup. Each
 * one hands a configured SQL template and the caller's paging values and arguments to the
 * inherited BaseDAL query helpers. The templates are plain fields assigned through setters, so
 * each must be set before its query method runs.
 */
package com.project.business.dal.sms;

import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL4PartList;
import com.altaza.common.common.model.SQLType;
import com.project.business.idal.sms.ITlSmsSendQueryDAL;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class TlSmsSendQueryDAL extends BaseDAL implements ITlSmsSendQueryDAL {
    protected static final Log logger = LogFactory.getLog(BaseDAL.class);
    public PageSQL4PartList querySendSMSByArgsSQL;
    public PageSQL4PartList querySendSMSMTByArgsSQL;
    public PageSQL4PartList querySMSMOByArgsSQL;
    public PageSQL4PartList querySendDetail;

    /**
     * Raw SQL text rather than a paged template; loadErrDetailsByContentId fills the content id
     * into it with formatString.
     */
    public String loadErrDetails;
    public PageSQL4PartList querySendTaskSMSByArgsSQL;
    public PageSQL4PartList querySendTaskSMSNewByArgsSQL;


    public void setQuerySendSMSByArgsSQL(PageSQL4PartList querySendSMSByArgsSQL) {
        this.querySendSMSByArgsSQL = querySendSMSByArgsSQL;
    }

    public void setQuerySendSMSMTByArgsSQL(PageSQL4PartList querySendSMSMTByArgsSQL) {
        this.querySendSMSMTByArgsSQL = querySendSMSMTByArgsSQL;
    }

    public void setQuerySMSMOByArgsSQL(PageSQL4PartList querySMSMOByArgsSQL) {
        this.querySMSMOByArgsSQL = querySMSMOByArgsSQL;
    }

    public void setQuerySendDetail(PageSQL4PartList querySendDetail) {
        this.querySendDetail = querySendDetail;
    }

    public void setLoadErrDetails(String loadErrDetails) {
        this.loadErrDetails = loadErrDetails;
    }

    public void setQuerySendTaskSMSByArgsSQL(PageSQL4PartList querySendTaskSMSByArgsSQL) {
        this.querySendTaskSMSByArgsSQL = querySendTaskSMSByArgsSQL;
    }

    public PageSQL4PartList getQuerySendTaskSMSNewByArgsSQL() {
        return querySendTaskSMSNewByArgsSQL;
    }

    public void setQuerySendTaskSMSNewByArgsSQL(PageSQL4PartList querySendTaskSMSNewByArgsSQL) {
        this.querySendTaskSMSNewByArgsSQL = querySendTaskSMSNewByArgsSQL;
    }

    @Override
    public Page querySendSMSByArgs(Long start, Long limit, Object... args) throws Exception {
        // The start and limit values are passed unchanged to queryPageByArgs, which builds the
        // Page from this template.
        return this.queryPageByArgs(querySendSMSByArgsSQL, start, limit, args);
    }

    @Override
    public Page querySendSMSMTByArgs(String BDate, String EDate, Long start, Long limit, Object... args) throws Exception {
        // Uses the queryPageByArgs overload that also takes a begin date and an end date string,
        // passed through unchanged ahead of the template.
        return this.queryPageByArgs(BDate, EDate, querySendSMSMTByArgsSQL, start, limit, args);
    }

    @Override
    public Page querySMSMOByArgs(Long start, Long limit, Object... args) throws Exception {
        return this.queryPageByArgs(querySMSMOByArgsSQL, start, limit, args);
    }

    @Override
    public Page querySendDetail(Long start, Long limit, Object... args) throws Exception {
        return this.queryPageByArgs(querySendDetail, start, limit, args);
    }

    @Override
    public List loadErrDetailsByContentId(Integer contentId) throws Exception {
        // The id is placed into the text by formatString, and the whole statement runs as plain
        // SQL, returning an unpaged list.
        String sql = this.formatString(this.loadErrDetails, new Object[]{contentId});
        return this.query(sql, SQLType.SQL);
    }



    @Override
    public Page querySMSSendTaskByArgs(Long start, Long limit, Object... args) throws Exception {
        // Send tasks are paged through the template held in querySendTaskSMSNewByArgsSQL, the
        // field that is also exposed through its getter.
        return this.queryPageByArgs(this.querySendTaskSMSNewByArgsSQL, start, limit, args);
    }
}
