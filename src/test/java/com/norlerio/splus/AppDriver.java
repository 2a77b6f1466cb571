package com.norlerio.splus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.norlerio.app87870.R;
import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.shansupport.shansupport;
import com.norlerio.splus.shansupport.shansupportclient;
import com.norlerio.splus.tab.TabHostActivity;
import com.norlerio.splus.tab.TabPagerActivity;

import gamecentre.ApiServer;

/**
 * Runs the app under Robolectric as a person would: the launcher intent, then each screen the app starts.
 * As a rule (@Rule) it starts each test on a fresh process state and a fresh IM server, and closes the screens after.
 */
public class AppDriver extends ExternalResource {
	public final List<ActivityController<? extends Activity>> screens = new ArrayList<ActivityController<? extends Activity>>();

	@Override
	protected void before() {
		BaseApplication.flag = 2;
		BaseApplication.alreadyLogin = false;
		BaseApplication.connectedIMSvr = false;
		BaseApplication.isTimerRunning = false;
		BaseApplication.pushServiceStarted = false;
		shansupport.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // a phone's SD card
		// a phone's default notification tone, at the ring volume it starts with
		Uri tone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app(), tone), new ShadowMediaPlayer.MediaInfo(1000, 0));
		((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
		Constants.init_paths("splus");
	}

	@Override
	protected void after() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			Activity a = screens.get(i).get();
			try {
				if (!a.isDestroyed()) screens.get(i).pause().stop().destroy();
			} catch (RuntimeException alreadyGone) {
				// the screen was torn down by the test itself
			}
		}
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Starts the manifest's launcher activity. */
	public Activity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	public Activity start(Intent intent) {
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			controller.windowFocusChanged(true);
			screens.add(controller);
			syncTasks();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the main looper run for ms milliseconds of app time. */
	public void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
		ShadowLooper.idleMainLooper();
		destroyFinished();
		syncTasks();
	}

	/** Destroys the screens that have finished, as the system soon does. */
	public void destroyFinished() {
		for (ActivityController<? extends Activity> c : screens) {
			if (c.get().isFinishing() && !c.get().isDestroyed()) c.pause().stop().destroy();
		}
	}

	/** Keeps the task list getRunningTasks() answers pointed at the screen on top, as a device does. */
	private void syncTasks() {
		Activity top = top();
		if (top == null) return;
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top.getComponentName();
		task.baseActivity = screens.get(0).get().getComponentName();
		shadowOf((ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE)).setTasks(java.util.Collections.singletonList(task));
	}

	/** Starts the activity the app asked for last (null when it asked for none). */
	public Activity next() {
		Intent intent = null;
		for (Intent i = shadowOf(app()).getNextStartedActivity(); i != null; i = shadowOf(app()).getNextStartedActivity()) {
			if (i.getComponent() != null) intent = i;
		}
		destroyFinished();
		if (intent == null) return null;
		Parcel parcel = Parcel.obtain(); // extras cross to the new screen as copies, as on a device
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return start(copy);
	}

	/** The newest activity that is not finishing. */
	public Activity top() {
		for (int i = screens.size() - 1; i >= 0; i--) {
			Activity a = screens.get(i).get();
			if (!a.isFinishing() && !a.isDestroyed()) return a;
		}
		return null;
	}

	/** Hands the result a finished child set back to its parent, as the system would. */
	public void deliverResult(Activity parent, Activity child) {
		Intent request = shadowOf(parent).peekNextStartedActivityForResult() != null
				? shadowOf(parent).getNextStartedActivityForResult().intent : child.getIntent();
		shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Every text shown on the screen, in layout order. */
	public static List<String> texts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	/** Draws the screen into a PNG file (needs GraphicsMode NATIVE). */
	public static File png(Activity activity, File file) throws Exception {
		View root = activity.getWindow().getDecorView();
		int width = 480, height = 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	// What the tests share ---------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public ActivityController<Activity> controller(Activity a) {
		for (ActivityController<? extends Activity> c : screens) if (c.get() == a) return (ActivityController<Activity>) c;
		throw new AssertionError("not started: " + a);
	}

	/** Waits (in real time: replies such as Volley's come on other threads) until done, letting the main looper run. */
	public void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			idle(50);
			Thread.sleep(10);
		}
		idle(50);
	}

	/** Starts the game centre's API stand-in on loopback and points the app at it. */
	public static ApiServer apiServer() throws Exception {
		ApiServer server = ApiServer.start();
		System.setProperty("app87.server", server.base());
		return server;
	}

	public static shansupportclient ssc() {
		return shansupportclient.getInstance();
	}

	/** Registers an account by account id (password secret88) with a nickname; it stays signed in, as the login screens leave it. */
	public String account(String shanId, String nick) {
		ssc().registerShanID(shanId, "secret88");
		ssc().completeRegisterInfo(nick, 1);
		BaseApplication.alreadyLogin = true;
		BaseApplication.flag = 3;
		return ssc().getMyInfo().getUid();
	}

	/** Signs in as an account made by account(), as the login screen leaves the app. */
	public void signIn(String shanId) {
		ssc().loginShanID(shanId, "secret88");
		BaseApplication.alreadyLogin = true;
		BaseApplication.connectedIMSvr = true;
		BaseApplication.flag = 3;
		idle(10);
	}

	/** Registers an account by mobile number (SMS code) with a nickname; it stays signed in, as the login screens leave it. */
	public String register(String phone, String nick) {
		ssc().registerPhoneNo(phone);
		ssc().postRegisterAuthCode(shansupport.lastAuthCode("86" + phone));
		ssc().completeRegisterInfo(nick, 1);
		idle(10);
		BaseApplication.alreadyLogin = true;
		BaseApplication.flag = 3;
		return ssc().getMyInfo().getUid();
	}

	/** The game-centre shell. */
	public TabHostActivity shell() {
		return (TabHostActivity) start(new Intent(app(), TabHostActivity.class));
	}

	/** Taps a tab of the game-centre shell (0 游戏 … 4 我). */
	public void tab(Activity shell, int index) {
		((ViewGroup) shell.findViewById(R.id.tw_tabpager_tabWidgets)).getChildAt(index).performClick();
		idle(100);
	}

	/** The messenger shell as the login screens start it, swiped to a page. */
	public TabPagerActivity messenger(int page) {
		TabPagerActivity pager = (TabPagerActivity) start(new Intent(app(), TabPagerActivity.class));
		swipe(pager, page);
		return pager;
	}

	public void swipe(Activity pager, int page) {
		((ViewPager) pager.findViewById(R.id.vp_tabpager_viewpager)).setCurrentItem(page);
		idle(100);
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Every text a view shows, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	/** Whether the view or one inside it shows exactly this text. */
	public static boolean shows(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
		return false;
	}

	/** A view of the screen's action bar (BaseActivity's baseActionbar). */
	public static View bar(Activity a, int id) {
		try {
			Field f = BaseActivity.class.getDeclaredField("baseActionbar");
			f.setAccessible(true);
			return ((View) f.get(a)).findViewById(id);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A photo in the phone's album (DCIM/folder). */
	public static String photo(String folder, String name, int w, int h) {
		try {
			File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), folder);
			dir.mkdirs();
			File f = new File(dir, name);
			Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			b.eraseColor(0xff3366cc);
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return f.getPath();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
