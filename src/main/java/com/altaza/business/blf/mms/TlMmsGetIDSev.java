/*
 * Issues a fresh MMS id: when a resourcemmsid parameter is present, the resources under that id
 * are copied to a new Copy_-prefixed id through the TlMmsBLL bean and the new id is returned;
 * otherwise a bare random id is returned. Either id, or the message of any exception, is written
 * through JsonBuilder.genFailure.
 */
package com.altaza.business.blf.mms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.mms.ITlMmsBLL;
import com.altaza.common.common.util.JsonBuilder;

import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 获取ID控制器
 *
 */
public class TlMmsGetIDSev extends BaseHttpServletByLogin {
    protected static Log _logger = LogFactory.getLog(TlMmsGetIDSev.class);
    ITlMmsBLL iTlMmsBLL = (ITlMmsBLL) ctx.getBean("TlMmsBLL");

    /**
     * 获取短信ID(创建新彩信id)
     *
     */
    public void main() throws Exception {
        try {
            String resourceMMSid = this.getInPut("resourcemmsid", true);  //复制声音短信，动彩，幻灯，彩信资源文件 传递彩信ID 这里的ID是资源文件的ID
            if (resourceMMSid != null) {  //如果ID不为空说明需要复制资源文件，复制之后将新的ID返回
                // Ids are random UUIDs with the four hyphens removed, leaving 32 hex characters.
                String mmsid = "Copy_" + UUID.randomUUID().toString().replace("-", ""); //复制之后的资源文件ID前缀Copy_
                String realPath = this.getServletContext().getRealPath("/").replace("\\","/");  //当前目录
                iTlMmsBLL.copyResource(resourceMMSid, mmsid, realPath);   //复制资源文件
                doOutPut(JsonBuilder.genFailure(mmsid));
            } else {
                doOutPut(JsonBuilder.genFailure(UUID.randomUUID().toString().replace("-", "")));
            }
        } catch (Exception ex) {
            doOutPut(JsonBuilder.genFailure(ex.getMessage()));
        }
    }
}
