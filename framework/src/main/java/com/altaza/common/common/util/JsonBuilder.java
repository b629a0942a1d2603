/*
 * Serializes replies to JSON text with one shared Jackson mapper that writes dates as yyyy-MM-dd
 * HH:mm:ss text and empty beans as {}. Result replies are ordered maps, so success comes before
 * info. List and page replies pass each item through row, which copies map rows with lower-cased
 * keys, date text and "" for nulls, while beans reach the mapper unchanged. Serialization errors
 * surface as IllegalStateException.
 */
package com.altaza.common.common.util;

import com.altaza.common.common.model.Page;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.SerializationConfig;

/**
 * 应答 JSON：单个结果 {"success":true|false,"info":…}；列表与分页
 * {"totalCount":n,"success":true,"error":"","data":[…]}，行的键写为小写，空值写为 ""，日期写为
 * yyyy-MM-dd HH:mm:ss。
 */
public class JsonBuilder {

	/**
	 * Shared by every call and by subclasses; it is configured once in the static block below.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper();

	static {
		MAPPER.configure(SerializationConfig.Feature.WRITE_DATES_AS_TIMESTAMPS, false);
		MAPPER.configure(SerializationConfig.Feature.FAIL_ON_EMPTY_BEANS, false);
		MAPPER.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	}

	/**
	 * Protected so that subclasses can build their own maps and reuse the configured mapper;
	 * checked Jackson exceptions are wrapped unchecked.
	 */
	protected static String write(Object value) {
		try {
			return MAPPER.writeValueAsString(value);
		} catch (Exception e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	private static Map<String, Object> result(boolean success, Object info) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("success", success);
		// A null info is written as "" rather than null.
		map.put("info", info == null ? "" : info);
		return map;
	}

	public static String genSuccess() {
		return write(result(true, ""));
	}

	public static String genSuccess(String info) {
		return write(result(true, info));
	}

	public static String genSuccess(int value) {
		return write(result(true, value));
	}

	/** The fragment is raw JSON members without their first and last quote: k":"v","k2":"v2 */
	public static String genSuccess(String info, String fragment) {
		String json = write(result(true, info));
		// Drops the closing brace and splices the fragment between added quotes: info "ok" with
		// fragment id":"7 gives {"success":true,"info":"ok","id":"7"}. The fragment goes in
		// unescaped and must itself be valid member text.
		return json.substring(0, json.length() - 1) + ",\"" + fragment + "\"}";
	}

	public static String genFailure(String info) {
		return write(result(false, info));
	}

	/** A row or bean as an object with lower-case names; null → "". */
	private static Object row(Object item) {
		if (item == null) {
			return "";
		}
		if (item instanceof Map) {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Object o : ((Map) item).entrySet()) {
				Map.Entry e = (Map.Entry) o;
				Object v = e.getValue();
				if (v instanceof Date) {
					// Dates in map rows are formatted here with the mapper's pattern, and a new
					// formatter for each date keeps threads apart.
					v = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) v);
				}
				// Keys are lower-cased, so "NAME" and "name" land on one key, and the later entry
				// wins.
				out.put(String.valueOf(e.getKey()).toLowerCase(), v == null ? "" : v);
			}
			return out;
		}
		// Non-map items reach the mapper unchanged, with their own property names.
		return item;
	}

	private static String envelope(long total, List list) {
		List<Object> data = new ArrayList<Object>();
		if (list != null) {
			for (Object item : list) {
				data.add(row(item));
			}
		}
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("totalCount", total);
		map.put("success", true);
		map.put("error", "");
		map.put("data", data);
		return write(map);
	}

	public static String genFromList(List list) {
		// Here totalCount is the list size; for a page it is page.getTotalCount(), not the number
		// of rows sent.
		return envelope(list == null ? 0 : list.size(), list);
	}

	public static String genFromPage(Page page) {
		return page == null ? envelope(0, null) : envelope(page.getTotalCount(), page.getDataList());
	}

	/** The list as it is, keys untouched. */
	public static String genFromListNoSplice(List list) {
		return write(list);
	}

	public static String genFromListForData(List list) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("data", list);
		return write(map);
	}

	public static String genFromMap(Map map) {
		return write(map);
	}

	/** Escapes the angle brackets of a JSON text for an HTML page; JSON syntax stays. */
	public static String EncodeHtml(String text) {
		// Only < and > are replaced; quotes and & stay as they are.
		return text == null ? null : text.replace("<", "&lt;").replace(">", "&gt;");
	}
}
