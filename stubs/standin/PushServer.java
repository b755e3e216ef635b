// Stand-in: the push server (HTTP comet node lookup and offline messages, TCP subscription with heartbeat) on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP (port getPort()): GET /1/server/get?k=KEY&p=2 answers {"code":0,"data":{"server":"127.0.0.1:TCP_PORT"}};
 * GET /1/msg/get?k=KEY&m=ID answers {"code":0,"data":{"messages":[...]}} with the messages for KEY (and the
 * public ones) after ID. A bad or missing parameter answers {"code":1}.
 * TCP: "*3 $3 sub $n KEY $n SECONDS" (CRLF lines) is answered "+h", or "-p" (bad command) / "-a" (bad seconds);
 * then every 'h' is answered "+h", new messages go out as "$LENGTH" + JSON lines, and a subscriber silent for
 * twice its heartbeat seconds is dropped.
 */
public class PushServer {

	private static final class Message {
		final long id;
		final String key;
		final String text;

		Message(long id, String key, String text) {
			this.id = id;
			this.key = key;
			this.text = text;
		}

		JSONObject toJSON() throws JSONException {
			return new JSONObject().put("messageId", id).put("public", key == null).put("message", text);
		}
	}

	private final HttpServer http;
	private final ServerSocket node;
	private final List<Message> messages = new ArrayList<>();
	private final Map<Socket, String> subscribers = new ConcurrentHashMap<>();

	/** Starts both servers on ports chosen by the system. */
	public PushServer() throws IOException {
		node = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/1/", this::answer);
		http.start();
		Thread acceptor = new Thread(this::accept, "push-standin-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** The HTTP port: the one a client is given (dalvomex.push.port). */
	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Keeps a private message for key, sends it to key's subscribers and returns its id. */
	public long publish(String key, String message) {
		return add(key, message);
	}

	public void stop() {
		http.stop(0);
		try {
			node.close();
		}
		catch (IOException ignored) {
		}
		for (Socket socket : subscribers.keySet())
			close(socket);
	}

	private long add(String key, String text) {
		Message message;
		synchronized (messages) {
			message = new Message(messages.size() + 1, key, text);
			messages.add(message);
		}
		String json;
		try {
			json = message.toJSON().toString();
		}
		catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		String frame = "$" + json.getBytes(StandardCharsets.UTF_8).length + "\r\n" + json + "\r\n";
		for (Map.Entry<Socket, String> subscriber : subscribers.entrySet()) {
			if (key == null || key.equals(subscriber.getValue())) {
				try {
					write(subscriber.getKey(), frame);
				}
				catch (IOException e) {
					close(subscriber.getKey());
				}
			}
		}
		return message.id;
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		String path = exchange.getRequestURI().getPath();
		String key = query.get("k");
		JSONObject reply = new JSONObject();
		try {
			if ("/1/server/get".equals(path) && key != null && "2".equals(query.get("p"))) {
				reply.put("code", 0).put("data", new JSONObject().put("server", "127.0.0.1:" + node.getLocalPort()));
			}
			else if ("/1/msg/get".equals(path) && key != null && query.get("m") != null && query.get("m").matches("-?\\d+")) {
				long after = Long.parseLong(query.get("m"));
				JSONArray found = new JSONArray();
				synchronized (messages) {
					for (Message message : messages)
						if (message.id > after && (message.key == null || message.key.equals(key)))
							found.put(message.toJSON());
				}
				reply.put("code", 0).put("data", new JSONObject().put("messages", found));
			}
			else if (path.equals("/1/server/get") || path.equals("/1/msg/get")) {
				reply.put("code", 1);
			}
			else {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
		}
		catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private void accept() {
		while (!node.isClosed()) {
			try {
				Socket socket = node.accept();
				Thread thread = new Thread(() -> subscribe(socket), "push-standin-subscriber");
				thread.setDaemon(true);
				thread.start();
			}
			catch (IOException e) {
				return;
			}
		}
	}

	private void subscribe(Socket socket) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
			List<String> command = readCommand(in);
			if (command == null || command.size() != 3 || !"sub".equals(command.get(0))) {
				write(socket, "-p\r\n");
				return;
			}
			int heartbeat = command.get(2).matches("\\d{1,6}") ? Integer.parseInt(command.get(2)) : 0;
			if (heartbeat <= 0) {
				write(socket, "-a\r\n");
				return;
			}
			socket.setSoTimeout(heartbeat * 2000);
			synchronized (socket) {
				write(socket, "+h\r\n");
				subscribers.put(socket, command.get(1));
			}
			int c;
			while ((c = in.read()) != -1)
				if (c == 'h')
					write(socket, "+h\r\n");
		}
		catch (IOException e) {
			// a missed heartbeat (read timeout) or a closed peer ends the subscription
		}
		finally {
			close(socket);
		}
	}

	/** Reads "*N" and then N "$LENGTH" / value line pairs; null when the lines don't follow that form. */
	private static List<String> readCommand(BufferedReader in) throws IOException {
		String line = in.readLine();
		if (line == null || !line.matches("\\*\\d{1,2}"))
			return null;
		List<String> args = new ArrayList<>();
		for (int i = Integer.parseInt(line.substring(1)); i > 0; i--) {
			line = in.readLine();
			String value = in.readLine();
			if (line == null || value == null || !line.equals("$" + value.length()))
				return null;
			args.add(value);
		}
		return args;
	}

	private static void write(Socket socket, String text) throws IOException {
		synchronized (socket) {
			OutputStream out = socket.getOutputStream();
			out.write(text.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}
	}

	private void close(Socket socket) {
		subscribers.remove(socket);
		try {
			socket.close();
		}
		catch (IOException ignored) {
		}
	}
}
