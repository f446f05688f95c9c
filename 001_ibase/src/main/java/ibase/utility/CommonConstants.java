package ibase.utility;

import java.util.Map;

/**
 * Settings of the web application. The host that starts the application sets them.
 */
public class CommonConstants
{
	/**
	 * Charset of the bytes that BuildAngularLayout.writeFile writes.
	 */
	public static final String ENCODING = "UTF-8";
	// the web application's folder; null until the host sets it
	public static String APPLICATION_CONTEXT = null;
	// 0: form metadata is read from disk every time, not cached
	public static int CACHE_OPT = 0;
	// service name -> PROTOCOL, HOST, PORT; PORT carries its own ':' (":5000"), since the URL
	// format puts it straight after the host
	public static Map<String, Map<String, String>> PYTHON_SERVICES = null;
	/**
	 * Same shape as PYTHON_SERVICES; null until the host sets it.
	 */
	public static Map<String, Map<String, String>> EXTRACTION_PYTHON_SERVICES = null;
	// JDBC URL of the database; for H2 its INIT can run the schema, classpath:ibase/schema.sql
	public static String DB_URL = null;
}
