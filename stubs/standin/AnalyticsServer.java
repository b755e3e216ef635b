// Stand-in: the analytics collector that DalvoMex.analyticsApiUrl points at; keeps every record posted to it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * POST /analytics with a batch {"pages":[...],"sessions":[...],"events":[...],"firstBoot":[...]}
 * keeps each record under its kind and answers {"stored": n}; a body that is not a JSON object
 * answers 400 {"errorCode":107,"errorMessage":...}.
 */
public class AnalyticsServer {

	private HttpServer server;
	private final List<String> kinds = new ArrayList<>();
	private final List<JSONObject> records = new ArrayList<>();

	public AnalyticsServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/analytics", this::collect);
		server.start();
		return this;
	}

	/** The value for DalvoMex.analyticsApiUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/analytics";
	}

	public void stop() {
		server.stop(0);
	}

	/** The records of one kind ("pages", "sessions", "events", "firstBoot"), oldest first. */
	public synchronized List<JSONObject> records(String kind) {
		List<JSONObject> result = new ArrayList<>();
		for (int i = 0; i < records.size(); i++) {
			if (kinds.get(i).equals(kind)) {
				result.add(records.get(i));
			}
		}
		return result;
	}

	private void collect(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, error(405, "POST only"));
			return;
		}
		try {
			JSONObject batch = new JSONObject(read(exchange.getRequestBody()));
			int stored = 0;
			synchronized (this) {
				for (Iterator<String> it = batch.keys(); it.hasNext();) {
					String kind = it.next();
					JSONArray list = batch.optJSONArray(kind);
					for (int i = 0; list != null && i < list.length(); i++) {
						kinds.add(kind);
						records.add(list.getJSONObject(i));
						stored++;
					}
				}
			}
			send(exchange, 200, new JSONObject(Map.of("stored", stored)));
		} catch (JSONException e) {
			send(exchange, 400, error(107, String.valueOf(e.getMessage())));
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	static JSONObject error(int code, String message) {
		return new JSONObject(Map.of("errorCode", code, "errorMessage", message));
	}

	static void send(HttpExchange exchange, int status, JSONObject reply) throws IOException {
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
