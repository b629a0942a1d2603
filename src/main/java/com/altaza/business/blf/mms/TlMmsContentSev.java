/*
 * Handles a logged-in request that either sends an MMS to one kind of recipient set or, when no
 * send type is given, deletes content records by id. main reads the send type, calls getModel to
 * fill the shared tlmmscontent, MMSJson and strMMSID fields from request parameters, then passes
 * them to the matching send method of the content business object. It then hands the returned
 * content id to makeResources. getModel must run before any send call because every case reads
 * those fields, and each outcome, including any exception message, is written back as a JSON
 * success or failure.
 */
package com.altaza.business.blf.mms;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.blf.common.MMSServerHelper;
import com.altaza.business.ibll.mms.ITlMmsContentBLL;
import com.altaza.business.model.mms.TlMmsContent;
import com.altaza.business.model.mms.TlMmsHis;
import com.altaza.common.base.BaseHttpServlet;
import com.altaza.common.common.util.JsonBuilder;

import java.util.Date;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 操作彩信内容表控制器
 *
 */
public class TlMmsContentSev extends BaseHttpServletByLogin {
    protected static Log _logger = LogFactory.getLog(TlMmsContentSev.class);
    /**
     * Looked up once per servlet instance from the shared context, so every request handled by
     * this instance uses the same business object.
     */
    ITlMmsContentBLL iTlMmsContentBLL = (ITlMmsContentBLL) BaseHttpServlet.ctx.getBean("TlMmsContentBLL");
    /**
     * These three fields carry state from getModel into the send calls and makeResources; main
     * resets them first on each call.
     */
    TlMmsContent tlmmscontent = new TlMmsContent();
    String MMSJson = "";
    String strMMSID = "";

    /**
     * 接收请求
     *
     */
    public void main() throws Exception {
        // Resetting here keeps a content record, JSON or MMS id from an earlier call on this
        // instance out of the current one.
        tlmmscontent = new TlMmsContent();
        MMSJson = "";
        strMMSID = "";
        try {
            String flagString = this.getInPut("numsendtype", true); // numsendtype当numsendtype=null，表示是将记录放进回收站，不是null则是发送彩信
            // Set to true only by the file and diy branches before it is passed to makeResources.
            Boolean isfile = false;
            Integer intContentID = 0;
            if (flagString != null) {
                // Every case below passes tlmmscontent, MMSJson and strMMSID, so they must be
                // filled before the switch.
                this.getModel();
                // A send type that matches no case sends nothing and still falls through to the
                // success reply below.
                switch (flagString) {
                    // 彩信群发
                    case "Js.Center.SendMMS.MMSSend.sendbycolumn":
                        Integer intColumnID = this.getInPutInt("numcolumnid", false);
                        // The returned id is used by makeResources to reload the saved record, so
                        // the send call must have stored it first.
                        intContentID = iTlMmsContentBLL.SendColumnMMS(tlmmscontent, MMSJson, intColumnID, GetUser(),
                                strMMSID, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSSend.sendbyusergroup":
                        String strUserGroupIDs = this.getInPut("numusergroupid", false);
                        intContentID = iTlMmsContentBLL.SendUserGroupMMS(tlmmscontent, MMSJson, strUserGroupIDs,
                                GetUser(), strMMSID, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSSend.sendbylist":
                        String strMobileList = this.getInPut("mobilelist", false);
                        intContentID = iTlMmsContentBLL.SendMobileListMMS(tlmmscontent, MMSJson, strMobileList,
                                GetUser(), strMMSID, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSSend.sendbyfile":
                        isfile = true;
                        Integer filebyService = this.getInPutInt("filebyservice", true);
                        String vc2loadfilename = this.getInPut("vc2loadfilename", true);
                        String mobilefile = this.getInPutFile("mobilefile");
                        String vc2clientfilename = this.getInPut("vc2clientfilename", true);
                        intContentID = iTlMmsContentBLL.SendFileMMS(tlmmscontent, MMSJson, filebyService,
                                vc2loadfilename, mobilefile, vc2clientfilename, GetUser(), strMMSID, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSSend.sendbydiy":
                        isfile = true;
                        Integer filebyService1 = this.getInPutInt("filebyservice", true);
                        String strDesc = this.getInPut("vc2desc", true);
                        Integer intOpID = this.getInPutInt("numopid", true);
                        String vc2loadfilename1 = this.getInPut("vc2loadfilename", true);
                        String mobilefile1 = this.getInPutFile("mobilefile");
                        String vc2clientfilename1 = this.getInPut("vc2clientfilename", true);
                        intContentID = iTlMmsContentBLL.SendDiyMMS(tlmmscontent, MMSJson, intOpID, strDesc,
                                filebyService1, vc2loadfilename1, mobilefile1, vc2clientfilename1, GetUser(), strMMSID,
                                getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    // 彩信更新再发送
                    case "Js.Center.SendMMS.MMSsendUpdate.sendbycolumn":
                        Integer intColumnID1 = this.getInPutInt("numcolumnid", false);
                        intContentID = iTlMmsContentBLL.SendColumnMMS(tlmmscontent, MMSJson, intColumnID1, GetUser(),
                                strMMSID, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSsendUpdate.sendbyusergroup":
                        String strUserGroupIDs1 = this.getInPut("numusergroupid", false);
                        intContentID = iTlMmsContentBLL.SendUserGroupMMS(tlmmscontent, MMSJson, strUserGroupIDs1,
                                GetUser(), strMMSID, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSsendUpdate.sendbylist":
                        String strMobileList1 = this.getInPut("mobilelist", false);
                        intContentID = iTlMmsContentBLL.SendMobileListMMS(tlmmscontent, MMSJson, strMobileList1,
                                GetUser(), strMMSID, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSsendUpdate.sendbyfile":
                        isfile = true;
                        Integer filebyService2 = this.getInPutInt("filebyservice", true);
                        String vc2loadfilename2 = this.getInPut("vc2loadfilename", true);
                        String mobilefile2 = this.getInPutFile("mobilefile");
                        String vc2clientfilename2 = this.getInPut("vc2clientfilename", true);
                        intContentID = iTlMmsContentBLL.SendFileMMS(tlmmscontent, MMSJson, filebyService2,
                                vc2loadfilename2, mobilefile2, vc2clientfilename2, GetUser(), strMMSID, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSsendUpdateDiy.sendbydiy":
                        isfile = true;
                        Integer filebyService3 = this.getInPutInt("filebyservice", true);
                        String strDesc3 = this.getInPut("vc2desc", true);
                        Integer intOpID3 = this.getInPutInt("numopid", true);
                        String vc2loadfilename3 = this.getInPut("vc2loadfilename", true);
                        String mobilefile3 = this.getInPutFile("mobilefile");
                        String vc2clientfilename3 = this.getInPut("vc2clientfilename", true);
                        intContentID = iTlMmsContentBLL.SendDiyMMS(tlmmscontent, MMSJson, intOpID3, strDesc3,
                                filebyService3, vc2loadfilename3, mobilefile3, vc2clientfilename3, GetUser(), strMMSID,
                                getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    // 彩信更新再测试发送
                    case "Js.Center.SendMMS.MMSsendUpdate.sendtestcur":
                        String strMobileList3 = this.getInPut("mobilelist", false);
                        // The test cases set the send type themselves, 3 here and 8 in the diy
                        // variants. The cur variants pass 1 as the fifth argument where the his
                        // variants pass 2, and none of them passes strMMSID.
                        tlmmscontent.setNumsendtype(3);
                        intContentID = iTlMmsContentBLL.SendTestMMS(tlmmscontent, MMSJson, strMobileList3, GetUser(),
                                1, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSsendUpdate.sendtesthis":
                        String strMobileList4 = this.getInPut("mobilelist", false);
                        tlmmscontent.setNumsendtype(3);
                        intContentID = iTlMmsContentBLL.SendTestMMS(tlmmscontent, MMSJson, strMobileList4, GetUser(),
                                2, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSsendUpdate.sendtestcurdiy":
                        String strMobileList5 = this.getInPut("mobilelist", false);
                        tlmmscontent.setNumsendtype(8);
                        intContentID = iTlMmsContentBLL.SendTestMMS(tlmmscontent, MMSJson, strMobileList5, GetUser(),
                                1, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                    case "Js.Center.SendMMS.MMSsendUpdate.sendtesthisdiy":
                        String strMobileList6 = this.getInPut("mobilelist", false);
                        tlmmscontent.setNumsendtype(8);
                        intContentID = iTlMmsContentBLL.SendTestMMS(tlmmscontent, MMSJson, strMobileList6, GetUser(),
                                2, getRealPath());
                        makeResources(intContentID, isfile);
                        break;
                }
                // Reached only after makeResources returns; if it throws, the catch below reports
                // failure instead.
                doOutPut(JsonBuilder.genSuccess("操作成功"));
            } else {
                // Delete branch: the ids parameter goes to the business object as one unparsed
                // string.
                String ids = this.getInPut("ids", true);
                if (ids != null) {
                    iTlMmsContentBLL.deleteByContentID(ids);
                    doOutPut(JsonBuilder.genSuccess("操作成功"));
                } else {
                    // Neither a send type nor ids was supplied.
                    doOutPut(JsonBuilder.genFailure("请选择发送类型"));
                }
            }
        } catch (Exception ex) {
            // Exceptions from getModel, the business calls or makeResources all end here, and only
            // their message is returned to the client.
            doOutPut(JsonBuilder.genFailure(ex.getMessage()));
        }
    }

    /**
     * Builds tlmmscontent for a send and may also set strMMSID or MMSJson, depending on
     * numcontentid.
     */
    private void getModel() throws NumberFormatException, Exception {
        Integer numContentid = this.getInPutInt("numcontentid", true);
        // 新建彩信numcontentid为null,其他操作（修改、再次编辑）不为null
        if (numContentid == null) {
            tlmmscontent.setNumcontentid(0);
            strMMSID = this.getInPut("nummmsid", true);
            tlmmscontent.setNumsendmethod(1);// 自定义
            tlmmscontent.setDatcreatetime(new Date());// 创建时间
            tlmmscontent.setVc2content(null);// 彩信正文
        } else {
            tlmmscontent.setNumcontentid(numContentid);
            MMSJson = this.getInPut("vc2contentJson", true);
            if (numContentid != 0) {
                // The loaded record replaces the field object, so the id set just above applies
                // only to the discarded object. The stored content, send method and creation time
                // of the loaded record are kept.
                tlmmscontent = (TlMmsContent) iTlMmsContentBLL.queryByID(TlMmsContent.class, numContentid);
            } else {
                // An explicit id of 0 gets the same defaults as a new record, but takes MMSJson
                // from the request instead of strMMSID.
                tlmmscontent.setNumsendmethod(1);// 自定义
                tlmmscontent.setDatcreatetime(new Date());// 创建时间
                tlmmscontent.setVc2content(null);// 彩信正文
            }
        }
        // The settings from here on apply in every branch and overwrite those of a loaded record.
        // For example, re-sending record 12 resets its status to 0, clears its reason and check
        // type and assigns it to the current user.
        tlmmscontent.setDatsend(this.getInputDate("datstarttime", true)); // 发送开始时间
        tlmmscontent.setDatendtime(this.getInputDate("datendtime", true)); // 发送结束时间
        tlmmscontent.setNumprodid(this.getInPutInt("numproductid", true));// 彩信通道
        tlmmscontent.setNumpriority(this.getInPutInt("numpriority", true)); // 优先级
        // Each send therefore starts as unreviewed, even when it re-sends a record that had been
        // reviewed before.
        tlmmscontent.setNumstatus(0); // 彩信状态 初始化默认为未审核
        tlmmscontent.setVc2reason(""); // 原因
        tlmmscontent.setNumuserid(this.GetUserID()); // 当前用户id
        tlmmscontent.setNumprenum(0);
        tlmmscontent.setNumchecktype(null); // 彩信审核类型 审核类型,手工审核/自动审核
    }

    /**
     * Reloads the saved record by id and, only when its vc2status is -99 and tlmmscontent has no
     * content yet, pushes the MMS through MMSServerHelper. The returned center id is then written
     * into both the content record and the history record.
     */
    private void makeResources(Integer intContentID, Boolean isfile) throws Exception {
        TlMmsContent tlMmsContent = (TlMmsContent) iTlMmsContentBLL.queryByID(TlMmsContent.class, intContentID);
        // The status is read from the freshly loaded record, but the emptiness check and the later
        // update use the tlmmscontent field built by getModel.
        if (tlMmsContent.getVc2status() == -99 && (tlmmscontent.getVc2content() == null || "".equals(tlmmscontent.getVc2content()))) {
            String vc2CentetID = "";
            try {
                MMSServerHelper helper = new MMSServerHelper();
                // The MMS id of the reloaded record is passed as a string, along with the code 7
                // and the application's real path.
                vc2CentetID = helper.pushMMSHis(tlMmsContent.getNummmsid().toString(), 7, this.getRealPath());
                // Both updates happen inside this check, so the content record and the history
                // record receive the same center id.
                if (vc2CentetID != "") {
                    tlmmscontent.setVc2content(vc2CentetID);
                    iTlMmsContentBLL.update(tlmmscontent);

                    // The history record is looked up by the same nummmsid that was pushed, so
                    // each history row is matched to the MMS it describes.
                    TlMmsHis tlMmsHis = (TlMmsHis) iTlMmsContentBLL.queryByID(TlMmsHis.class, tlMmsContent.getNummmsid());
                    tlMmsHis.setVc2centerid(vc2CentetID);
                    iTlMmsContentBLL.update(tlMmsHis);
                }
            } catch (Exception ex) {
                // Any failure in the push or in either update is rethrown with a prefix, and main
                // turns it into a failure reply even though the send itself has already been made.
                throw new Exception("资源文件上传失败:" + ex.getMessage());
            }
        }
    }
}
