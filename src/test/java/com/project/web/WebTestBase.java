/*
 * Starts the program once per JVM with a temporary home folder and an in-memory H2 database, then
 * reads web.xml to map each URL pattern to its servlet class. Tests build POST requests that share
 * one mock session, and send() passes them to a cached servlet for the path. call(), json() and
 * login() layer body text, parsed JSON and the login post on top of send().
 */
package com.project.web;

import com.altaza.common.base.BaseInitSevlet;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServlet;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.BeforeClass;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;

/**
 * Runs the servlets as web.xml maps them, over the real Spring context and an in-memory database.
 */
public abstract class WebTestBase {

	/**
	 * One initialised servlet per path, shared by all test classes in the JVM.
	 */
	private static final Map<String, HttpServlet> SERVLETS = new HashMap<String, HttpServlet>();

	private static Map<String, String> routes;

	/** The program's working folder in this test run. */
	protected static File home;

	/**
	 * JUnit makes a new instance for each test method, so each test starts logged out with a fresh
	 * session.
	 */
	protected MockHttpSession session = new MockHttpSession();

	@BeforeClass
	public static void startProgram() throws Exception {
		// routes is static and set last, so a second test class skips the startup that already
		// ran.
		if (routes != null) {
			return;
		}
		home = java.nio.file.Files.createTempDirectory("test-home").toFile();
		// These properties must be set before startup() so the program picks them up;
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections.
		System.setProperty("app.home", home.getPath());
		System.setProperty("db.url", "jdbc:h2:mem:test;MODE=Oracle;DEFAULT_NULL_ORDERING=HIGH;DB_CLOSE_DELAY=-1");
		System.setProperty("tasks.autostart", "false");
		BaseInitSevlet.startup();
		routes = new HashMap<String, String>();
		String xml = new String(java.nio.file.Files.readAllBytes(new File("src/main/webapp/WEB-INF/web.xml").toPath()), "UTF-8");
		Map<String, String> classes = new HashMap<String, String>();
		Matcher m = Pattern.compile("<servlet-name>(\\w+)</servlet-name>\\s*<servlet-class>([\\w.]+)</servlet-class>").matcher(xml);
		while (m.find()) {
			classes.put(m.group(1), m.group(2));
		}
		// A mapping is recognised only when its url-pattern tag follows the servlet-name tag with
		// nothing in between.
		m = Pattern.compile("<servlet-name>(\\w+)</servlet-name><url-pattern>([^<]+)</url-pattern>").matcher(xml);
		while (m.find()) {
			routes.put(m.group(2), classes.get(m.group(1)));
		}
	}

	protected static synchronized HttpServlet servlet(String path) throws Exception {
		HttpServlet servlet = SERVLETS.get(path);
		if (servlet == null) {
			String cls = routes.get(path);
			if (cls == null) {
				throw new IllegalArgumentException("not mapped in web.xml: " + path);
			}
			servlet = (HttpServlet) Class.forName(cls).newInstance();
			// The servlet context's resource root is home/webroot.
			servlet.init(new MockServletConfig(new MockServletContext("file:" + new File(home, "webroot").getPath(), null)));
			SERVLETS.put(path, servlet);
		}
		return servlet;
	}

	protected MockHttpServletRequest request(String... params) {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/");
		request.setSession(session);
		// Pairs are read as name, value; an odd trailing name is ignored, e.g. ("a","1","b") adds
		// only a=1.
		for (int i = 0; i + 1 < params.length; i += 2) {
			request.addParameter(params[i], params[i + 1]);
		}
		return request;
	}

	protected MockHttpServletResponse send(String path, MockHttpServletRequest request) throws Exception {
		request.setRequestURI(path);
		// Set again because the caller may pass a request not built by request().
		request.setSession(session);
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet(path).service(request, response);
		return response;
	}

	/** Posts the parameters (name, value, …) and answers the body. */
	protected String call(String path, String... params) throws Exception {
		return send(path, request(params)).getContentAsString();
	}

	protected JsonNode json(String path, String... params) throws Exception {
		return new ObjectMapper().readTree(call(path, params));
	}

	protected void login() throws Exception {
		login("admin", "admin");
	}

	protected JsonNode login(String account, String password) throws Exception {
		return json("/UserLoginSev", "flag", "checkpassword", "username", account, "password", password);
	}
}
