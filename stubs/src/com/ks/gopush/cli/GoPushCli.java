// Stand-in for the gopush client library (com.ks.gopush.cli), which no registry serves: a small
// client of the push channel of the stub back end (stubs/server), GET /push/sub on host:port. The
// reply stays open: its first line holds the messages queued before (offline), each later line
// one message (online); it ends when the subscription expires or the server closes it.
package com.ks.gopush.cli;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

public class GoPushCli {
	public static final int ERROR_CONNECT = 1; // the channel could not be opened
	public static final int ERROR_LOST = 2; // the open channel failed

	private final String host;
	private final int port;
	private final String key;
	private final GoPushListener listener;
	private int expire;
	private long mid; // the newest private message seen
	private long pid; // the newest public message seen

	public GoPushCli(String host, int port, String key, int expire, long mid, long pid, GoPushListener listener) {
		this.host = host;
		this.port = port;
		this.key = key;
		this.listener = listener;
		resetClient(expire, mid, pid);
	}

	/** The subscription time (seconds) and the newest ids seen, for the next start. */
	public synchronized void resetClient(int expire, long mid, long pid) {
		this.expire = expire;
		this.mid = mid;
		this.pid = pid;
	}

	/** Opens the channel and reads it until it ends, on a thread of its own when async. */
	public void start(boolean async) {
		if (!async) {
			run();
			return;
		}
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				GoPushCli.this.run();
			}
		}, "gopush-" + key);
		t.setDaemon(true);
		t.start();
	}

	private void run() {
		HttpURLConnection conn = null;
		boolean open = false;
		try {
			String url;
			synchronized (this) {
				url = "http://" + host + ":" + port + "/push/sub?key=" + URLEncoder.encode(key, "UTF-8") + "&mid="
						+ mid + "&pid=" + pid + "&expire=" + expire;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout((expire + 30) * 1000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new java.io.IOException("push channel refused: HTTP " + conn.getResponseCode());
			BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			open = true;
			listener.onOpen();
			String line;
			while ((line = in.readLine()) != null) {
				if (line.isEmpty())
					continue;
				JsonObject o = JsonParser.parseString(line).getAsJsonObject();
				if (o.has("offline")) {
					ArrayList<ClientMessage> list = new ArrayList<ClientMessage>();
					for (JsonElement e : (JsonArray) o.get("offline"))
						list.add(message(e.getAsJsonObject()));
					listener.onOfflineMessage(list);
				} else {
					listener.onOnlineMessage(message(o));
				}
			}
		} catch (Exception e) {
			listener.onError(e, open ? ERROR_LOST : ERROR_CONNECT);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		listener.onClose();
	}

	private ClientMessage message(JsonObject o) {
		ClientMessage m = new ClientMessage(o.get("msg").getAsString(), o.get("mid").getAsLong(), o.get("gid").getAsInt());
		synchronized (this) { // a later start asks only for newer messages
			if (m.isPrivate())
				mid = Math.max(mid, m.getMid());
			else
				pid = Math.max(pid, m.getMid());
		}
		return m;
	}
}
