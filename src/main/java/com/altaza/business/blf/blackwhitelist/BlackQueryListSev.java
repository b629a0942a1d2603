/*
 * Serves the blacklist query pages of a logged-in web session: main reads the flag input and sends
 * the request to one of six handlers, three paged queries that write a JSON page and three exports
 * that write an Excel sheet. Each handler turns the multi-line mobile input into a quoted,
 * comma-separated list before passing it to the business layer fetched from ctx, so every query
 * and export uses the same number format.
 */
package com.altaza.business.blf.blackwhitelist;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.blackwhitelist.IBlackQueryListBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.util.JsonBuilder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BlackQueryListSev extends BaseHttpServletByLogin {
    static final Logger logger = LoggerFactory.getLogger(StatisticWhiteListQuery.class);

    /**
     * Fetched by bean name from ctx when the servlet object is built; every handler below calls
     * through this one instance.
     */
    IBlackQueryListBLL blackQueryListBLL = (IBlackQueryListBLL) ctx.getBean("blackQueryListBLL");

    /**
     * Flags are matched case-sensitively; a missing or unknown flag matches no branch, so nothing
     * is written to the response.
     */
    @Override
    public void main() throws Exception {
        // 接收参数
        String flag = getInPut("flag");

        if ("blackquery".equals(flag)) { // 通道查询
            blackQuery();
        } else if ("blackexport".equals(flag)) {
            blackExport();
        } else if ("gwblackquery".equals(flag)) { // 网关查询
            gwBlackQuery();
        } else if ("gwblackexport".equals(flag)) {
            gwBlackExport();
        } else if ("blacklogquery".equals(flag)) { // 记录查询
            blackLogQuery();
        } else if ("blacklogexport".equals(flag)) {
            blackLogExport();
        }
    }

    /**
     * 通道黑名单查询
     */
    private void blackQuery() {
        try {
            // start and limit must be decimal integers; a non-numeric value throws
            // NumberFormatException, which the catch below swallows, so the client gets no output.
            long start = Long.parseLong(getInPut("start"));
            long limit = Long.parseLong(getInPut("limit"));
            // The mobile text becomes one quoted list, one number per line: input
            // "13800000000\r\n139'0" becomes "'13800000000','139''0'" after doubling the quote,
            // splitting the lines and dropping the carriage return.
            String mobile = getInPut("mobile", true);
            // 转义单引号并替换换行
            mobile = "'" + mobile.replace("'", "''").replaceAll("\n", "','") + "'";
            // 替换回车
            mobile = mobile.replaceAll("\r", "");
            Page page = blackQueryListBLL.queryBlackPageByArgs(start, limit, mobile);
            doOutPut(JsonBuilder.genFromPage(page));
        } catch (Exception e) {
            // Any failure is only printed to standard error, and no response body is written for
            // this request.
            e.printStackTrace();
        }
    }

    /**
     * 导出通道黑名单
     */
    private void blackExport() {
        try {
            String mobile = getInPut("mobile", true);
            // 转义单引号并替换换行
            mobile = "'" + mobile.replace("'", "''").replace("\r", "").replaceAll("\n", "','") + "'";
            // No start or limit is passed here, unlike the query handler, so the export call gets
            // only the quoted mobile list.
            List list = blackQueryListBLL.queryBlackListByArgs(mobile);
            // titles and fields are paired by index: column i of the sheet has heading titles[i]
            // and reads field fields[i] of each row.
            String[] titles = new String[3];
            titles[0] = "手机号";
            titles[1] = "类型";
            titles[2] = "加入时间";

            String[] fields = new String[3];
            fields[0] = "vc2mobile";
            fields[1] = "numtype";
            fields[2] = "datcreate";

            String fileName = "通道黑名单.xls";
            exportExcel(titles, fields, list, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 网关黑名单查询
     */
    private void gwBlackQuery() {
        try {
            long start = Long.parseLong(getInPut("start"));
            long limit = Long.parseLong(getInPut("limit"));
            String mobile = getInPut("mobile", true);
            // 转义单引号并替换换行
            mobile = "'" + mobile.replace("'", "''").replace("\r", "").replaceAll("\n", "','") + "'";
            Page page = blackQueryListBLL.queryGwBlackPageByArgs(start, limit, mobile);
            doOutPut(JsonBuilder.genFromPage(page));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 导出网关黑名单
     */
    private void gwBlackExport() {
        try {
            String mobile = getInPut("mobile", true);
            // 转义单引号并替换换行
            mobile = "'" + mobile.replace("'", "''").replace("\r", "").replaceAll("\n", "','") + "'";
            List list = blackQueryListBLL.queryGwBlackListByArgs(mobile);
            // Four columns here, adding the gateway name and remark fields of the gateway rows.
            String[] titles = new String[4];
            titles[0] = "手机号";
            titles[1] = "网关";
            titles[2] = "加入时间";
            titles[3] = "备注";

            String[] fields = new String[4];
            fields[0] = "vc2mobile";
            fields[1] = "vc2gatewayname";
            fields[2] = "datcreate";
            fields[3] = "vc2remark";

            String fileName = "通道黑名单.xls";
            exportExcel(titles, fields, list, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 黑名单记录查询
     */
    private void blackLogQuery() {
        try {
            long start = Long.parseLong(getInPut("start"));
            long limit = Long.parseLong(getInPut("limit"));
            String mobile = getInPut("mobile", true);
            // 转义单引号并替换换行
            mobile = "'" + mobile.replace("'", "''").replace("\r", "").replaceAll("\n", "','") + "'";
            // blacktype is passed to the business layer as read, with no conversion.
            String blacktype = getInPut("blacktype", true);

            Page page = blackQueryListBLL.queryBlackLogPageByArgs(start, limit, mobile, blacktype);
            doOutPut(JsonBuilder.genFromPage(page));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 导出黑名单记录
     */
    private void blackLogExport() {
        try {
            String mobile = getInPut("mobile", true);
            // 转义单引号并替换换行
            mobile = "'" + mobile.replace("'", "''").replace("\r", "").replaceAll("\n", "','") + "'";
            String blacktype = getInPut("blacktype", true);
            List list = blackQueryListBLL.queryBlackLogListByArgs(mobile, blacktype);
            // Five columns; the exit-time heading reads the datdisord field.
            String[] titles = new String[5];
            titles[0] = "手机号";
            titles[1] = "网关";
            titles[2] = "类型";
            titles[3] = "退出时间";
            titles[4] = "备注";

            String[] fields = new String[5];
            fields[0] = "vc2mobile";
            fields[1] = "vc2gatewayname";
            fields[2] = "numlisttype";
            fields[3] = "datdisord";
            fields[4] = "vc2remark";

            String fileName = "黑名单退出记录.xls";
            exportExcel(titles, fields, list, fileName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
