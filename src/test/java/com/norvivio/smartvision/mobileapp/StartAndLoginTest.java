/*
 * Drives the app's start through SplashScreenActivity and the login screen, checking what each
 * case opens. Each test sets up one condition before start: saved credentials, an app version, no
 * network, a stopped server or an old SDK. It then drains the queued tasks and reads the next
 * started intent, the latest dialog or the saved preferences. Two helpers, start and logIn, run
 * the splash or the login screen to completion. loginFailedDialog checks the error dialog that
 * both paths share.
 */
package com.norvivio.smartvision.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The start, the update check, auto-login and the login screen. */
public class StartAndLoginTest extends AppTest {

	/** Starts the app as the launcher does. */
	private void start() {
		// The intent comes from the manifest's launcher entry, so the test starts the app where a
		// user would.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreenActivity.class.getName(), launcher.getComponent().getClassName());
		Robolectric.buildActivity(SplashScreenActivity.class, launcher).setup();
		runTasks();
	}

	/**
	 * Checks the error dialog's title, code and message, then returns it so the caller can press
	 * its buttons.
	 */
	private Dialog loginFailedDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Login Failed:", shadowOf(dialog).getTitle());
		assertEquals("E101", ((TextView) dialog.findViewById(R.id.error_code_msg)).getText().toString());
		assertEquals("Invalid user name or password.",
				((TextView) dialog.findViewById(R.id.error_msg)).getText().toString());
		return dialog;
	}

	private void logIn(String user, String password) {
		// setup runs the activity through create, start and resume, so its fields and button exist
		// before they are used.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.usernameField)).setText(user);
		((EditText) login.findViewById(R.id.passwordField)).setText(password);
		login.findViewById(R.id.submitButton).performClick();
		runTasks();
	}

	@Test
	public void startWithoutSavedUserOpensLogin() {
		start();
		assertEquals(LoginActivity.class.getName(), nextStartedName());
	}

	@Test
	public void olderVersionIsOfferedTheUpdate() {
		// Declaring version 0.9, older than the version the server reports, makes the splash offer
		// the update instead of opening a screen.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
		start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Update Available", shadowOf(dialog).getTitle());
		assertEquals(null, nextStarted());

		// The positive button opens the store page for this package.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runTasks();
		Intent store = nextStarted();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
	}

	@Test
	public void savedUserSignsInWithANewSessionAndOpensMain() {
		prefs().edit().putString("USERNAME", "demo").putString("PASSWORD", "demo123").commit();
		start();
		// A saved user who starts the app gets a fresh session key.
		String session = prefs().getString("SESSION_KEY", "");
		assertFalse(session.isEmpty());
		// The login endpoint saw an empty query, so the credentials travelled in the POST body,
		// not in the URL.
		assertEquals("", StandInServer.lastQuery("/login_json_mobile.php")); // credentials go in the body
		assertEquals(null, nextStarted());

		// MainActivity opens only after a delayed post; 3000 ms of main-looper time lets it fire.
		waitFor(3000);
		assertEquals(MainActivity.class.getName(), nextStartedName());
	}

	@Test
	public void savedUserWithWrongPasswordIsRefusedAndSentToLogin() {
		prefs().edit().putString("USERNAME", "demo").putString("PASSWORD", "wrong").commit();
		start();
		// The dialog's relogin button sends the refused user to the login screen.
		loginFailedDialog().findViewById(R.id.relogin_now).performClick();
		assertEquals(LoginActivity.class.getName(), nextStartedName());
	}

	@Test
	public void savedDeactivatedUserOpensAccountDeactivated() {
		// The server treats this account as deactivated.
		prefs().edit().putString("USERNAME", "olduser").putString("PASSWORD", "old123").commit();
		start();
		assertEquals(AccountDeactivated.class.getName(), nextStartedName());
	}

	@Test
	public void offlineStartOpensNoInternet() {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the splash opens NoInternetActivity. The same intent then
		// launches that screen to check its message.
		shadowOf(cm).setActiveNetworkInfo(null);
		start();
		Intent intent = nextStarted();
		assertEquals(NoInternetActivity.class.getName(), intent.getComponent().getClassName());

		assertEquals(app.getString(R.string.internet_not_available), textOf(launch(NoInternetActivity.class, intent)));
	}

	private static String textOf(android.app.Activity activity) {
		android.view.ViewGroup content = (android.view.ViewGroup) activity.findViewById(android.R.id.content);
		return ((TextView) content.getChildAt(0)).getText().toString();
	}

	@Test
	public void serverDownOpensServerNotReachable() {
		// The finally block restarts the server even when start throws, so the tests after this
		// one still find it.
		StandInServer.stop();
		try {
			start();
		} finally {
			StandInServer.start();
		}
		// contains is used because other screens may start as well.
		assertTrue(startedNames().contains(ServerNotReachableMessage.class.getName()));
	}

	/** The server stops answering once the start has had its first answers: the login's or the session's is missing. */
	@Test
	public void serverStoppingDuringTheStartOpensServerNotReachable() {
		prefs().edit().putString("USERNAME", "demo").putString("PASSWORD", "demo123").commit();
		// The first round lets 2 background tasks run before the server stops, the second lets 3.
		// runNext runs one task, and idle delivers its result, which may queue the next one.
		for (int answered = 2; answered <= 3; answered++) {
			Robolectric.buildActivity(SplashScreenActivity.class).setup();
			for (int i = 0; i < answered; i++) {
				background.runNext();
				shadowOf(Looper.getMainLooper()).idle();
			}
			StandInServer.stop();
			try {
				runTasks();
			} finally {
				StandInServer.start();
			}
			// Waiting out the delay proves MainActivity never opens. The list must hold
			// ServerNotReachableMessage alone, and startedNames consumes it, so each round starts
			// clean.
			waitFor(3000);
			assertEquals(Arrays.asList(ServerNotReachableMessage.class.getName()), startedNames());
		}
	}

	@Test
	public void oldAndroidOpensUnsupportedVersion() {
		int sdk = Build.VERSION.SDK_INT;
		// SDK_INT is a static field, so it is restored in finally or the changed value would leak
		// into later tests.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 13);
		try {
			start();
		} finally {
			ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		}
		assertEquals(UnsupportedVersion.class.getName(), nextStartedName());
	}

	@Test
	public void loginScreenSavesTheUserAndOpensMain() {
		logIn("demo", "demo123");
		// The login screen also posts the credentials in the body, and on success saves the
		// status, group, session and user info.
		assertEquals("", StandInServer.lastQuery("/login_json_mobile.php"));
		assertEquals(1, prefs().getInt("LOGIN_STATUS", 0));
		assertEquals("1", prefs().getString("GROUPID", null));
		assertFalse(prefs().getString("SESSION_KEY", "").isEmpty());
		assertEquals("DISPLAYNAME:Demo User,USERNAME:demo,SIGNUPDATE:2024-01-05,"
				+ "GROUPDESCRIPTION:All live channels and films", prefs().getString("USER_INFO", null));
		assertEquals(MainActivity.class.getName(), nextStartedName());
	}

	@Test
	public void loginScreenRefusesAWrongPassword() {
		logIn("demo", "nope");
		loginFailedDialog();
		assertEquals(null, nextStarted());
		// A refused login saves no group and opens no screen.
		assertEquals(null, prefs().getString("GROUPID", null));
	}

	@Test
	public void loginScreenSendsADeactivatedUserAway() {
		// This account is deactivated on the server, so the login screen opens AccountDeactivated
		// instead of MainActivity.
		logIn("olduser", "old123");
		assertEquals(AccountDeactivated.class.getName(), nextStartedName());
	}
}
