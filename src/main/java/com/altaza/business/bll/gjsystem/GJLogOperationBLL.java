/*
 * Writes operation log records and pages through them, using a data bean obtained in initalize,
 * which must be called first. save stamps each record with the current time. It then copies the
 * caller's type key, operation name, detail, IP and user into the record. The shorter save leaves
 * the type and operation name unset.
 */
package com.altaza.business.bll.gjsystem;

import com.altaza.business.ibll.gjsystem.IGJLogOperationBLL;
import com.altaza.business.idal.gjsystem.IGJLogOperationDAL;
import com.altaza.common.base.BaseBLL;
import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.TlLogOperation;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GJLogOperationBLL extends BaseBLL implements IGJLogOperationBLL {
	
	static final Logger logger = LoggerFactory.getLogger(GJLogOperationBLL.class);

	private IGJLogOperationDAL gjLogOperationDAL;

	public void initalize() {
		gjLogOperationDAL = (IGJLogOperationDAL) ctx.getBean("GJLogOperationDAO");
		this.mainDAL = gjLogOperationDAL;
	}

	@Override
	public Page query(String vc2content, Integer start, Integer limit, String datstart, String datend,
			String numopertypeid, String username) {
		return gjLogOperationDAL.query(vc2content, start, limit, datstart, datend, numopertypeid, username);
	}

	/**
	 * 保存记录
	 */
	@Override
	public void save(String operationTypeKey, String operationKey, String detail, String ip, String userName,
			Integer userId) throws Exception {

		TlLogOperation operation = new TlLogOperation();
		operation.setDatopertime(new Date());
		operation.setVc2operip(ip);
		// A type key, when given, must be a decimal integer string such as LogUtils' "13". Any
		// other text throws NumberFormatException before anything is saved.
		if (operationTypeKey != null) {
			operation.setNumopertypeid(Integer.parseInt(operationTypeKey));
		}
		operation.setVc2bopername(operationKey);
		operation.setNumoperid(userId);
		operation.setVc2operename(userName);
		operation.setVc2operdetail(detail);
		gjLogOperationDAL.save(operation);
	}

	@Override
	public void save(String detail, String ip, String userName, Integer userId) throws Exception {
		// Passing null skips the type parse, so the saved record has no type id and no operation
		// name.
		save(null, null, detail, ip, userName, userId);
	}
}
