/*
 * Checks MainActivity after a saved sign-in: the drawer's groups and categories, fragment
 * switching, log out, the live TV rows, and the login checks that run on resume and on a repeating
 * alarm. openMain launches the screen, runs the queued tasks and moves the clock on by 100 ms so
 * delayed posts also run. Tests that look at started activities first consume the queue with
 * startedNames, since the launch itself may start others.
 */
package com.norvivio.smartvision.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivio.smartvision.mobileapp.entity.Channel;
import com.norvivio.smartvision.mobileapp.entity.VOD;
import com.norvivio.smartvision.mobileapp.fragments.LiveChannelFragment;
import com.norvivio.smartvision.mobileapp.fragments.SettingsFragment;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.Util;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/** The main screen with its drawer, live TV and the login checks. */
public class MainScreenTest extends AppTest {

	private MainActivity openMain() {
		MainActivity main = launch(MainActivity.class, null);
		runTasks();
		waitFor(100);
		return main;
	}

	@Test
	public void drawerShowsTheUserAndTheGroupsCategories() {
		signIn("demo", "demo123", "1");
		MainActivity main = openMain();
		assertEquals("Demo User", ((TextView) main.findViewById(R.id.userName)).getText().toString());

		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.nav_left_drawer);
		ExpandableListAdapter adapter = drawer.getExpandableListAdapter();
		// Group 2 starts with its two categories and group 1 with none; clicking group 1 loads its
		// categories and empties group 2.
		assertEquals(4, adapter.getGroupCount());
		assertEquals(2, adapter.getChildrenCount(2));
		assertEquals(0, adapter.getChildrenCount(1));

		drawer.performItemClick(null, 1, 1);
		adapter = drawer.getExpandableListAdapter();
		assertEquals(2, adapter.getChildrenCount(1));
		assertEquals(0, adapter.getChildrenCount(2));

		// Group 1 is collapsed so that flat positions 3 and 0 land on groups 3 and 0 rather than
		// on its expanded children.
		drawer.collapseGroup(1);
		drawer.performItemClick(null, 3, 3);
		runTasks();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof SettingsFragment);
		drawer.performItemClick(null, 0, 0);
		runTasks();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof LiveChannelFragment);
		assertEquals("Live", main.getActionBar().getTitle());
	}

	@Test
	public void logOutClearsTheUserAndOpensLogin() {
		signIn("demo", "demo123", "1");
		MainActivity main = openMain();
		startedNames();
		main.findViewById(R.id.loginControlImageButton).performClick();
		// startedNames above consumed the earlier intents, so the next one started must be the
		// login screen.
		assertEquals(null, prefs().getString("USERNAME", null));
		assertEquals(LoginActivity.class.getName(), nextStartedName());
	}

	@Test
	public void liveTvShowsOneRowPerGenreAndATapOpensTheChannel() {
		signIn("demo", "demo123", "1");
		MainActivity main = openMain();
		ListView rows = (ListView) main.findViewById(R.id.live_channel_vertical_listview);
		assertEquals(2, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("News", ((TextView) row.findViewById(R.id.category_name)).getText().toString());
		AdapterView<?> channels = (AdapterView<?>) row.findViewById(R.id.live_channel_horizontal_listview);
		assertEquals(2, channels.getAdapter().getCount());

		startedNames();
		channels.performItemClick(null, 1, 1);
		Intent intent = nextStarted();
		assertEquals(LiveChannelDetailsActivity.class.getName(), intent.getComponent().getClassName());
		Channel channel = intent.getBundleExtra("bundle").getParcelable("channel_parcel");
		assertEquals(12, channel.getChannelId());
		assertEquals("City News", channel.getChannelName());
		ArrayList<Channel> genre = intent.getParcelableArrayListExtra("GENRE_CONTENT_LIST");
		assertEquals(2, genre.size());
		assertEquals("Sports", intent.getStringArrayListExtra(LiveChannelDetailsActivity.CATEGORY_LIST).get(1));
	}

	@Test
	public void aSecondSignInElsewhereOpensMultipleLogin() throws Exception {
		signIn("demo", "demo123", "1");
		// The back end issues a session for the user; saving it as SESSION_KEY makes the app's
		// check match until another session is issued.
		String session = newSession();
		prefs().edit().putString("SESSION_KEY", session).commit();
		MainActivity main = openMain();
		startedNames();
		AlarmManager alarms = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);

		// The repeating check is fired by sending the PendingIntent scheduled on the AlarmManager
		// instead of waiting for the alarm.
		PendingIntent check = shadowOf(alarms).peekNextScheduledAlarm().operation;
		check.send();
		runTasks();
		// With the session unchanged, the check starts nothing.
		assertEquals(null, nextStarted());

		newSession(); // the same user signs in on another device
		// Now a newer session exists for the same user, so the check must open
		// MultipleLoginActivity.
		check.send();
		runTasks();
		assertEquals(MultipleLoginActivity.class.getName(), nextStartedName());
	}

	/** Each player runs the check while it shows; the main screen takes it up again when it is back. */
	@Test
	public void playersRunTheCheckAndTheMainScreenResumesIt() throws Exception {
		signIn("demo", "demo123", "1");
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Channel channel = new Channel();
		channel.setChannelId(21);
		Bundle channelBundle = LiveChannelTest.bundleOf(channel);
		VOD vod = new VOD();
		vod.setVodId(2001);
		Bundle vodBundle = LiveChannelTest.bundleOf(vod);
		Intent[] players = { new Intent(app, LiveChannelPlayer.class).putExtra("bundle", channelBundle),
				new Intent(app, LiveChannelDetailsActivity.class).putExtra("bundle", channelBundle)
						.putStringArrayListExtra(LiveChannelDetailsActivity.CATEGORY_LIST, new ArrayList<String>()),
				new Intent(app, VodDetailsActivity.class).putExtra("bundle", vodBundle) };
		// Each player must schedule the alarm while open and cancel it once destroyed; the class
		// name in the message tells which player failed.
		for (Intent intent : players) {
			ActivityController<? extends Activity> player = open(intent);
			assertNotNull(intent.getComponent().getClassName(), shadowOf(alarms).peekNextScheduledAlarm());
			player.pause().stop().destroy();
			assertNull(shadowOf(alarms).peekNextScheduledAlarm());
		}

		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		runTasks();
		// Main is paused while a player runs and is destroyed, which cancels the alarm; resuming
		// main must schedule it again.
		main.pause();
		open(players[2]).pause().stop().destroy();
		main.resume();
		assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());
	}

	private static ActivityController<? extends Activity> open(Intent intent) throws Exception {
		// Builds whichever activity the intent's component names and takes it through setup.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class), intent).setup();
	}

	private String newSession() throws Exception {
		// Calls the session update directly, as another device would, and returns the new session
		// value from the JSON reply.
		String answer = new DownloadUtil(Util.getBaseUrl()
				+ "update_session_new.php?uname=demo&platform=android-mobile").downloadStringContent();
		return new org.json.JSONObject(answer).getString("session");
	}

	@Test
	public void resumeWithADeactivatedAccountOpensAccountDeactivated() {
		// With these credentials, the resume check leads to AccountDeactivated being started.
		signIn("olduser", "old123", "1");
		openMain();
		assertTrue(startedNames().contains(AccountDeactivated.class.getName()));
	}

	@Test
	public void resumeWithARefusedLoginShowsLoginFailedAndLeadsToLogin() {
		signIn("demo", "changed", "1");
		openMain();
		assertEquals("", StandInServer.lastQuery("/login_json_mobile.php"));
		startedNames();
		// The refused login shows a dialog titled "Login Failed:", and its relogin_now button
		// leads to LoginActivity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("Login Failed:", shadowOf(dialog).getTitle());
		dialog.findViewById(R.id.relogin_now).performClick();
		assertEquals(LoginActivity.class.getName(), nextStartedName());
	}
}
