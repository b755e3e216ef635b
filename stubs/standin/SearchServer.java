// Stand-in: the SDK's full-text search service at DalvoMex.restApiUrl (/search/<Class>/_search and /_count).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps the documents given to index() per class. POST /search/A[,B]/_search with
 * {"query":{"query_string":{"query":q,"default_field":f,"fields":[...]}},"from":n,"size":m,"sort":"a,-b"}
 * answers {"hits":[{"doc":{...}}...],"total":all matches} (from 0, size 10 by default; sorted by the
 * keys given, "-" before a key for descending, else in the order indexed);
 * /_count answers {"total":n}. The query string: words (a trailing * matches a prefix, * alone
 * anything), "quoted phrases", field:word, joined by AND / OR (default OR); a word matches a
 * whole word of a field's text, ignoring case, in the named fields or else in every field.
 * Errors answer 4xx {"errorCode":n,"errorMessage":text}.
 */
public class SearchServer {

	private static final Pattern TOKEN = Pattern.compile("(?:[^\\s\"]+:)?\"[^\"]*\"|\\S+");

	private HttpServer server;
	private final Map<String, List<JSONObject>> documents = new ConcurrentHashMap<>();

	public SearchServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/search/", this::search);
		server.start();
		return this;
	}

	/** The value for DalvoMex.restApiUrl. */
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public void index(String className, JSONObject doc) {
		documents.computeIfAbsent(className, k -> new CopyOnWriteArrayList<>()).add(doc);
	}

	private void search(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("/");
		if (path.length != 4 || !"POST".equals(exchange.getRequestMethod()) || !path[3].matches("_search|_count")) {
			AnalyticsServer.send(exchange, 404, AnalyticsServer.error(404, "No such endpoint"));
			return;
		}
		try {
			JSONObject body = new JSONObject(AnalyticsServer.read(exchange.getRequestBody()));
			JSONObject query = body.getJSONObject("query").getJSONObject("query_string");
			List<JSONObject> matches = new ArrayList<>();
			for (String className : path[2].split(",")) {
				for (JSONObject doc : documents.getOrDefault(className, List.of())) {
					if (matches(doc, query)) {
						matches.add(doc);
					}
				}
			}
			JSONObject reply = new JSONObject().put("total", matches.size());
			if (path[3].equals("_search")) {
				String sort = body.optString("sort");
				String[] keys = sort.isEmpty() ? new String[0] : sort.split(",");
				matches.sort((a, b) -> {
					for (String key : keys) {
						String name = key.startsWith("-") ? key.substring(1) : key;
						Object x = a.opt(name), y = b.opt(name);
						int c = x instanceof Number && y instanceof Number
								? Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue())
								: a.optString(name).compareTo(b.optString(name));
						if (c != 0) {
							return key.startsWith("-") ? -c : c;
						}
					}
					return 0;
				});
				int from = body.optInt("from", 0);
				int to = Math.min(matches.size(), from + body.optInt("size", 10));
				JSONArray hits = new JSONArray();
				for (int i = from; i < to; i++) {
					hits.put(new JSONObject().put("doc", matches.get(i)));
				}
				reply.put("hits", hits);
			}
			AnalyticsServer.send(exchange, 200, reply);
		} catch (JSONException e) {
			AnalyticsServer.send(exchange, 400, AnalyticsServer.error(107, String.valueOf(e.getMessage())));
		}
	}

	private static boolean matches(JSONObject doc, JSONObject query) {
		List<String> fields = new ArrayList<>();
		JSONArray named = query.optJSONArray("fields");
		for (int i = 0; named != null && i < named.length(); i++) {
			fields.add(named.optString(i));
		}
		if (fields.isEmpty() && query.has("default_field") && !"_all".equals(query.optString("default_field"))) {
			fields.add(query.optString("default_field"));
		}
		// Terms joined by AND form one group; the doc matches when every term of some group does.
		List<List<String>> groups = new ArrayList<>();
		boolean and = false;
		Matcher m = TOKEN.matcher(query.optString("query", "*"));
		while (m.find()) {
			String token = m.group();
			if (token.equals("AND") || token.equals("OR")) {
				and = token.equals("AND");
				continue;
			}
			if (!and || groups.isEmpty()) {
				groups.add(new ArrayList<>());
			}
			groups.get(groups.size() - 1).add(token);
			and = false;
		}
		for (List<String> group : groups) {
			boolean all = true;
			for (String term : group) {
				all &= termMatches(doc, term, fields);
			}
			if (all) {
				return true;
			}
		}
		return false;
	}

	private static boolean termMatches(JSONObject doc, String term, List<String> fields) {
		int colon = term.indexOf(':');
		if (colon > 0 && !term.startsWith("\"")) {
			fields = List.of(term.substring(0, colon));
			term = term.substring(colon + 1);
		}
		term = term.toLowerCase(Locale.ROOT);
		if (term.equals("*")) {
			return true;
		}
		List<String> names = new ArrayList<>(fields);
		if (names.isEmpty()) {
			for (Iterator<String> keys = doc.keys(); keys.hasNext();) {
				names.add(keys.next());
			}
		}
		boolean phrase = term.length() > 1 && term.startsWith("\"") && term.endsWith("\"");
		for (String name : names) {
			String text = doc.optString(name).toLowerCase(Locale.ROOT);
			if (phrase) {
				if (text.contains(term.substring(1, term.length() - 1))) {
					return true;
				}
				continue;
			}
			for (String word : text.split("[^\\p{L}\\p{N}]+")) {
				if (term.endsWith("*") ? word.startsWith(term.substring(0, term.length() - 1)) : word.equals(term)) {
					return true;
				}
			}
		}
		return false;
	}
}
