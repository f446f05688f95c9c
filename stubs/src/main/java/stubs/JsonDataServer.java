package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.function.Function;

import org.json.JSONObject;

import fi.iki.elonen.NanoHTTPD;

/**
 * Shared part of the HTTP stand-ins: serves one path on this machine, reads the body
 * "jsonData=<json>" that the program posts, and answers what its handler makes of the JSON.
 */
public class JsonDataServer extends NanoHTTPD
{
	private final String path;
	private final Function<JSONObject, String> handler;

	public JsonDataServer(int port, String path, Function<JSONObject, String> handler) throws IOException
	{
		super("localhost", port);
		this.path = path;
		this.handler = handler;
		start(SOCKET_READ_TIMEOUT, true);
	}

	@Override
	public Response serve(IHTTPSession session)
	{
		// as in most web servers, repeated slashes in the path count as one
		if (!path.equals(session.getUri().replaceAll("/+", "/")))
		{
			return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "No service at " + session.getUri());
		}
		try
		{
			String body = new String(session.getInputStream().readNBytes(Integer.parseInt(session.getHeaders().get("content-length"))), StandardCharsets.UTF_8);
			return newFixedLengthResponse(Response.Status.OK, "application/json; charset=UTF-8", handler.apply(new JSONObject(body.substring(body.indexOf('=') + 1))));
		}
		catch (IOException e)
		{
			return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
		}
	}
}
