// Stand-in for the native IM engine (libshansupport over JNI) and its server: accounts, contacts, chats, groups, campus data and files, kept in memory in this process.
package com.norlerio.splus.shansupport;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.norlerio.splus.addressbook.ContactBlack;
import com.norlerio.splus.addressbook.ContactRemark;
import com.norlerio.splus.addressbook.ContactSearchRes;
import com.norlerio.splus.addressbook.ContactTag;
import com.norlerio.splus.addressbook.bean.Contact;
import com.norlerio.splus.chat.campus.DepartmentInfo;
import com.norlerio.splus.chat.campus.ProvinceInfo;
import com.norlerio.splus.chat.campus.SchoolInfo;
import com.norlerio.splus.chat.community.Community;
import com.norlerio.splus.chat.group.GroupDetailInfo;
import com.norlerio.splus.chat.group.GroupMember;
import com.norlerio.splus.chat.group.GroupSettings;
import com.norlerio.splus.chat.msgbox.CommunityMessage;
import com.norlerio.splus.chat.msgbox.ShanTeamMessage;
import com.norlerio.splus.chat.msgbox.ShowMessage;
import com.norlerio.splus.chatrecord.ChatInformation;
import com.norlerio.splus.chatrecord.ChatMessageItem;
import com.norlerio.splus.chatrecord.ChatXinListItem;
import com.norlerio.splus.chatrecord.SearchChatXinListItem;
import com.norlerio.splus.chatrecord.bean.ChatMessage;
import com.norlerio.splus.chatrecord.bean.ChatMessageAudio;
import com.norlerio.splus.chatrecord.bean.ChatMessageCard;
import com.norlerio.splus.chatrecord.bean.ChatMessageGIF;
import com.norlerio.splus.chatrecord.bean.ChatMessageImage;
import com.norlerio.splus.chatrecord.bean.ChatMessageLocation;
import com.norlerio.splus.chatrecord.bean.ChatMessageText;
import com.norlerio.splus.chatrecord.bean.ChatMessageVideo;
import com.norlerio.splus.chatrecord.bean.MessageNotice;
import com.norlerio.splus.tab.fragment.bean.YouListBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class shansupport {

	private static final String TAG = "shansupport";

	// ------------------------------------------------------------------------------------------
	// Server state: one per process, shared by every shansupport instance. reset() starts afresh.
	// ------------------------------------------------------------------------------------------

	static class Friend {
		String remark = "", remarkDes = "";
		boolean star;
		int from;
	}

	/** An entry of the new-friend list: userType 0 stranger, 1 added, 2 waiting for my answer, 3 waiting for theirs. */
	static class Request {
		int userType, from;
		ArrayList<String> msgs = new ArrayList<String>();
		boolean notified;
	}

	static class Tag {
		String id, name = "", desc = "";
		ArrayList<String> uids = new ArrayList<String>();
	}

	static class Chat {
		String id;
		int chatType;
		ArrayList<ChatMessageItem> msgs = new ArrayList<ChatMessageItem>();
		int unread;
		boolean top, mute, listed;
		String topTime = "", created;
	}

	static class Account {
		String uid, phone = "", shanId = "", password = "", thirdKey = "";
		String nickName = "", signature = "", zone = "", city = "", schoolName = "", depName = "", avatar = "";
		int gender, schoolId, enrollmentYear, degree;
		int[] settings = { 1, 1, 1, 1, 1, 0, 1, 1, 1, 1, 1, 0, 0, 1, 1, 0, 0, 1, 1, 1, 1 };
		LinkedHashMap<String, Friend> friends = new LinkedHashMap<String, Friend>();
		LinkedHashMap<String, Request> requests = new LinkedHashMap<String, Request>();
		LinkedHashMap<String, Tag> tags = new LinkedHashMap<String, Tag>();
		LinkedHashSet<String> black = new LinkedHashSet<String>();
		LinkedHashMap<String, Chat> chats = new LinkedHashMap<String, Chat>();
		ArrayList<String> photoWall = new ArrayList<String>();
		boolean photoWallFetching; // a 2019 answer is on its way
		ArrayList<String> matchFriends = new ArrayList<String>(), matchStrangers = new ArrayList<String>();
		ArrayList<CommunityMessage> communityBox = new ArrayList<CommunityMessage>();
		ArrayList<ShowMessage> showBox = new ArrayList<ShowMessage>();
		HashMap<String, Boolean> anonymous = new HashMap<String, Boolean>();
		String webToken = "";
	}

	static class Member {
		int role;
		String joinTime, groupNick = "", interactionTime = "";
		boolean showNick = true, saved;
	}

	/** type 0 讨论组, 1 社群, 2 校园聊天室, 3 话题聊天室 */
	static class Group {
		String id, name = "", portrait = "", createTime, tags = "", brief = "", noticeTitle = "", noticeContent = "";
		String certify = "", privacy = "00000000000", upTime, address = "";
		int type, schoolId, messages, capacity = 500;
		boolean nameSet, isPublic, outSchoolJoin = true;
		LinkedHashMap<String, Member> members = new LinkedHashMap<String, Member>();
	}

	static class School {
		int id, provinceId;
		String name;
		School(int id, int provinceId, String name) {
			this.id = id;
			this.provinceId = provinceId;
			this.name = name;
		}
	}

	static class Server {
		LinkedHashMap<String, Account> accounts = new LinkedHashMap<String, Account>();
		LinkedHashMap<String, Group> groups = new LinkedHashMap<String, Group>();
		HashMap<String, String> files = new HashMap<String, String>();      // file id -> stored path
		HashMap<String, String> thumbs = new HashMap<String, String>();     // file id -> stored thumbnail
		HashMap<String, String> sendPairs = new HashMap<String, String>();  // thumbnail/cover -> original
		HashMap<String, String> codes = new HashMap<String, String>();      // phone -> last auth code
		String pendingPhone = "", lastCardPath = "";
		String current;               // the account signed in on this device; kept across app restarts
		boolean replaced, background; // current signed in elsewhere since; app in the background (link down)
		ArrayList<Object[]> held = new ArrayList<Object[]>(); // events for current kept while the link is down
		PusherSDKAPI pusher;          // the push client started on this device, and the account it was started for
		String pushUid;
		int nextUid = 100001, nextGroup = 500001, nextMsg = 1, nextFile = 900001, nextBox = 1;
		LinkedHashMap<Integer, String> provinces = new LinkedHashMap<Integer, String>();
		LinkedHashMap<Integer, School> schools = new LinkedHashMap<Integer, School>();
		LinkedHashMap<Integer, String[]> departments = new LinkedHashMap<Integer, String[]>();

		Server() {
			provinces.put(1, "北京");
			provinces.put(2, "上海");
			provinces.put(3, "广东");
			provinces.put(4, "湖北");
			// ids as the app's school chooser names them (SchoolChoosenActivity.supposedSchoolId)
			String[][] s = { { "1001", "1", "清华大学" }, { "1002", "1", "北京大学" }, { "1003", "1", "中国人民大学" },
					{ "1006", "1", "北京师范大学" }, { "1058", "1", "北京电影学院" },
					{ "2001", "2", "复旦大学" }, { "2002", "2", "上海交通大学" }, { "3001", "3", "中山大学" },
					{ "3002", "3", "华南理工大学" }, { "4001", "4", "武汉大学" }, { "4002", "4", "华中科技大学" } };
			String[] deps = { "计算机科学与技术学院", "数学科学学院", "外国语学院", "经济学院", "新闻与传播学院" };
			String now = now();
			for (String[] r : s) {
				School sc = new School(Integer.parseInt(r[0]), Integer.parseInt(r[1]), r[2]);
				schools.put(sc.id, sc);
				departments.put(sc.id, deps);
				Group room = new Group();
				room.id = String.valueOf(600000 + sc.id);
				room.type = 2;
				room.name = sc.name + "聊天室";
				room.nameSet = true;
				room.isPublic = true;
				room.schoolId = sc.id;
				room.createTime = room.upTime = now;
				groups.put(room.id, room);
			}
			String[] topics = { "新生报到", "考研交流", "求职实习" };
			for (int i = 0; i < topics.length; i++) {
				Group room = new Group();
				room.id = String.valueOf(700001 + i);
				room.type = 3;
				room.name = topics[i];
				room.nameSet = true;
				room.isPublic = true;
				room.createTime = room.upTime = now;
				groups.put(room.id, room);
			}
		}
	}

	/**
	 * The native engine talks to a remote server; here the whole server is this one object in the
	 * app's own process. Every instance shares it, it is lost when the process ends, and only
	 * reset() replaces it.
	 */
	private static volatile Server S = new Server();

	/** Makes the server fresh (no accounts, no session, no chats); the event Handler stays attached. */
	public static void reset() {
		shansupport e = last;
		if (e != null) {
			e.stopPlayXVoFile();
			e.stopRecord(false);
			if (e.handler != null) e.handler.removeCallbacksAndMessages(null);
		}
		S = new Server();
	}

	/** Another client signs in as uid: a session of uid here is replaced (event 11 while connected; reconnect then gets error 4). */
	public static void loginElsewhere(String uid) {
		shansupport e = last;
		if (e == null) return;
		synchronized (e) {
			if (uid != null && uid.equals(S.current)) {
				S.replaced = true;
				if (!S.background) e.post(11, 0, "");
			}
		}
	}

	/** The last verification code the server "sent by SMS" to a phone number ("86…"), "" if none. */
	public static String lastAuthCode(String phoneno) {
		String c = S.codes.get(norm(phoneno));
		return c == null ? "" : c;
	}

	/** Another client of the server (the account fromUid) sends a text to a user or group. */
	public static int sendTextAs(String fromUid, String toUidOrGroup, String text) {
		shansupport e = last;
		Account from = S.accounts.get(fromUid);
		if (e == null || from == null) {
			return -1;
		}
		synchronized (e) {
			ChatMessageText t = new ChatMessageText();
			t.setContent(text);
			return e.send(from, toUidOrGroup, 0, text, t, t);
		}
	}

	/** Another client likes (type 1) or comments on (type 2) a post of toUid on the show board: the server files it in toUid's 动态通知 box. */
	public static int showNoticeAs(String fromUid, String toUid, int type, String comment) {
		shansupport e = last;
		Account from = S.accounts.get(fromUid), to = S.accounts.get(toUid);
		if (e == null || from == null || to == null) {
			return -1;
		}
		synchronized (e) {
			ShowMessage m = new ShowMessage();
			m.setMsgId(String.valueOf(S.nextBox++));
			m.setUid(from.uid);
			m.setNickname(name(from));
			m.setAvatarPath(exists(from.avatar) ? from.avatar : "");
			m.setType(type);
			m.setComment(comment);
			m.setTime(now());
			to.showBox.add(m);
			Chat c = e.chat(to, BOX_SHOW, 4);
			ChatMessageItem row = e.item(from, to.uid, 4, 22, type == 1 ? name(from) + "赞了你的晒生活" : comment, null, false);
			row.setStatus(3);
			row.setSource(1);
			c.msgs.add(row);
			c.unread++;
			c.listed = true;
			if (to.uid.equals(S.current)) e.post(3023, 0, row.getMsgLocalID() + "|" + BOX_SHOW + "|3");
			return 0;
		}
	}

	private static volatile shansupport last;

	// ------------------------------------------------------------------------------------------
	// Engine: events, paths
	// ------------------------------------------------------------------------------------------

	private Handler handler;
	private final ArrayList<Message> pending = new ArrayList<Message>();
	private String rootPath = "", docPath = "", deviceId = "", deviceName = "";
	private final Random random = new Random();

	public shansupport() {
		last = this;
	}

	private void post(int evt, int result, String body) {
		Bundle b = new Bundle();
		b.putString("body", body == null ? "" : body);
		synchronized (pending) {
			if (handler == null) {
				Message m = new Message();
				m.what = evt;
				m.arg1 = result;
				m.setData(b);
				pending.add(m);
				return;
			}
			Message m = handler.obtainMessage(evt, result, 0);
			m.setData(b);
			handler.sendMessage(m);
		}
	}

	/** An event the server sends the session: kept while the link is down (background) and sent on reconnect. */
	private void live(int evt, String body) {
		if (S.background) {
			S.held.add(new Object[] { evt, body });
		} else {
			post(evt, 0, body);
		}
	}

	/** The push server: PusherSDKAPI.Start and Stop register and end the push client of this device for an account. */
	static void pushTo(PusherSDKAPI p, String uid) {
		S.pusher = p;
		S.pushUid = uid;
	}

	/** Runs r on the Handler's thread once the events posted so far are delivered; false when no Handler is attached. */
	private boolean afterEvents(Runnable r) {
		synchronized (pending) {
			return handler != null && handler.post(r);
		}
	}

	/**
	 * Empty, since nothing native stands behind this class to receive a JNI environment.
	 */
	public void setJNIEnv() {
	}

	public void setHandler(Handler h) {
		synchronized (pending) {
			handler = h;
			for (Message m : pending) {
				Message n = h.obtainMessage(m.what, m.arg1, 0);
				n.setData(m.getData());
				h.sendMessage(n);
			}
			pending.clear();
		}
	}

	public int setSDpath(String rootpath, String rootdocpath, String sdpath) {
		if (rootpath != null && rootpath.length() > 0) {
			rootPath = rootpath;
		}
		if (rootdocpath != null) {
			docPath = rootdocpath;
		}
		return 0;
	}

	public int init(String rootpath, String rootdocpath, String DeviceID, String DeviceName,
			String SDKVersion, int loginServerType) {
		setSDpath(rootpath, rootdocpath, null);
		deviceId = DeviceID == null ? "" : DeviceID;
		deviceName = DeviceName == null ? "" : DeviceName;
		return 0;
	}

	public void xftclientlog(String logstr) {
		Log.v(TAG, String.valueOf(logstr));
	}

	private String dir(String name) {
		String base = rootPath.length() > 0 ? rootPath : System.getProperty("java.io.tmpdir");
		File d = new File(base, "shan/" + name);
		d.mkdirs();
		return d.getPath();
	}

	private String newFile(String dirName, String ext) {
		return new File(dir(dirName), System.currentTimeMillis() + "_" + (random.nextInt(900000) + 100000) + ext).getPath();
	}

	private static boolean exists(String path) {
		return path != null && path.length() > 0 && new File(path).isFile();
	}

	private static boolean copy(String from, String to) {
		if (!exists(from)) {
			return false;
		}
		InputStream in = null;
		OutputStream out = null;
		try {
			new File(to).getParentFile().mkdirs();
			in = new FileInputStream(from);
			out = new FileOutputStream(to);
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return true;
		} catch (IOException e) {
			Log.e(TAG, "copy " + from + " -> " + to + ": " + e);
			return false;
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	/** Keeps a copy of a local file on the server; returns its file id, or the argument if it already is one. */
	private String store(String path, String thumb) {
		if (path != null && S.files.containsKey(path)) {
			return path;
		}
		String id = String.valueOf(S.nextFile++);
		String ext = path != null && path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.')) : "";
		String to = new File(dir("server"), id + ext).getPath();
		S.files.put(id, copy(path, to) ? to : "");
		if (thumb != null) {
			String t = new File(dir("server"), id + "_thumb" + ext).getPath();
			S.thumbs.put(id, copy(thumb, t) ? t : "");
		}
		return id;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	private static String norm(String phone) {
		if (phone == null) {
			return "";
		}
		String p = phone.trim();
		return p.length() == 11 && !p.startsWith("86") ? "86" + p : p;
	}

	private static String mobile(String phone) {
		return phone.length() == 13 && phone.startsWith("86") ? phone.substring(2) : phone;
	}

	private static String join(String[] a) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; a != null && i < a.length; i++) {
			if (a[i] == null || a[i].length() == 0) continue;
			if (b.length() > 0) b.append(",");
			b.append(a[i]);
		}
		return b.toString();
	}

	private static String[] split(String s) {
		ArrayList<String> r = new ArrayList<String>();
		if (s != null) {
			for (String p : s.split(",")) {
				if (p.trim().length() > 0) r.add(p.trim());
			}
		}
		return r.toArray(new String[r.size()]);
	}

	// ------------------------------------------------------------------------------------------
	// Accounts and session
	// ------------------------------------------------------------------------------------------

	private Account cur() {
		return S.current == null ? null : S.accounts.get(S.current);
	}

	private Account byPhone(String phone) {
		String p = norm(phone);
		for (Account a : S.accounts.values()) {
			if (a.phone.length() > 0 && a.phone.equals(p)) return a;
		}
		return null;
	}

	private Account byShanId(String id) {
		for (Account a : S.accounts.values()) {
			if (a.shanId.length() > 0 && a.shanId.equalsIgnoreCase(id)) return a;
		}
		return null;
	}

	private Account byThird(String key) {
		for (Account a : S.accounts.values()) {
			if (a.thirdKey.equals(key)) return a;
		}
		return null;
	}

	private Account newAccount() {
		Account a = new Account();
		a.uid = String.valueOf(S.nextUid++);
		S.accounts.put(a.uid, a);
		return a;
	}

	private static String name(Account a) {
		if (a.nickName.length() > 0) return a.nickName;
		if (a.shanId.length() > 0) return a.shanId;
		if (a.phone.length() > 0) return mobile(a.phone);
		return a.uid;
	}

	private String sendCode(String phone) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		S.codes.put(phone, code);
		S.pendingPhone = phone;
		// No SMS goes out: the code is only logged and kept in S.codes, where lastAuthCode reads
		// it back. The server this stands in for sends it to the phone by SMS.
		Log.i(TAG, "验证码 " + phone + ": " + code);
		return code;
	}

	private boolean codeOk(String phone, String code) {
		String c = S.codes.get(phone);
		return c != null && c.equals(code);
	}

	/** Starts a session: posts the result (login: 0, or 2 while the profile has no nickname), then Ready (1), then invitations waiting for the account (2003). */
	private void login(Account a, int evt, int result) {
		S.current = a.uid;
		S.replaced = S.background = false;
		S.held.clear();
		a.webToken = Long.toHexString(random.nextLong()) + Long.toHexString(System.currentTimeMillis());
		S.codes.remove(a.phone);
		post(evt, result, "");
		post(1, 0, "");
		for (String uid : a.requests.keySet()) {
			Request r = a.requests.get(uid);
			if (r.userType == 2 && !r.notified) {
				r.notified = true;
				post(2003, 0, uid);
			}
		}
	}

	public synchronized PusherInfo getPusherInfo() {
		Account me = cur();
		if (me == null) return null;
		String[] addr = System.getProperty("shan.pusher.address", "127.0.0.1:8091").split(":");
		return new PusherInfo(me.webToken, deviceId, deviceName, "Android", addr[0],
				addr.length > 1 ? Integer.parseInt(addr[1]) : 8091, me.uid);
	}

	public void PostBackgroundCheck() {
		post(95, 0, "");
	}

	public synchronized int registerPhoneNo(String phoneno) {
		String p = norm(phoneno);
		if (p.length() < 5) {
			return -1;
		}
		if (byPhone(p) != null) {
			post(1001, 7, "");
			return 0;
		}
		sendCode(p);
		post(1001, 0, "");
		return 0;
	}

	public synchronized int postRegisterAuthCode(String code) {
		return register(code, "");
	}

	public synchronized int postRegisterAuthCodeAndPassword(String code, String password) {
		return register(code, password == null ? "" : password);
	}

	private int register(String code, String password) {
		String p = S.pendingPhone;
		if (p.length() == 0 || !codeOk(p, code)) {
			post(1002, 8, "");
			return 0;
		}
		if (byPhone(p) != null) {
			post(1002, 7, "");
			return 0;
		}
		Account a = newAccount();
		a.phone = p;
		a.password = password;
		S.pendingPhone = "";
		login(a, 1002, 0);
		return 0;
	}

	public synchronized int registerShanID(String shanid, String password) {
		if (shanid == null || shanid.length() == 0 || password == null || password.length() == 0) {
			post(1003, 4, "");
			return 0;
		}
		if (byShanId(shanid) != null) {
			post(1003, 7, "");
			return 0;
		}
		Account a = newAccount();
		a.shanId = shanid;
		a.password = password;
		login(a, 1003, 0);
		return 0;
	}

	public synchronized int loginPhoneNo(String phoneno) {
		String p = norm(phoneno);
		if (byPhone(p) == null) {
			post(1006, 4, "");
			return 0;
		}
		sendCode(p);
		post(1006, 0, "");
		return 0;
	}

	public synchronized int postLoginAuthCode(String code) {
		String p = S.pendingPhone;
		Account a = byPhone(p);
		if (a == null || !codeOk(p, code)) {
			post(1007, 8, "");
			return 0;
		}
		S.pendingPhone = "";
		login(a, 1007, a.nickName.length() > 0 ? 0 : 2);
		return 0;
	}

	public synchronized int loginPhoneNoWithPassword(String phoneno, String password) {
		Account a = byPhone(phoneno);
		if (a == null || a.password.length() == 0 || !a.password.equals(password)) {
			post(1007, 4, "");
			return 0;
		}
		login(a, 1007, a.nickName.length() > 0 ? 0 : 2);
		return 0;
	}

	public synchronized int loginShanID(String shanid, String password) {
		Account a = shanid == null ? null : byShanId(shanid);
		if (a == null && shanid != null) {
			a = byPhone(shanid);
		}
		if (a == null || a.password.length() == 0 || !a.password.equals(password)) {
			post(1008, 4, "");
			return 0;
		}
		login(a, 1008, a.nickName.length() > 0 ? 0 : 2);
		return 0;
	}

	private int loginThird(String key, String token, int evt) {
		if (key.endsWith(":") || token == null || token.length() == 0) {
			post(evt, 4, "");
			return 0;
		}
		Account a = byThird(key);
		if (a == null) {
			a = newAccount();
			a.thirdKey = key;
		}
		login(a, evt, a.nickName.length() > 0 ? 0 : 2);
		return 0;
	}

	public synchronized int loginQQ(String openid, String token, String PF) {
		return loginThird("qq:" + (openid == null ? "" : openid), token, 1015);
	}

	public synchronized int loginWeiBo(String uid, String token) {
		return loginThird("weibo:" + (uid == null ? "" : uid), token, 1016);
	}

	public synchronized boolean isCompleteUserInfo() {
		Account me = cur();
		return me != null && me.nickName.length() > 0;
	}

	public synchronized int completeRegisterInfo(String nickname, int gender) {
		Account me = cur();
		if (me == null || nickname == null || nickname.trim().length() == 0) {
			return -1;
		}
		me.nickName = nickname.trim();
		me.gender = gender;
		post(1005, 0, "");
		return 0;
	}

	public synchronized int reconnectInit() {
		return reconnect();
	}

	public synchronized int reconnect() {
		Account me = cur();
		if (me == null) {
			return 4;
		}
		S.background = false;
		post(me.nickName.length() > 0 ? 1009 : 1010, S.replaced ? 4 : 0, "");
		if (!S.replaced) {
			for (Object[] h : S.held) post((Integer) h[0], 0, (String) h[1]);
		}
		S.held.clear();
		return 0;
	}

	public synchronized int logout() {
		S.current = null;
		S.replaced = S.background = false;
		S.held.clear();
		return 0;
	}

	public synchronized int getBackPassword(String phoneno) {
		String p = norm(phoneno);
		if (byPhone(p) == null) {
			post(1013, 4, "");
			return 0;
		}
		sendCode(p);
		post(1013, 0, "");
		return 0;
	}

	public synchronized int replaceForgotPassword(String phoneno, String authcode, String password) {
		String p = norm(phoneno);
		Account a = byPhone(p);
		if (a == null || !codeOk(p, authcode) || password == null || password.length() == 0) {
			post(1014, 8, "");
			return 0;
		}
		a.password = password;
		S.codes.remove(p);
		post(1014, 0, "");
		return 0;
	}

	public void netStateChange(int netstate) {
	}

	public void appWillTerminate() {
	}

	/** The link to the server is dropped while the app is in the background (Offline, 2); reconnect brings it back. */
	public synchronized void appWillBackground() {
		if (cur() != null && !S.background) {
			// No connection is closed here: the flag only makes live() keep the session's events
			// in S.held. reconnect later posts them, or drops them if the session was replaced
			// meanwhile.
			S.background = true;
			post(2, 0, "");
		}
	}

	public synchronized String getWebToken() {
		Account me = cur();
		return me == null ? "" : me.webToken;
	}

	public synchronized int getShopAuthToken() {
		Account me = cur();
		if (me == null) {
			return -1;
		}
		post(1012, 0, me.webToken);
		return 0;
	}

	public synchronized byte[] getMediafileEncryptKey() {
		Account me = cur();
		return me == null ? new byte[0] : (me.uid + me.webToken).getBytes();
	}

	public String getShowAddress() {
		return System.getProperty("shan.show.address", "127.0.0.1:8089");
	}

	// ------------------------------------------------------------------------------------------
	// Profile, users, friends
	// ------------------------------------------------------------------------------------------

	private Contact contact(Account me, Account a) {
		Contact c = new Contact();
		c.setUid(a.uid);
		c.setNickName(a.nickName);
		c.setPortrait(exists(a.avatar) ? a.avatar : "");
		c.setGender(a.gender);
		c.setZone(a.zone);
		c.setCity(a.city);
		c.setSignature(a.signature);
		c.setHappyId(a.shanId);
		c.setMobile(mobile(a.phone));
		c.setSchoolId(a.schoolId);
		c.setSchoolName(a.schoolName);
		c.setDepartmentName(a.depName);
		c.setEnrollmentyear(a.enrollmentYear);
		c.setDegree(a.degree);
		c.setResultcode(0);
		if (me != null) {
			Friend f = me.friends.get(a.uid);
			if (f != null) {
				c.setRemark(f.remark);
				c.setStarred(f.star);
				c.setFrom(f.from);
				c.setUserType(1);
			}
			Chat ch = me.chats.get(a.uid);
			c.setbIsMuteNotifications(ch != null && ch.mute);
		}
		return c;
	}

	public synchronized String getMyUid() {
		return S.current == null ? "" : S.current;
	}

	public synchronized Contact getUserInfo(String uid) {
		if (uid == null) {
			return null;
		}
		Account a = S.accounts.get(uid);
		if (a == null) {
			Contact c = new Contact();
			c.setUid(uid);
			c.setResultcode(4);
			return c;
		}
		return contact(cur(), a);
	}

	public synchronized Contact getMyInfo() {
		Account me = cur();
		return me == null ? null : contact(me, me);
	}

	public synchronized String getMyNickName() {
		Account me = cur();
		return me == null ? "" : me.nickName;
	}

	public synchronized String getUserAvatar(String uid) {
		Account a = uid == null ? null : S.accounts.get(uid);
		if (a != null) {
			return exists(a.avatar) ? a.avatar : "";
		}
		Group g = uid == null ? null : S.groups.get(uid);
		if (g != null) {
			return exists(g.portrait) ? g.portrait : "";
		}
		return "";
	}

	public synchronized String GetSmallAvatarSavePath() {
		return new File(dir("avatar"), getMyUid() + "_small.jpg").getPath();
	}

	public synchronized String GetAvatarSavePath() {
		return new File(dir("avatar"), getMyUid() + ".jpg").getPath();
	}

	public synchronized int UpdateAvatar(String avatar) {
		Account me = cur();
		if (me == null || avatar == null || avatar.length() == 0) {
			return -1;
		}
		me.avatar = avatar;
		post(8, 0, "");
		post(7, 0, "");
		return 0;
	}

	public synchronized String GetSmallCommunityLogoSavePath(String cid) {
		return new File(dir("logo"), cid + "_small.jpg").getPath();
	}

	public synchronized String GetCommunityLogoSavePath(String cid) {
		return new File(dir("logo"), cid + ".jpg").getPath();
	}

	private int profileChanged() {
		post(2017, 0, "");
		return 0;
	}

	public synchronized int updateMyInfo(String nickName, int gender, int schoolId, String schoolName,
			String depName, int enrollmentYear, int degree) {
		Account me = cur();
		if (me == null) {
			return -1;
		}
		if (nickName != null && nickName.length() > 0) me.nickName = nickName;
		me.gender = gender;
		me.schoolId = schoolId;
		School s = S.schools.get(schoolId);
		me.schoolName = schoolName != null && schoolName.length() > 0 ? schoolName : (s == null ? "" : s.name);
		me.depName = depName == null ? "" : depName;
		me.enrollmentYear = enrollmentYear;
		me.degree = degree;
		return profileChanged();
	}

	public synchronized int modifyMyNickname(String nickName) {
		Account me = cur();
		if (me == null || nickName == null || nickName.trim().length() == 0) {
			return -1;
		}
		for (Account a : S.accounts.values()) {
			if (a != me && a.nickName.equals(nickName.trim())) {
				post(2017, -100, "");
				return 0;
			}
		}
		me.nickName = nickName.trim();
		return profileChanged();
	}

	public synchronized int modifyMyGender(int gender) {
		Account me = cur();
		if (me == null) return -1;
		me.gender = gender;
		return profileChanged();
	}

	public synchronized int modifyMySign(String signStr) {
		Account me = cur();
		if (me == null) return -1;
		me.signature = signStr == null ? "" : signStr;
		return profileChanged();
	}

	public synchronized int modifyMyGeoInfo(String countryCode, String provinceCode, String regionCode) {
		Account me = cur();
		if (me == null) return -1;
		me.zone = provinceCode == null ? "" : provinceCode;
		me.city = regionCode == null ? "" : regionCode;
		return profileChanged();
	}

	public synchronized ArrayList<YouListBean> getContactsInfo(boolean bIsContaiSelf) {
		ArrayList<YouListBean> r = new ArrayList<YouListBean>();
		Account me = cur();
		if (me == null) return r;
		if (bIsContaiSelf) r.add(you(me, me, false));
		for (String uid : me.friends.keySet()) {
			Account a = S.accounts.get(uid);
			// a friend on my black list leaves the contacts until taken off it
			if (a != null && !me.black.contains(uid)) r.add(you(a, me, me.friends.get(uid).star));
		}
		return r;
	}

	private YouListBean you(Account a, Account me, boolean star) {
		YouListBean b = new YouListBean();
		b.setUid(a.uid);
		Friend f = me.friends.get(a.uid);
		b.setName(f != null && f.remark.length() > 0 ? f.remark : name(a));
		b.setPortrait(exists(a.avatar) ? a.avatar : "");
		b.setStarred(star);
		return b;
	}

	public synchronized ArrayList<ContactSearchRes> searchFriendsFromContactByKeyWord(String searchStr, int limit) {
		ArrayList<ContactSearchRes> r = new ArrayList<ContactSearchRes>();
		Account me = cur();
		if (me == null || searchStr == null) return r;
		for (String uid : me.friends.keySet()) {
			Account a = S.accounts.get(uid);
			Friend f = me.friends.get(uid);
			if (a == null || r.size() >= limit) continue;
			if (name(a).contains(searchStr) || f.remark.contains(searchStr) || a.phone.contains(searchStr)) {
				r.add(new ContactSearchRes(a.uid, exists(a.avatar) ? a.avatar : "", name(a), f.remark, 0, false, 0, false));
			}
		}
		return r;
	}

	public synchronized int searchUser(String number) {
		Account me = cur();
		if (me == null || number == null || number.trim().length() == 0) {
			return -1;
		}
		String n = number.trim();
		Account a = byPhone(n);
		if (a != null && a.settings[7] == 0) a = null;
		if (a == null) {
			a = byShanId(n);
			if (a != null && a.settings[8] == 0) a = null;
		}
		if (a == null) a = S.accounts.get(n);
		if (a == null) {
			post(2000, 1, "");
		} else if (a == me) {
			post(2000, 2, "");
		} else {
			post(2000, 0, a.uid);
		}
		return 0;
	}

	public int cancelGlobalSearch() {
		return 0;
	}

	private Request request(Account owner, String uid, int userType, int from) {
		Request r = owner.requests.remove(uid);
		if (r == null) r = new Request();
		r.userType = userType;
		r.from = from;
		owner.requests.put(uid, r); // newest last
		return r;
	}

	private void befriend(Account a, Account b, int from) {
		if (!a.friends.containsKey(b.uid)) {
			Friend f = new Friend();
			f.from = from;
			a.friends.put(b.uid, f);
		}
		if (!b.friends.containsKey(a.uid)) {
			Friend f = new Friend();
			f.from = from;
			b.friends.put(a.uid, f);
		}
		if (a.requests.containsKey(b.uid)) a.requests.get(b.uid).userType = 1;
		if (b.requests.containsKey(a.uid)) b.requests.get(a.uid).userType = 1;
	}

	public synchronized int inviteFriend(int Src, String uid, String greeting) {
		return invite(cur(), Src, uid, greeting);
	}

	/** Another client of the server (the account fromUid) sends a friend request to uid. */
	public static int inviteFriendAs(String fromUid, int Src, String uid, String greeting) {
		shansupport e = last;
		if (e == null) return -1;
		synchronized (e) {
			return e.invite(S.accounts.get(fromUid), Src, uid, greeting);
		}
	}

	/** The answer (2002) goes to the session when it is the inviter; a request waiting for the session's answer is pushed to it (2003). */
	private int invite(Account me, int Src, String uid, String greeting) {
		Account a = uid == null ? null : S.accounts.get(uid);
		if (me == null || a == null || a == me) {
			return -1;
		}
		boolean session = me.uid.equals(S.current);
		int answer;
		if (me.friends.containsKey(uid) && a.friends.containsKey(me.uid)) {
			answer = 1;
		} else if (a.black.contains(me.uid)) {
			answer = 2;
		} else if (a.settings[6] == 0) {
			befriend(me, a, Src);
			request(me, uid, 1, Src);
			request(a, me.uid, 1, Src).notified = true;
			answer = 1;
		} else {
			request(me, uid, 3, Src);
			Request r = request(a, me.uid, 2, Src);
			if (greeting != null && greeting.trim().length() > 0) {
				r.msgs.add(greeting.trim());
			}
			r.notified = uid.equals(S.current);
			if (r.notified) live(2003, me.uid);
			answer = 5;
		}
		if (session) post(2002, answer, "");
		return 0;
	}

	public synchronized int accetpFriend(int Src, String uid) {
		Account me = cur();
		Account a = uid == null ? null : S.accounts.get(uid);
		Request r = me == null ? null : me.requests.get(uid);
		if (a == null || r == null) {
			if (me != null) post(2005, -1, "");
			return me == null ? -1 : 0;
		}
		befriend(me, a, Src);
		post(2005, 0, "");
		return 0;
	}

	public synchronized int deleteFriend(String uid) {
		Account me = cur();
		if (me == null || uid == null) return -1;
		me.friends.remove(uid);
		me.requests.remove(uid);
		Account a = S.accounts.get(uid);
		if (a != null) {
			a.friends.remove(me.uid);
			Request r = a.requests.get(me.uid);
			if (r != null) r.userType = 0;
		}
		Chat c = me.chats.get(uid);
		if (c != null) c.listed = false;
		post(2012, 0, "");
		return 0;
	}

	public synchronized ArrayList<Contact> getNewFriendList() {
		ArrayList<Contact> r = new ArrayList<Contact>();
		Account me = cur();
		if (me == null) return r;
		ArrayList<String> uids = new ArrayList<String>(me.requests.keySet());
		Collections.reverse(uids);
		for (String uid : uids) {
			Account a = S.accounts.get(uid);
			if (a == null) continue;
			Request q = me.requests.get(uid);
			Contact c = contact(me, a);
			c.setUserType(q.userType);
			c.setFrom(q.from);
			c.setMobilename(name(a));
			c.setM_authmsgs(q.msgs.toArray(new String[q.msgs.size()]));
			r.add(c);
		}
		return r;
	}

	public synchronized int getNewFriendsMessageCount() {
		Account me = cur();
		int n = 0;
		if (me != null) {
			for (Request q : me.requests.values()) {
				if (q.userType == 2) n++;
			}
		}
		return n;
	}

	public synchronized int getContactMessageCount() {
		return getNewFriendsMessageCount();
	}

	public synchronized int deleteNewFriend(String uid) {
		Account me = cur();
		if (me == null || uid == null || me.requests.remove(uid) == null) return -1;
		return 0;
	}

	public synchronized Contact getFriendInfoByPhone(String phoneNumber) {
		Account me = cur();
		Account a = byPhone(phoneNumber);
		return me == null || a == null || !me.friends.containsKey(a.uid) ? null : contact(me, a);
	}

	public synchronized int replyStrangerMessage(String uid, String messageText) {
		Account me = cur();
		Account a = uid == null ? null : S.accounts.get(uid);
		if (me == null || a == null) return -1;
		if (messageText != null && messageText.length() > 0) {
			Request r = a.requests.get(me.uid);
			if (r == null) r = request(a, me.uid, 0, 0);
			r.msgs.add(messageText);
		}
		post(2016, 0, "");
		return 0;
	}

	public synchronized int matchLocalAddressBook(ArrayList<String> phoneNumberList) {
		Account me = cur();
		if (me == null) return -1;
		me.matchFriends.clear();
		me.matchStrangers.clear();
		for (String p : phoneNumberList == null ? new ArrayList<String>() : phoneNumberList) {
			Account a = byPhone(p);
			if (a == null || a == me) continue;
			if (me.friends.containsKey(a.uid)) {
				me.matchFriends.add(p);
			} else if (a.settings[9] != 0) {
				me.matchStrangers.add(p);
			}
		}
		post(2011, 0, "");
		return 0;
	}

	public synchronized ArrayList<String> getFriendListOfMatchLocalAddressBook() {
		Account me = cur();
		return me == null ? new ArrayList<String>() : new ArrayList<String>(me.matchFriends);
	}

	public synchronized ArrayList<String> getStrangerListOfMatchLocalAddressBook() {
		Account me = cur();
		return me == null ? new ArrayList<String>() : new ArrayList<String>(me.matchStrangers);
	}

	// ------------------------------------------------------------------------------------------
	// Remarks, tags, black list, stars
	// ------------------------------------------------------------------------------------------

	public synchronized int modifyFriendRemark(String uid, String remarkName, String remarkDes) {
		Account me = cur();
		Friend f = me == null || uid == null ? null : me.friends.get(uid);
		if (f == null) return -1;
		f.remark = remarkName == null ? "" : remarkName;
		f.remarkDes = remarkDes == null ? "" : remarkDes;
		post(2006, 0, "");
		return 0;
	}

	public synchronized ContactRemark getFriendRemark(String uid) {
		ContactRemark r = new ContactRemark();
		r.setUid(uid);
		Account me = cur();
		if (me == null || uid == null) return r;
		Friend f = me.friends.get(uid);
		if (f != null) {
			r.setRemarkName(f.remark);
			r.setRemarkDes(f.remarkDes);
		}
		ArrayList<String> names = new ArrayList<String>();
		for (Tag t : me.tags.values()) {
			if (t.uids.contains(uid)) names.add(t.name);
		}
		r.setArrayTags(names.toArray(new String[names.size()]));
		return r;
	}

	private ContactTag tagBean(Tag t) {
		ContactTag c = new ContactTag();
		c.setTagId(t.id);
		c.setTagName(t.name);
		c.setDescription(t.desc);
		c.setArrayMemberUid(t.uids.toArray(new String[t.uids.size()]));
		return c;
	}

	public synchronized int createTag(String tagName, String[] arrayUid) {
		Account me = cur();
		if (me == null || tagName == null || tagName.trim().length() == 0) return -1;
		for (Tag t : me.tags.values()) {
			if (t.name.equals(tagName.trim())) {
				post(2007, 1, "");
				return 0;
			}
		}
		Tag t = new Tag();
		t.id = String.valueOf(me.tags.size() + 1);
		while (me.tags.containsKey(t.id)) t.id = t.id + "1";
		t.name = tagName.trim();
		if (arrayUid != null) t.uids.addAll(new LinkedHashSet<String>(Arrays.asList(arrayUid)));
		me.tags.put(t.id, t);
		post(2007, 0, "");
		return 0;
	}

	public synchronized int deleteTag(String tagId) {
		Account me = cur();
		if (me == null || tagId == null || me.tags.remove(tagId) == null) return -1;
		post(2010, 0, "");
		return 0;
	}

	public synchronized int modifyTag(String tagId, String tagName, String tagDesc, String[] arrayUid) {
		Account me = cur();
		Tag t = me == null || tagId == null ? null : me.tags.get(tagId);
		if (t == null) return -1;
		if (tagName != null && tagName.length() > 0) t.name = tagName;
		if (tagDesc != null) t.desc = tagDesc;
		if (arrayUid != null) {
			t.uids.clear();
			t.uids.addAll(new LinkedHashSet<String>(Arrays.asList(arrayUid)));
		}
		post(2007, 0, "");
		return 0;
	}

	public synchronized ArrayList<ContactTag> getAllMyTags() {
		return getTagsWithOffset(0, Integer.MAX_VALUE);
	}

	public synchronized ArrayList<ContactTag> getTagsWithOffset(int offset, int count) {
		ArrayList<ContactTag> r = new ArrayList<ContactTag>();
		Account me = cur();
		if (me == null) return r;
		int i = 0;
		for (Tag t : me.tags.values()) {
			if (i++ >= offset && r.size() < count) r.add(tagBean(t));
		}
		return r;
	}

	public synchronized int setStarFriend(String uid, boolean bIsStar) {
		Account me = cur();
		Friend f = me == null || uid == null ? null : me.friends.get(uid);
		if (f == null) return -1;
		f.star = bIsStar;
		return 0;
	}

	public synchronized int addOrRemoveFriendToBlcakList(String uid, boolean bIsAdd) {
		Account me = cur();
		if (me == null || uid == null || !S.accounts.containsKey(uid)) return -1;
		if (bIsAdd) {
			me.black.add(uid);
		} else {
			me.black.remove(uid);
		}
		post(bIsAdd ? 2013 : 2014, 0, "");
		return 0;
	}

	public synchronized ArrayList<ContactBlack> getBlackList() {
		ArrayList<ContactBlack> r = new ArrayList<ContactBlack>();
		Account me = cur();
		if (me == null) return r;
		for (String uid : me.black) {
			Account a = S.accounts.get(uid);
			if (a == null) continue;
			ContactBlack b = new ContactBlack();
			b.setUid(uid);
			b.setNickName(name(a));
			b.setPortrait(exists(a.avatar) ? a.avatar : "");
			r.add(b);
		}
		return r;
	}

	// ------------------------------------------------------------------------------------------
	// Files, photo wall
	// ------------------------------------------------------------------------------------------

	public synchronized int uploadPicture(String filePath, int type, int width, int height) {
		if (!exists(filePath)) return -1;
		// Nothing goes over the network: store copies the file into the local shan/server folder,
		// and the id posted with event 14 is the key S.files keeps for that copy.
		String id = store(filePath, null);
		post(14, 0, id + ";" + new File(filePath).length());
		return 0;
	}

	public synchronized int uploadFile(String filePath, int type) {
		if (!exists(filePath)) return -1;
		String id = store(filePath, null);
		post(13, 0, id + ";" + new File(filePath).length());
		return 0;
	}

	private static final String[] EXT = { ".jpg", ".xvo", ".mp4" };

	/** Copies a stored file to the local receive folder and posts 12 with its path. */
	public synchronized int DownloadFile(String fileId, int fileType) {
		String src = fileId == null ? null : S.files.get(fileId);
		if (!exists(src)) return -1;
		// The download is a local copy from the stored file into shan/recv, named by the file id
		// plus an extension picked by fileType. For example, type 1 gives .xvo, while a type
		// outside 0..2 falls back to .jpg.
		String to = new File(dir("recv"), fileId + EXT[fileType >= 0 && fileType < 3 ? fileType : 0]).getPath();
		if (!exists(to) && !copy(src, to)) return -1;
		post(12, 0, to);
		return 0;
	}

	public synchronized int uploadPhotoWallPic(String uid, String picPath, String samllPicPath, int type, int width, int height) {
		if (cur() == null || !exists(picPath)) return -1;
		String id = store(picPath, exists(samllPicPath) ? samllPicPath : picPath);
		post(14, 0, id + ";" + width + ";" + height);
		return 0;
	}

	public synchronized int downloadPhotoWallPic(String uid, boolean IsThumbNail, String fileId) {
		String src = fileId == null ? null : (IsThumbNail && exists(S.thumbs.get(fileId)) ? S.thumbs.get(fileId) : S.files.get(fileId));
		if (!exists(src)) return -1;
		String to = new File(dir("recv"), fileId + (IsThumbNail ? "_thumb" : "") + ".jpg").getPath();
		if (!exists(to) && !copy(src, to)) return -1;
		post(12, 0, to);
		return 0;
	}

	/**
	 * Fills the ids now and answers with 2019 (uid; 100: no photos). A call made while that answer is being
	 * delivered (from its handler, to read the ids) is the same fetch and gets no second answer.
	 */
	public synchronized int getPhotoWallPicIdList(String uid, ArrayList<String> outPhotoIds) {
		final Account a = uid == null ? null : S.accounts.get(uid);
		if (a == null || outPhotoIds == null) return -1;
		outPhotoIds.clear();
		outPhotoIds.addAll(a.photoWall);
		if (!a.photoWallFetching) {
			post(2019, a.photoWall.isEmpty() ? 100 : 0, uid);
			a.photoWallFetching = afterEvents(new Runnable() {
				public void run() {
					a.photoWallFetching = false;
				}
			});
		}
		return 0;
	}

	public synchronized int updatePhotoWallList(ArrayList<String> photoIds) {
		Account me = cur();
		if (me == null || photoIds == null) return -1;
		me.photoWall.clear();
		for (String id : photoIds) {
			if (S.files.containsKey(id) && !me.photoWall.contains(id)) me.photoWall.add(id);
		}
		post(2018, 0, "");
		return 0;
	}

	public synchronized String[] getSendFilesPath(int msgType) {
		switch (msgType) {
		case 1: // two voice paths: the group and room screens copy the recording to the second
			return new String[] { newFile("voice", ".xvo"), newFile("voice", ".xvo") };
		case 2: {
			String o = newFile("send", ".jpg"), t = o.replace(".jpg", "_thumb.jpg");
			S.sendPairs.put(t, o);
			return new String[] { o, t };
		}
		case 3: {
			String v = newFile("send", ".mp4"), c = v.replace(".mp4", "_cover.jpg");
			S.sendPairs.put(c, v);
			return new String[] { v, c };
		}
		case 6:
			S.lastCardPath = newFile("send", ".jpg");
			return new String[] { S.lastCardPath };
		default:
			return new String[] { newFile("send", ".jpg") };
		}
	}

	public synchronized String getSendChatMediaFileSavePath(int msgType, String fileUri) {
		String o = fileUri == null ? null : S.sendPairs.get(fileUri);
		return exists(o) ? o : "";
	}

	public synchronized String getReceiveFilePath(int msgtype, String fileUri) {
		String p = fileUri == null ? null : new File(dir("recv"), fileUri + EXT[msgtype == 1 ? 1 : msgtype == 3 ? 2 : 0]).getPath();
		return exists(p) ? p : "";
	}

	public void reclaimMediaFile() {
	}

	// ------------------------------------------------------------------------------------------
	// Chats and messages
	// ------------------------------------------------------------------------------------------

	private static int chatTypeOf(Group g) {
		return g.type == 0 ? 0 : g.type == 1 ? 1 : 2;
	}

	private Chat chat(Account a, String id, int chatType) {
		Chat c = a.chats.get(id);
		if (c == null) {
			c = new Chat();
			c.id = id;
			c.chatType = chatType;
			c.created = now();
			a.chats.put(id, c);
		}
		return c;
	}

	private static ChatMessageItem copyOf(ChatMessageItem m) {
		return new ChatMessageItem(m.getRowId(), m.getMsgLocalID(), m.getChatType(), m.getMsgType(), m.getStatus(),
				m.getMessageText(), m.getChatDate(), m.getSource(), m.getReceiverUid(), m.getReceiverAvatar(),
				m.getSenderUid(), m.isbIsAnonymous(), m.getSenderNickName(), m.getSenderAvatarPath(), m.getTipInfo(),
				m.getChatMessage());
	}

	private ChatMessageItem item(Account sender, String receiver, int chatType, int msgType, String text, ChatMessage body,
			boolean anonymous) {
		String id = String.valueOf(S.nextMsg++);
		String nick = sender == null ? "" : anonymous ? "匿名" + sender.uid.substring(sender.uid.length() - 3) : name(sender);
		return new ChatMessageItem(id, id, chatType, msgType, 0, text == null ? "" : text, now(), 0, receiver, "",
				sender == null ? "" : sender.uid, anonymous, nick, sender == null || anonymous || !exists(sender.avatar) ? "" : sender.avatar,
				"", body);
	}

	/** A tip row (msgType 11) in every member's copy of a group chat. */
	private void tip(Group g, String text) {
		for (String uid : g.members.keySet()) {
			Account a = S.accounts.get(uid);
			if (a == null) continue;
			Chat c = chat(a, g.id, chatTypeOf(g));
			ChatMessageItem m = item(null, g.id, c.chatType, 11, text, null, false);
			m.setStatus(3);
			c.msgs.add(m);
			if (g.type < 2) c.listed = true;
		}
	}

	/**
	 * Stores a message from `from` in its own chat with `to` and in the chats of every receiver,
	 * posting 3017/3022 to the session when it is the sender and 3018/3023 when it receives.
	 */
	private int send(Account from, String to, int msgType, String text, ChatMessage body, ChatMessage theirs) {
		return send(from, to, msgType, text, body, theirs, null);
	}

	/** again: a message of mine sent once more; it keeps its local id and its place in my chat. */
	private int send(Account from, String to, int msgType, String text, ChatMessage body, ChatMessage theirs, ChatMessageItem again) {
		if (from == null || to == null) return -1;
		Group g = S.groups.get(to);
		Account peer = g == null ? S.accounts.get(to) : null;
		if (g == null && peer == null) return -1;
		if (g != null && !g.members.containsKey(from.uid)) return -1;
		int chatType = g == null ? 3 : chatTypeOf(g);
		boolean anon = g != null && Boolean.TRUE.equals(from.anonymous.get(g.id));
		Chat mine = chat(from, to, chatType);
		ChatMessageItem m = item(from, to, chatType, msgType, text, body, anon);
		int place = again == null ? -1 : mine.msgs.indexOf(again);
		if (place >= 0) {
			m.setRowId(again.getRowId());
			m.setMsgLocalID(again.getMsgLocalID());
			mine.msgs.set(place, m);
		} else {
			mine.msgs.add(m);
		}
		mine.listed = chatType != 2;
		boolean session = from.uid.equals(S.current);
		String id = m.getMsgLocalID();
		if (session) post(3017, 0, id + "|" + to + "|0");
		boolean sent;
		// Every receiver gets the message inside this call, with no network in between. So the
		// session's 3017 with status 0 is followed at once by the final status: 3, or 4 when the
		// peer has the sender on its black list. Type 8 is the exception and is answered with 3027
		// instead.
		if (g != null) {
			g.messages++;
			g.members.get(from.uid).interactionTime = m.getChatDate();
			for (String uid : g.members.keySet()) {
				if (!uid.equals(from.uid)) receive(S.accounts.get(uid), g.id, m, theirs);
			}
			sent = true;
		} else {
			sent = !peer.black.contains(from.uid);
			if (sent) receive(peer, from.uid, m, theirs);
		}
		m.setStatus(sent ? 3 : 4);
		if (session) {
			if (msgType == 8) {
				post(3027, 0, "");
			} else {
				post(3017, 0, id + "|" + to + "|" + m.getStatus());
				post(3022, 0, id + "|" + to + "|" + m.getStatus());
			}
		}
		return 0;
	}

	private void receive(Account a, String chatId, ChatMessageItem m, ChatMessage body) {
		if (a == null) return;
		Chat c = chat(a, chatId, m.getChatType());
		ChatMessageItem r = copyOf(m);
		String id = String.valueOf(S.nextMsg++);
		r.setRowId(id);
		r.setMsgLocalID(id);
		r.setSource(1);
		r.setStatus(3);
		r.setReceiverUid(m.getChatType() == 3 ? a.uid : chatId);
		r.setChatMessage(body);
		c.msgs.add(r);
		c.unread++;
		c.listed = c.chatType != 2;
		if (a.uid.equals(S.current)) {
			if (m.getMsgType() == 8) {
				live(3029, "");
			} else {
				live(3018, id + "|" + chatId + "|3");
				live(3023, id + "|" + chatId + "|3");
			}
		}
		// the account's slot 0 (receive notices) and slot 1 (show the message in the notice) decide the push
		if (S.pusher != null && a.uid.equals(S.pushUid) && a.settings[0] != 0) {
			// The notice comes from this process the moment the message is stored, through the
			// PusherSDKAPI that Start registered, rather than from a push server.
			S.pusher.show(r.getSenderNickName(), a.settings[1] != 0 ? r.getMessageText() : null);
		}
	}

	private int sendMine(String to, int msgType, String text, ChatMessage body) {
		return sendMine(to, msgType, text, body, body);
	}

	private int sendMine(String to, int msgType, String text, ChatMessage body, ChatMessage theirs) {
		Account me = cur();
		if (me == null) return -1;
		return send(me, to, msgType, text, body, theirs);
	}

	public synchronized int sendChatTextMsg(String toSendUid, String messageContent, int source) {
		if (messageContent == null) return -1;
		ChatMessageText t = new ChatMessageText();
		t.setContent(messageContent);
		return sendMine(toSendUid, 0, messageContent, t);
	}

	public synchronized int sendChatAudioMsg(String toSendUid, int length, String audioUri, int source) {
		if (!exists(audioUri)) return -1;
		ChatMessageAudio a = new ChatMessageAudio();
		a.setLength(length);
		a.setAudioPath(audioUri);
		return sendMine(toSendUid, 1, "", a);
	}

	public synchronized int sendChatPhotoMsg(String toSendUid, int width, int height, String imgOrigUri, int msgDataBytes, int source) {
		String orig = S.files.containsKey(imgOrigUri) ? S.files.get(imgOrigUri) : imgOrigUri;
		if (!exists(orig)) return -1;
		String thumb = imgOrigUri.replace(".jpg", "_thumb.jpg");
		String id = store(imgOrigUri, null);
		ChatMessageImage i = new ChatMessageImage();
		i.setImgThumbPath(exists(thumb) ? thumb : orig);
		i.setImgOriNetUri(id);
		i.setWidth(width);
		i.setHeight(height);
		i.setOriImgSize(String.valueOf(msgDataBytes));
		S.sendPairs.put(i.getImgThumbPath(), orig);
		return sendMine(toSendUid, 2, "", i);
	}

	public synchronized int sendChatVideoMsg(String toSendUid, int width, int height, int length, int bytes,
			String videoUri, String imgUri, int source) {
		String video = S.files.containsKey(videoUri) ? S.files.get(videoUri)
				: exists(videoUri) || imgUri == null ? videoUri : S.sendPairs.get(imgUri);
		if (!exists(video)) return -1;
		ChatMessageVideo[] v = { new ChatMessageVideo(), new ChatMessageVideo() };
		for (ChatMessageVideo x : v) {
			x.setCovePath(imgUri);
			x.setLength(length);
			x.setWidth(width);
			x.setHeight(height);
			x.setBytes(String.valueOf(bytes));
		}
		v[1].setNetVideoUri(store(S.files.containsKey(videoUri) ? videoUri : video, null));
		if (imgUri != null) S.sendPairs.put(imgUri, video);
		return sendMine(toSendUid, 3, "", v[0], v[1]);
	}

	public synchronized int sendChatLocationMsg(String toSendUid, double longitude, double latitude, String locTitle,
			String locSubTitle, String mapThumURL, int source) {
		ChatMessageLocation l = new ChatMessageLocation();
		l.setLongitude(longitude);
		l.setLatitude(latitude);
		l.setLocTitle(locTitle);
		l.setLocSubTitle(locSubTitle);
		l.setMapThumPath(mapThumURL);
		return sendMine(toSendUid, 5, "", l);
	}

	public synchronized int sendChatCardMsg(String toSendUid, String uid, String name, int gender, String txNum, int source) {
		ChatMessageCard c = new ChatMessageCard();
		c.setUid(uid);
		c.setName(name);
		c.setGender(gender);
		c.setTxNum(txNum);
		Account a = uid == null ? null : S.accounts.get(uid);
		c.setAvatarPath(exists(S.lastCardPath) ? S.lastCardPath : a != null && exists(a.avatar) ? a.avatar : "");
		S.lastCardPath = "";
		return sendMine(toSendUid, 6, "", c);
	}

	public synchronized int sendChatGifFaceMsg(String toSendUid, String faceMeaning, String faceUri, int source) {
		return sendMine(toSendUid, 7, faceMeaning, new ChatMessageGIF(faceMeaning, faceUri));
	}

	public synchronized int sendChatPropMsg(String uid, int propType, int source) {
		Account me = cur();
		return me == null ? -1 : sendMine(uid, 8, name(me) + "送出了一束鲜花", null);
	}

	private int realtime(String toSendUid, String messageContent, int evt) {
		Account me = cur();
		if (me == null || toSendUid == null || !S.accounts.containsKey(toSendUid)) return -1;
		post(evt, 0, toSendUid);
		return 0;
	}

	public synchronized int sendChatAudioRequest(String toSendUid, String messageContent, int source) {
		return realtime(toSendUid, messageContent, 3040);
	}

	public synchronized int sendChatVideoRequest(String toSendUid, String messageContent, int source) {
		return realtime(toSendUid, messageContent, 3041);
	}

	public synchronized int sendChatAudioHangup(String toSendUid, String messageContent, int source) {
		return realtime(toSendUid, messageContent, 3042);
	}

	public synchronized int sendChatVideoHangup(String toSendUid, String messageContent, int source) {
		return realtime(toSendUid, messageContent, 3043);
	}

	private ChatMessageItem find(Account me, String chatId, String msgId) {
		if (me == null || msgId == null) return null;
		Chat c = chatId == null ? null : me.chats.get(chatId);
		if (c != null) {
			for (ChatMessageItem m : c.msgs) {
				if (msgId.equals(m.getMsgLocalID())) return m;
			}
		}
		for (Chat o : me.chats.values()) {
			for (ChatMessageItem m : o.msgs) {
				if (msgId.equals(m.getMsgLocalID())) return m;
			}
		}
		return null;
	}

	public synchronized ChatMessageItem getChatMessage(String friendUid, String msgId, boolean bIsGroup) {
		ChatMessageItem m = find(cur(), friendUid, msgId);
		return m == null ? null : copyOf(m);
	}

	public synchronized ArrayList<ChatMessageItem> getChatRecords(String friendUid, int pageIndex, int pageSize, boolean bIsGroup) {
		ArrayList<ChatMessageItem> r = new ArrayList<ChatMessageItem>();
		Account me = cur();
		Chat c = me == null || friendUid == null ? null : me.chats.get(friendUid);
		if (c == null || pageSize <= 0) return r;
		int end = c.msgs.size() - pageIndex * pageSize;
		for (int i = Math.max(0, end - pageSize); i < end; i++) {
			r.add(copyOf(c.msgs.get(i)));
		}
		return r;
	}

	public synchronized ArrayList<ChatMessageItem> getGroupNotices(String groupId, int pageIndex, int pageSize) {
		ArrayList<ChatMessageItem> all = new ArrayList<ChatMessageItem>();
		Account me = cur();
		Chat c = me == null || groupId == null ? null : me.chats.get(groupId);
		if (c != null) {
			for (int i = c.msgs.size() - 1; i >= 0; i--) {
				if (c.msgs.get(i).getMsgType() == 9) all.add(copyOf(c.msgs.get(i)));
			}
		}
		ArrayList<ChatMessageItem> r = new ArrayList<ChatMessageItem>();
		for (int i = pageIndex * pageSize; i < all.size() && r.size() < pageSize; i++) {
			r.add(all.get(i));
		}
		return r;
	}

	private String chatName(Account me, Chat c) {
		if (c.chatType == 3) {
			Account a = S.accounts.get(c.id);
			if (a == null) return c.id;
			Friend f = me.friends.get(a.uid);
			return f != null && f.remark.length() > 0 ? f.remark : name(a);
		}
		if (c.chatType == 4) return c.id.equals(BOX_SHOW) ? "动态通知" : "群组通知";
		Group g = S.groups.get(c.id);
		return g == null ? c.id : groupName(g);
	}

	private String groupName(Group g) {
		if (g.nameSet || g.name.length() > 0) return g.name;
		StringBuilder b = new StringBuilder();
		for (String uid : g.members.keySet()) {
			Account a = S.accounts.get(uid);
			if (a == null) continue;
			if (b.length() > 0) b.append("、");
			b.append(name(a));
			if (b.length() > 20) break;
		}
		return b.toString();
	}

	public synchronized ArrayList<ChatXinListItem> getChatList() {
		ArrayList<ChatXinListItem> r = new ArrayList<ChatXinListItem>();
		Account me = cur();
		if (me == null) return r;
		for (Chat c : me.chats.values()) {
			if (!c.listed || c.chatType == 2) continue;
			ChatMessageItem last = c.msgs.isEmpty() ? null : c.msgs.get(c.msgs.size() - 1);
			String[] avatars;
			if (c.chatType == 3) {
				avatars = new String[] { getUserAvatar(c.id) };
			} else {
				ArrayList<String> list = new ArrayList<String>();
				Group g = S.groups.get(c.id);
				if (g != null) {
					for (String uid : g.members.keySet()) {
						if (list.size() < 9) list.add(getUserAvatar(uid));
					}
				}
				avatars = list.toArray(new String[list.size()]);
			}
			int msgType = last == null ? 11 : last.getMsgType();
			String messageID = last == null ? "" : last.getMsgLocalID();
			String text = last == null ? "" : last.getMessageText();
			String time = last == null ? c.created : last.getChatDate();
			if (c.chatType == 4) {
				msgType = c.id.equals(BOX_SHOW) ? 22 : 23;
				messageID = boxHead(me, c.id);
			}
			String sender = last == null || c.chatType == 3 ? "" : last.getSenderNickName() == null ? "" : last.getSenderNickName();
			r.add(new ChatXinListItem(c.id, c.topTime, text, msgType, messageID, c.chatType, sender, time, c.id, c.unread,
					last == null ? 3 : last.getStatus(), c.top ? 1 : 0, time, c.chatType == 4 ? sender : chatName(me, c), avatars, c.mute ? 1 : 0,
					last == null ? null : last.getChatMessage()));
		}
		return r;
	}

	public synchronized int deleteChatRecords(String uid, int optType, String[] arrRowIds) {
		Account me = cur();
		Chat c = me == null || uid == null ? null : me.chats.get(uid);
		if (c == null) return -1;
		if (optType == 2) {
			List<String> ids = Arrays.asList(arrRowIds == null ? new String[0] : arrRowIds);
			for (int i = c.msgs.size() - 1; i >= 0; i--) {
				ChatMessageItem m = c.msgs.get(i);
				if (ids.contains(m.getMsgLocalID()) || ids.contains(m.getRowId())) c.msgs.remove(i);
			}
		} else {
			c.msgs.clear();
			c.unread = 0;
		}
		post(3024, 0, uid);
		return 0;
	}

	public synchronized int deleteChatListItem(String uid) {
		Account me = cur();
		Chat c = me == null || uid == null ? null : me.chats.get(uid);
		if (c == null) return -1;
		c.listed = false;
		c.unread = 0;
		return 0;
	}

	public synchronized int saveChatDraft(String uid, String messageText, boolean bIsGroup) {
		return 0;
	}

	public synchronized int clearChatDraft(String uid, boolean bIsGroup) {
		return 0;
	}

	public synchronized boolean getChatTopStatus(String uid, boolean bIsGroup) {
		Account me = cur();
		Chat c = me == null || uid == null ? null : me.chats.get(uid);
		return c != null && c.top;
	}

	private Chat chatFor(Account me, String uid) {
		Group g = S.groups.get(uid);
		return chat(me, uid, g != null ? chatTypeOf(g) : uid.startsWith(BOX) ? 4 : 3);
	}

	public synchronized int setChatTopStatus(String uid, boolean bIsTop) {
		Account me = cur();
		if (me == null || uid == null) return -1;
		Chat c = chatFor(me, uid);
		c.top = bIsTop;
		c.topTime = bIsTop ? now() : "";
		return 0;
	}

	public synchronized int setMuteNotifications(String uid, boolean bIsMuteNotification) {
		Account me = cur();
		if (me == null || uid == null) return -1;
		chatFor(me, uid).mute = bIsMuteNotification;
		return 0;
	}

	public synchronized boolean getDontdisturbStatusByuserID(String toSendID) {
		Account me = cur();
		Chat c = me == null || toSendID == null ? null : me.chats.get(toSendID);
		return c != null && c.mute;
	}

	public synchronized int setDisplayNickName(String uid, boolean bIsDisplay) {
		Account me = cur();
		Group g = uid == null ? null : S.groups.get(uid);
		if (me == null || g == null || !g.members.containsKey(me.uid)) return -1;
		g.members.get(me.uid).showNick = bIsDisplay;
		return 0;
	}

	private static String content(ChatMessageItem m) {
		if (m.getChatMessage() instanceof ChatMessageText) return ((ChatMessageText) m.getChatMessage()).getContent();
		return m.getMessageText() == null ? "" : m.getMessageText();
	}

	public synchronized ArrayList<ChatMessageItem> searchChatRecords(String uid, String searchStr) {
		ArrayList<ChatMessageItem> r = new ArrayList<ChatMessageItem>();
		Account me = cur();
		Chat c = me == null || uid == null ? null : me.chats.get(uid);
		if (c == null || searchStr == null || searchStr.length() == 0) return r;
		for (ChatMessageItem m : c.msgs) {
			if (m.getMsgType() == 0 && content(m).contains(searchStr)) r.add(copyOf(m));
		}
		return r;
	}

	public synchronized ArrayList<SearchChatXinListItem> searchChatListRecords(String searchStr) {
		ArrayList<SearchChatXinListItem> r = new ArrayList<SearchChatXinListItem>();
		Account me = cur();
		if (me == null || searchStr == null || searchStr.length() == 0) return r;
		for (Chat c : me.chats.values()) {
			if (c.chatType == 4) continue;
			ChatMessageItem hit = null;
			int n = 0;
			for (ChatMessageItem m : c.msgs) {
				if (m.getMsgType() == 0 && content(m).contains(searchStr)) {
					hit = m;
					n++;
				}
			}
			if (hit != null) {
				r.add(new SearchChatXinListItem(c.id, getUserAvatar(c.id), chatName(me, c), hit.getChatDate(),
						hit.getMsgLocalID(), n == 1 ? content(hit) : n + "条相关聊天记录", String.valueOf(n)));
			}
		}
		return r;
	}

	public synchronized int emptyNonReadMessages(String uid) {
		Account me = cur();
		Chat c = me == null || uid == null ? null : me.chats.get(uid);
		if (c != null) c.unread = 0;
		return me == null ? -1 : 0;
	}

	/** Marks one received message (a voice clip the user played) as read: status 5. */
	public synchronized int setMessageNonRead(String uid, String msgId) {
		ChatMessageItem m = find(cur(), uid, msgId);
		if (m == null) return -1;
		m.setStatus(5);
		return 0;
	}

	public synchronized int reSendChatMessage(String uid, String msgId) {
		Account me = cur();
		ChatMessageItem m = find(me, uid, msgId);
		if (m == null || m.getSource() != 0) return -1;
		return send(me, uid, m.getMsgType(), m.getMessageText(), m.getChatMessage(), m.getChatMessage(), m);
	}

	public synchronized int forwardChatMessage(String fromuid, String touid, String msgId) {
		Account me = cur();
		ChatMessageItem m = find(me, fromuid, msgId);
		if (m == null || m.getMsgType() > 8) return -1;
		return send(me, touid, m.getMsgType(), m.getMessageText(), m.getChatMessage(), m.getChatMessage());
	}

	public synchronized int clearAllChatRecods() {
		Account me = cur();
		if (me == null) return -1;
		for (Chat c : me.chats.values()) {
			c.msgs.clear();
			c.unread = 0;
		}
		post(3025, 0, "");
		return 0;
	}

	public synchronized ChatInformation getChatInfo(String uid) {
		return new ChatInformation();
	}

	// ------------------------------------------------------------------------------------------
	// Groups, communities, rooms
	// ------------------------------------------------------------------------------------------

	private Member addMember(Group g, Account a, int role) {
		Member m = g.members.get(a.uid);
		if (m == null) {
			m = new Member();
			m.joinTime = now();
			m.role = role;
			g.members.put(a.uid, m);
		}
		return m;
	}

	private String names(List<String> uids) {
		StringBuilder b = new StringBuilder();
		for (String uid : uids) {
			Account a = S.accounts.get(uid);
			if (a == null) continue;
			if (b.length() > 0) b.append("、");
			b.append(name(a));
		}
		return b.toString();
	}

	public synchronized int createGroup(String[] arrayUid, boolean bIsPublicGroup, String groupName, int schoolId,
			int groupType, String[] arrayTags, String longitude, String latitude, String groupAddress) {
		Account me = cur();
		if (me == null) return -1;
		Group g = new Group();
		g.type = groupType == 1 ? 1 : 0;
		// group ids carry the server part after "@" (GroupDetailsActivity shows the part before it, XinSearchAllActivity tells
		// discussion groups by "temporary" and communities by "conference")
		g.id = S.nextGroup++ + (g.type == 1 ? "@conference.shan" : "@temporary.shan");
		g.name = groupName == null ? "" : groupName.trim();
		g.nameSet = g.name.length() > 0;
		g.isPublic = bIsPublicGroup;
		g.schoolId = schoolId;
		g.tags = join(arrayTags);
		g.address = groupAddress == null ? "" : groupAddress;
		g.createTime = g.upTime = now();
		addMember(g, me, 2);
		ArrayList<String> invited = new ArrayList<String>();
		for (String uid : arrayUid == null ? new String[0] : arrayUid) {
			Account a = uid == null ? null : S.accounts.get(uid);
			if (a != null && a != me && !g.members.containsKey(uid)) {
				addMember(g, a, 0);
				invited.add(uid);
			}
		}
		S.groups.put(g.id, g);
		tip(g, invited.isEmpty() ? name(me) + "创建了" + (g.type == 1 ? "社群" : "群聊")
				: name(me) + "邀请" + names(invited) + "加入了群聊");
		post(3007, 0, g.id);
		return 0;
	}

	public synchronized int inviteJoinGroup(String groupUid, String[] arryUid) {
		Account me = cur();
		Group g = groupUid == null ? null : S.groups.get(groupUid);
		if (me == null || g == null || !g.members.containsKey(me.uid)) return -1;
		ArrayList<String> invited = new ArrayList<String>();
		for (String uid : arryUid == null ? new String[0] : arryUid) {
			Account a = uid == null ? null : S.accounts.get(uid);
			if (a != null && !g.members.containsKey(uid)) {
				addMember(g, a, 0);
				invited.add(uid);
				if (g.type == 1) box(a, g, me, 3, 0);
			}
		}
		if (!invited.isEmpty()) tip(g, name(me) + "邀请" + names(invited) + "加入了群聊");
		post(3008, 0, "");
		return 0;
	}

	private int join(Account me, Group g, String reason) {
		if (g.members.containsKey(me.uid)) return 500;
		if (g.type == 1 && parse(g.privacy, 2)) {
			for (String uid : g.members.keySet()) {
				if (g.members.get(uid).role > 0) box(S.accounts.get(uid), g, me, 7, 0);
			}
			return 201;
		}
		addMember(g, me, 0);
		tip(g, name(me) + "加入了群聊");
		return 200;
	}

	public synchronized int joinGroup(String groupUid, String reason) {
		Account me = cur();
		if (me == null) return -1;
		Group g = groupUid == null ? null : S.groups.get(groupUid);
		post(3016, g == null || g.type > 1 ? 404 : join(me, g, reason), "");
		return 0;
	}

	public synchronized int joinGroupByQRcode(String groupUid) {
		return joinGroup(groupUid, "");
	}

	public synchronized int joinCampusChatRoom(String roomId) {
		Account me = cur();
		if (me == null) return -1;
		Group g = roomId == null ? null : S.groups.get(roomId);
		int result;
		if (g == null || g.type < 2) {
			result = -1;
		} else if (g.members.containsKey(me.uid)) {
			result = -2;
		} else if (g.members.size() >= g.capacity) {
			result = -5;
		} else {
			addMember(g, me, 0);
			chat(me, g.id, 2);
			result = 0;
		}
		post(3016, result, "");
		return 0;
	}

	private void leave(Account a, Group g) {
		Member m = g.members.remove(a.uid);
		if (m != null && m.role == 2 && !g.members.isEmpty()) {
			g.members.values().iterator().next().role = 2;
		}
		a.anonymous.remove(g.id);
		Chat c = a.chats.get(g.id);
		if (c != null) {
			c.listed = false;
			c.unread = 0;
		}
	}

	public synchronized int leaveCampusChatRoom(String roomId) {
		return leaveGroup(roomId);
	}

	public synchronized int leaveGroup(String groupId) {
		Account me = cur();
		Group g = groupId == null ? null : S.groups.get(groupId);
		if (me == null || g == null || !g.members.containsKey(me.uid)) return -1;
		leave(me, g);
		if (g.type < 2) tip(g, name(me) + "退出了群聊");
		if (g.type == 1) {
			for (String uid : g.members.keySet()) {
				if (g.members.get(uid).role > 0) box(S.accounts.get(uid), g, me, 10, 1);
			}
		}
		post(3015, 0, "");
		return 0;
	}

	public synchronized int removeGroupMember(String uid, String groupId) {
		Account me = cur();
		Group g = groupId == null ? null : S.groups.get(groupId);
		Account a = uid == null ? null : S.accounts.get(uid);
		if (me == null || g == null || a == null || !g.members.containsKey(me.uid) || !g.members.containsKey(uid)) return -1;
		if (g.members.get(me.uid).role <= g.members.get(uid).role) return -1;
		leave(a, g);
		tip(g, name(a) + "被移出了群聊");
		if (g.type == 1) box(a, g, me, 4, 1);
		post(3010, 0, "");
		return 0;
	}

	/** Accept or refuse a join request for group groupId made by uid; msgId names the request in my box (null: any). */
	private int manage(String uid, String groupId, boolean agree, String msgId) {
		Account me = cur();
		Group g = groupId == null ? null : S.groups.get(groupId);
		Account a = uid == null ? null : S.accounts.get(uid);
		if (me == null || g == null || a == null || !g.members.containsKey(me.uid) || g.members.get(me.uid).role == 0) return -1;
		for (String adm : g.members.keySet()) {
			Account o = S.accounts.get(adm);
			if (o == null) continue;
			for (CommunityMessage m : o.communityBox) {
				if (m.getType() == 7 && m.getMessageState() < 2 && uid.equals(m.getUid()) && groupId.equals(m.getGroupId())
						&& (msgId == null || o != me || msgId.equals(m.getMsgId()))) {
					m.setMessageState(agree ? 2 : 3);
				}
			}
		}
		if (agree && !g.members.containsKey(uid)) {
			addMember(g, a, 0);
			tip(g, name(a) + "加入了群聊");
		}
		box(a, g, me, agree ? 1 : 2, 1);
		post(3031, 0, "");
		return 0;
	}

	public synchronized int groupApplyManager(String uid, String groupId, boolean bisAgree) {
		return manage(uid, groupId, bisAgree, null);
	}

	public synchronized int postConfManageMsg(String UserId, String ConfId, boolean agree, String messageid) {
		return manage(UserId, ConfId, agree, messageid);
	}

	public synchronized int requestGroupList(int groupType) {
		if (cur() == null) return -1;
		post(3011, 0, "");
		return 0;
	}

	public synchronized ArrayList<GroupDetailInfo> getGroupList(int groupType) {
		ArrayList<GroupDetailInfo> r = new ArrayList<GroupDetailInfo>();
		Account me = cur();
		if (me == null) return r;
		for (Group g : S.groups.values()) {
			if (g.type == groupType && g.members.containsKey(me.uid)) r.add(info(me, g));
		}
		return r;
	}

	public synchronized int requestGroupInfo(String groupId) {
		return groupId != null && S.groups.containsKey(groupId) ? 2 : -1;
	}

	private ArrayList<GroupMember> members(Group g, int gender) {
		ArrayList<GroupMember> r = new ArrayList<GroupMember>();
		for (String uid : g.members.keySet()) {
			Account a = S.accounts.get(uid);
			if (a == null || (gender == 1 || gender == 2) && a.gender != gender) continue;
			Member m = g.members.get(uid);
			GroupMember b = new GroupMember();
			b.setUid(uid);
			b.setNickName(m.groupNick.length() > 0 ? m.groupNick : name(a));
			b.setAvartar(exists(a.avatar) ? a.avatar : "");
			b.setGender(a.gender);
			b.setRole(m.role);
			b.setSignature(a.signature);
			b.setInteractionTime(m.interactionTime);
			b.setJoinTime(m.joinTime);
			b.setPrivacy("");
			r.add(b);
		}
		return r;
	}

	private GroupDetailInfo info(Account me, Group g) {
		Member m = me == null ? null : g.members.get(me.uid);
		Chat c = me == null ? null : me.chats.get(g.id);
		String logo = exists(g.portrait) ? g.portrait : "";
		return new GroupDetailInfo(g.id, groupName(g), g.nameSet, logo, g.createTime, g.tags, g.schoolId, g.brief, "",
				g.noticeTitle, g.noticeContent, g.certify, g.privacy, c != null && c.top, c != null && c.mute,
				m == null || m.showNick, m != null && m.saved, g.upTime, members(g, 3));
	}

	public synchronized GroupDetailInfo getGroupInfo(String groupId) {
		Group g = groupId == null ? null : S.groups.get(groupId);
		return g == null ? null : info(cur(), g);
	}

	public synchronized int getGroupInfoForCache(String GroupId) {
		if (GroupId == null || !S.groups.containsKey(GroupId)) return -1;
		post(3012, 0, "");
		return 0;
	}

	public synchronized GroupDetailInfo getGroupInfoFromCache(String GroupId) {
		return getGroupInfo(GroupId);
	}

	public synchronized ArrayList<GroupMember> getGroupMembers(String groupId, int gender) {
		Group g = groupId == null ? null : S.groups.get(groupId);
		return g == null ? new ArrayList<GroupMember>() : members(g, gender);
	}

	public synchronized int modifiedGroupInfo(GroupSettings s, int optType) {
		Account me = cur();
		Group g = me == null || s == null || s.getGroupId() == null ? null : S.groups.get(s.getGroupId());
		if (g == null || !g.members.containsKey(me.uid)) return -1;
		Member mine = g.members.get(me.uid);
		switch (optType) {
		case 0:
			g.name = s.getGroupName() == null ? "" : s.getGroupName();
			g.nameSet = g.name.length() > 0;
			tip(g, name(me) + "修改群名为“" + g.name + "”");
			break;
		case 1:
			g.brief = s.getBrief() == null ? "" : s.getBrief();
			break;
		case 2:
			setChatTopStatus(g.id, s.isbIsTop());
			break;
		case 3:
			chatFor(me, g.id).mute = s.isbIsMuteNotification();
			break;
		case 4:
			mine.groupNick = s.getMyGroupNickName() == null ? "" : s.getMyGroupNickName();
			break;
		case 5:
			mine.showNick = s.isbIsShowMemberNick();
			break;
		case 6:
			mine.saved = s.isbIsSavedContact();
			break;
		case 7: {
			String src = s.getPortraitId() == null ? null : S.files.get(s.getPortraitId());
			if (!exists(src)) return -1;
			String big = GetCommunityLogoSavePath(g.id);
			copy(src, big);
			copy(src, GetSmallCommunityLogoSavePath(g.id));
			g.portrait = big;
			post(6, 0, g.id);
			post(7, 0, "");
			break;
		}
		case 8:
			g.tags = s.getTags() == null ? "" : s.getTags();
			break;
		case 9: {
			g.noticeTitle = s.getNiticeTitle() == null ? "" : s.getNiticeTitle();
			g.noticeContent = s.getNiticeContent() == null ? "" : s.getNiticeContent();
			MessageNotice n = new MessageNotice();
			n.setTitle(g.noticeTitle);
			n.setContent(g.noticeContent);
			n.setPublisher(name(me));
			n.setReleaseData(now());
			n.setGroupId(g.id);
			send(me, g.id, 9, g.noticeTitle, n, n);
			break;
		}
		case 10:
			if (mine.role != 2) return -1;
			for (String uid : split(s.getNewAdminUids())) {
				Member m = g.members.get(uid);
				if (m != null && m.role == 0) {
					m.role = 1;
					if (g.type == 1) box(S.accounts.get(uid), g, me, 5, 1);
				}
			}
			for (String uid : split(s.getDeleteAdminUids())) {
				Member m = g.members.get(uid);
				if (m != null && m.role == 1) {
					m.role = 0;
					if (g.type == 1) box(S.accounts.get(uid), g, me, 6, 1);
				}
			}
			break;
		case 11:
			g.privacy = s.getGroupPrivacyRights() == null ? g.privacy : s.getGroupPrivacyRights();
			break;
		case 12:
			g.outSchoolJoin = s.isbIsOutSchoolJoin();
			break;
		default:
			return -1;
		}
		g.upTime = now();
		post(3014, 0, "");
		post(3011, 0, "");
		return 0;
	}

	/** The privacy mask is a string of '0'/'1', one per type_* bit. */
	public String spliceGroupPrivacy(String groupPrivacyRights, int type, boolean bSwitch) {
		StringBuilder b = new StringBuilder(groupPrivacyRights == null ? "" : groupPrivacyRights);
		while (b.length() <= Math.max(type, 10)) b.append('0');
		if (type >= 0) b.setCharAt(type, bSwitch ? '1' : '0');
		return b.toString();
	}

	public boolean parsGroupPrivacy(String groupPrivacyRights, int type) {
		return parse(groupPrivacyRights, type);
	}

	private static boolean parse(String mask, int type) {
		return mask != null && type >= 0 && type < mask.length() && mask.charAt(type) == '1';
	}

	public synchronized int setChatMode(boolean chatMode, String roomId) {
		Account me = cur();
		Group g = roomId == null ? null : S.groups.get(roomId);
		if (me == null || g == null) return -1;
		me.anonymous.put(roomId, chatMode);
		post(3032, 0, chatMode ? "匿名" + me.uid.substring(me.uid.length() - 3) : "");
		return 0;
	}

	private Community community(Account me, Group g) {
		int male = 0, female = 0;
		for (String uid : g.members.keySet()) {
			Account a = S.accounts.get(uid);
			if (a != null && a.gender == 1) male++;
			if (a != null && a.gender == 2) female++;
		}
		String logo = GetSmallCommunityLogoSavePath(g.id);
		return new Community(g.id, groupName(g), exists(logo) ? logo : "", 0, g.isPublic ? 1 : 0, g.members.size(), male, female, g.type,
				g.schoolId, g.certify, split(g.tags), g.messages, g.createTime,
				me != null && g.members.containsKey(me.uid) ? 1 : 0);
	}

	private static final int PAGE = 30;

	private int page(List<Group> list, int pn, int sortCriterion, ArrayList<Community> out) {
		if (out == null) return -1;
		out.clear();
		if (sortCriterion >= 0) {
			Collections.sort(list, sortCriterion == 0 ? new Comparator<Group>() {
				public int compare(Group a, Group b) {
					return b.messages + b.members.size() - a.messages - a.members.size();
				}
			} : new Comparator<Group>() {
				public int compare(Group a, Group b) {
					return b.createTime.compareTo(a.createTime);
				}
			});
		}
		Account me = cur();
		for (int i = Math.max(0, pn) * PAGE; i < list.size() && out.size() < PAGE; i++) {
			out.add(community(me, list.get(i)));
		}
		return 0;
	}

	private ArrayList<Group> groupsOf(int type, int schoolId, String key) {
		ArrayList<Group> r = new ArrayList<Group>();
		for (Group g : S.groups.values()) {
			boolean t = type == 2 ? g.type >= 2 : g.type == type;
			if (!t || schoolId > 0 && g.schoolId != schoolId || g.type == 1 && !g.isPublic) continue;
			if (key != null && !groupName(g).contains(key) && !g.id.equals(key) && !g.tags.contains(key)) continue;
			r.add(g);
		}
		return r;
	}

	public synchronized int getCommunityOfSchoolList(int schoolId, int pn, int sortCriterion, ArrayList<Community> outCommunitys) {
		return page(groupsOf(1, schoolId <= 0 ? -1 : schoolId, null), pn, sortCriterion, outCommunitys);
	}

	public synchronized int getCommunityOfNationList(int pn, int sortCriterion, ArrayList<Community> outCommunitys) {
		return page(groupsOf(1, 0, null), pn, sortCriterion, outCommunitys);
	}

	public synchronized int getCampusChatRoomOfSchoolList(int schoolId, int pn, ArrayList<Community> outCampusChatRooms) {
		ArrayList<Group> r = new ArrayList<Group>();
		for (Group g : S.groups.values()) {
			if (g.type == 2 && g.schoolId == schoolId) r.add(g);
		}
		return page(r, pn, -1, outCampusChatRooms);
	}

	public synchronized int getCampusChatRoomOfNationList(int pn, ArrayList<Community> outCampusChatRooms) {
		ArrayList<Group> r = new ArrayList<Group>();
		for (Group g : S.groups.values()) {
			if (g.type == 2) r.add(g);
		}
		return page(r, pn, 0, outCampusChatRooms);
	}

	public synchronized int getTopicChatRoomList(int pn, ArrayList<Community> outTopicChatRooms) {
		ArrayList<Group> r = new ArrayList<Group>();
		for (Group g : S.groups.values()) {
			if (g.type == 3) r.add(g);
		}
		return page(r, pn, -1, outTopicChatRooms);
	}

	public synchronized int searchCommunityOrChatroomList(String searchKeyWord, int shcoolId, int type, int pn,
			ArrayList<Community> outChatGroups) {
		if (searchKeyWord == null) return -1;
		return page(groupsOf(type == 1 ? 1 : 2, shcoolId, searchKeyWord.trim()), pn, 0, outChatGroups);
	}

	public synchronized int getJoinedCommunitys(String uid, ArrayList<Community> outCommunitys) {
		ArrayList<Group> r = new ArrayList<Group>();
		for (Group g : S.groups.values()) {
			if (g.type == 1 && uid != null && g.members.containsKey(uid)) r.add(g);
		}
		return page(r, 0, -1, outCommunitys);
	}

	// ------------------------------------------------------------------------------------------
	// Message boxes (chat rows of chatType 4)
	// ------------------------------------------------------------------------------------------

	private static final String BOX = "msgbox_", BOX_COMMUNITY = "msgbox_community", BOX_SHOW = "msgbox_show";

	private static final String[] BOX_TEXT = { "", "同意了你的入群申请", "拒绝了你的入群申请", "邀请你加入群", "将你移出了群",
			"设置你为管理员", "取消了你的管理员", "申请加入群", "", "", "退出了群" };

	private CommunityMessage box(Account to, Group g, Account actor, int type, int state) {
		if (to == null) return null;
		CommunityMessage m = new CommunityMessage();
		m.setMsgId(String.valueOf(S.nextBox++));
		m.setUid(actor.uid);
		m.setGroupId(g.id);
		m.setGroupName(groupName(g));
		String logo = GetSmallCommunityLogoSavePath(g.id);
		m.setGroupLogo(exists(logo) ? logo : "");
		m.setNickName(name(actor));
		m.setUserAvatar(exists(actor.avatar) ? actor.avatar : "");
		m.setType(type);
		m.setMessageState(state);
		m.setTime(now());
		to.communityBox.add(m);
		Chat c = chat(to, BOX_COMMUNITY, 4);
		ChatMessageItem row = item(actor, to.uid, 4, 23, BOX_TEXT[type] + groupName(g), null, false);
		row.setStatus(3);
		row.setSource(1);
		c.msgs.add(row);
		c.unread++;
		c.listed = true;
		if (to.uid.equals(S.current)) post(3023, 0, row.getMsgLocalID() + "|" + BOX_COMMUNITY + "|3");
		return m;
	}

	private String boxHead(Account me, String boxId) {
		if (boxId.equals(BOX_SHOW)) {
			return me.showBox.isEmpty() ? "" : me.showBox.get(me.showBox.size() - 1).getMsgId();
		}
		return me.communityBox.isEmpty() ? "" : me.communityBox.get(me.communityBox.size() - 1).getMsgId();
	}

	/** msgId and the older ones after it, newest first, at most size. */
	private static <T> ArrayList<T> fromMsg(List<T> box, List<String> ids, String msgId, int size) {
		ArrayList<T> r = new ArrayList<T>();
		int start = ids.lastIndexOf(msgId);
		if (start < 0) start = box.size() - 1;
		for (int i = start; i >= 0 && r.size() < size; i--) {
			r.add(box.get(i));
		}
		return r;
	}

	public synchronized ArrayList<ShowMessage> getShowMsgInBoxList(String msgId, int size) {
		Account me = cur();
		if (me == null) return new ArrayList<ShowMessage>();
		ArrayList<String> ids = new ArrayList<String>();
		for (ShowMessage m : me.showBox) ids.add(m.getMsgId());
		return fromMsg(me.showBox, ids, msgId, size);
	}

	public synchronized ShowMessage getShowMsgInBox(String msgId) {
		ArrayList<ShowMessage> r = getShowMsgInBoxList(msgId, 1);
		return r.isEmpty() || !r.get(0).getMsgId().equals(msgId) ? null : r.get(0);
	}

	public synchronized ArrayList<CommunityMessage> getCommunityMsgInBoxList(String msgId, int size) {
		Account me = cur();
		if (me == null) return new ArrayList<CommunityMessage>();
		ArrayList<String> ids = new ArrayList<String>();
		for (CommunityMessage m : me.communityBox) ids.add(m.getMsgId());
		return fromMsg(me.communityBox, ids, msgId, size);
	}

	public synchronized CommunityMessage getCommunityMsgInBox(String msgId) {
		ArrayList<CommunityMessage> r = getCommunityMsgInBoxList(msgId, 1);
		return r.isEmpty() || !r.get(0).getMsgId().equals(msgId) ? null : r.get(0);
	}

	public ShanTeamMessage getTeamMsgInBox(String msgId) {
		return null;
	}

	public ArrayList<ShanTeamMessage> getTeamMsgInBoxList(String msgId, int size) {
		return new ArrayList<ShanTeamMessage>();
	}

	// ------------------------------------------------------------------------------------------
	// Settings
	// ------------------------------------------------------------------------------------------

	public synchronized int setSystemSetting(int setIndex, int value) {
		Account me = cur();
		if (me == null || setIndex < 0 || setIndex >= me.settings.length) return -1;
		me.settings[setIndex] = value;
		// answered with 5000 + slot, but slot 0 (new-message notice) with 5001 and slot 1 (notice details) with 5000
		post(setIndex == 0 ? 5001 : setIndex == 1 ? 5000 : 5000 + setIndex, 0, "");
		return 0;
	}

	public synchronized int getSystemSetting(int setIndex) {
		Account me = cur();
		int[] d = me == null ? new Account().settings : me.settings;
		return setIndex >= 0 && setIndex < d.length ? d[setIndex] : 0;
	}

	// ------------------------------------------------------------------------------------------
	// Campus directory (filled out-params, return 0, no event)
	// ------------------------------------------------------------------------------------------

	public synchronized int getProvinceList(ArrayList<ProvinceInfo> outProvinces) {
		if (outProvinces == null) return -1;
		outProvinces.clear();
		for (Integer id : S.provinces.keySet()) {
			ProvinceInfo p = new ProvinceInfo();
			p.setProvinceId(id);
			p.setProvinceName(S.provinces.get(id));
			outProvinces.add(p);
		}
		return 0;
	}

	private static SchoolInfo fill(School s, SchoolInfo out) {
		out.setSchoolId(s.id);
		out.setSchoolName(s.name);
		out.setProvinceId(s.provinceId);
		return out;
	}

	public synchronized int getSchoolList(int provinceId, ArrayList<SchoolInfo> outSchools) {
		if (outSchools == null) return -1;
		outSchools.clear();
		for (School s : S.schools.values()) {
			if (provinceId <= 0 || s.provinceId == provinceId) outSchools.add(fill(s, new SchoolInfo()));
		}
		return 0;
	}

	public synchronized int getSchoolInfo(int schoolId, SchoolInfo outSchool) {
		School s = S.schools.get(schoolId);
		if (s == null || outSchool == null) return -1;
		fill(s, outSchool);
		return 0;
	}

	public synchronized String getSchoolName(int schoolID) {
		School s = S.schools.get(schoolID);
		return s == null ? "" : s.name;
	}

	public synchronized int matchSchoolInfo(String searchKeyWord, int provinceId, int mode, ArrayList<SchoolInfo> outSchools) {
		if (outSchools == null || searchKeyWord == null) return -1;
		outSchools.clear();
		for (School s : S.schools.values()) {
			if ((provinceId <= 0 || s.provinceId == provinceId) && s.name.contains(searchKeyWord.trim())) {
				outSchools.add(fill(s, new SchoolInfo()));
			}
		}
		return 0;
	}

	private DepartmentInfo dep(int schoolId, int i) {
		DepartmentInfo d = new DepartmentInfo();
		d.setDepartmentId(schoolId * 100 + i + 1);
		d.setDepartmentName(S.departments.get(schoolId)[i]);
		d.setSchoolId(schoolId);
		return d;
	}

	public synchronized int getDepartmentList(int schoolID, ArrayList<DepartmentInfo> outDepartments) {
		if (outDepartments == null || !S.departments.containsKey(schoolID)) return -1;
		outDepartments.clear();
		for (int i = 0; i < S.departments.get(schoolID).length; i++) {
			outDepartments.add(dep(schoolID, i));
		}
		return 0;
	}

	public synchronized int getDepartmentInfo(int departmentId, DepartmentInfo outDepartment) {
		int school = departmentId / 100, i = departmentId % 100 - 1;
		String[] d = S.departments.get(school);
		if (d == null || i < 0 || i >= d.length || outDepartment == null) return -1;
		DepartmentInfo f = dep(school, i);
		outDepartment.setDepartmentId(f.getDepartmentId());
		outDepartment.setDepartmentName(f.getDepartmentName());
		outDepartment.setSchoolId(school);
		return 0;
	}

	public synchronized int matchDepartmentInfo(String searchKeyWord, int schoolId, int mode, ArrayList<DepartmentInfo> outDepartments) {
		if (outDepartments == null || searchKeyWord == null || !S.departments.containsKey(schoolId)) return -1;
		outDepartments.clear();
		for (int i = 0; i < S.departments.get(schoolId).length; i++) {
			if (S.departments.get(schoolId)[i].contains(searchKeyWord.trim())) outDepartments.add(dep(schoolId, i));
		}
		return 0;
	}

	// ------------------------------------------------------------------------------------------
	// Voice: drives xfMediaAudioDevice; 16 kHz mono 16-bit PCM kept as is in the .xvo file
	// ------------------------------------------------------------------------------------------

	private static final int BYTES_PER_MS = 32;
	private final Object audio = new Object();
	private OutputStream recOut;
	private volatile String recPath;
	private volatile double amplitude;
	private long recStart, recBytes;
	private Runnable autoStop;
	private byte[] playData;
	private volatile String playPath;
	private int playPos;
	private long playStart, playPaced;
	private volatile boolean playPaused, playEnded;

	private static void pace(long startMs, long bytes) {
		long ahead = bytes / BYTES_PER_MS - (System.currentTimeMillis() - startMs);
		if (ahead > 0) {
			try {
				Thread.sleep(Math.min(ahead, 40));
			} catch (InterruptedException e) {
			}
		}
	}

	public String recordXVoFile(final int maxtime_ms) {
		stopRecord(true);
		final String path = newFile("voice", ".xvo");
		synchronized (audio) {
			try {
				recOut = new FileOutputStream(path);
			} catch (IOException e) {
				return "";
			}
			recPath = path;
			recStart = System.currentTimeMillis();
			recBytes = 0;
			amplitude = 0;
		}
		if (!xfMediaAudioDevice.xfStartRecord()) {
			synchronized (audio) {
				closeRec();
			}
			new File(path).delete();
			return "";
		}
		autoStop = new Runnable() {
			public void run() {
				if (path.equals(recPath)) stopRecord(true);
			}
		};
		if (handler != null) {
			handler.postDelayed(autoStop, maxtime_ms);
		}
		return path;
	}

	private void closeRec() {
		try {
			if (recOut != null) recOut.close();
		} catch (IOException e) {
		}
		recOut = null;
		recPath = null;
		amplitude = 0;
	}

	private void stopRecord(boolean report) {
		String path = recPath;
		if (path == null) return;
		if (handler != null && autoStop != null) handler.removeCallbacks(autoStop);
		xfMediaAudioDevice.xfStopRecord();
		synchronized (audio) {
			closeRec();
		}
		if (report) post(4001, 0, path);
	}

	public void stopRecordXVoFile() {
		stopRecord(true);
	}

	public double GetCaptureAudioAmplitude() {
		return amplitude;
	}

	/** Called from the record thread with 640 bytes at positions 0..639. */
	public int write_xvo_file(ByteBuffer b) {
		long start, bytes;
		synchronized (audio) {
			if (recOut == null) return -1;
			int n = Math.min(640, b.capacity());
			byte[] data = new byte[n];
			long sum = 0;
			for (int i = 0; i < n; i++) {
				data[i] = b.get(i);
			}
			for (int i = 0; i + 1 < n; i += 2) {
				sum += Math.abs((short) ((data[i] & 0xff) | (data[i + 1] << 8)));
			}
			try {
				recOut.write(data);
			} catch (IOException e) {
				return -1;
			}
			amplitude = n > 1 ? (double) sum / (n / 2) : 0;
			recBytes += n;
			start = recStart;
			bytes = recBytes;
		}
		pace(start, bytes);
		return 0;
	}

	public boolean playXVoFile(String voiceFile) {
		stopPlayXVoFile();
		if (!exists(voiceFile)) return false;
		byte[] data;
		try {
			FileInputStream in = new FileInputStream(voiceFile);
			data = new byte[(int) new File(voiceFile).length()];
			int off = 0, n;
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) off += n;
			in.close();
		} catch (IOException e) {
			return false;
		}
		synchronized (audio) {
			playData = data;
			playPos = 0;
			playPaced = 0;
			playStart = System.currentTimeMillis();
			playPaused = false;
			playEnded = false;
			playPath = voiceFile;
		}
		if (!xfMediaAudioDevice.xfStartPlay()) {
			synchronized (audio) {
				playPath = null;
				playData = null;
			}
			return false;
		}
		return true;
	}

	public void playXVoFilePause(boolean pause) {
		playPaused = pause;
	}

	public void stopPlayXVoFile() {
		String path = playPath;
		if (path == null) return;
		xfMediaAudioDevice.xfStopPlay();
		boolean report;
		synchronized (audio) {
			report = !playEnded;
			playEnded = true;
			playPath = null;
			playData = null;
		}
		if (report) post(4002, 0, path);
	}

	/** Called from the play thread: fills 640 bytes at positions 0..639 and leaves the position at 0. */
	public int read_xvo_file(ByteBuffer b) {
		long start, bytes;
		String ended = null;
		synchronized (audio) {
			int n = Math.min(640, b.capacity());
			for (int i = 0; i < n; i++) {
				boolean have = playData != null && !playPaused && playPos + i < playData.length;
				b.put(i, have ? playData[playPos + i] : 0);
			}
			b.position(0);
			if (playData != null && !playPaused) {
				playPos += n;
				if (playPos >= playData.length && !playEnded) {
					playEnded = true;
					ended = playPath;
				}
			}
			playPaced += n;
			start = playStart;
			bytes = playPaced;
		}
		if (ended != null) post(4002, 0, ended);
		pace(start, bytes);
		return 0;
	}

	public void report_audio_device_ready() {
		post(4000, 0, "");
	}

	public void report_audio_device_stop() {
		Log.v(TAG, "audio device stopped");
	}
}
