// Stand-in for xUtils' com.lidroid.xutils.HttpUtils: sends the request on a background thread over HttpURLConnection
// (form or multipart body) and calls the callback back on the main looper. Hosts are mapped through the setting
// "xutils.hosts" (see mapHost), so the fixed addresses the app names are answered on this machine.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class HttpUtils {

	private static final String CHARSET = "UTF-8";
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final int timeout = 15 * 1000;

	public HttpUtils() {
	}

	/**
	 * Returns nothing, whereas xUtils returns an HttpHandler that can cancel the request. The
	 * callback here only ever gets onSuccess or onFailure, posted to the main looper.
	 */
	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callBack) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final ResponseInfo<String> info = execute(method, url, params);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null)
								callBack.onSuccess(info);
						}
					});
				} catch (final HttpException e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (callBack != null)
								callBack.onFailure(e, e.getMessage());
						}
					});
				}
			}
		}, "HttpUtils").start();
	}

	private ResponseInfo<String> execute(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		HttpURLConnection conn = null;
		try {
			// This host mapping belongs to the stub alone: xUtils connects to the URL as given.
			url = mapHost(url);
			boolean post = method == HttpRequest.HttpMethod.POST;
			if (!post && params != null && !params.getBodyParams().isEmpty()) {
				url = url + (url.contains("?") ? "&" : "?") + encodeForm(params);
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method.name());
			if (post) {
				conn.setDoOutput(true);
				if (params != null && !params.getFileParams().isEmpty()) {
					writeMultipart(conn, params);
				} else {
					byte[] body = (params == null ? "" : encodeForm(params)).getBytes(CHARSET);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				}
			}
			int code = conn.getResponseCode();
			InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
			String text = in == null ? "" : readAll(in);
			if (code >= 300)
				throw new HttpException(code, code + " " + conn.getResponseMessage());
			return new ResponseInfo<String>(code, text);
		} catch (IOException e) {
			throw new HttpException(e.toString(), e);
		} finally {
			if (conn != null)
				conn.disconnect();
		}
	}

	/**
	 * System property "xutils.hosts": comma-separated "host[:port]=host[:port]" pairs. A request whose host:port (or
	 * host) is listed goes to its pair instead; a pair without a port keeps the request's port. The default sends the
	 * shop's upload server 172.16.7.25 to loopback.
	 */
	static String mapHost(String url) throws IOException {
		URL u = new URL(url);
		int port = u.getPort() == -1 ? u.getDefaultPort() : u.getPort();
		for (String pair : System.getProperty("xutils.hosts", "172.16.7.25=127.0.0.1").split(",")) {
			int eq = pair.indexOf('=');
			if (eq < 0)
				continue;
			String from = pair.substring(0, eq).trim(), to = pair.substring(eq + 1).trim();
			if (from.equalsIgnoreCase(u.getHost() + ":" + port) || from.equalsIgnoreCase(u.getHost())) {
				int colon = to.lastIndexOf(':');
				String host = colon < 0 ? to : to.substring(0, colon);
				int toPort = colon < 0 ? port : Integer.parseInt(to.substring(colon + 1));
				return new URL(u.getProtocol(), host, toPort, u.getFile()).toString();
			}
		}
		return url;
	}

	private static String encodeForm(RequestParams params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params.getBodyParams()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(p[0], CHARSET)).append('=').append(URLEncoder.encode(p[1], CHARSET));
		}
		return sb.toString();
	}

	private static void writeMultipart(HttpURLConnection conn, RequestParams params) throws IOException {
		String boundary = "----xutils" + Long.toHexString(System.nanoTime());
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setChunkedStreamingMode(0);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		for (String[] p : params.getBodyParams()) {
			out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
			out.write(("Content-Disposition: form-data; name=\"" + p[0] + "\"\r\n").getBytes(CHARSET));
			out.write(("Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
			out.write(p[1].getBytes(CHARSET));
			out.write("\r\n".getBytes(CHARSET));
		}
		for (RequestParams.FilePart f : params.getFileParams()) {
			out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
			out.write(("Content-Disposition: form-data; name=\"" + f.name + "\"; filename=\"" + f.fileName + "\"\r\n")
					.getBytes(f.charset));
			out.write(("Content-Type: " + f.mimeType + "\r\n\r\n").getBytes(CHARSET));
			InputStream in = new FileInputStream(f.file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes(CHARSET));
		}
		out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
		out.close();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1)
				bos.write(buf, 0, n);
		} finally {
			in.close();
		}
		return bos.toString(CHARSET);
	}
}
