package example;

import ibase.bis.ejb.OpenAiApi;
import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;
import ibase.webitm.angular.GenerateHTMLFormLayout;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import stubs.IntentService;
import stubs.PixelConverterService;
import stubs.VectorLookupService;

/**
 * Does the host's part, as the application server and the rest of the product would: starts the
 * stand-ins of the outside services, sets the settings, then runs each job on the sample data and
 * prints the results. The argument is the application folder (target/webapp, assembled by the build).
 */
public class ExampleHost
{
	public static void main(String[] args) throws Exception
	{
		// stand-ins of the outside services; the pixel converter on the port of setting/TomcatAddress.xml
		int intentPort = IntentService.start(0).getListeningPort();
		int vectorLookupPort = VectorLookupService.start(0).getListeningPort();
		// 8086 must be free. Unlike the other services, this port is fixed and is not chosen at
		// run time.
		PixelConverterService.start(8086);

		// args[0] is required; with no argument this throws ArrayIndexOutOfBoundsException.
		CommonConstants.APPLICATION_CONTEXT = args[0];
		CommonConstants.PYTHON_SERVICES = Map.of("SQL_EXECUTION", Map.of("PROTOCOL", "http", "HOST", "localhost", "PORT", ":" + intentPort));
		CommonConstants.EXTRACTION_PYTHON_SERVICES = Map.of("DATA_EXTRACTOR", Map.of("PROTOCOL", "http", "HOST", "localhost", "PORT", ":" + vectorLookupPort));
		// DB_CLOSE_DELAY=-1 keeps the in-memory rows after this connection closes, so the jobs
		// below can still read them.
		CommonConstants.DB_URL = "jdbc:h2:mem:example;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:ibase/schema.sql'";
		try (Connection conn = DriverManager.getConnection(CommonConstants.DB_URL); Statement stmt = conn.createStatement())
		{
			// The jobs below read these rows as enterprise DEMO.
			stmt.execute("RUNSCRIPT FROM 'classpath:example/sample-rows.sql'");
		}
		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setEnterprise("DEMO");

		OpenAiApi openAiApi = new OpenAiApi();
		openAiApi.setUserInfo(userInfo);
		// The empty utterance shows the Errors reply.
		for (String utterance : new String[] { "show sales of item blue pen between 2026-11-01 and 2026-11-30",
				"stock of item red gel pen for customer acme traders last month", "" })
		{
			System.out.println("processIntent(\"" + utterance + "\"):\n  " + openAiApi.processIntent(utterance));
		}

		GenerateHTMLFormLayout layout = new GenerateHTMLFormLayout(userInfo);
		HashMap<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("KEY_FLAG", "E");
		// Each setLocaleLabels loads the form whose HTML is taken right after it: form 1 for the
		// header, form 2 for the detail.
		layout.setLocaleLabels("sorder", "1", "1", new HashMap<String, String>(), userInfo);
		String headerHTML = layout.getHeaderHTML(paramMap, userInfo, "Sales Order");
		layout.setLocaleLabels("sorder", "2", "1", new HashMap<String, String>(), userInfo);
		String detailHTML = layout.getDetailHTML(paramMap, userInfo, "Order Lines");
		// Header and detail both go into the one sorder.component.html.
		layout.buildHTMLandCSSFile(headerHTML + detailHTML);
		File components = new File(args[0], "angular" + File.separator + "components");
		System.out.println("Layout of sorder written to:\n  " + new File(components, "sorder.component.html") + "\n  " + new File(components, "sorder.component.css"));
	}
}
