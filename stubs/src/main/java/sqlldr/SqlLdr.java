/*
 * Stand-in for Oracle SQL*Loader (sqlldr), which cannot be had here. Run as a command:
 *   java -cp <classpath> sqlldr.SqlLdr userid=<jdbc url> control=<file> data=<file> log=<file> bad=<file>
 * It reads the plain control files this program ships (control=classpath:loader/x.ctl, or a file path:
 * LOAD DATA … INTO TABLE t
 * FIELDS TERMINATED BY 'x' (columns)), inserts the data file's rows into the program's database over
 * JDBC, and writes the log file (rows loaded / rejected) and the bad file (rejected lines).
 * Column forms understood: name, name FILLER, name CONSTANT 'text', name "SQL expression" (:name is
 * the field's value). An empty field is NULL; missing trailing fields are NULL.
 */
package sqlldr;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the control text for the load mode, table, field separator and columns, builds one
 * parameterized insert from the non-filler columns, then binds each non-empty data line's trimmed
 * fields to it in a single transaction, sending failed lines to the bad file and the counts to the
 * log.
 */
public class SqlLdr {

	static class Column {
		String name;
		boolean filler;
		String constant;
		String expression;
	}

	public static void main(String[] args) throws Exception {
		Map<String, String> a = new HashMap<String, String>();
		for (String arg : args) {
			int eq = arg.indexOf('=');
			if (eq > 0) {
				a.put(arg.substring(0, eq).toLowerCase(), arg.substring(eq + 1));
			}
		}
		String data = a.get("data");
		String log = a.containsKey("log") ? a.get("log") : data.replaceAll("\\.[^./]*$", "") + ".log";
		String bad = a.containsKey("bad") ? a.get("bad") : data.replaceAll("\\.[^./]*$", "") + ".bad";
		String controlFile = a.get("control");
		byte[] text;
		if (controlFile.startsWith("classpath:")) {
			try (java.io.InputStream in = SqlLdr.class.getClassLoader().getResourceAsStream(controlFile.substring(10))) {
				java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
				}
				text = out.toByteArray();
			}
		} else {
			text = Files.readAllBytes(new File(controlFile).toPath());
		}
		String control = new String(text, "UTF-8");
		System.exit(load(a.get("userid"), control, data, log, bad));
	}

	/** Loads the data file; answers 0 when every row was loaded, 2 when some were rejected. */
	static int load(String url, String control, String data, String log, String bad) throws Exception {
		Matcher table = Pattern.compile("(?is)(APPEND|INSERT|REPLACE|TRUNCATE)?\\s*INTO\\s+TABLE\\s+(\\S+)").matcher(control);
		if (!table.find()) {
			throw new IllegalArgumentException("no INTO TABLE in the control file");
		}
		String mode = table.group(1) == null ? "INSERT" : table.group(1).toUpperCase();
		String tableName = table.group(2);
		Matcher term = Pattern.compile("(?is)TERMINATED\\s+BY\\s+'([^']*)'").matcher(control);
		String separator = term.find() ? term.group(1) : ",";
		List<Column> columns = columns(control.substring(control.indexOf('(', table.end()) + 1, control.lastIndexOf(')')));

		StringBuilder names = new StringBuilder();
		StringBuilder values = new StringBuilder();
		List<Object[]> binds = new ArrayList<Object[]>(); // {constant} or {fieldName}
		for (Column c : columns) {
			if (c.filler) {
				continue;
			}
			names.append(names.length() == 0 ? "" : ", ").append(c.name);
			values.append(values.length() == 0 ? "" : ", ");
			if (c.constant != null) {
				values.append('?');
				binds.add(new Object[] { c.constant, null });
			} else if (c.expression != null) {
				Matcher m = Pattern.compile(":(\\w+)").matcher(c.expression);
				StringBuffer sb = new StringBuffer();
				while (m.find()) {
					binds.add(new Object[] { null, m.group(1).toUpperCase() });
					m.appendReplacement(sb, "?");
				}
				m.appendTail(sb);
				values.append(sb);
			} else {
				values.append('?');
				binds.add(new Object[] { null, c.name.toUpperCase() });
			}
		}
		String sql = "insert into " + tableName + " (" + names + ") values (" + values + ")";

		int loaded = 0;
		int rejected = 0;
		int read = 0;
		Charset charset = Charset.defaultCharset();
		// userid is taken as a JDBC URL with a fixed user and an empty password, where
		// SQL*Loader's userid is a user, password and connect string.
		try (Connection conn = DriverManager.getConnection(url, "sa", "");
				BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(data), charset));
				PrintWriter badOut = new PrintWriter(new File(bad), charset.name())) {
			conn.setAutoCommit(false);
			// A plain INSERT load here also adds rows to a non-empty table, whereas SQL*Loader's
			// INSERT mode refuses a table that already holds rows.
			if (mode.equals("TRUNCATE") || mode.equals("REPLACE")) {
				conn.createStatement().executeUpdate("delete from " + tableName);
			}
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.length() == 0) {
						continue;
					}
					read++;
					String[] fields = line.split(Pattern.quote(separator), -1);
					Map<String, String> byName = new HashMap<String, String>();
					int f = 0;
					for (Column c : columns) {
						if (c.constant != null) {
							continue;
						}
						String v = f < fields.length ? fields[f] : null;
						byName.put(c.name.toUpperCase(), v == null || v.trim().length() == 0 ? null : v.trim());
						f++;
					}
					try {
						for (int i = 0; i < binds.size(); i++) {
							Object[] b = binds.get(i);
							ps.setObject(i + 1, b[0] != null ? b[0] : byName.get(b[1]));
						}
						ps.executeUpdate();
						loaded++;
					} catch (SQLException e) {
						rejected++;
						badOut.println(line);
					}
				}
			}
			conn.commit();
		}
		if (rejected == 0) {
			new File(bad).delete();
		}
		try (PrintWriter out = new PrintWriter(new File(log), "UTF-8")) {
			out.println("SQL*Loader stand-in: data=" + data);
			out.println("Table " + tableName.toUpperCase() + ":");
			out.println("  " + loaded + " Rows successfully loaded.");
			out.println("  " + rejected + " Rows not loaded due to data errors.");
			out.println("Total logical records read: " + read);
			out.println("Total logical records rejected: " + rejected);
		}
		return rejected == 0 ? 0 : 2;
	}

	static List<Column> columns(String list) {
		List<Column> columns = new ArrayList<Column>();
		StringBuilder cur = new StringBuilder();
		boolean single = false;
		boolean dbl = false;
		int depth = 0;
		for (char ch : (list + ",").toCharArray()) {
			if (ch == '\'' && !dbl) {
				single = !single;
			} else if (ch == '"' && !single) {
				dbl = !dbl;
			} else if (!single && !dbl && ch == '(') {
				depth++;
			} else if (!single && !dbl && ch == ')') {
				depth--;
			}
			if (ch == ',' && !single && !dbl && depth == 0) {
				String spec = cur.toString().trim();
				cur.setLength(0);
				if (spec.length() == 0) {
					continue;
				}
				Column c = new Column();
				Matcher m = Pattern.compile("(?is)(\\w+)\\s*(.*)").matcher(spec);
				m.matches();
				c.name = m.group(1);
				String rest = m.group(2).trim();
				if (rest.toUpperCase().startsWith("FILLER")) {
					c.filler = true;
				} else if (rest.toUpperCase().startsWith("CONSTANT")) {
					Matcher q = Pattern.compile("'([^']*)'").matcher(rest);
					c.constant = q.find() ? q.group(1) : "";
				} else if (rest.startsWith("\"")) {
					c.expression = rest.substring(1, rest.lastIndexOf('"'));
				}
				columns.add(c);
				continue;
			}
			cur.append(ch);
		}
		return columns;
	}
}
