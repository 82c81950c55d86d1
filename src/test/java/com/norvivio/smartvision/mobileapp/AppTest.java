package com.norvivio.smartvision.mobileapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.norvivio.smartvision.mobileapp.util.Util;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.StandInServer;

/**
 * Base of the tests: the app runs under Robolectric against the stand-in back end, and its
 * AsyncTasks run when the test says so.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;
	protected PausedExecutorService background;

	@Before
	public void startBackend() {
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Runs the queued tasks and what their results post, until nothing is left. */
	protected void runTasks() {
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (background.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main thread's clock run on, as a delayed post waits. */
	protected void waitFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected SharedPreferences prefs() {
		return app.getSharedPreferences(Util.APP_SHARED_PREFERENCES, 0);
	}

	/** Saves a signed-in user as LoginActivity does. */
	protected void signIn(String user, String password, String groupId) {
		prefs().edit().putString("USERNAME", user).putString("PASSWORD", password)
				.putString("GROUPID", groupId).putString("DISPLAYNAME", "Demo User")
				.putInt("LOGIN_STATUS", 1).putInt("LOGIN_TYPE", 2).commit();
	}

	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	/** The next started activity's class name, with its intent consumed. */
	protected String nextStartedName() {
		Intent intent = nextStarted();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The class names of all activities started so far, consumed. */
	protected List<String> startedNames() {
		List<String> names = new ArrayList<String>();
		for (String name = nextStartedName(); name != null; name = nextStartedName())
			names.add(name);
		return names;
	}

	protected <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
