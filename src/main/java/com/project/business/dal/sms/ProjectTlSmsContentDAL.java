/*
 * Loads the per-recipient send details of one SMS content record, choosing between two configured
 * queries by the requested success filter and keying both on the content id and the record's send
 * day.
 */
package com.project.business.dal.sms;

import com.altaza.business.model.sms.TlSmsContent;
import com.altaza.common.base.BaseDAL;
import com.altaza.common.common.model.SimpleSQL;
import com.project.business.idal.sms.IProjectTlSmsContentDAL;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 短信内容发送明细DAL
 */
public class ProjectTlSmsContentDAL extends BaseDAL implements IProjectTlSmsContentDAL {


    private SimpleSQL queryDetailContent;
    private SimpleSQL queryDetailTypeContent;

    public void setQueryDetailContent(SimpleSQL queryDetailContent) {
        this.queryDetailContent = queryDetailContent;
    }

    public void setQueryDetailTypeContent(SimpleSQL queryDetailTypeContent) {
        this.queryDetailTypeContent = queryDetailTypeContent;
    }

    /**
     * 获取发送明细
     */
    @Override
    public List queryDetailByContentId(Integer contentId, Integer successType) throws Exception {
        // The content row supplies the day the details are filed under: the pre-send date if it is
        // set, otherwise the creation date.
        TlSmsContent smsContent = (TlSmsContent) this.queryByID(TlSmsContent.class, contentId);
        Date createDate = smsContent.getDatpresend();
        if (null == createDate) {
            createDate = smsContent.getDatcreate();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        // A successType of -1 returns every detail, 1 filters with "= 1", and any other value,
        // such as 0 or 2, filters with "!= 1". A null successType skips both queries and the
        // method returns null.
        if (successType != null) {
            String where = "";
            if (successType == -1) {
                return queryListByArgs(queryDetailContent, new Object[]{contentId,sdf.format(createDate)});
            } else {
                if ((successType - 1) == 0) {
                    successType = 1;
                    where = "= 1";
                } else {
                    successType = 0;
                    where = "!= 1";
                }
                return queryListByArgs(queryDetailTypeContent, new Object[]{where, contentId,sdf.format(createDate)});
            }
        }

        return null;
    }

}
