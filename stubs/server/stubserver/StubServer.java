/*
 * Stand-in for the app's back ends, which cannot be had here: the joke API (joke.app.example,
 * api.example), the update server (api.shop.example, api.update.example), the feedback form
 * (m.feedback.example), the push report/callback service (push.example, apns.push.example), the
 * gopush server (gopush.example, used by the stubs' com.ks.gopush.cli client) and the picture host
 * (img.joke.example). The usage-report controller's host (www.baidu.com) reaches it too; it has no
 * controller page, so the app keeps its default "may report". One small HTTP server on 127.0.0.1:80;
 * stubs/hosts maps those names here.
 * Replies are computed from the request and the data in stubs/data/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

public class StubServer {
	static final int PAGE = 10;
	static final File DATA = new File("stubs/data");

	// Robolectric loads this class once per sandbox, so the state the static API reaches (the
	// running server, what was received, the push queues) is kept in JDK objects shared by the JVM.
	@SuppressWarnings("unchecked")
	static final Map<String, Object> G = shared();
	static final Object PUSH = G.get("lock"); // guards the push queues and subscribers
	@SuppressWarnings("unchecked")
	static final Map<String, List<String>> RECEIVED = (Map<String, List<String>>) G.get("received");
	@SuppressWarnings("unchecked")
	static final Map<String, List<Object[]>> PRIVATE = (Map<String, List<Object[]>>) G.get("private");
	@SuppressWarnings("unchecked")
	static final List<Object[]> PUBLIC = (List<Object[]>) G.get("public"); // {mid, gid, msg}
	@SuppressWarnings("unchecked")
	static final Map<String, Object> SUBS = (Map<String, Object>) G.get("subs");
	static final AtomicLong MID = (AtomicLong) G.get("mid");

	// the data (of the server started by this class)
	static final Map<Integer, List<JsonObject>> tabs = new TreeMap<>(); // newest first
	static final Map<Integer, JsonObject> jokes = new HashMap<>();
	static final Set<String> votes = new HashSet<>();
	static JsonObject version;
	static boolean verbose;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Map<String, Object> shared() {
		synchronized (System.getProperties()) {
			Map<String, Object> g = (Map) System.getProperties().get("stubserver.state");
			if (g == null) {
				g = new ConcurrentHashMap<>();
				g.put("lock", new Object());
				g.put("received", new ConcurrentHashMap<String, List<String>>());
				g.put("private", new HashMap<String, List<Object[]>>());
				g.put("public", new ArrayList<Object[]>());
				g.put("subs", new HashMap<String, Object>());
				g.put("mid", new AtomicLong(System.currentTimeMillis()));
				System.getProperties().put("stubserver.state", g);
			}
			return g;
		}
	}

	public static synchronized void start() {
		synchronized (G) {
			if (G.containsKey("server"))
				return;
			try {
				if (jokes.isEmpty()) // a restart keeps the votes and counts, as a real server's storage would
					load();
				final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
				ExecutorService pool = Executors.newCachedThreadPool(r -> {
					Thread t = new Thread(r, "stubserver");
					t.setDaemon(true);
					return t;
				});
				server.setExecutor(pool);
				server.createContext("/", StubServer::handle);
				// the dispatcher thread takes its daemon flag from the thread that starts it
				Thread t = new Thread(server::start);
				t.setDaemon(true);
				t.start();
				t.join();
				G.put("server", server);
				G.put("pool", pool);
			} catch (Exception e) {
				throw new IllegalStateException("stub server: " + e, e);
			}
		}
	}

	public static synchronized void stop() {
		synchronized (G) {
			HttpServer server = (HttpServer) G.remove("server");
			if (server == null)
				return;
			synchronized (PUSH) {
				PUSH.notifyAll(); // open push channels end
			}
			server.stop(1);
			((ExecutorService) G.remove("pool")).shutdownNow();
		}
	}

	/** Queues a push message (its JSON) for a client key; key "*" is a public message for all. */
	public static void queuePush(String key, String json) {
		queue(key, json);
	}

	static long queue(String key, String json) {
		synchronized (PUSH) {
			boolean pub = "*".equals(key);
			// ids grow with the clock and never repeat; gid is the group: 0 private, 1 public
			long mid = MID.incrementAndGet();
			Object[] m = { mid, pub ? 1 : 0, json };
			if (pub)
				PUBLIC.add(m);
			else
				PRIVATE.computeIfAbsent(key, k -> new ArrayList<>()).add(m);
			PUSH.notifyAll();
			return mid;
		}
	}

	/** The query strings / form bodies received for a path, oldest first. */
	public static List<String> received(String path) {
		List<String> l = RECEIVED.get(path);
		if (l == null)
			return new ArrayList<>();
		synchronized (l) {
			return new ArrayList<>(l);
		}
	}

	public static void main(String[] args) throws InterruptedException {
		verbose = true;
		start();
		System.out.println("stub server on 127.0.0.1:80, data in " + DATA.getAbsolutePath());
		System.out.println("queue a push: curl -d '{\"taskid\":1,\"type\":1,\"title\":\"Hi\",\"content\":\"New jokes\"}'"
				+ " 'http://127.0.0.1/push/queue?key=popcorn_<did>'  (key=* for every device)");
		Thread.currentThread().join();
	}

	// ---- data ----

	static void load() throws IOException {
		JsonObject all = JsonParser.parseString(read("jokes.json")).getAsJsonObject();
		for (Map.Entry<String, JsonElement> e : all.entrySet()) {
			List<JsonObject> list = new ArrayList<>();
			for (JsonElement j : e.getValue().getAsJsonArray())
				list.add(j.getAsJsonObject());
			list.sort((a, b) -> id(b) - id(a));
			for (int i = 0; i < list.size(); i++) {
				JsonObject j = list.get(i);
				// detail's "next" is the next older joke of the tab; every joke has its own page
				j.addProperty("next_id", i + 1 < list.size() ? id(list.get(i + 1)) : 0);
				if (!j.has("url"))
					j.addProperty("url", "http://joke.app.example/page/" + id(j));
				jokes.put(id(j), j);
			}
			tabs.put(Integer.parseInt(e.getKey()), list);
		}
		version = JsonParser.parseString(read("version.json")).getAsJsonObject();
	}

	static String read(String name) throws IOException {
		return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
	}

	static int id(JsonObject j) {
		return j.get("joke_id").getAsInt();
	}

	// ---- requests ----

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String query = ex.getRequestURI().getRawQuery();
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String got = join(query, body);
			RECEIVED.computeIfAbsent(path, k -> Collections.synchronizedList(new ArrayList<>())).add(got);
			if (verbose)
				System.out.println(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + path
						+ (got.isEmpty() ? "" : " " + got));
			Map<String, String> p = params(got);
			if (path.endsWith("/appapi.php"))
				json(ex, joke(p));
			else if (path.endsWith("/update/check_new_version.json"))
				json(ex, update(p));
			else if (path.equals("/app/api/feedBack"))
				json(ex, p.getOrDefault("content", "").trim().isEmpty() ? err("err", "Please write something")
						: ok("err", "Thanks for your feedback"));
			else if (path.equals("/rpc/report/a_device"))
				json(ex, filled(p, "appflag", "did", "version") ? ok("errno", null) : err("errno", "missing field"));
			else if (path.equals("/rpc/callback/task"))
				json(ex, filled(p, "msgid", "action", "did") ? ok("errorno", null) : err("errorno", "missing field"));
			else if (path.equals("/push/queue"))
				push(ex, p.get("key"), body.isEmpty() ? p.get("msg") : body);
			else if (path.equals("/push/sub"))
				subscribe(ex, p);
			else if (path.startsWith("/page/"))
				page(ex, path.substring(6));
			else
				file(ex, path);
		} catch (Exception e) {
			if (verbose)
				e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static JsonObject joke(Map<String, String> p) {
		String a = p.getOrDefault("a", "");
		synchronized (jokes) {
			if (a.equals("getList")) {
				List<JsonObject> list = tabs.get(num(p.get("tabid")));
				if (list == null)
					return err("status", "No such tab");
				int action = num(p.get("action")), maxid = num(p.get("maxid")), minid = num(p.get("minid"));
				JsonArray data = new JsonArray();
				if (action == 1) { // newer than maxid, newest first (the latest page when 0)
					for (JsonObject j : list)
						if (data.size() < PAGE && id(j) > maxid)
							data.add(j);
				} else if (action == 2) { // older than minid
					for (JsonObject j : list)
						if (data.size() < PAGE && (minid <= 0 || id(j) < minid))
							data.add(j);
				} else {
					return err("status", "Unknown action");
				}
				JsonObject r = ok("status", null);
				r.add("data", data);
				return r;
			}
			if (a.equals("attitude")) {
				JsonObject j = jokes.get(num(p.get("joke_id")));
				String op = p.getOrDefault("op", "");
				if (j == null || !(op.equals("up") || op.equals("down")))
					return err("status", "No such joke or vote");
				if (!votes.add(p.get("unique_id") + ":" + id(j)))
					return err("status", "You have already voted on this joke");
				return raised(j, op);
			}
			if (a.equals("topLike")) {
				String hash = p.getOrDefault("top_hash", "");
				for (JsonObject j : jokes.values())
					if (j.has("top_hash") && j.get("top_hash").getAsString().equals(hash))
						return raised(j, "up");
				return err("status", "No such ranking entry");
			}
			if (a.equals("getDetail")) {
				JsonObject j = jokes.get(num(p.get("joke_id")));
				if (j == null)
					return err("status", "This joke is gone");
				JsonObject r = ok("status", null);
				r.add("data", j);
				return r;
			}
		}
		return err("status", "Unknown request");
	}

	static JsonObject raised(JsonObject j, String op) {
		j.addProperty(op, j.has(op) ? j.get(op).getAsInt() + 1 : 1);
		JsonObject d = new JsonObject();
		d.add("joke_id", j.get("joke_id"));
		d.add(op, j.get(op));
		JsonObject r = ok("status", null);
		r.add("data", d);
		return r;
	}

	static JsonObject update(Map<String, String> p) {
		if (num(p.get("app_id")) != version.get("app_id").getAsInt())
			return err("error", "Unknown app");
		String trunk = p.get("trunk_version");
		if (trunk == null || !trunk.matches("\\d+") || Long.parseLong(trunk) >= version.get("version_code").getAsLong())
			return err("error", "Already the latest version");
		JsonObject d = new JsonObject();
		for (String k : new String[] { "download_url", "app_change_log", "is_force_update", "version_name" })
			d.add(k, version.get(k));
		JsonObject r = ok("error", null);
		r.add("data", d);
		return r;
	}

	static void push(HttpExchange ex, String key, String msg) throws IOException {
		if (key == null || key.isEmpty() || msg == null || msg.isEmpty()) {
			json(ex, err("ret", "key and message needed"));
			return;
		}
		JsonObject r = ok("ret", null);
		r.addProperty("mid", queue(key, msg));
		json(ex, r);
	}

	/**
	 * The push channel: a chunked reply that stays open. The first line holds the messages queued
	 * before (private ones for the key newer than mid, public ones newer than pid; a client new to
	 * the channel, pid -1, gets no old public ones), each later line one message. It ends after
	 * expire seconds, when the server stops, or when the key subscribes again.
	 */
	static void subscribe(HttpExchange ex, Map<String, String> p) throws IOException {
		String key = p.get("key");
		if (key == null || key.isEmpty()) {
			send(ex, 400, "text/plain", "key needed".getBytes(StandardCharsets.UTF_8));
			return;
		}
		long[] seen = { lnum(p.get("mid")), lnum(p.get("pid")) };
		long expire = lnum(p.get("expire"));
		long end = System.currentTimeMillis() + 1000 * (expire > 0 ? expire : 240);
		Object me = new Object();
		Object server = G.get("server");
		synchronized (PUSH) {
			if (seen[1] < 0 && !PUBLIC.isEmpty())
				seen[1] = (Long) PUBLIC.get(PUBLIC.size() - 1)[0];
			SUBS.put(key, me);
			PUSH.notifyAll();
		}
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, 0);
		OutputStream out = ex.getResponseBody();
		boolean first = true;
		while (true) {
			List<Object[]> got = new ArrayList<>();
			synchronized (PUSH) {
				while (!first && SUBS.get(key) == me && G.get("server") == server && System.currentTimeMillis() < end
						&& !pending(key, seen)) {
					try {
						PUSH.wait(Math.max(1, end - System.currentTimeMillis()));
					} catch (InterruptedException e) {
						return;
					}
				}
				if (SUBS.get(key) != me || G.get("server") != server || System.currentTimeMillis() >= end)
					break;
				take(key, seen, got);
			}
			JsonArray arr = new JsonArray();
			for (Object[] m : got) {
				JsonObject o = new JsonObject();
				o.addProperty("msg", (String) m[2]);
				o.addProperty("mid", (Long) m[0]);
				o.addProperty("gid", (Integer) m[1]);
				arr.add(o);
			}
			StringBuilder lines = new StringBuilder();
			if (first) {
				JsonObject o = new JsonObject();
				o.add("offline", arr);
				lines.append(o).append('\n');
			} else {
				for (JsonElement o : arr)
					lines.append(o).append('\n');
			}
			first = false;
			try {
				out.write(lines.toString().getBytes(StandardCharsets.UTF_8));
				out.flush();
			} catch (IOException e) { // the client went away: its private messages stay queued
				synchronized (PUSH) {
					for (Object[] m : got)
						if ((Integer) m[1] == 0)
							PRIVATE.computeIfAbsent(key, k -> new ArrayList<>()).add(0, m);
				}
				throw e;
			}
		}
		synchronized (PUSH) {
			SUBS.remove(key, me);
		}
		out.close();
	}

	static boolean pending(String key, long[] seen) {
		List<Object[]> l = PRIVATE.get(key);
		if (l != null && !l.isEmpty())
			return true;
		return !PUBLIC.isEmpty() && (Long) PUBLIC.get(PUBLIC.size() - 1)[0] > seen[1];
	}

	/** Moves the key's private messages (newer than seen[0]) and the new public ones into got. */
	static void take(String key, long[] seen, List<Object[]> got) {
		List<Object[]> l = PRIVATE.get(key);
		if (l != null) {
			for (Iterator<Object[]> it = l.iterator(); it.hasNext();) {
				Object[] m = it.next();
				it.remove(); // a private message is delivered once
				if ((Long) m[0] > seen[0])
					got.add(m);
			}
		}
		for (Object[] m : PUBLIC)
			if ((Long) m[0] > seen[1])
				got.add(m);
		got.sort((a, b) -> Long.compare((Long) a[0], (Long) b[0])); // in the order queued
		for (Object[] m : got) {
			int g = (Integer) m[1];
			seen[g] = Math.max(seen[g], (Long) m[0]);
		}
	}

	static void page(HttpExchange ex, String id) throws IOException {
		JsonObject j;
		synchronized (jokes) {
			j = jokes.get(num(id));
		}
		if (j == null) {
			send(ex, 404, "text/plain", "no such joke".getBytes(StandardCharsets.UTF_8));
			return;
		}
		StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><h3>");
		h.append(esc(j.has("title") ? j.get("title").getAsString() : "")).append("</h3><p>")
				.append(esc(j.has("content") ? j.get("content").getAsString() : "")).append("</p>");
		if (j.has("picurl"))
			for (JsonElement u : j.getAsJsonArray("picurl"))
				h.append("<img src=\"").append(esc(u.getAsString())).append("\"/>");
		send(ex, 200, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
	}

	/** Files under stubs/data/files (pictures, GIFs, the APK); "x.src.jpg" is x's source picture. */
	static void file(HttpExchange ex, String path) throws IOException {
		File root = new File(DATA, "files");
		File f = new File(root, path);
		if (!f.isFile() && path.endsWith(".src.jpg"))
			f = new File(root, path.substring(0, path.length() - 8));
		if (path.contains("..") || !f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		byte[] b = Files.readAllBytes(f.toPath());
		String type = b.length > 3 && b[0] == (byte) 0x89 && b[1] == 'P' ? "image/png"
				: b.length > 3 && b[0] == 'G' && b[1] == 'I' ? "image/gif"
				: b.length > 3 && b[0] == (byte) 0xff && b[1] == (byte) 0xd8 ? "image/jpeg"
				: path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
		ex.getResponseHeaders().set("Accept-Ranges", "bytes");
		String range = ex.getRequestHeaders().getFirst("Range");
		if (range != null && range.matches("bytes=\\d*-\\d*") && !range.equals("bytes=-")) {
			String[] r = range.substring(6).split("-", -1);
			long start = r[0].isEmpty() ? Math.max(0, b.length - Long.parseLong(r[1])) : Long.parseLong(r[0]);
			long last = r[0].isEmpty() || r[1].isEmpty() ? b.length - 1 : Math.min(Long.parseLong(r[1]), b.length - 1);
			if (start >= b.length || start > last) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + b.length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + last + "/" + b.length);
			byte[] part = new byte[(int) (last - start + 1)];
			System.arraycopy(b, (int) start, part, 0, part.length);
			send(ex, 206, type, part);
			return;
		}
		send(ex, 200, type, b);
	}

	// ---- helpers ----

	static void json(HttpExchange ex, JsonObject o) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", o.toString().getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		if ("HEAD".equals(ex.getRequestMethod())) {
			ex.getResponseHeaders().set("Content-Length", String.valueOf(b.length));
			ex.sendResponseHeaders(code, -1);
			return;
		}
		ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(b);
		}
	}

	static JsonObject ok(String field, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty(field, 0);
		if (msg != null)
			o.addProperty("msg", msg);
		return o;
	}

	static JsonObject err(String field, String msg) {
		JsonObject o = new JsonObject();
		o.addProperty(field, 1);
		o.addProperty("msg", msg);
		return o;
	}

	static boolean filled(Map<String, String> p, String... keys) {
		for (String k : keys)
			if (p.getOrDefault(k, "").isEmpty())
				return false;
		return true;
	}

	static String join(String query, String body) {
		query = query == null ? "" : query;
		return query.isEmpty() ? body : body.isEmpty() ? query : query + "&" + body;
	}

	static Map<String, String> params(String s) {
		Map<String, String> m = new HashMap<>();
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				m.put(dec(kv.substring(0, i)), dec(kv.substring(i + 1)));
		}
		return m;
	}

	static String dec(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) { // not form-encoded: taken as it is
			return s;
		}
	}

	static int num(String s) {
		return (int) lnum(s);
	}

	static long lnum(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
