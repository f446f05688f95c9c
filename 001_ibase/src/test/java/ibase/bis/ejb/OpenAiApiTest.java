package ibase.bis.ejb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ibase.bis.utility.BISDictionary;
import ibase.utility.CommonConstants;
import ibase.utility.UserInfoBean;
import ibase.webitm.utility.ITMException;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.time.LocalDate;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.IntentService;
import stubs.JsonDataServer;
import stubs.VectorLookupService;

class OpenAiApiTest
{
	/**
	 * Set on the stub server's thread when the intent service is asked; the timing assertions
	 * compare the reply's timestamps with it.
	 */
	private static long intentAskedAt;

	@BeforeAll
	static void startServicesAndDatabase() throws Exception
	{
		// the intent service notes when it is asked, and takes a little time to answer
		JsonDataServer intentService = new JsonDataServer(0, IntentService.PATH, request -> {
			intentAskedAt = System.currentTimeMillis();
			// The 5 ms pause makes the response time land strictly later than intentAskedAt, so
			// the strict "less than" check on NLP_RESP_TIME can hold.
			LockSupport.parkNanos(5_000_000);
			return IntentService.reply(request);
		});
		CommonConstants.PYTHON_SERVICES = Map.of("SQL_EXECUTION", service(intentService.getListeningPort()));
		CommonConstants.EXTRACTION_PYTHON_SERVICES = Map.of("DATA_EXTRACTOR", service(VectorLookupService.start(0).getListeningPort()));
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive between connections, so the rows
		// inserted here are still there when the code under test opens its own connections.
		CommonConstants.DB_URL = "jdbc:h2:mem:openai;DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:ibase/schema.sql'";
		try (Connection conn = DriverManager.getConnection(CommonConstants.DB_URL); Statement stmt = conn.createStatement())
		{
			// VectorLookup has a url and no key, and the other two have a key and no url; this
			// fits the IS NOT NULL filters in APIUtility's queries.
			stmt.execute("INSERT INTO API_DETAILS VALUES ('E1', 'OpenAI', NULL, 'openai-key'), ('E1', 'PineCone', NULL, 'pinecone-key'), ('E1', 'VectorLookup', 'vector/lookup', NULL)");
			// For E1 the intent sales_report is aliased to SalesAnalysis, and inside the
			// SalesAnalysis scope the entity type item is aliased to item_code.
			stmt.execute("INSERT INTO BIS_DICTIONARY VALUES ('E1', 'vision_assistant', 'intent', 'sales_report', 'SalesAnalysis'),"
					+ " ('E1', 'vision_assistant', 'SalesAnalysis', 'item', 'item_code'), ('E2', 'vision_assistant', 'intent', 'stock_enquiry', 'Stock')");
		}
	}

	private static Map<String, String> service(int port)
	{
		return Map.of("PROTOCOL", "http", "HOST", "localhost", "PORT", ":" + port);
	}

	private static String process(String utterance) throws ITMException
	{
		// A new OpenAiApi for each utterance, so no state is carried from one call to the next.
		OpenAiApi openAiApi = new OpenAiApi();
		UserInfoBean userInfo = new UserInfoBean();
		userInfo.setEnterprise("E1");
		openAiApi.setUserInfo(userInfo);
		return openAiApi.processIntent(utterance);
	}

	// entity name -> value of the reply's entities
	private static JSONObject entities(JSONObject reply)
	{
		JSONObject entities = new JSONObject();
		JSONArray list = reply.getJSONArray("entities");
		for (int i = 0; i < list.length(); i++)
		{
			// JSONObject.put overwrites, so if an entity name appears more than once, the last
			// value is the one kept.
			entities.put(list.getJSONObject(i).getString("entity"), list.getJSONObject(i).getString("value"));
		}
		return entities;
	}

	@Test
	void intentWithDictionaryAliasComesBackAsTheAlias() throws Exception
	{
		JSONObject reply = new JSONObject(process("show sales of item blue pen from 2026-01-01 to 2026-01-31"));

		JSONObject intent = reply.getJSONObject("intent");
		assertEquals("SalesAnalysis", intent.getString("name"));
		assertEquals("403744964305781", intent.getString("id"));
		// The first entry of intent_ranking must be identical to the intent object itself.
		assertEquals(intent.toString(), reply.getJSONArray("intent_ranking").getJSONObject(0).toString());
		// the entity type is aliased in the intent's scope, the value is the matched record id,
		// and the date range becomes one entity per key
		assertEquals(3, reply.getJSONArray("entities").length());
		JSONObject entities = entities(reply);
		assertEquals("ITM-1001", entities.getString("item_code"));
		assertEquals("2026-01-01", entities.getString("from"));
		assertEquals("2026-01-31", entities.getString("to"));

		JSONObject nlpDetails = reply.getJSONObject("nlp_details");
		assertEquals("OpenAI", nlpDetails.getString("NLP_AGENT"));
		assertEquals("sales_report", new JSONObject(nlpDetails.getString("NLP_RESPONSE")).getString("intent"));
		// The request time is taken no later than the moment the stub is asked, and the response
		// time comes strictly after it.
		assertTrue(nlpDetails.getLong("NLP_REQ_TIME") <= intentAskedAt);
		assertTrue(intentAskedAt < nlpDetails.getLong("NLP_RESP_TIME"));
	}

	@Test
	void intentWithoutAliasIsCutFromTheLookupId() throws Exception
	{
		// E2's alias of stock_enquiry does not apply to E1
		JSONObject reply = new JSONObject(process("stock of item red gel pen for customer acme traders yesterday"));

		JSONObject intent = reply.getJSONObject("intent");
		assertEquals("stock_enquiry", intent.getString("name"));
		assertEquals("stock_enquiry__4", intent.getString("id"));
		JSONObject entities = entities(reply);
		// The item value is the record id returned by the lookup stub, while the customer keeps
		// its raw words.
		assertEquals("ITM-1002", entities.getString("item"));
		assertEquals("acme traders", entities.getString("customer"));
		// The expected date is computed from the test's own clock, the same way the stub computes
		// "yesterday".
		assertEquals(LocalDate.now().minusDays(1).toString(), entities.getString("date"));
	}

	@Test
	void emptyUtteranceGivesBackTheErrorsReplyUnchanged() throws Exception
	{
		// The whole reply equals the stub's error JSON, so processIntent hands it back without
		// reshaping it.
		assertEquals("{\"Errors\":\"intent_input is empty\"}", process(""));
	}

	@Test
	void intentThatTheLookupCannotMatchFails()
	{
		// "hello there" contains none of the stub's intent words, so the stub answers
		// general_query, and processIntent surfaces that as an ITMException.
		assertThrows(ITMException.class, () -> process("hello there"));
	}

	@Test
	void aliasFallsBackToTheValueOutsideItsScopeAndApplication()
	{
		BISDictionary dictionary = new BISDictionary();
		JSONObject aliases = new JSONObject("{\"vision_assistant\":{\"intent\":{\"sales_report\":\"SalesAnalysis\"}}}");
		assertEquals("SalesAnalysis", dictionary.getValueForAlias(aliases, "sales_report", "intent", "vision_assistant"));
		// Each fallback case returns the value itself: another scope here, another application
		// next, and a word that has no entry last.
		assertEquals("sales_report", dictionary.getValueForAlias(aliases, "sales_report", "item", "vision_assistant"));
		assertEquals("sales_report", dictionary.getValueForAlias(aliases, "sales_report", "intent", "other_app"));
		assertEquals("stock_enquiry", dictionary.getValueForAlias(aliases, "stock_enquiry", "intent", "vision_assistant"));
	}
}
