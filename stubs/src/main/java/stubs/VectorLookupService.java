package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.json.JSONObject;

/**
 * Stand-in for the vector lookup service (EXTRACTION_PYTHON_SERVICES "DATA_EXTRACTOR", at the path
 * that the API_DETAILS row "VectorLookup" names: vector/lookup). The real service compares
 * embeddings in a vector index; this one takes, for each key of "queryJson", the record of the
 * request's "entity_type" in vector-records.tsv that shares the most words with the key's text,
 * and answers {"<key>": {"id": <record id>}}, leaving out the keys that share no word with any.
 */
public class VectorLookupService
{
	public static final String PATH = "/vector/lookup";
	private static final List<String[]> RECORDS = readRecords();

	public static JsonDataServer start(int port) throws IOException
	{
		return new JsonDataServer(port, PATH, VectorLookupService::lookup);
	}

	static String lookup(JSONObject request)
	{
		JSONObject queries = request.getJSONObject("queryJson");
		JSONObject reply = new JSONObject();
		for (String key : queries.keySet())
		{
			Set<String> words = words(queries.getString(key));
			String id = null;
			int mostShared = 0;
			for (String[] record : RECORDS)
			{
				Set<String> shared = words(record[2]);
				shared.retainAll(words);
				if (record[0].equals(request.getString("entity_type")) && shared.size() > mostShared)
				{
					mostShared = shared.size();
					id = record[1];
				}
			}
			if (id != null)
			{
				reply.put(key, new JSONObject().put("id", id));
			}
		}
		return reply.toString();
	}

	private static Set<String> words(String text)
	{
		return new HashSet<String>(Arrays.asList(text.toLowerCase().split("[^a-z0-9-]+")));
	}

	// entity_type, id and text of each record, tab-separated; lines starting with # are comments
	private static List<String[]> readRecords()
	{
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(VectorLookupService.class.getResourceAsStream("vector-records.tsv"), StandardCharsets.UTF_8)))
		{
			return reader.lines().filter(line -> !line.startsWith("#")).map(line -> line.split("\t")).collect(Collectors.toList());
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
