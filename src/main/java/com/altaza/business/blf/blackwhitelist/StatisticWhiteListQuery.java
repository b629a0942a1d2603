/*
 * Answers a logged-in statistics request: when the flag input is countbypv, it reads a
 * creation-time start and end, passes them as a two-item array to the white list count in the
 * business layer, and writes the returned list as JSON. Any other flag writes nothing.
 */
package com.altaza.business.blf.blackwhitelist;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.blackwhitelist.IBlackWhiteListBLL;
import com.altaza.common.common.util.JsonBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * WEB层处理类
 */
public class StatisticWhiteListQuery extends BaseHttpServletByLogin {
	private static final long serialVersionUID = 735607673875749574L;
	static final Logger logger = LoggerFactory.getLogger(StatisticWhiteListQuery.class);

    IBlackWhiteListBLL blackWhiteListBLL = (IBlackWhiteListBLL) ctx.getBean("BlackWhiteListBLL");

    /**
     * 主函数
     */
    @Override
    public void main() throws Exception {

        //获取操作类型
        String flagString = getInPut("flag", false);

        //统计操作
        if (flagString.equals("countbypv")) {
            doOutPut(JsonBuilder.genFromList(blackWhiteListBLL.countWhiteByBusi(generateBusiArgs())));
        }
    }
    /**
     * 封装业务参数
     *
     * @return
     */
    private Object[] generateBusiArgs() throws Exception {
    	String datcreattimestart = getInPut("datcreattimestart");
        String datcreattimeend = getInPut("datcreattimeend");
        String numdepartids = "";
        Object[] args = null;

		// The two dates stay in start, end order because the count method receives them by
		// position.
		args = new Object[] { datcreattimestart, datcreattimeend };
        return args;
    }

    /**
     * 获取分页起始记录号
     *
     * @return
     * @throws Exception
     */
    private Long getStart() throws Exception {
        String start = getInPut("start", false);
        // Non-numeric text throws NumberFormatException to the caller.
        return Long.parseLong(start);
    }

    /**
     * 获取分页每页记录数
     *
     * @return
     * @throws Exception
     */
    private Long getLimit() throws Exception {
        String start = getInPut("limit", false);
        // Same parsing as getStart, applied to the limit input instead.
        return Long.parseLong(start);
    }
}
