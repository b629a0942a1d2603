/*
 * Builds a one-line description for the operation log and holds the string keys for operation
 * types and operations. The detail text is the configured name of the operation, then the
 * arguments joined by ", ", then the configured success or failure word. Each of these texts is
 * looked up through ConfigHelper under function id "0". The save, update and delete helpers only
 * fix which operation key is used.
 */
package com.altaza.business.bll.common;

import com.altaza.common.common.util.ConfigHelper;

/**
 * 操作日志工具类
 */
public class LogUtils {

	/**
	 * This is the function id passed to ConfigHelper when looking up operation names and result
	 * words. The literal "0" in getLogDetail has the same value.
	 */
	public static final String FUNCTION_ID = "0";

	public static final String FUNCTION_COMPONENT_ID = "1";

	public static final String FUNCTION_ITEM_SAVE = "save";

	public static final String FUNCTION_ITEM_UPDATE = "update";

	public static final String FUNCTION_ITEM_DELETE = "delete";

	public static final String FUNCTION_ITEM_SELECT = "select";

	/**
	 * These keys are decimal integer strings. GJLogOperationBLL.save parses an operation type key
	 * with Integer.parseInt, so any new key must also be a decimal integer.
	 */
	public static final String FUNCTION_COMPONENT_ITEM_KEY_LOGIN = "1";
	public static final String FUNCTION_COMPONENT_ITEM_KEY_CHANNEL = "2";
	public static final String FUNCTION_COMPONENT_ITEM_KEY_LOGOUT = "3";
	public static final String OPERATION_TYPE_KEY_DEPARTMENT_PREMISSION = "4";
	public static final String OPERATION_TYPE_KEY_USER_PREMISSION = "5";
	public static final String OPERATION_TYPE_KEY_ROLE_PREMISSION = "6";
	public static final String OPERATION_TYPE_KEY_MENU = "7";
	public static final String OPERATION_TYPE_KEY_BLACK_LIST = "8";
	public static final String OPERATION_TYPE_KEY_WHITE_LIST = "9";
	public static final String OPERATION_TYPE_KEY_UPDATE_PROFILE = "10";
	public static final String OPERATION_TYPE_KEY_COSTOMER_USER_GROUP = "11";
	public static final String OPERATION_TYPE_KEY_COSTOMER_OPERATION = "12";
	public static final String OPERATION_TYPE_KEY_SMS_SEND = "13";
	public static final String OPERATION_TYPE_KEY_DIRTY_WORD = "14";
	public static final String OPERATION_TYPE_KEY_DIRTY_WORD_GW = "17";
	public static final String OPERATION_TYPE_KEY_BLACK_LIST_GW = "18";

	/**
	 * These are lookup keys, not the logged text; the words that are written come from
	 * configuration.
	 */
	public static final String OPERATION_SUCCESS = "success";
	public static final String OPERATION_FAILED = "failed";

	public static String getLogSaveDetail(boolean isSuccess, Object... object) {
		return getLogDetail(FUNCTION_ITEM_SAVE, isSuccess, object);
	}

	public static String getLogUpdateDetail(boolean isSuccess, Object... object) {
		return getLogDetail(FUNCTION_ITEM_UPDATE, isSuccess, object);
	}

	public static String getLogDeleteDetail(boolean isSuccess, Object... object) {
		return getLogDetail(FUNCTION_ITEM_DELETE, isSuccess, object);
	}

	public static String getLogDetail(String operationKey, boolean isSuccess, Object... object) {
		String operationName = ConfigHelper.getValueByArgs("0", null, operationKey);
		String success = "";
		if (isSuccess) {
			success = ConfigHelper.getValueByArgs(FUNCTION_ID, null, OPERATION_SUCCESS);
		} else {
			success = ConfigHelper.getValueByArgs(FUNCTION_ID, null, OPERATION_FAILED);
		}
		String result = "";
		// A null varargs array leaves the middle part empty, and a null element is written as
		// "null". For example, getLogSaveDetail(true, "abc", 5) gives the save name, then " abc, 5
		// ", then the success word.
		if (object != null) {
			for (int i = 0; i < object.length; i++) {
				if (result.length() > 0) {
					result += ", ";
				}
				result += object[i];
			}
		}
		// With no arguments, two spaces separate the operation name from the result word.
		return operationName + " " + result + " " + success;
	}
}
