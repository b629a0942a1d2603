/*
 * Writes a one-sheet .xls workbook to a stream: a title row, then one row per list item, with one
 * cell per field in field order. Map keys are matched to field names ignoring case, dates become
 * yyyy-MM-dd HH:mm:ss text, and items that are not maps give empty cells.
 */
package com.altaza.common.common.util;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;

/**
 * Excel (.xls) 导出：标题行，再每行取各字段的值 (字段名不分大小写)。
 */
public class ExcelHandleUtil {

	public static void exportExcel(OutputStream out, String[] titles, String[] fields, List<?> rows, String fileName)
			throws IOException {
		try (HSSFWorkbook book = new HSSFWorkbook()) {
			// The sheet name is the file name without a trailing .xls, with \ / ? * [ ] : turned
			// into underscores, so "a/b.xls" gives "a_b"; a null name, or one left empty, falls
			// back to sheet1.
			String sheetName = fileName == null ? "sheet1" : fileName.replaceAll("\\.xls$", "").replaceAll("[\\\\/?*\\[\\]:]", "_");
			Sheet sheet = book.createSheet(sheetName.length() == 0 ? "sheet1" : sheetName);
			Row head = sheet.createRow(0);
			for (int i = 0; i < titles.length; i++) {
				head.createCell(i).setCellValue(titles[i]);
			}
			int r = 1;
			if (rows != null) {
				for (Object item : rows) {
					Row row = sheet.createRow(r++);
					for (int i = 0; i < fields.length; i++) {
						Object v = value(item, fields[i]);
						if (v instanceof Date) {
							v = DateFormat.dateFormat((Date) v, "yyyy-MM-dd HH:mm:ss");
						}
						row.createCell(i).setCellValue(v == null ? "" : v.toString());
					}
				}
			}
			// The workbook is written before try-with-resources closes it; the caller's stream is
			// only flushed, never closed here.
			book.write(out);
		}
		out.flush();
	}

	private static Object value(Object item, String field) {
		if (item instanceof Map) {
			for (Object o : ((Map) item).entrySet()) {
				Map.Entry e = (Map.Entry) o;
				// The first entry whose key text equals the field ignoring case wins, so for keys
				// "Name" and "NAME" the map's iteration order decides.
				if (String.valueOf(e.getKey()).equalsIgnoreCase(field)) {
					return e.getValue();
				}
			}
		}
		return null;
	}
}
