/*
 * Runs Hibernate entity operations and filled SQL or HQL templates through DBSession.execute, so
 * each call joins the thread's open transaction or runs in one of its own. Template calls go
 * through build, which inserts parts, substitutes {n} text and turns :n into ? markers whose
 * values it collects in a list in the same order. rows and update bind that list by position on a
 * JDBC statement, while hql renumbers the ? for Hibernate. Native queries answer lists of HashMap
 * rows, and paged calls add a count query and an offset clause.
 */
package com.altaza.common.base;

import com.altaza.common.common.model.Page;
import com.altaza.common.common.model.PageSQL;
import com.altaza.common.common.model.SQLType;
import com.altaza.common.common.model.SimpleSQL;
import com.altaza.common.common.util.StringFormat;

import java.io.Serializable;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.NonUniqueObjectException;
import org.hibernate.Session;
import org.hibernate.metadata.ClassMetadata;

/**
 * 数据访问层基类：实体的增删改查 (Hibernate) 与 SQL 模板的执行。
 * <p>
 * 模板中 {n} 以第 n 个参数的文本替换，:n 以第 n 个参数绑定为 SQL 参数。SQL 查询的行是
 * {@link HashMap}，键为列标签 (大写)。
 */
public class BaseDAL implements IBaseDAL, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Matches {digits}; group 1 is the index into parts.
	 */
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

	/**
	 * Transient, so it is not written when the object is serialized; the methods shown use the
	 * static DBSession.execute rather than this field.
	 */
	protected transient DBSession session;

	public void setSession(DBSession session) {
		this.session = session;
	}

	public Serializable save(final Object entity) throws Exception {
		return DBSession.execute(new DBSession.Work<Serializable>() {
			public Serializable run(Session s) {
				return s.save(entity);
			}
		});
	}

	public boolean update(final Object entity) throws Exception {
		return DBSession.execute(new DBSession.Work<Boolean>() {
			public Boolean run(Session s) {
				// If the session already holds another instance with this id, update throws
				// NonUniqueObjectException, and merge copies the state onto that instance instead.
				try {
					s.update(entity);
				} catch (NonUniqueObjectException e) {
					s.merge(entity);
				}
				return true;
			}
		});
	}

	public boolean delete(final Object entity) throws Exception {
		return DBSession.execute(new DBSession.Work<Boolean>() {
			public Boolean run(Session s) {
				try {
					s.delete(entity);
				} catch (NonUniqueObjectException e) {
					// A detached copy whose id is already loaded is merged first, and the managed
					// instance that merge returns is the one deleted.
					s.delete(s.merge(entity));
				}
				return true;
			}
		});
	}

	public Object queryByID(final Class<?> type, final Serializable id) throws Exception {
		return DBSession.execute(new DBSession.Work<Object>() {
			public Object run(Session s) {
				// Reads the mapped identifier type so that a key of another type, e.g. the text
				// "42" for an Integer id, is converted before the lookup.
				ClassMetadata meta = DBSession.getSessionFactory().getClassMetadata(type);
				Class<?> idType = meta.getIdentifierType().getReturnedClass();
				Serializable key = id;
				// Only Integer, Long and String ids are converted, and other mismatches reach get
				// unchanged; non-numeric text for a number id throws NumberFormatException out of
				// execute.
				if (id != null && !idType.isInstance(id)) {
					if (idType == Integer.class) {
						key = Integer.valueOf(id.toString().trim());
					} else if (idType == Long.class) {
						key = Long.valueOf(id.toString().trim());
					} else if (idType == String.class) {
						key = id.toString();
					}
				}
				return s.get(type, key);
			}
		});
	}

	/** Replaces each {i} by the text of args[i] (an array: its elements joined by commas). */
	public String formatString(String template, Object... args) {
		return StringFormat.format(template, args);
	}

	/** A comma list of numbers as sent by a screen, for an "in ({0})" clause; anything else is refused. */
	protected static String checkIdList(String value) {
		// Whitespace around numbers and commas is allowed, e.g. " 1, 2 ,3" passes; null, an empty
		// string, a sign or a trailing comma is refused.
		if (value == null || !value.matches("\\s*\\d+(\\s*,\\s*\\d+)*\\s*")) {
			throw new IllegalArgumentException("Invalid id list");
		}
		return value;
	}

	/**
	 * Runs the statement with no parameters; a null type counts as native SQL, so HashMap rows
	 * come back for anything but HQL.
	 */
	public List query(String statement, SQLType type) throws Exception {
		if (type == SQLType.HQL) {
			return hql(statement, new ArrayList<Object>());
		}
		return rows(statement, new ArrayList<Object>());
	}

	/**
	 * HQL updates run in their own execute call; both branches answer the affected row count.
	 */
	public int executeUpdate(String statement, SQLType type) throws Exception {
		if (type == SQLType.HQL) {
			final String hql = statement;
			return DBSession.execute(new DBSession.Work<Integer>() {
				public Integer run(Session s) {
					return s.createQuery(hql).executeUpdate();
				}
			});
		}
		return update(statement, new ArrayList<Object>());
	}

	/** Runs pageSQL and countSQL as the caller formatted them. */
	public Page query(PageSQL sql, long a, long b) throws Exception {
		List rows = query(sql.pageSQL, SQLType.SQL);
		List count = query(sql.countSQL, SQLType.SQL);
		// The total is the first value of countSQL's first row, or 0 when it returns no rows.
		return new Page(firstNumber(count), rows);
	}

	public List query(SimpleSQL sql) throws Exception {
		return query(sql.theSQL, SQLType.SQL);
	}

	public List queryListByArgs(SimpleSQL sql, Object... args) throws Exception {
		List<Object> params = new ArrayList<Object>();
		// Building into params keeps the ? markers and their values in the same order.
		String text = build(sql.theSQL, sql.parts, args, params);
		if (sql.type == SQLType.HQL) {
			return hql(text, params);
		}
		return rows(text, params);
	}

	/** HQL query: the ? of the built statement are bound as ordinal parameters ?1, ?2, …. */
	private List hql(String text, final List<Object> params) throws Exception {
		StringBuilder out = new StringBuilder();
		boolean quoted = false;
		int n = 0;
		// Each single quote toggles quoted, so a ? inside a literal stays plain; e.g. "a = ? and b
		// = '?' and c = ?" becomes "a = ?1 and b = '?' and c = ?2".
		for (char c : text.toCharArray()) {
			if (c == '\'') {
				quoted = !quoted;
			}
			out.append(c);
			if (c == '?' && !quoted) {
				out.append(++n);
			}
		}
		final String hql = out.toString();
		return DBSession.execute(new DBSession.Work<List>() {
			public List run(Session s) {
				org.hibernate.query.Query q = s.createQuery(hql);
				// Positions start at 1 to match the numbers added above, so params must hold one
				// value per unquoted ?.
				for (int i = 0; i < params.size(); i++) {
					q.setParameter(i + 1, params.get(i));
				}
				return q.list();
			}
		});
	}

	public List queryListByPartArgs(SimpleSQL sql, Object... args) throws Exception {
		// Same as queryListByArgs, where the parts of sql are applied as well.
		return queryListByArgs(sql, args);
	}

	public int executeUpdateByArgs(SimpleSQL sql, Object... args) throws Exception {
		List<Object> params = new ArrayList<Object>();
		return update(build(sql.theSQL, sql.parts, args, params), params);
	}

	/** Rows start … start+limit of the statement filled with args, and the total count. */
	public Page queryPageByArgs(PageSQL sql, long start, long limit, Object... args) throws Exception {
		// Only a PageSQL4PartList brings parts; with a plain PageSQL every {n} is left to the text
		// substitution in build.
		List<String> parts = sql instanceof com.altaza.common.common.model.PageSQL4PartList
				? ((com.altaza.common.common.model.PageSQL4PartList) sql).parts : null;
		List<Object> params = new ArrayList<Object>();
		String page = build(sql.pageSQL, parts, args, params);
		// The count gets its own parameter list because countSQL may use the :n markers in another
		// order or number than pageSQL.
		List<Object> countParams = new ArrayList<Object>();
		String count;
		if (sql.countSQL == null || sql.countSQL.trim().length() == 0) {
			// Without countSQL the built page statement is wrapped and its parameters copied,
			// since the same ? appear in it; this runs before the offset clause is added, so the
			// count covers all rows.
			count = "select count(0) from (" + page + ")";
			countParams.addAll(params);
		} else {
			count = build(sql.countSQL, parts, args, countParams);
		}
		long total = firstNumber(rows(count, countParams));
		// A limit of Integer.MAX_VALUE or more means no row limit; e.g. start 20 with limit 10
		// appends "offset ? rows fetch next ? rows only" binding 20 and 10, while start 0 with no
		// limit appends nothing.
		if (limit < Integer.MAX_VALUE) {
			page = page + " offset ? rows fetch next ? rows only";
			params.add(start);
			params.add(limit);
		} else if (start > 0) {
			page = page + " offset ? rows";
			params.add(start);
		}
		return new Page(total, rows(page, params));
	}

	/** As the paged form, with the date range first: :0 is beginDate, :1 endDate, :2… the args. */
	public Page queryPageByArgs(String beginDate, String endDate,
			com.altaza.common.common.model.PageSQL4PartList sql, long start, long limit, Object... args)
			throws Exception {
		// A null args gives an array holding only the two dates.
		Object[] all = new Object[(args == null ? 0 : args.length) + 2];
		all[0] = beginDate;
		all[1] = endDate;
		if (args != null) {
			System.arraycopy(args, 0, all, 2, args.length);
		}
		// The cast selects the paged overload above, which still takes the parts from sql because
		// it is a PageSQL4PartList.
		return queryPageByArgs((PageSQL) sql, start, limit, all);
	}

	private static boolean isEmpty(Object arg) {
		// Blank text counts as empty, so an arg of "  " drops its part just as null does.
		return arg == null || arg.toString().trim().length() == 0;
	}

	/** Fills a template: parts first, then {n} as text, then :n as bound parameters. */
	protected String build(String template, List<String> parts, Object[] args, List<Object> params) {
		if (args == null) {
			args = new Object[0];
		}
		String text = template;
		// Each {n} that has a part becomes parts[n] when args[n] is present and non-blank, else
		// empty text; a {n} beyond parts or with a null part stays for the text step. E.g. with
		// parts[1] = " and name = :1", args[1] = "x" inserts that clause and args[1] = "" removes
		// it.
		if (parts != null) {
			Matcher m = PLACEHOLDER.matcher(text);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				int i = Integer.parseInt(m.group(1));
				String part = i < parts.size() ? parts.get(i) : null;
				String piece = part == null ? m.group() : (i < args.length && !isEmpty(args[i]) ? part : "");
				// quoteReplacement keeps $ and \ in a part as literal text instead of group
				// references.
				m.appendReplacement(sb, Matcher.quoteReplacement(piece));
			}
			m.appendTail(sb);
			text = sb.toString();
		}
		// Runs after the parts step, so {n} inside inserted parts is filled too.
		text = formatString(text, args);
		StringBuilder out = new StringBuilder();
		boolean quoted = false;
		for (int p = 0; p < text.length(); p++) {
			char c = text.charAt(p);
			// Characters inside single quotes are copied unchanged, so ':1' in a literal stays
			// text.
			if (c == '\'') {
				quoted = !quoted;
			} else if (!quoted && c == ':' && p + 1 < text.length() && Character.isDigit(text.charAt(p + 1))
					&& (p == 0 || !Character.isLetterOrDigit(text.charAt(p - 1)) && text.charAt(p - 1) != ':')) {
				// The test on the preceding character skips a:1, 12:30 and the ::2 of a cast; e.g.
				// "id = :10" reads the digits 10, adds args[10] (null when there are fewer args)
				// and writes one ?.
				int e = p + 1;
				while (e < text.length() && Character.isDigit(text.charAt(e))) {
					e++;
				}
				int i = Integer.parseInt(text.substring(p + 1, e));
				params.add(i < args.length ? args[i] : null);
				out.append('?');
				// Puts p on the last digit so the loop's increment resumes after the number.
				p = e - 1;
				continue;
			}
			out.append(c);
		}
		return out.toString();
	}

	private static long firstNumber(List rows) {
		if (rows == null || rows.isEmpty()) {
			return 0;
		}
		// Takes the first value of the first row; HashMap order is unspecified, so this holds only
		// for a one-column result such as a count. A null value counts as 0, and any other value's
		// text must parse as a long.
		Object v = ((HashMap) rows.get(0)).values().iterator().next();
		return v == null ? 0 : Long.parseLong(v.toString());
	}

	private static void bind(PreparedStatement ps, List<Object> params) throws Exception {
		for (int i = 0; i < params.size(); i++) {
			Object v = params.get(i);
			// A plain java.util.Date is sent as java.sql.Timestamp, a JDBC date-time type; enums
			// and string builders are sent as their text.
			if (v instanceof java.util.Date && !(v instanceof java.sql.Timestamp)) {
				v = new java.sql.Timestamp(((java.util.Date) v).getTime());
			} else if (v instanceof Enum || v instanceof StringBuffer || v instanceof StringBuilder) {
				v = v.toString();
			}
			ps.setObject(i + 1, v);
		}
	}

	/** Native query: a list of HashMap rows keyed by the column labels. */
	protected List rows(final String sql, final List<Object> params) throws Exception {
		return DBSession.execute(new DBSession.Work<List>() {
			public List run(Session s) {
				// Flushing first makes pending Hibernate changes of this session visible to the
				// plain JDBC statement on the same connection.
				s.flush();
				return s.doReturningWork(conn -> {
					List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
					try (PreparedStatement ps = conn.prepareStatement(sql)) {
						bind(ps, params);
						try (ResultSet rs = ps.executeQuery()) {
							ResultSetMetaData md = rs.getMetaData();
							while (rs.next()) {
								HashMap<String, Object> row = new HashMap<String, Object>();
								for (int c = 1; c <= md.getColumnCount(); c++) {
									Object v = rs.getObject(c);
									// A CLOB is read whole into a String while the result set is
									// still open; its length is cast to int.
									if (v instanceof Clob) {
										Clob clob = (Clob) v;
										v = clob.getSubString(1, (int) clob.length());
									}
									// Keys are the labels the driver reports, and when two columns
									// share a label the later one wins.
									row.put(md.getColumnLabel(c), v);
								}
								list.add(row);
							}
						}
					} catch (Exception e) {
						// Any failure is rethrown as SQLException whose message carries the
						// statement and the bound values.
						throw new java.sql.SQLException(e.getMessage() + " [" + sql + "] " + Arrays.toString(params.toArray()), e);
					}
					return list;
				});
			}
		});
	}

	protected int update(final String sql, final List<Object> params) throws Exception {
		return DBSession.execute(new DBSession.Work<Integer>() {
			public Integer run(Session s) {
				// Flushes for the same reason as rows does; answers the driver's affected-row
				// count.
				s.flush();
				return s.doReturningWork(conn -> {
					try (PreparedStatement ps = conn.prepareStatement(sql)) {
						bind(ps, params);
						return ps.executeUpdate();
					} catch (Exception e) {
						throw new java.sql.SQLException(e.getMessage() + " [" + sql + "] " + Arrays.toString(params.toArray()), e);
					}
				});
			}
		});
	}
}
