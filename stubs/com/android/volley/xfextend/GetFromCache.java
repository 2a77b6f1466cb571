// Stand-in for com.android.volley.xfextend.GetFromCache, the project's extension of Volley that lets a
// request be answered from Volley's disk cache only.
package com.android.volley.xfextend;

import com.android.volley.NetworkDispatcher;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

/**
 * A shared switch, set just before a request is built and queued. While it is on, a request Volley
 * sends (from a NetworkDispatcher thread) does not reach the network: its connection is handed to a
 * loopback answerer that replies 304 Not Modified, so Volley delivers the copy its disk cache holds
 * for that request (even an expired one), and, holding none, fails the request (it has no body to
 * parse), which the caller hears as an error. While it is off, requests go to the network and Volley
 * stores their replies as usual.
 * The switch is read when the request is dispatched, so it must still hold that request's value then
 * (the callers set it right before queuing).
 */
public class GetFromCache {
	private static GetFromCache _instance = null;
	private volatile boolean _fromCache = false;
	private int _answererPort = -1;

	public static synchronized GetFromCache getInstance() {
		if (_instance == null) {
			_instance = new GetFromCache();
			ProxySelector.setDefault(new CacheOnlySelector(ProxySelector.getDefault()));
		}
		return _instance;
	}

	public void setGetFromCache(boolean fromCache) {
		_fromCache = fromCache;
	}

	private synchronized int answererPort() throws IOException {
		if (_answererPort < 0) {
			final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
			_answererPort = server.getLocalPort();
			Thread t = new Thread("volley-cache-answerer") {
				@Override
				public void run() {
					while (true) {
						try {
							answer(server.accept());
						} catch (IOException e) {
							return;
						}
					}
				}
			};
			t.setDaemon(true);
			t.start();
		}
		return _answererPort;
	}

	/** Reads one proxied request ("GET http://host/path HTTP/1.1" and its headers) and answers it. */
	static void answer(Socket s) {
		try {
			s.setSoTimeout(10000);
			InputStream in = s.getInputStream();
			StringBuilder head = new StringBuilder();
			int c;
			while ((c = in.read()) != -1) {
				head.append((char) c);
				if (head.length() >= 4 && head.substring(head.length() - 4).equals("\r\n\r\n"))
					break;
			}
			OutputStream out = s.getOutputStream();
			out.write("HTTP/1.1 304 Not Modified\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
			out.flush();
		} catch (IOException e) {
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	/** Sends Volley's requests to the loopback answerer while the switch is on. */
	static class CacheOnlySelector extends ProxySelector {
		private final ProxySelector _next;

		CacheOnlySelector(ProxySelector next) {
			_next = next;
		}

		@Override
		public List<Proxy> select(URI uri) {
			if (_instance != null && _instance._fromCache && "http".equalsIgnoreCase(uri.getScheme())
					&& Thread.currentThread() instanceof NetworkDispatcher) {
				try {
					return Collections.singletonList(new Proxy(Proxy.Type.HTTP,
							new InetSocketAddress("127.0.0.1", _instance.answererPort())));
				} catch (IOException e) {
				}
			}
			return _next != null ? _next.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
		}

		@Override
		public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
			if (_next != null)
				_next.connectFailed(uri, sa, ioe);
		}
	}
}
