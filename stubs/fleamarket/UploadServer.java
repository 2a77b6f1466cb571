// Stand-in for the flea-market shop's picture upload (POST /ajax_upload/processupload_for_app, multipart form with
// ImageFile and prod_idx, temp_idx, sel_img_no, file_name, img_ver): a small server on loopback that keeps each
// picture it takes and answers JSON as ShopFragment reads it: {"result":{"code":..,"msg":..},"data":..}, code "000"
// with data = the stored picture's name, or "004" when the file is not a JPEG, PNG or GIF picture.
package fleamarket;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadServer implements Runnable {
	public static final String PATH = "/ajax_upload/processupload_for_app";

	/** One accepted picture: the form's fields, the file's name, type and bytes, and the name it is kept under. */
	public static class Upload {
		public final Map<String, String> fields = new LinkedHashMap<String, String>();
		public String fileName, contentType, storedName;
		public byte[] data;
	}

	private final ServerSocket socket;
	public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());

	public UploadServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	public int port() {
		return socket.getLocalPort();
	}

	public static UploadServer start() throws IOException {
		UploadServer server = new UploadServer();
		Thread thread = new Thread(server, "upload-server");
		thread.setDaemon(true);
		thread.start();
		return server;
	}

	public void stop() throws IOException {
		socket.close();
	}

	public void run() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				try {
					serve(s);
				} finally {
					s.close();
				}
			} catch (IOException e) {
				// closed, or a broken request
			}
		}
	}

	private void serve(Socket s) throws IOException {
		InputStream in = s.getInputStream();
		String[] request = line(in).split(" ");
		Map<String, String> headers = new LinkedHashMap<String, String>();
		for (String h = line(in); h.length() > 0; h = line(in)) {
			int colon = h.indexOf(':');
			if (colon > 0)
				headers.put(h.substring(0, colon).trim().toLowerCase(Locale.US), h.substring(colon + 1).trim());
		}
		byte[] body = body(in, headers);
		int status = 200;
		String answer;
		if (request.length < 2 || !"POST".equals(request[0]) || !request[1].startsWith(PATH)) {
			status = 404;
			answer = "not found";
		} else {
			answer = upload(headers.get("content-type"), body);
		}
		byte[] out = answer.getBytes("UTF-8");
		OutputStream os = s.getOutputStream();
		os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: "
				+ out.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		os.write(out);
		os.flush();
	}

	private String upload(String contentType, byte[] body) throws IOException {
		Upload up = new Upload();
		int b = contentType == null ? -1 : contentType.indexOf("boundary=");
		if (b >= 0) {
			byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes("UTF-8");
			for (int at = indexOf(body, boundary, 0); at >= 0;) {
				int start = at + boundary.length + 2; // past boundary and CRLF
				int next = indexOf(body, boundary, start);
				if (next < 0)
					break;
				part(up, body, start, next - 2); // the CRLF before the boundary
				at = next;
			}
		}
		String type = imageType(up.data);
		if (up.data == null || type == null) {
			return answer("004", "上传文件的格式不正确", "");
		}
		up.storedName = "upload_" + (uploads.size() + 1) + "_" + value(up, "prod_idx") + "_" + value(up, "sel_img_no") + "." + type;
		uploads.add(up);
		return answer("000", "ok", up.storedName);
	}

	private static String value(Upload up, String name) {
		String v = up.fields.get(name);
		return v == null || v.length() == 0 ? "0" : v;
	}

	private static void part(Upload up, byte[] body, int start, int end) throws IOException {
		int headEnd = indexOf(body, "\r\n\r\n".getBytes("UTF-8"), start);
		if (headEnd < 0 || headEnd > end)
			return;
		String head = new String(body, start, headEnd - start, "UTF-8");
		String name = attr(head, "name"), fileName = attr(head, "filename");
		byte[] data = new byte[end - headEnd - 4];
		System.arraycopy(body, headEnd + 4, data, 0, data.length);
		if (fileName != null) {
			up.fileName = fileName;
			up.data = data;
			for (String h : head.split("\r\n"))
				if (h.toLowerCase(Locale.US).startsWith("content-type:"))
					up.contentType = h.substring(13).trim();
		} else if (name != null) {
			up.fields.put(name, new String(data, "UTF-8"));
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0)
			i = head.indexOf(";" + key + "=\"");
		if (i < 0)
			return null;
		int from = i + key.length() + 3;
		return head.substring(from, head.indexOf('"', from));
	}

	/** "jpeg", "png" or "gif" from the file's first bytes, null for anything else. */
	private static String imageType(byte[] d) {
		if (d == null || d.length < 4)
			return null;
		if ((d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8)
			return "jpeg";
		if ((d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G')
			return "png";
		if (d[0] == 'G' && d[1] == 'I' && d[2] == 'F')
			return "gif";
		return null;
	}

	private static String answer(String code, String msg, String data) {
		try {
			JSONObject result = new JSONObject().put("code", code).put("msg", msg);
			return new JSONObject().put("result", result).put("data", data).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] body(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			for (int size = Integer.parseInt(line(in).split(";")[0].trim(), 16); size > 0; size = Integer.parseInt(line(in).split(";")[0].trim(), 16)) {
				copy(in, out, size);
				line(in);
			}
			for (String t = line(in); t.length() > 0; t = line(in)) {
				// trailers
			}
		} else if (headers.containsKey("content-length")) {
			copy(in, out, Integer.parseInt(headers.get("content-length")));
		}
		return out.toByteArray();
	}

	private static void copy(InputStream in, ByteArrayOutputStream out, int n) throws IOException {
		byte[] buf = new byte[8192];
		while (n > 0) {
			int r = in.read(buf, 0, Math.min(n, buf.length));
			if (r < 0)
				throw new IOException("short body");
			out.write(buf, 0, r);
			n -= r;
		}
	}

	private static String line(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int c = in.read(); c != -1 && c != '\n'; c = in.read())
			if (c != '\r')
				b.write(c);
		return b.toString("UTF-8");
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
