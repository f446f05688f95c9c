/*
 * Small helpers used across the modules: one turns a null string into an empty one, one makes a
 * blocking HTTP POST and returns the raw response body, one builds the path of a form's metadata
 * XML under the application folder, and one parses an XML string into a DOM Document. The metadata
 * path uses CommonConstants.APPLICATION_CONTEXT, so the host has to set that before the path is
 * asked for.
 */
package ibase.utility;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class E12GenericUtility
{
	public static String checkNull(String value)
	{
		return value == null ? "" : value;
	}

	/**
	 * POSTs the body to the url and returns the response body. A timeout of 0 waits without
	 * limit; the headers may be null.
	 */
	public static byte[] makeRequest(String url, InputStream body, int timeout, Map<String, String> headers, String contentType) throws Exception
	{
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(timeout);
		connection.setReadTimeout(timeout);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", contentType);
		// These headers are added after Content-Type, so a "Content-Type" entry in headers
		// replaces the contentType argument, because setRequestProperty overwrites a key that is
		// already set.
		if (headers != null)
		{
			headers.forEach(connection::setRequestProperty);
		}
		try (OutputStream out = connection.getOutputStream())
		{
			body.transferTo(out);
		}
		// HttpURLConnection throws an IOException from getInputStream on an error status, so a 4xx
		// or 5xx reply reaches the caller as an exception and not as a body.
		try (InputStream in = connection.getInputStream())
		{
			return in.readAllBytes();
		}
	}

	/**
	 * The form's metadata file: metadata/<objName>/<formName>.xml under the application folder.
	 */
	public String getMetaDataFilePath(String objName, String objContext, String pageContext, String formName, HashMap<String, String> propEditorInfoMap, String transDB)
	{
		// Only objName and formName shape the path; for example "item" and "item_header" give
		// <context>/metadata/item/item_header.xml.
		return CommonConstants.APPLICATION_CONTEXT + File.separator + "metadata" + File.separator + objName + File.separator + formName + ".xml";
	}

	public Document parseString(String xmlString) throws Exception
	{
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xmlString)));
	}
}
