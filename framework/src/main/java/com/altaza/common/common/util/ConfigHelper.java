/*
 * Loads every config/settings*.xml on the class path, in file-name order, into two static maps:
 * values, keyed by function id and then "group|key", and functions, holding each function
 * element's attributes. Both maps are built fresh and swapped in only after all files are read,
 * and the first read through values() triggers the load if reload has not run yet. A later file
 * adds keys to an earlier function's map and overwrites same-named keys, while that function's
 * attribute map is replaced whole. Lookups, getTasks and createFolders all read the loaded maps.
 */
package com.altaza.common.common.util;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * 系统设置：功能号 → 组 → 键。读自类路径 config/settings*.xml：
 * <pre>
 * &lt;function id="11" [task="类名" rule="@{cycle(30)}"]&gt;
 *   &lt;key name="numnodeid"&gt;1&lt;/key&gt;
 *   &lt;group id="1"&gt;&lt;key name="sMSListUpDir"&gt;${home}/sms/list/&lt;/key&gt;&lt;/group&gt;
 * &lt;/function&gt;
 * </pre>
 * 组为 null 或 "" 表示功能下直接的键。值中的 ${home} 为程序工作目录 (系统属性 app.home，默认
 * 当前目录下的 work)，${name} 为同名系统属性。
 */
public class ConfigHelper {

	private static final Logger logger = LoggerFactory.getLogger(ConfigHelper.class);

	/**
	 * Matches ${name}; group 1 is the name up to the first closing brace.
	 */
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([^}]+)\\}");

	/** id → (group|key → value). */
	private static Map<String, Map<String, String>> values;

	/** id → attributes of the function element (task, rule). */
	private static Map<String, Map<String, String>> functions;

	public static String getHome() {
		String home = System.getProperty("app.home");
		if (home == null || home.length() == 0) {
			home = System.getProperty("user.dir") + "/work";
		}
		// Backslashes become slashes, e.g. C:\app\work becomes C:/app/work, the form createFolders
		// compares resolved values against.
		return home.replace('\\', '/');
	}

	public static synchronized void reload() {
		Map<String, Map<String, String>> v = new LinkedHashMap<String, Map<String, String>>();
		Map<String, Map<String, String>> f = new LinkedHashMap<String, Map<String, String>>();
		try {
			Resource[] files = new PathMatchingResourcePatternResolver()
					.getResources("classpath*:config/settings*.xml");
			// Sorting by file name fixes which file overrides which, e.g. settings.xml is read
			// before settings2.xml.
			Arrays.sort(files, new Comparator<Resource>() {
				public int compare(Resource a, Resource b) {
					return String.valueOf(a.getFilename()).compareTo(String.valueOf(b.getFilename()));
				}
			});
			for (Resource file : files) {
				Document doc;
				try (InputStream in = file.getInputStream()) {
					doc = new SAXReader().read(in);
				}
				for (Object o : doc.getRootElement().elements("function")) {
					Element function = (Element) o;
					String id = function.attributeValue("id");
					Map<String, String> attributes = new LinkedHashMap<String, String>();
					for (Object a : function.attributes()) {
						org.dom4j.Attribute attribute = (org.dom4j.Attribute) a;
						attributes.put(attribute.getName(), attribute.getValue());
					}
					f.put(id, attributes);
					Map<String, String> keys = v.get(id);
					if (keys == null) {
						keys = new LinkedHashMap<String, String>();
						v.put(id, keys);
					}
					// Keys directly under the function get the empty group, e.g. numnodeid is
					// stored as "|numnodeid", and a group with id 1 gives "1|sMSListUpDir".
					read(function, "", keys);
					for (Object g : function.elements("group")) {
						Element group = (Element) g;
						// A group without an id attribute stores its keys under the prefix
						// "null|".
						read(group, group.attributeValue("id"), keys);
					}
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("settings cannot be read: " + e.getMessage(), e);
		}
		// Assigned only after every file has been read, so a failure leaves the previous settings
		// in place.
		values = v;
		functions = f;
	}

	private static void read(Element parent, String group, Map<String, String> keys) {
		for (Object k : parent.elements("key")) {
			Element key = (Element) k;
			keys.put(group + "|" + key.attributeValue("name"), resolve(key.getText()));
		}
	}

	private static String resolve(String text) {
		Matcher m = VARIABLE.matcher(text);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			String name = m.group(1);
			// An unknown ${name} becomes empty text; e.g. "${home}/sms/" with home /opt/work gives
			// /opt/work/sms/.
			String value = "home".equals(name) ? getHome() : System.getProperty(name, "");
			// quoteReplacement keeps a $ in the value as literal text.
			m.appendReplacement(sb, Matcher.quoteReplacement(value.replace('\\', '/')));
		}
		m.appendTail(sb);
		// Trimmed after substitution, so whitespace around the element text is dropped.
		return sb.toString().trim();
	}

	private static synchronized Map<String, Map<String, String>> values() {
		// Lazy first load; it shares the class lock with reload, so two threads never load at
		// once.
		if (values == null) {
			reload();
		}
		return values;
	}

	/** The setting, or null when absent. */
	public static String getValueByArgs(String functionId, String groupId, String key) {
		Map<String, String> keys = values().get(functionId);
		if (keys == null) {
			return null;
		}
		return keys.get((groupId == null ? "" : groupId) + "|" + key);
	}

	/** "function.group.key" (group may be empty: "11..numnodeid"). */
	public static Object get(String path) {
		// The split limit of 3 keeps dots in the key, e.g. "11.1.a.b" reads group 1 and key "a.b";
		// a path with fewer than two dots answers null.
		String[] p = path.split("\\.", 3);
		return p.length < 3 ? null : getValueByArgs(p[0], p[1], p[2]);
	}

	/** Attributes of every function that names a task class, in file order. */
	public static List<Map<String, String>> getTasks() {
		// Called for its side effect of loading the settings when needed, so functions is not null
		// below.
		values();
		List<Map<String, String>> tasks = new ArrayList<Map<String, String>>();
		for (Map<String, String> attributes : functions.values()) {
			// A function id repeated across files appears once, at its first position, with the
			// attributes from the last file.
			if (attributes.get("task") != null) {
				tasks.add(attributes);
			}
		}
		return tasks;
	}

	/** Creates the configured folders (keys ending in "Dir") that lie under the working folder. */
	public static void createFolders() {
		String home = getHome();
		for (Map<String, String> keys : values().values()) {
			for (Map.Entry<String, String> e : keys.entrySet()) {
				// Keys ending in dir in any case match, e.g. "1|sMSListUpDir", and only values
				// starting with the home path are created.
				if (e.getKey().toLowerCase().endsWith("dir") && e.getValue().startsWith(home)) {
					File dir = new File(e.getValue());
					// A failed mkdirs is only logged, and the loop goes on to the next folder.
					if (!dir.exists() && !dir.mkdirs()) {
						logger.warn("folder cannot be created: " + dir);
					}
				}
			}
		}
	}
}
