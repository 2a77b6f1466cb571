// Stand-in for the game centre's HTTP API server (api/app/*.ashx), which can't be had: a small working server on
// loopback that answers each request support_87app makes from a data set it holds, filtering and paging by the
// request's parameters, and keeps posted feedback and each user's favourites. It also serves the detail pages (with
// the script functions App87WebView calls), the web pages, the images and the files.
package gamecentre;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer implements Runnable {
	public static final int NO_RECORDS = -30001;
	private static final String[] CATEGORIES = { "1000001", "1000002", "1000003", "1000004", "1000005", "1000006" };
	// the kinds the app's category filter (tab/fragment/game/NewFragment) names for these ids
	private static final String[] KINDS = { "角色动作", "模拟养成", "益智探索", "体育竞技", "卡牌塔防", "其他" };
	// the detail pages' kinds and the tags 我的收藏 shows for them
	private static final String[] PAGES = { "game", "news", "video", "evaluation" }, TAGS = { "游戏", "新闻", "视频", "评测" };

	private final ServerSocket socket;
	public final List<Map<String, String>> games = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> news = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> videos = new ArrayList<Map<String, String>>();
	private final List<Map<String, String>> evaluations = new ArrayList<Map<String, String>>();
	public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	private final Map<String, List<Map<String, String>>> favourites = Collections.synchronizedMap(new LinkedHashMap<String, List<Map<String, String>>>());
	public String version = "1.0.0", versionCode = "1";

	public ApiServer(int port) throws IOException {
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		for (int i = 1; i <= 60; i++) {
			Map<String, String> g = item("game", i, KINDS[i % 6] + "游戏" + i);
			g.put("cid", CATEGORIES[i % 6]);
			g.put("gametype", KINDS[i % 6]);
			g.put("gamesize", (10 + i) + "M");
			g.put("bagname", "com.example.game" + i);
			g.put("bagversions", "1.0," + (i % 3 + 1) + ".0");
			g.put("loadcondition", String.valueOf(1000 * (61 - i) + i * 37 % 500));
			g.put("gamesource", base() + "files/game" + i + ".apk");
			g.put("xingji", String.valueOf(i % 5 + 1));
			g.put("description", "第" + i + "款游戏的简介");
			games.add(g);
		}
		for (int i = 1; i <= 30; i++) {
			Map<String, String> n = item("news", i, "新闻资讯" + i);
			n.put("comment", String.valueOf(i * 3));
			n.put("catetag", i % 2 == 0 ? "新闻" : "攻略");
			news.add(n);
		}
		for (int i = 1; i <= 24; i++) {
			Map<String, String> v = item("video", i, (i % 2 == 0 ? "全景视频" : "精彩视频") + i);
			v.put("cid", i % 2 == 0 ? "1" : "2");
			videos.add(v);
		}
		for (int i = 1; i <= 12; i++) {
			Map<String, String> e = item("evaluation", i, "游戏评测" + i);
			e.put("description", "评测" + i + "的内容");
			e.put("tags", "评测");
			e.put("click", String.valueOf(100 + i));
			evaluations.add(e);
		}
	}

	private Map<String, String> item(String kind, int i, String name) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		m.put("id", String.valueOf(i));
		m.put("name", name);
		m.put("imgurl", base() + "img/");
		m.put("img", kind + i + ".png");
		m.put("url", base() + "page/" + kind + "/" + i);
		m.put("shareurl", base() + "page/" + kind + "/" + i);
		m.put("date", String.valueOf(i));
		return m;
	}

	public int port() {
		return socket.getLocalPort();
	}

	public String base() {
		return "http://127.0.0.1:" + socket.getLocalPort() + "/";
	}

	/** Starts a server on a free loopback port, in a daemon thread. */
	public static ApiServer start() throws IOException {
		ApiServer server = new ApiServer(0);
		Thread thread = new Thread(server, "api-server");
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
				final Socket s = socket.accept();
				new Thread(new Runnable() {
					public void run() {
						serve(s);
					}
				}).start();
			} catch (IOException e) {
				return;
			}
		}
	}

	private void serve(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String line = in.readLine();
			if (line == null) return;
			String method = line.split(" ")[0], target = line.split(" ")[1];
			Map<String, String> cookies = new LinkedHashMap<String, String>();
			while ((line = in.readLine()) != null && line.length() > 0) {
				// only the cookies are needed; a POST here has an empty body
				if (!line.toLowerCase().startsWith("cookie:")) continue;
				for (String c : line.substring(7).split(";")) {
					int eq = c.indexOf('=');
					if (eq > 0) cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
				}
			}
			String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
			Map<String, String> q = query(target.contains("?") ? target.substring(target.indexOf('?') + 1) : "");
			OutputStream out = s.getOutputStream();
			if (path.startsWith("/api/app/")) {
				reply(out, "application/json; charset=utf-8", answer(path.substring("/api/app/".length()), q).toString().getBytes("UTF-8"));
			} else if (path.startsWith("/img/")) {
				reply(out, "image/png", PNG);
			} else if (path.startsWith("/files/")) {
				reply(out, "application/octet-stream", file(path));
			} else if (path.startsWith("/page/") && path.endsWith("/favorite") && method.equals("POST")) {
				reply(out, "application/json; charset=utf-8", favorite(path, cookies.get("userid")).toString().getBytes("UTF-8"));
			} else {
				Map<String, String> item = detail(path);
				String page = item != null ? detailPage(path, item) : "<html><body><h1>" + path + "</h1></body></html>";
				reply(out, "text/html; charset=utf-8", page.getBytes("UTF-8"));
			}
			s.close();
		} catch (Exception e) {
			try {
				s.close();
			} catch (IOException ignored) {
			}
		}
	}

	private static void reply(OutputStream out, String type, byte[] body) throws IOException {
		out.write(("HTTP/1.1 200 OK\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
		out.write(body);
		out.flush();
	}

	/** Some kB for any /files/ path, made from the path, so that a download runs in steps. */
	private static byte[] file(String path) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int i = 0; b.length() < 64 * 1024; i++) b.append(path).append(' ').append(i).append('\n');
		return b.toString().getBytes("UTF-8");
	}

	/** The item the detail page /page/kind/id shows, or null. */
	private Map<String, String> detail(String path) {
		String[] p = path.split("/");
		if (p.length != 4 || !p[1].equals("page")) return null;
		List<List<Map<String, String>>> all = Arrays.asList(games, news, videos, evaluations);
		for (int k = 0; k < PAGES.length; k++) {
			if (!PAGES[k].equals(p[2])) continue;
			for (Map<String, String> m : all.get(k)) if (m.get("id").equals(p[3])) return m;
		}
		return null;
	}

	/** A detail page with the functions App87WebView calls: setWindowLogin() shows who is logged in (the cookies the
	 *  app set), AddFavorites() posts the page's /favorite request, which carries those cookies. */
	private static String detailPage(String path, Map<String, String> item) {
		return "<html><head><meta charset=\"utf-8\"><script>\n"
				+ "function cookie(n){var m=document.cookie.match('(^|; )'+n+'=([^;]*)');return m?m[2]:'-1';}\n"
				+ "function setWindowLogin(){document.getElementById('user').textContent=cookie('username');}\n"
				+ "function AddFavorites(){var r=new XMLHttpRequest();r.open('POST','" + path + "/favorite');"
				+ "r.onload=function(){document.getElementById('fav').textContent=JSON.parse(r.responseText).result.ret==0?'已收藏':'收藏失败';};r.send();}\n"
				+ "</script></head><body onload=\"if(cookie('userid')!='-1')setWindowLogin()\"><h1>" + item.get("name")
				+ "</h1><p id=\"user\"></p><p id=\"fav\"></p></body></html>";
	}

	/** Adds the page /page/kind/id to the favourites of the user the cookie names, once. */
	private JSONObject favorite(String path, String uid) throws JSONException {
		Map<String, String> item = detail(path.substring(0, path.lastIndexOf('/')));
		if (item == null || uid == null || uid.equals("-1")) return new JSONObject().put("result", new JSONObject().put("ret", -1));
		synchronized (favourites) {
			List<Map<String, String>> mine = favourites.get(uid);
			if (mine == null) favourites.put(uid, mine = new ArrayList<Map<String, String>>());
			for (Map<String, String> m : mine) if (m.get("url").equals(item.get("url"))) return ok();
			Map<String, String> f = new LinkedHashMap<String, String>();
			f.put("id", String.valueOf(mine.size() + 1));
			f.put("name", item.get("name"));
			f.put("tag", TAGS[Arrays.asList(PAGES).indexOf(path.split("/")[2])]);
			f.put("url", item.get("url"));
			f.put("shareurl", item.get("shareurl"));
			mine.add(f);
		}
		return ok();
	}

	private static Map<String, String> query(String s) throws IOException {
		Map<String, String> q = new LinkedHashMap<String, String>();
		for (String kv : s.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
		return q;
	}

	/** The reply to one api/app request. */
	JSONObject answer(String name, Map<String, String> q) throws JSONException {
		int size = parse(q.get("pagesize"), 50);
		if (name.equals("gameinfo.ashx")) return page(filter(games, q, true), q, size);
		if (name.equals("newsinfo.ashx")) return page(filter(news, q, false), q, size);
		if (name.equals("videoinfo.ashx")) return page(filter(videos, q, false), q, size);
		if (name.equals("evaluationinfo.ashx")) return page(filter(evaluations, q, false), q, size);
		if (name.equals("favoriteinfo.ashx")) {
			List<Map<String, String>> mine = favourites.get(q.get("uid"));
			return page(mine == null ? new ArrayList<Map<String, String>>() : mine, q, size);
		}
		if (name.equals("gamerankinginfo.ashx")) {
			List<Map<String, String>> hot = filter(games, q, true);
			sortBy(hot, "loadcondition");
			return list(hot.subList(0, Math.min(size, hot.size())));
		}
		if (name.equals("adinfo.ashx")) {
			String column = q.get("columnid");
			List<Map<String, String>> from = "1".equals(column) ? news : "2".equals(column) ? videos : games;
			JSONArray ads = new JSONArray();
			for (Map<String, String> m : from.subList(0, Math.min(size, from.size()))) {
				ads.put(new JSONObject().put("imageurl", m.get("imgurl") + m.get("img")).put("url", m.get("url")).put("name", m.get("name")).put("shareurl", m.get("shareurl")));
			}
			return ok().put("infolist", ads);
		}
		if (name.equals("gamecainfo.ashx")) {
			JSONArray cats = new JSONArray();
			for (int i = 0; i < CATEGORIES.length; i++) cats.put(new JSONObject().put("name", KINDS[i]).put("cid", CATEGORIES[i]));
			return ok().put("infolist", cats);
		}
		if (name.equals("appversion.ashx")) {
			return ok().put("version", version).put("appversion", versionCode).put("appdownloadurl", base() + "files/app87870.apk");
		}
		if (name.equals("gamerecommendinfo.ashx")) {
			JSONArray out = new JSONArray();
			for (Map<String, String> g : games.subList(0, Math.min(size, games.size()))) {
				JSONObject o = new JSONObject(g);
				o.put("imageurl", g.get("imgurl") + g.get("img"));
				out.put(o);
			}
			return ok().put("infolist", out);
		}
		if (name.equals("headlineinfo.ashx")) {
			JSONArray out = new JSONArray();
			for (Map<String, String> n : news.subList(Math.max(0, news.size() - size), news.size())) {
				out.put(new JSONObject().put("name", n.get("name")).put("tag", n.get("catetag")).put("url", n.get("url")).put("shareurl", n.get("shareurl")));
			}
			return ok().put("infolist", out);
		}
		if (name.equals("gamelikeinfo.ashx")) {
			// a new choice on every call, so that 换一批 shows other games
			List<Map<String, String>> pick = new ArrayList<Map<String, String>>(games);
			Collections.shuffle(pick);
			return list(pick.subList(0, Math.min(size, pick.size())));
		}
		if (name.equals("addfeedback.ashx") || name.equals("addapplog1.ashx")) {
			feedback.add(q);
			return ok();
		}
		return new JSONObject().put("result", new JSONObject().put("ret", -1));
	}

	private static int parse(String s, int dflt) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return dflt;
		}
	}

	private static List<Map<String, String>> filter(List<Map<String, String>> from, Map<String, String> q, boolean game) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		String keyword = q.get("keyword"), cid = q.get("cid");
		for (Map<String, String> m : from) {
			if (keyword != null && keyword.length() > 0 && !m.get("name").contains(keyword)) continue;
			if (cid != null && m.containsKey("cid") && !cid.equals(m.get("cid"))) continue;
			out.add(m);
		}
		sortBy(out, "hot".equals(q.get("sort")) && game ? "loadcondition" : "date");
		return out;
	}

	private static void sortBy(List<Map<String, String>> list, final String key) {
		Collections.sort(list, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Long.compare(Long.parseLong(b.get(key)), Long.parseLong(a.get(key)));
			}
		});
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("result", new JSONObject().put("ret", 0));
	}

	private static JSONObject list(List<Map<String, String>> items) throws JSONException {
		if (items.isEmpty()) return new JSONObject().put("result", new JSONObject().put("ret", NO_RECORDS));
		JSONArray out = new JSONArray();
		for (Map<String, String> m : items) out.put(new JSONObject(m));
		return ok().put("number", items.size()).put("infolist", out);
	}

	/** The list envelope: 1-based pages of pagesize, with the total in number. */
	private static JSONObject page(List<Map<String, String>> all, Map<String, String> q, int size) throws JSONException {
		if (all.isEmpty()) return new JSONObject().put("result", new JSONObject().put("ret", NO_RECORDS));
		int index = Math.max(1, parse(q.get("pageindex"), 1));
		int from = Math.min(all.size(), (index - 1) * size);
		JSONObject page = list(all.subList(from, Math.min(all.size(), from + size)));
		if (!page.has("number")) page = ok().put("infolist", new JSONArray());
		return page.put("number", all.size());
	}

	/** A 1x1 PNG, for every image the lists name. */
	private static final byte[] PNG = {
		(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0,
		(byte) 0x90, 0x77, 0x53, (byte) 0xDE, 0, 0, 0, 12, 'I', 'D', 'A', 'T', 8, (byte) 0xD7, 99, (byte) 0xF8, (byte) 0xCF,
		(byte) 0xC0, 0, 0, 3, 1, 1, 0, 0x18, (byte) 0xDD, (byte) 0x8D, (byte) 0xB0, 0, 0, 0, 0, 'I', 'E', 'N', 'D',
		(byte) 0xAE, 0x42, 0x60, (byte) 0x82 };
}
