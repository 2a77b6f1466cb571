package com.norlerio.splus;

import java.io.File;

import android.app.Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The README's start command: the app from its launcher, as far as the first screen after the splash. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Rule
	public AppDriver app = new AppDriver();

	@Test
	public void start() throws Exception {
		AppDriver.apiServer();
		app.launch();
		app.idle(3000);
		Activity top = app.next();
		app.idle(1000);
		System.out.println("on top: " + top.getClass().getName());
		System.out.println("shows: " + AppDriver.texts(top));
		System.out.println("screen: " + AppDriver.png(top, new File("target/start.png")).getAbsolutePath());
	}
}
