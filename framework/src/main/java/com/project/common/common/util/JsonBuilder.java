/*
 * Adds a reply that wraps one bean under data, written with the parent's configured mapper.
 */
package com.project.common.common.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 应答 JSON，与框架的 JsonBuilder 相同，另有单个对象的应答。
 */
public class JsonBuilder extends com.altaza.common.common.util.JsonBuilder {

	/** {"success":…,"info":…,"data":{bean}} */
	public static String genFromObj(boolean success, String info, Object bean) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("success", success);
		map.put("info", info == null ? "" : info);
		// The bean is serialized as it is; a null bean gives data null.
		map.put("data", bean);
		return write(map);
	}
}
