/*
 * Runs each HTTP request through a fixed sequence: request and response go into instance fields,
 * any multipart body is read into a name-to-values map, then initalize, main and onDispose run in
 * turn. The parameter getters check the multipart map before the ordinary request parameters, so
 * subclasses read form fields the same way whatever the encoding. doOutPut writes the reply and
 * marks the request answered, which tells service to skip main and the fallback error reply.
 * Exceptions from initalize or main are logged and become a JSON failure when nothing has been
 * written yet.
 */
package com.altaza.common.base;

import com.altaza.common.common.model.LogType;
import com.altaza.common.common.util.ConfigHelper;
import com.altaza.common.common.util.JsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.Part;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;

/**
 * 请求处理基类：每个请求设置 _request/_response，依次调用 initalize()、main()、onDispose()。
 * initalize() 已输出应答 (如未登录) 时不再调用 main()。上传的文件保存到临时目录，参数值为其路径。
 */
public abstract class BaseHttpServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(BaseHttpServlet.class);

	/**
	 * Static and shared by every subclass; subclasses read it in field initializers, so it has to
	 * be set before any servlet instance is created.
	 */
	public static ApplicationContext ctx;

	protected HttpServletRequest _request;

	protected HttpServletResponse _response;

	/**
	 * Set by doOutPut and reset at the start of each request; service checks it to skip main and
	 * to avoid writing a second reply after an error.
	 */
	private boolean answered;

	/**
	 * Null unless the current request is multipart; each name maps to its values in arrival order,
	 * with saved file paths in place of file contents.
	 */
	private Map<String, String[]> multipart;

	public abstract void initalize() throws Exception;

	public abstract void main() throws Exception;

	public abstract void onDispose() throws Exception;

	/**
	 * Synchronized because the request, response, answered flag and multipart map live in instance
	 * fields, so one servlet instance handles one request at a time.
	 */
	@Override
	protected synchronized void service(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		_request = request;
		_response = response;
		// Both are cleared so nothing from the previous request on this instance carries into this
		// one.
		answered = false;
		multipart = null;
		try {
			readMultipart();
			initalize();
			if (!answered) {
				main();
			}
		} catch (Exception e) {
			logger.error(getClass().getSimpleName() + ": " + e.getMessage(), e);
			// A reply already sent by doOutPut, or a committed response, is left as it is;
			// otherwise the exception message becomes the failure text, and String.valueOf turns a
			// null message into the text null.
			if (!answered && !response.isCommitted()) {
				doOutPut(JsonBuilder.genFailure(String.valueOf(e.getMessage())));
			}
		} finally {
			try {
				onDispose();
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			// Runs on every path, including when onDispose throws, since that failure is caught
			// and logged just above.
			DBSession.closeThread();
		}
	}

	private void readMultipart() throws Exception {
		String type = _request.getContentType();
		// Only content types starting with multipart/, in any letter case, are parsed here;
		// ordinary form posts stay with getParameterValues.
		if (type == null || !type.toLowerCase().startsWith("multipart/")) {
			return;
		}
		java.util.Collection<Part> parts;
		try {
			parts = _request.getParts();
		} catch (IllegalStateException e) {
			return; // servlet mapped without multipart-config
		}
		multipart = new HashMap<String, String[]>();
		File dir = uploadDir();
		dir.mkdirs();
		for (Part part : parts) {
			String value;
			String fileName = part.getSubmittedFileName();
			if (fileName != null) {
				// Keeps only the last path segment of the client's name, so a submitted
				// C:\docs\list.txt is stored as list.txt behind the random prefix.
				String name = new File(fileName.replace('\\', '/')).getName();
				File file = new File(dir, UUID.randomUUID().toString().replace("-", "") + "_" + name);
				try (InputStream in = part.getInputStream()) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				value = file.getPath().replace('\\', '/');
			} else {
				try (InputStream in = part.getInputStream()) {
					value = new String(readAll(in), "UTF-8");
				}
			}
			String[] old = multipart.get(part.getName());
			// A repeated name grows the array by one: a second part named mobile turns [a] into
			// [a, b].
			String[] values = old == null ? new String[1] : java.util.Arrays.copyOf(old, old.length + 1);
			values[values.length - 1] = value;
			multipart.put(part.getName(), values);
		}
	}

	/** Where readMultipart saves the posted files. */
	private static File uploadDir() {
		return new File(ConfigHelper.getHome(), "upload");
	}

	private static byte[] readAll(InputStream in) throws IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	public String[] getInPutValues(String name, boolean flag) {
		// Multipart values take precedence; a name absent from the multipart map falls back to the
		// request parameters.
		if (multipart != null && multipart.containsKey(name)) {
			return multipart.get(name);
		}
		return _request.getParameterValues(name);
	}

	/** The parameter as sent; null when absent. */
	public String getInPut(String name, boolean flag) {
		String[] values = getInPutValues(name, flag);
		return values == null || values.length == 0 ? null : values[0];
	}

	public String getInPut(String name) {
		return getInPut(name, false);
	}

	/** A posted file's path, as readMultipart saved it; a path outside the upload folder is refused. */
	public String getInPutFile(String name) throws IOException {
		String value = getInPut(name);
		// Both paths are made canonical before the prefix test, so a value such as upload/../x
		// resolves outside the folder and is refused; an empty or absent value is returned
		// unchanged.
		if (value != null && value.length() > 0 && !new File(value).getCanonicalFile().toPath()
				.startsWith(uploadDir().getCanonicalFile().toPath())) {
			throw new IOException("文件路径不正确");
		}
		return value;
	}

	public Integer getInPutInt(String name, boolean flag) {
		String value = getInPut(name, flag);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		// A non-numeric value throws NumberFormatException, which service reports as a failure
		// reply.
		return Integer.valueOf(value.trim());
	}

	/** The parameter as a date, "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd"; null when absent or empty. */
	public Date getInputDate(String name, boolean flag) throws ParseException {
		String value = getInPut(name, flag);
		if (value == null || value.trim().length() == 0) {
			return null;
		}
		value = value.trim().replace('T', ' ');
		// The trimmed length picks the pattern: 10 characters parse as a date only, 11 to 16 add
		// hours and minutes, longer values add seconds; a T separator has already become a space.
		String pattern = value.length() > 10 ? (value.length() > 16 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd HH:mm")
				: "yyyy-MM-dd";
		return new SimpleDateFormat(pattern).parse(value);
	}

	public void doOutPut(String text) {
		// Marked before writing so service skips main and its error reply even if the write itself
		// fails.
		answered = true;
		try {
			_response.setContentType("text/html;charset=UTF-8");
			_response.getWriter().write(text == null ? "" : text);
			_response.getWriter().flush();
		} catch (IOException e) {
			logger.error(e.getMessage(), e);
		}
	}

	public ApplicationContext getCtx() {
		return ctx;
	}

	public Object getSession(String name) {
		return _request.getSession().getAttribute(name);
	}

	public void setSession(String name, Object value) {
		_request.getSession().setAttribute(name, value);
	}

	public void removeSession(String name) {
		_request.getSession().removeAttribute(name);
	}

	public String getIpAddr() {
		String ip = _request.getHeader("x-forwarded-for");
		// The forwarded header is returned as sent, which may list several addresses; the socket
		// address is used only when it is absent, empty or unknown.
		if (ip == null || ip.length() == 0 || "unknown".equalsIgnoreCase(ip)) {
			ip = _request.getRemoteAddr();
		}
		return ip;
	}

	public void dealLog(String message, LogType type) {
		if (type == LogType.EXCEPTION) {
			logger.error(message);
		} else {
			logger.info(message);
		}
	}
}
