/*
 * Brings the application up once per JVM and down again. The steps in startup run in a fixed order
 * because each reads what the one before it set: system properties, then settings and folders,
 * then the Spring context, then the database. Only then is the context published in the static
 * BaseHttpServlet.ctx that other code reads. The loader properties describe how a separate process
 * can reach the same database and classes, and destroy stops the tasks, closes the context and
 * clears ctx.
 */
package com.altaza.common.base;

import com.altaza.common.common.util.ConfigHelper;
import com.altaza.framework.util.TaskRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.sql.DataSource;

import org.h2.tools.Server;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;
import org.springframework.jdbc.datasource.init.ResourceDatabasePopulator;

/**
 * 启动 servlet：读设置、建目录、创建 Spring 上下文 (BaseHttpServlet.ctx)、首次启动时建库
 * (类路径 db/*.sql)，再启动后台任务 (系统属性 tasks.autostart=false 时不启动)。
 */
public class BaseInitSevlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = LoggerFactory.getLogger(BaseInitSevlet.class);

	@Override
	public void init() throws ServletException {
		try {
			startup();
			// Any value other than the exact text "false", including no property at all, starts
			// the tasks.
			if (!"false".equals(System.getProperty("tasks.autostart"))) {
				TaskRunner.startAll();
			}
		} catch (Exception e) {
			// Logged and rethrown as ServletException, so the container does not put the servlet
			// into service.
			logger.error(e.getMessage(), e);
			throw new ServletException(e.getMessage(), e);
		}
	}

	@Override
	public void destroy() {
		// Tasks are stopped first; clearing ctx afterwards lets a later startup build a new
		// context.
		TaskRunner.stopAll();
		if (BaseHttpServlet.ctx instanceof ConfigurableApplicationContext) {
			((ConfigurableApplicationContext) BaseHttpServlet.ctx).close();
		}
		BaseHttpServlet.ctx = null;
	}

	/** Creates the context and the database once; later calls return the same context. */
	public static synchronized ApplicationContext startup() throws Exception {
		// ctx is assigned only after the database step, so a failed startup leaves it null and the
		// next call tries again.
		if (BaseHttpServlet.ctx != null) {
			return BaseHttpServlet.ctx;
		}
		// Set before the settings load, since getHome and the ${home} values read this property.
		if (System.getProperty("app.home") == null) {
			System.setProperty("app.home", ConfigHelper.getHome());
		}
		loaderProperties();
		ConfigHelper.reload();
		ConfigHelper.createFolders();
		ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext();
		context.setConfigLocation("classpath:spring/applicationContext.xml");
		context.refresh();
		// Runs before ctx is published, so no caller obtains the context before the schema exists.
		createDatabase((DataSource) context.getBean("dataSource"));
		BaseHttpServlet.ctx = context;
		return context;
	}

	/**
	 * System properties the loader command of the settings uses: db.url (config/db.properties unless
	 * set), loader.db.url (the database as another process reaches it: the file database in mixed
	 * mode, or an in-memory one through a TCP server on loopback) and app.classpath.
	 */
	private static void loaderProperties() throws Exception {
		// A db.url given at launch wins over the file; the ${app.home} text in the file's value is
		// replaced by the working folder.
		if (System.getProperty("db.url") == null) {
			Properties db = new Properties();
			try (InputStream in = BaseInitSevlet.class.getResourceAsStream("/config/db.properties")) {
				db.load(in);
			}
			System.setProperty("db.url", db.getProperty("db.url").replace("${app.home}", System.getProperty("app.home")));
		}
		String url = System.getProperty("db.url");
		if (url.startsWith("jdbc:h2:mem:")) {
			Server server = Server.createTcpServer("-tcpPort", "0", "-ifExists").start();
			url = "jdbc:h2:tcp://127.0.0.1:" + server.getPort() + "/mem:" + url.substring("jdbc:h2:mem:".length());
		}
		System.setProperty("loader.db.url", url);
		StringBuilder classpath = new StringBuilder();
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// Only file URLs of a URLClassLoader are added, and they come before the JVM class path.
		if (loader instanceof URLClassLoader) {
			for (URL u : ((URLClassLoader) loader).getURLs()) {
				if ("file".equals(u.getProtocol())) {
					classpath.append(new File(u.toURI()).getPath()).append(File.pathSeparator);
				}
			}
		}
		classpath.append(System.getProperty("java.class.path"));
		System.setProperty("app.classpath", classpath.toString());
	}

	private static void createDatabase(DataSource dataSource) throws Exception {
		// A TL_USER table in the metadata means the scripts have already run, so nothing is done.
		try (Connection conn = dataSource.getConnection();
				ResultSet rs = conn.getMetaData().getTables(null, null, "TL_USER", null)) {
			if (rs.next()) {
				return;
			}
		}
		Resource[] scripts = new PathMatchingResourcePatternResolver().getResources("classpath*:db/*.sql");
		// Scripts run in file-name order, e.g. 01_schema.sql before 02_data.sql, whichever jar or
		// folder holds them.
		Arrays.sort(scripts, new Comparator<Resource>() {
			public int compare(Resource a, Resource b) {
				return String.valueOf(a.getFilename()).compareTo(String.valueOf(b.getFilename()));
			}
		});
		ResourceDatabasePopulator populator = new ResourceDatabasePopulator(scripts);
		populator.setSqlScriptEncoding("UTF-8");
		// By default the populator stops and throws at the first failing statement.
		populator.execute(dataSource);
		logger.info("database created from " + scripts.length + " scripts");
	}

	/** Re-reads the settings and re-initialises the business tasks. */
	public static void businessTaskInit() {
		TaskRunner.restart();
	}
}
