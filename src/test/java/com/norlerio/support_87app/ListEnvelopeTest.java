/*
 * Tests GetListFromNetNew's paging rules against a minimal HTTP server on a loopback port, given
 * to the app through the app87.server property. The server thread records each request path in
 * asked. It then blocks until a reply string is queued in replies and sends that reply. answer()
 * queues one reply and idles the main looper until the listener adds to heard. page() builds an
 * envelope with ret 0, a total "number" and count news items.
 */
package com.norlerio.support_87app;

import static org.junit.Assert.*;

import com.norlerio.splus.AppDriver;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The list envelope's rules, against a server that answers what each case needs. */
@RunWith(RobolectricTestRunner.class)
public class ListEnvelopeTest {
	@Rule
	public AppDriver app = new AppDriver();
	private ServerSocket socket;
	private final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<String>();
	private final List<String> asked = new ArrayList<String>();
	private final List<Integer> heard = new ArrayList<Integer>(); // 0 = onDataUpdate, else the onFail code

	@Before
	public void up() throws Exception {
		socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		System.setProperty("app87.server", "http://127.0.0.1:" + socket.getLocalPort() + "/");
		Thread t = new Thread() {
			public void run() {
				try {
					while (true) {
						Socket s = socket.accept();
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
						// Keeps the request line and skips headers up to the blank line; the body
						// is never read.
						String line = in.readLine();
						while (in.readLine().length() > 0) {
						}
						synchronized (asked) {
							// The second token of the request line is the path with its query,
							// which lastAsked() checks.
							asked.add(line.split(" ")[1]);
						}
						// take() blocks, so each request waits until the test calls answer(), and
						// replies go out in queue order.
						byte[] body = replies.take().getBytes("UTF-8");
						OutputStream out = s.getOutputStream();
						out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes("UTF-8"));
						out.write(body);
						s.close();
					}
				} catch (Exception e) {
				}
			}
		};
		// Daemon, so the thread blocked in accept or take never keeps the JVM alive. down() closes
		// the socket, accept throws, and the loop ends silently.
		t.setDaemon(true);
		t.start();
	}

	@After
	public void down() throws Exception {
		socket.close();
	}

	/**
	 * For example, page(120, 50, 40) gives ids 50 to 89, names 新闻50 to 新闻89, and a total of 120.
	 */
	private static String page(int number, int from, int count) throws Exception {
		JSONArray items = new JSONArray();
		for (int i = from; i < from + count; i++)
			items.put(new JSONObject().put("id", "" + i).put("name", "新闻" + i));
		return new JSONObject().put("result", new JSONObject().put("ret", 0)).put("number", number).put("infolist", items).toString();
	}

	private GetListFromNetNew agent(GetListFromNetNew.EnumReqServiceType type) {
		GetListFromNetNew agent = new GetListFromNetNew(new GetListFromNetListener() {
			public void onDataUpdate() {
				heard.add(0);
			}

			public void onFail(int code) {
				heard.add(code);
			}
		});
		agent.setReqService(type);
		return agent;
	}

	/** Serves the next reply and waits until the agent has heard of it. */
	private int answer(String reply) throws Exception {
		// The count taken before queuing tells a new callback apart from earlier ones.
		int before = heard.size();
		replies.put(reply);
		long end = System.currentTimeMillis() + 10000;
		while (heard.size() == before) {
			assertTrue("no answer heard", System.currentTimeMillis() < end);
			// Idling runs the main looper, where the agent's callbacks are delivered; sleeping
			// alone would never see them.
			app.idle(20);
			Thread.sleep(10);
		}
		return heard.get(heard.size() - 1);
	}

	private String lastAsked() {
		synchronized (asked) {
			return asked.get(asked.size() - 1);
		}
	}

	private static String name(ListItemBeanNew bean) {
		return ((NewsListItemBeanNew) bean).getName();
	}

	@Test
	public void aPageIsTakenOnlyWhenFullOrWhenItEndsTheList() throws Exception {
		GetListFromNetNew news = agent(GetListFromNetNew.EnumReqServiceType.news_list);
		news.Refresh();
		// 50 items plus one trailing row give a count of 51.
		assertEquals(0, answer(page(120, 0, 50)));
		assertTrue(lastAsked().contains("pagesize=50&pageindex=1&"));
		assertEquals(51, news.getCount());

		// showing a row near the end asks for page 2, and the last row says so; 40 items are
		// neither a full page nor the end: refused, the list ends in the net-fail row and asks no more
		news.getItem(45);
		assertTrue(news.getItem(50) instanceof ListGettingMoreItemBean);
		assertEquals(0, news.getItemViewType(50));
		// 40 items fall short of the page size of 50, and 50 + 40 = 90 is below the total of 120,
		// so the page is refused with -1.
		assertEquals(-1, answer(page(120, 50, 40)));
		assertTrue(lastAsked().contains("pageindex=2&"));
		assertEquals(51, news.getCount());
		assertEquals("新闻49", name(news.getItem(49)));
		assertTrue(news.getItem(50) instanceof ListNetFailItemBean);
		int asks = asked.size();
		news.getItem(45);
		app.idle(100);
		// No request was added, so after a refused page the agent does not ask again.
		assertEquals(asks, asked.size());

		// pulled again: full pages, then a short last page that ends the list
		news.Refresh();
		assertEquals(0, answer(page(120, 0, 50)));
		news.getItem(45);
		assertEquals(0, answer(page(120, 50, 50)));
		news.getItem(95);
		// 100 + 20 = 120 equals the total, so the short page is taken and a finish row follows:
		// 120 items plus 1 make 121.
		assertEquals(0, answer(page(120, 100, 20)));
		assertEquals(121, news.getCount());
		assertEquals("新闻119", name(news.getItem(119)));
		assertTrue(news.getItem(120) instanceof ListFinishItemBean);
		assertEquals(1, news.getItemViewType(120));
		asks = asked.size();
		news.getItem(119); // all of number is held: nothing more is asked
		app.idle(100);
		assertEquals(asks, asked.size());

		// the ranking sends no total: exactly pagesize items, or the page is refused
		GetListFromNetNew ranking = agent(GetListFromNetNew.EnumReqServiceType.game_ranking_list);
		ranking.setMaxItemsLimited(10, 1);
		ranking.Refresh();
		// 9 items fall short of the page size of 10 set above, so the page is refused although
		// number is also 9.
		assertEquals(-1, answer(page(9, 0, 9)));
		assertTrue(ranking.getItem(0) instanceof ListNetFailItemBean);
		ranking.Refresh();
		// The number 60 is ignored here; exactly 10 items plus one trailing row give 11.
		assertEquals(0, answer(page(60, 0, 10)));
		assertEquals(11, ranking.getCount());
	}

	@Test
	public void noRecordsEmptiesTheListToTheEmptyRow() throws Exception {
		GetListFromNetNew news = agent(GetListFromNetNew.EnumReqServiceType.news_list);
		news.search("资讯");
		assertEquals(0, answer(page(3, 0, 3)));
		assertEquals(4, news.getCount());
		news.search("没有");
		// The no-records code -30001 comes back to the listener as -3.
		assertEquals(-3, answer("{\"result\":{\"ret\":-30001}}"));
		// The keyword is sent percent-encoded as UTF-8.
		assertTrue(lastAsked().contains("keyword=%E6%B2%A1%E6%9C%89&"));
		assertEquals(1, news.getCount());
		assertTrue(news.getItem(0) instanceof ListFinishItemBean);
		assertTrue(((ListFinishItemBean) news.getItem(0)).isEmptyList());
	}
}
