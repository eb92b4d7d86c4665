// Stand-in for the publisher's passport, billing and config server (a game's server is not
// rebuilt): one small HTTP server on 127.0.0.1 that does the work from the requests the SDK sends.
// POST /api takes JsonUtils.getRequestJSON(serviceName, params) and answers
// {"code":0,"message":...,"data":...}, a non-zero code when it refuses; GET or POST /files/<name>
// serves the document of that name from the docs folder.
package publisher;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PublisherServer {
	/** The port the shipped config's addresses name. */
	public static final int PORT = 28765;
	public static final File DEFAULT_DOCS = new File("stubs/publisher/docs");

	/** Where the documents are read from; a test may point it at its own folder. */
	public volatile File docs = DEFAULT_DOCS;
	/** What it has answered, in order: service names, and document names under /files/. */
	public final List<String> served = new CopyOnWriteArrayList<>();
	/** The Google Play purchases committed, by order id. */
	public final Map<String, JSONObject> iabOrders = new ConcurrentHashMap<>();
	/** The bill service's orders, in the order recorded; order i has the id "order-<i+1>". */
	public final List<JSONObject> orders = new CopyOnWriteArrayList<>();
	HttpServer server;

	public void start() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/api", this::api);
		server.createContext("/files/", this::file);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	void api(HttpExchange exchange) throws java.io.IOException {
		JSONObject reply = new JSONObject();
		String service = "";
		try {
			JSONObject request = new JSONObject(read(exchange.getRequestBody()));
			JSONObject para = request.optJSONObject("callPara");
			service = request.optString("serviceName");
			Object data = call(service, para == null ? new JSONObject() : para);
			reply.put("code", 0).put("message", "OK").put("data", data);
		} catch (Refused e) {
			put(reply, e.code, e.getMessage());
		} catch (Exception e) {
			put(reply, 500, "Bad request: " + e);
		}
		send(exchange, 200, reply.toString().getBytes("UTF-8"));
		served.add(service);
	}

	Object call(String serviceName, JSONObject para) throws Exception {
		switch (serviceName) {
		case "config":
			return config(para.optString("APP_ID"));
		case "auth":
			return auth(para.optString("loginType"), para.optString("thirdId"));
		case "iab":
			return iab(para);
		case "find":
			return find(para.optString("ppid"));
		case "bind":
			return bind(para.optString("ppid"), para.optString("loginType"), para.optString("thirdId"));
		case "bill":
			return bill(para);
		case "payChannelList":
			return payChannels(para.optString("APP_ID"));
		default:
			throw new Refused(404, "No such service: " + serviceName);
		}
	}

	/** The remote config of an app, from the document config-<APP_ID>.json. */
	JSONObject config(String appId) throws Exception {
		File f = new File(docs, "config-" + appId + ".json");
		if (appId.isEmpty() || !f.isFile())
			throw new Refused(404, "Unknown app: " + appId);
		return new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
	}

	/** The passport's users by ppid, as {"id","ppid","loginType","thirdId","createTime"}. */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
	/** Which ppid a login ("loginType:thirdId", the udid for a guest) signs in as. */
	public final Map<String, String> logins = new ConcurrentHashMap<>();

	/** Signs in the user of this login, made with a new ppid on its first login. */
	synchronized JSONObject auth(String loginType, String thirdId) throws Exception {
		if (loginType.isEmpty() || thirdId.isEmpty())
			throw new Refused(401, "No login type or third id");
		String ppid = logins.get(loginType + ":" + thirdId);
		if (ppid == null) {
			ppid = UUID.randomUUID().toString().replace("-", "");
			users.put(ppid, new JSONObject().put("id", String.valueOf(users.size() + 1)).put("ppid", ppid).put("loginType", loginType)
					.put("thirdId", thirdId).put("createTime", String.valueOf(System.currentTimeMillis())));
			logins.put(loginType + ":" + thirdId, ppid);
		}
		return users.get(ppid);
	}

	/** Records a Google Play purchase by the order id in its purchase data; a repeated order is refused. */
	JSONObject iab(JSONObject para) throws Exception {
		String orderId = new JSONObject(para.getString("purchaseData")).getString("orderId");
		if (iabOrders.putIfAbsent(orderId, para) != null)
			throw new Refused(409, "Repeated order: " + orderId);
		return new JSONObject().put("orderId", orderId);
	}

	/** The login types of the user's logins; a guest's own login (type 4) counts once another is bound. */
	synchronized JSONArray find(String ppid) throws Exception {
		if (!users.containsKey(ppid))
			throw new Refused(404, "No such user");
		JSONArray types = new JSONArray();
		for (Map.Entry<String, String> login : logins.entrySet())
			if (login.getValue().equals(ppid))
				types.put(Integer.parseInt(login.getKey().split(":")[0]));
		return types.toString().equals("[4]") ? new JSONArray() : types;
	}

	/** Binds a third login to the user, unless it signs in as another user already. */
	synchronized JSONArray bind(String ppid, String loginType, String thirdId) throws Exception {
		String bound = logins.get(loginType + ":" + thirdId);
		if (!users.containsKey(ppid) || loginType.isEmpty() || thirdId.isEmpty())
			throw new Refused(401, "No user, login type or third id");
		if (bound != null && !bound.equals(ppid))
			throw new Refused(409, "This account is already linked to another player.");
		logins.put(loginType + ":" + thirdId, ppid);
		return find(ppid);
	}

	/**
	 * Records an order of a known app with a user and a product; its bill type is 1 (GoogleIAB)
	 * when the app's pay channels list GOOGLE_IAP, else 0.
	 */
	JSONObject bill(JSONObject order) throws Exception {
		JSONObject channels = payChannels(order.optString("appId"));
		if (order.optString("userName").isEmpty() || order.optString("productId").isEmpty())
			throw new Refused(400, "An order needs a user and a product");
		orders.add(order);
		return new JSONObject().put("orderId", "order-" + orders.size()).put("billType", channels.has("GOOGLE_IAP") ? "1" : "0");
	}

	/** The pay channels of an app (PayChannel name to label), from the document paychannels-<APP_ID>.json. */
	JSONObject payChannels(String appId) throws Exception {
		File f = new File(docs, "paychannels-" + appId + ".json");
		if (appId.isEmpty() || !f.isFile())
			throw new Refused(404, "Unknown app: " + appId);
		return new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
	}

	void file(HttpExchange exchange) throws java.io.IOException {
		read(exchange.getRequestBody());
		File f = new File(docs, exchange.getRequestURI().getPath().substring("/files/".length()));
		if (f.isFile() && f.getParentFile().equals(docs))
			send(exchange, 200, Files.readAllBytes(f.toPath()));
		else
			send(exchange, 404, "Not found".getBytes("UTF-8"));
		served.add(f.getName());
	}

	static void put(JSONObject reply, int code, String message) {
		try {
			reply.put("code", code).put("message", message);
		} catch (Exception ignored) {
		}
	}

	static String read(InputStream in) throws java.io.IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	static void send(HttpExchange exchange, int status, byte[] body) throws java.io.IOException {
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A request the server turns down, with the code and message it answers. */
	static class Refused extends Exception {
		final int code;

		Refused(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
