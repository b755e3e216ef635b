// Stand-in: the twelve sharing services (sign-in, token, user-info and post endpoints) on 127.0.0.1; keeps every post.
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
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Requests arrive as /HOST/PATH (see {@link Redirect}). Users sign in with a name and password registered here
 * (default "mshare_user" / "secret"); sign-in pages answer with the redirect a person's sign-in gives, tokens are
 * issued per user, and a post is accepted only with a token (or password) of a known user, then kept with that user.
 */
public class ServicesServer {

	/** One accepted post: the service host, the user it came from, and its parameters (query, form or JSON fields). */
	public static class Post {
		public final String host;
		public final String user;
		public final Map<String, String> params;

		Post(String host, String user, Map<String, String> params) {
			this.host = host;
			this.user = user;
			this.params = params;
		}
	}

	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private HttpServer server;
	private final AtomicInteger counter = new AtomicInteger();
	private final Map<String, String> passwords = new HashMap<>();
	/** issued codes, request tokens and access tokens → user (request tokens before sign-in → "") */
	private final Map<String, String> grants = new HashMap<>();
	/** OAuth 1 request token or Pocket code → callback URL given when it was asked for */
	private final Map<String, String> callbacks = new HashMap<>();
	private final Set<String> failing = new HashSet<>();
	private final List<Post> posts = new ArrayList<>();

	public ServicesServer() {
		passwords.put("mshare_user", "secret");
	}

	/** Starts on a free port and points the app's HTTP at it (system property mshare.services). */
	public ServicesServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		System.setProperty("mshare.services", url());
		return this;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		System.clearProperty("mshare.services");
	}

	public synchronized void addUser(String name, String password) {
		passwords.put(name, password);
	}

	/** Makes every request to this host answer 503 (a service that is down). */
	public synchronized void fail(String host) {
		failing.add(host);
	}

	/** Makes a host that {@link #fail(String)} took down answer again. */
	public synchronized void recover(String host) {
		failing.remove(host);
	}

	/** An access token for a user, as a finished sign-in would give (for seeding saved accounts). */
	public synchronized String issueToken(String user) {
		return grant("token", user);
	}

	public synchronized List<Post> posts() {
		return new ArrayList<>(posts);
	}

	public synchronized List<Post> posts(String host) {
		List<Post> result = new ArrayList<>();
		for (Post post : posts) {
			if (post.host.equals(host)) {
				result.add(post);
			}
		}
		return result;
	}

	private String grant(String prefix, String user) {
		String value = prefix + counter.incrementAndGet();
		grants.put(value, user);
		return value;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String[] parts = exchange.getRequestURI().getRawPath().split("/", 3);
		String host = parts.length > 1 ? parts[1] : "";
		String path = parts.length > 2 ? "/" + parts[2] : "/";
		if (path.length() > 1 && path.endsWith("/")) {
			path = path.substring(0, path.length() - 1);
		}
		Map<String, String> params = new HashMap<>();
		parseForm(exchange.getRequestURI().getRawQuery(), params);
		String body = read(exchange.getRequestBody());
		if (body.startsWith("{")) {
			try {
				JSONObject json = new JSONObject(body);
				for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
					String key = keys.next();
					params.put(key, String.valueOf(json.get(key)));
				}
			} catch (JSONException e) {
				send(exchange, 400, "{\"error\":\"bad json\"}");
				return;
			}
		} else {
			parseForm(body, params);
		}
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		Map<String, String> oauth = new HashMap<>();
		if (auth != null && auth.startsWith("OAuth ")) {
			Matcher m = OAUTH_PARAM.matcher(auth);
			while (m.find()) {
				oauth.put(m.group(1), URLDecoder.decode(m.group(2), "UTF-8"));
			}
		}
		if (failing.contains(host)) {
			send(exchange, 503, "{\"error\":\"service unavailable\"}");
			return;
		}
		try {
			route(exchange, host, path, params, oauth, auth);
		} catch (JSONException e) {
			send(exchange, 500, "{\"error\":\"" + e.getMessage() + "\"}");
		}
	}

	private void route(HttpExchange ex, String host, String path, Map<String, String> p, Map<String, String> oauth,
			String auth) throws IOException, JSONException {
		String hp = host + path;
		// OAuth 1.0a (Twitter, Tumblr): request token, sign-in page, access token
		if (hp.endsWith("/oauth/request_token")) {
			// Neither the request's OAuth signature nor its consumer key is checked here, whereas
			// Twitter and Tumblr reject a request-token call whose signature doesn't verify.
			String token = grant("request", "");
			callbacks.put(token, oauth.get("oauth_callback"));
			sendForm(ex, "oauth_token=" + token + "&oauth_token_secret=secret-" + token + "&oauth_callback_confirmed=true");
		} else if (hp.endsWith("/oauth/authorize") && p.containsKey("oauth_token")) {
			String user = signIn(p);
			String token = p.get("oauth_token");
			if (user == null || !"".equals(grants.get(token))) {
				send(ex, 401, "sign-in refused");
				return;
			}
			grants.put(token, user);
			String verifier = grant("verifier", user);
			redirect(ex, callbacks.get(token) + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
		} else if (hp.endsWith("/oauth/access_token") && oauth.containsKey("oauth_verifier")) {
			String user = grants.get(oauth.get("oauth_token"));
			if (user == null || user.isEmpty() || !user.equals(grants.get(oauth.get("oauth_verifier")))) {
				send(ex, 401, "oauth_problem=token_rejected");
				return;
			}
			// The request token and verifier stay valid after this exchange, whereas OAuth 1.0a
			// services let a request token be exchanged only once.
			String token = grant("token", user);
			sendForm(ex, "oauth_token=" + token + "&oauth_token_secret=secret-" + token + "&user_id=" + user
					+ "&screen_name=" + user);
		} else if (hp.endsWith("/oauth/access_token") || hp.endsWith("/oauth/access_token/")) {
			// xAuth (Instapaper, Readability): user name and password for a token
			String user = p.get("x_auth_username");
			// Only the name and password are checked; x_auth_mode and the request signature, which
			// xAuth services require, are not read.
			if (user == null || !p.get("x_auth_password").equals(passwords.get(user))) {
				send(ex, 401, "Invalid xAuth credentials.");
				return;
			}
			String token = grant("token", user);
			sendForm(ex, "oauth_token=" + token + "&oauth_token_secret=secret-" + token);
		} else if (hp.startsWith("www.facebook.com/dialog/oauth") || hp.startsWith("api.weibo.com/oauth2/authorize")
				|| hp.startsWith("www.linkedin.com/uas/oauth2/authorization") || hp.startsWith("bufferapp.com/oauth2/authorize")
				|| hp.equals("www.evernote.com/oauth")) {
			// OAuth 2 sign-in pages
			String user = signIn(p);
			if (user == null) {
				send(ex, 401, "sign-in refused");
				return;
			}
			// The redirect_uri is used as given and client_id is never read, whereas these
			// services refuse a redirect that doesn't match the one registered for the client.
			String redirect = p.get("redirect_uri");
			if ("token".equals(p.get("response_type"))) {
				redirect(ex, redirect + "#access_token=" + grant("token", user) + "&expires_in=5184000");
			} else {
				String state = p.containsKey("state") ? "&state=" + URLEncoder.encode(p.get("state"), "UTF-8") : "";
				redirect(ex, redirect + "?code=" + grant("code", user) + state);
			}
		} else if (hp.equals("api.weibo.com/oauth2/access_token") || hp.equals("www.linkedin.com/uas/oauth2/accessToken")
				|| hp.equals("api.bufferapp.com/1/oauth2/token.json")) {
			// Only the code is checked; the client_secret and redirect_uri that Weibo, LinkedIn
			// and Buffer require alongside the code are ignored.
			String user = grants.remove(p.get("code"));
			if (user == null) {
				send(ex, 400, "{\"error\":\"invalid_grant\"}");
				return;
			}
			sendJson(ex, 200, new JSONObject().put("access_token", grant("token", user)).put("uid", user)
					.put("expires_in", 5184000));
		} else if (hp.equals("getpocket.com/v3/oauth/request")) {
			String code = grant("code", "");
			callbacks.put(code, p.get("redirect_uri"));
			sendJson(ex, 200, new JSONObject().put("code", code));
		} else if (hp.equals("getpocket.com/auth/authorize")) {
			String user = signIn(p);
			String code = p.get("request_token");
			if (user == null || !"".equals(grants.get(code))) {
				send(ex, 401, "sign-in refused");
				return;
			}
			grants.put(code, user);
			redirect(ex, callbacks.get(code));
		} else if (hp.equals("getpocket.com/v3/oauth/authorize")) {
			String user = grants.remove(p.get("code"));
			if (user == null || user.isEmpty()) {
				send(ex, 403, "{\"error\":\"not authorized\"}");
				return;
			}
			sendJson(ex, 200, new JSONObject().put("access_token", grant("token", user)).put("username", user));
		} else if (hp.equals("api.pinboard.in/v1/user/api_token") && !p.containsKey("auth_token")) {
			String user = basicUser(auth);
			if (user == null) {
				challenge(ex, "Basic");
				return;
			}
			sendJson(ex, 200, new JSONObject().put("result", grant("token", user)));
		} else {
			routeUser(ex, host, hp, p, oauth, auth);
		}
	}

	/** Endpoints that need a signed-in user: user info and posts. */
	private void routeUser(HttpExchange ex, String host, String hp, Map<String, String> p, Map<String, String> oauth,
			String auth) throws IOException, JSONException {
		String user = null;
		if (hp.startsWith("api.delicious.com/")) {
			user = basicUser(auth);
		} else if (p.containsKey("auth_token")) {
			String[] pair = p.get("auth_token").split(":", 2);
			user = pair.length == 2 && pair[0].equals(grants.get(pair[1])) ? pair[0] : null;
		} else {
			String token = oauth.containsKey("oauth_token") ? oauth.get("oauth_token")
					: auth != null && auth.startsWith("Bearer ") ? auth.substring(7)
					: p.containsKey("access_token") ? p.get("access_token") : p.get("token");
			user = token == null || token.startsWith("request") ? null : grants.get(token);
		}
		if (user == null || user.isEmpty()) {
			if (hp.startsWith("api.delicious.com/")) {
				challenge(ex, "Basic");
			} else if (hp.startsWith("api.linkedin.com/")) {
				challenge(ex, "Bearer");
			} else {
				send(ex, 401, "{\"error\":\"invalid token\"}");
			}
			return;
		}
		if (hp.equals("api.twitter.com/1.1/account/settings.json") || hp.equals("api.weibo.com/2/users/show.json")
				|| hp.equals("www.evernote.com/user")) {
			// Only the name is answered, whereas these services' user records carry many more
			// fields.
			sendJson(ex, 200, new JSONObject().put("screen_name", user));
		} else if (hp.equals("api.pinboard.in/v1/user/api_token")) {
			// an API token checked by itself: the service answers its secret part
			sendJson(ex, 200, new JSONObject().put("result", p.get("auth_token").split(":", 2)[1]));
		} else if (hp.equals("graph.facebook.com/v2.2/me")) {
			sendJson(ex, 200, new JSONObject().put("id", "fb-" + user).put("name", user));
		} else if (hp.equals("api.linkedin.com/v1/people/~")) {
			sendJson(ex, 200, new JSONObject().put("firstName", user).put("lastName", "L"));
		} else if (hp.equals("api.tumblr.com/v2/user/info")) {
			JSONArray blogs = new JSONArray().put(new JSONObject().put("name", user)
					.put("url", "https://" + user + ".tumblr.com/"));
			sendJson(ex, 200, new JSONObject().put("response", new JSONObject().put("user",
					new JSONObject().put("name", user).put("blogs", blogs))));
		} else if (hp.equals("api.bufferapp.com/1/profiles.json")) {
			sendJson(ex, 200, new JSONArray().put(new JSONObject().put("id", "profile-" + user)
					.put("service_username", user).put("service", "twitter")));
		} else if (!"POST".equals(ex.getRequestMethod()) && !hp.startsWith("api.delicious.com/")) {
			send(ex, 404, "{\"error\":\"not found\"}");
		} else {
			// Any POST from a known user is kept and reported as done, whatever its parameters,
			// whereas the services reject a post that lacks their required fields.
			posts.add(new Post(host, user, p));
			if (hp.startsWith("api.pinboard.in/")) {
				sendJson(ex, 200, new JSONObject().put("result_code", "done"));
			} else if (hp.startsWith("api.tumblr.com/") || hp.startsWith("api.linkedin.com/")) {
				sendJson(ex, 201, new JSONObject().put("id", posts.size()));
			} else {
				sendJson(ex, 200, new JSONObject().put("id", String.valueOf(posts.size())));
			}
		}
	}

	/** The user that a sign-in page's form names (login, password), or the default user when none is typed. */
	private String signIn(Map<String, String> p) {
		// With no login typed, the default user passes, and a login with no password passes too,
		// because the stored password is then compared with itself; the services' own sign-in
		// pages wait for a person to enter both.
		String user = p.containsKey("login") ? p.get("login") : "mshare_user";
		String password = p.containsKey("password") ? p.get("password") : passwords.get(user);
		return password != null && password.equals(passwords.get(user)) ? user : null;
	}

	private String basicUser(String auth) {
		if (auth == null || !auth.startsWith("Basic ")) {
			return null;
		}
		String[] pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
		return pair.length == 2 && pair[1].equals(passwords.get(pair[0])) ? pair[0] : null;
	}

	private static void parseForm(String form, Map<String, String> into) throws IOException {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toString("UTF-8");
	}

	private static void challenge(HttpExchange ex, String scheme) throws IOException {
		ex.getResponseHeaders().add("WWW-Authenticate", scheme + " realm=\"stand-in\"");
		send(ex, 401, "{\"error\":\"unauthorized\"}");
	}

	private static void redirect(HttpExchange ex, String location) throws IOException {
		ex.getResponseHeaders().add("Location", location);
		send(ex, 302, "");
	}

	private static void sendForm(HttpExchange ex, String body) throws IOException {
		ex.getResponseHeaders().add("Content-Type", "application/x-www-form-urlencoded");
		send(ex, 200, body);
	}

	private static void sendJson(HttpExchange ex, int code, Object json) throws IOException {
		ex.getResponseHeaders().add("Content-Type", "application/json");
		send(ex, code, json.toString());
	}

	private static void send(HttpExchange ex, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
