/*
 * Handles log column requests by dispatching on the "flag" request parameter: insert, update and
 * delete first copy form fields into one shared model object with getModel, then pass it to the
 * business bean and write a JSON success reply. Query reads no form fields and returns the bean's
 * list as JSON.
 */
package com.altaza.business.blf.log;

import com.altaza.business.blf.common.BaseHttpServletByLogin;
import com.altaza.business.ibll.log.ITlLogColumnBLL;
import com.altaza.business.model.log.TlLogColumn;
import com.altaza.common.common.util.JsonBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 导入日志Servlet类
 */
public class TlLogColumnSev extends BaseHttpServletByLogin {
	protected static Log _logger = LogFactory.getLog(TlLogColumnSev.class);

	// 业务操作类
	ITlLogColumnBLL iTlLogColumnBLL = (ITlLogColumnBLL) ctx.getBean("TlLogColumnBLL");
	/**
	 * Shared by getModel and main; each getModel call overwrites every field it sets.
	 */
	TlLogColumn tllogcolumn = new TlLogColumn();

	/**
	 * main函数
	 */
	public void main() throws Exception {
		// A flag matching none of the branches writes no output.
		String flagString = getInPut("flag", false);

		if (flagString.equals("getbyid")) {
			
		} else if (flagString.equals("insert")) {
			// Must run before the bean call so the saved object carries this request's form
			// values.
			getModel();
			iTlLogColumnBLL.save(tllogcolumn);
			doOutPut(JsonBuilder.genSuccess());
		} else if (flagString.equals("update")) {
			getModel();
			iTlLogColumnBLL.update(tllogcolumn);
			doOutPut(JsonBuilder.genSuccess(1));
		} else if (flagString.equals("delete")) {
			getModel();
			iTlLogColumnBLL.delete(tllogcolumn);
			doOutPut(JsonBuilder.genSuccess(1));
		} else if (flagString.equals("query")) {
			doOutPut(JsonBuilder.genFromList(iTlLogColumnBLL
					.queryByName("")));
		}

	}
	
	/**
	 * 根据表单获取日志信息对象
	 */
	private void getModel() throws NumberFormatException, Exception {
		// Integer fields use getInPutInt, the creation time uses getInputDate, and text fields use
		// getInPut.
		tllogcolumn.setNumlogid(getInPutInt("numlogid", false));
		tllogcolumn.setNumtype(getInPutInt("numtype", false));
		tllogcolumn.setNumdataid(getInPutInt("numdataid", false));
		tllogcolumn.setNumtotalnum(getInPutInt("numtotalnum", false));
		tllogcolumn.setNumsuccessnum(getInPutInt("numsuccessnum", false));
		tllogcolumn.setNumuserid(getInPutInt("numuserid", false));
		tllogcolumn.setDatcreattime(getInputDate("datcreattime", false));
		tllogcolumn.setNumdepartid(getInPutInt("numdepartid", false));
		tllogcolumn.setNumprodid(getInPutInt("numprodid", false));
		tllogcolumn.setNumsvcid(getInPutInt("numsvcid", false));
		tllogcolumn.setVc2loadfilename(getInPut("vc2loadfilename", false));
		tllogcolumn.setVc2backuppath(getInPut("vc2backuppath", false));
		tllogcolumn.setVc2mode(getInPut("vc2mode", false));
		tllogcolumn.setNumstate(getInPutInt("numstate", false));
		tllogcolumn.setVc2notes(getInPut("vc2notes", false));
	}

}
