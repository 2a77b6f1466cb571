package com.norlerio.splus;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.norlerio.splus.entity.Constants;
import com.norlerio.splus.shansupport.shansupport;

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
	private void destroyFinished() {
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
}
