/*
 * Stand-in for the app's game server, which cannot be had here: a small HTTP server on this machine
 * that answers ServiceManager's POSTs (and the profile GET) with the JSON each screen parses. It
 * keeps the accounts with their chips and owards in memory and serves its texts and catalogues from
 * data.json beside this file. The app is pointed at it by the system property "bridevia.server".
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class GameServer {

	/** One endpoint: answers the request's JSON (a GET's query parameters for a GET). */
	public interface Endpoint {
		JSONObject answer(JSONObject request) throws JSONException;
	}

	public final JSONObject data;
	private final Map<String, Endpoint> endpoints = new HashMap<String, Endpoint>();
	private final Map<String, JSONObject> accounts = new LinkedHashMap<String, JSONObject>();
	private final HttpServer http;

	private GameServer(int port) throws IOException, JSONException {
		http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		// Images are served by this server: data.json names them as {server}/img/<name>.
		data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8)
				.replace("{server}", "http://localhost:" + http.getAddress().getPort()));
		AccountEndpoints.register(this);
		RewardEndpoints.register(this);
		BonusEndpoints.register(this);
		SocialEndpoints.register(this);
		StoreEndpoints.register(this);
		PlayEndpoints.register(this);
		http.createContext("/", this::handle);
		http.start();
	}

	/** Starts the server on the port given (0: any free port). */
	public static GameServer start(int port) throws IOException, JSONException {
		return new GameServer(port);
	}

	/** The address to give the app as "bridevia.server". */
	public String url() {
		return "http://localhost:" + http.getAddress().getPort() + "/service/";
	}

	public void on(String path, Endpoint endpoint) {
		endpoints.put(path, endpoint);
	}

	/** The account with this field's value, or null. */
	public JSONObject find(String field, String value) {
		for (JSONObject account : accounts.values()) {
			if (value != null && !value.isEmpty() && value.equals(account.optString(field))) {
				return account;
			}
		}
		return null;
	}

	/** The account that a request names by its "uid". */
	public JSONObject account(JSONObject request) throws JSONException {
		JSONObject account = accounts.get(request.optString("uid"));
		if (account == null) {
			throw new JSONException("no account " + request.optString("uid"));
		}
		return account;
	}

	/** A new account with the starting balances of data.json. */
	public JSONObject newAccount() throws JSONException {
		JSONObject start = data.getJSONObject("newAccount");
		JSONObject account = new JSONObject();
		account.put("uid", UUID.randomUUID().toString().replace("-", ""));
		account.put("chips", start.getLong("chips"));
		account.put("rewards", start.getLong("rewards"));
		accounts.put(account.getString("uid"), account);
		return account;
	}

	/** The {"$id": id} form in which replies carry ids. */
	public static JSONObject id(String id) throws JSONException {
		return new JSONObject().put("$id", id);
	}

	/** The "flag"/"msg" pair that most replies carry. */
	public static JSONObject reply(boolean flag, String msg) throws JSONException {
		return new JSONObject().put("flag", flag).put("msg", msg);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if (path.startsWith("/img/")) {
			// Every catalogue picture is the same plain placeholder.
			byte[] image = Files.readAllBytes(Paths.get("stubs/server/image.png"));
			exchange.getResponseHeaders().set("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, image.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(image);
			}
			return;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		JSONObject answer;
		int status = 200;
		try {
			JSONObject request = request(exchange);
			Endpoint endpoint = endpoints.get(name);
			if (endpoint == null) {
				status = 404;
				answer = reply(false, "no endpoint " + name);
			} else {
				synchronized (this) {
					answer = endpoint.answer(request);
				}
			}
		} catch (JSONException e) {
			status = 400;
			answer = new JSONObject();
			try {
				answer.put("flag", false).put("msg", e.getMessage());
			} catch (JSONException ignored) {
			}
		}
		byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static JSONObject request(HttpExchange exchange) throws IOException, JSONException {
		JSONObject request = new JSONObject();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				String[] kv = pair.split("=", 2);
				request.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
			}
		}
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		in.transferTo(body);
		String text = body.toString("UTF-8").trim();
		if (!text.isEmpty()) {
			JSONObject sent = new JSONObject(text);
			for (Iterator<String> keys = sent.keys(); keys.hasNext();) {
				String key = keys.next();
				request.put(key, sent.get(key));
			}
		}
		return request;
	}
}
