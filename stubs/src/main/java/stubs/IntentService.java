package stubs;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the intent service (PYTHON_SERVICES "SQL_EXECUTION", POST
 * /proteusservices/InvokeIntent/getInvokeIntent). The real service asks a language model; this
 * one finds the intent and the entities of the URL-encoded "intent_input" by small fixed rules:
 * - the intent is that of the first row of INTENTS with a word in the text, else "general_query";
 * - "item", "customer" or "site" followed by words gives an entity of that type whose value is
 *   those words, up to the next such type, joining word or date;
 * - "today", "yesterday" and a single yyyy-mm-dd give a date; two yyyy-mm-dd, or "last month",
 *   give a date_range whose value is {"from": ..., "to": ...}.
 * An empty text is answered with {"Errors": ...}.
 */
public class IntentService
{
	public static final String PATH = "/proteusservices/InvokeIntent/getInvokeIntent";
	private static final String[][] INTENTS = {
		{ "sales_report", "sales", "sold", "revenue" },
		{ "stock_enquiry", "stock", "inventory" },
		{ "order_status", "order", "orders", "delivery" } };
	private static final List<String> ENTITY_TYPES = List.of("item", "customer", "site");
	private static final List<String> JOINING_WORDS = List.of("and", "between", "for", "from", "in", "last", "of", "on", "to", "today", "with", "yesterday");
	private static final String DATE = "\\d{4}-\\d{2}-\\d{2}";

	public static JsonDataServer start(int port) throws IOException
	{
		return new JsonDataServer(port, PATH, IntentService::reply);
	}

	public static String reply(JSONObject request)
	{
		String text = URLDecoder.decode(request.optString("intent_input"), StandardCharsets.UTF_8);
		LocalDate today = LocalDate.now();
		if (text.isBlank())
		{
			return new JSONObject().put("Errors", "intent_input is empty").toString();
		}
		List<String> words = new ArrayList<String>(Arrays.asList(text.toLowerCase().split("[^a-z0-9-]+")));
		words.remove("");
		String intent = "general_query";
		for (String[] row : INTENTS)
		{
			if ("general_query".equals(intent) && !Collections.disjoint(words, Arrays.asList(row).subList(1, row.length)))
			{
				intent = row[0];
			}
		}
		JSONArray entities = new JSONArray();
		List<String> dates = new ArrayList<String>();
		for (int i = 0; i < words.size(); i++)
		{
			int end = i + 1;
			while (ENTITY_TYPES.contains(words.get(i)) && end < words.size() && !ENTITY_TYPES.contains(words.get(end))
					&& !JOINING_WORDS.contains(words.get(end)) && !words.get(end).matches(DATE))
			{
				end++;
			}
			if (end > i + 1)
			{
				entities.put(entity(words.get(i), String.join(" ", words.subList(i + 1, end))));
			}
			if (words.get(i).matches(DATE))
			{
				dates.add(words.get(i));
			}
		}
		if (dates.size() > 1)
		{
			entities.put(entity("date_range", new JSONObject().put("from", dates.get(0)).put("to", dates.get(1))));
		}
		else if (dates.size() == 1)
		{
			entities.put(entity("date", dates.get(0)));
		}
		if (words.contains("today"))
		{
			entities.put(entity("date", today.toString()));
		}
		if (words.contains("yesterday"))
		{
			entities.put(entity("date", today.minusDays(1).toString()));
		}
		if (text.toLowerCase().contains("last month"))
		{
			LocalDate first = today.withDayOfMonth(1).minusMonths(1);
			entities.put(entity("date_range", new JSONObject().put("from", first.toString()).put("to", first.plusMonths(1).minusDays(1).toString())));
		}
		return new JSONObject().put("intent", intent).put("entities", entities).toString();
	}

	private static JSONObject entity(String type, Object value)
	{
		return new JSONObject().put("type", type).put("value", value);
	}
}
