/*
 * Opens movie and TV show categories from the MainActivity drawer, where group 1 holds movie
 * categories and group 2 TV show categories. It then checks their genre rows, the player a tap
 * starts, full screen and stream errors, reusing the LiveChannelTest helpers. openCategory returns
 * without running tasks, so a test can act while the category still loads. openFromDrawer runs the
 * tasks and then taps an item.
 */
package com.norvivio.smartvision.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.norvivio.smartvision.mobileapp.fragments.LiveChannelFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A category in the drawer, its rows of movies or shows, and their players. */
public class MoviesAndVodTest extends AppTest {

	/** Opens the main screen, then the drawer's group, and taps its first category. */
	private MainActivity openCategory(int group) {
		signIn("demo", "demo123", "1");
		MainActivity main = launch(MainActivity.class, null);
		runTasks();
		ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.nav_left_drawer);
		// Clicking the group loads its categories and expandGroup shows them, so flat position
		// group + 1 is the group's first child.
		drawer.performItemClick(null, group, group);
		drawer.expandGroup(group);
		drawer.performItemClick(null, group + 1, 0);
		return main;
	}

	/**
	 * Opens the drawer's group, taps its first category and then the second item of the first
	 * row; returns the intent of the player that the tap starts.
	 */
	private Intent openFromDrawer(int group, String firstGenre) {
		MainActivity main = openCategory(group);
		// Only now do the queued downloads run and fill the rows.
		runTasks();

		ListView rows = (ListView) main.findViewById(R.id.live_channel_vertical_listview);
		assertEquals(2, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals(firstGenre, ((TextView) row.findViewById(R.id.category_name)).getText().toString());
		// Consumes earlier intents so nextStarted returns the player that the tap starts.
		startedNames();
		((AdapterView<?>) row.findViewById(R.id.live_channel_horizontal_listview)).performItemClick(null, 1, 1);
		return nextStarted();
	}

	/** Live TV chosen while a movie or VOD category still loads: that load ends with its dialog. */
	@Test
	public void leavingACategoryWhileItLoadsEndsItsLoad() {
		for (int group = 1; group <= 2; group++) {
			MainActivity main = openCategory(group);
			// Only the main looper runs, not the background executor, so the category's download
			// is still pending when its fragment's loading dialog is read.
			shadowOf(Looper.getMainLooper()).idle();
			FragmentManager fragments = main.getSupportFragmentManager();
			AlertDialog loading = ReflectionHelpers.getField(fragments.findFragmentById(R.id.content_frame), "alertDialog");
			((ExpandableListView) main.findViewById(R.id.nav_left_drawer)).performItemClick(null, 0, 0);
			// Live TV was chosen while the load was pending; once it finishes, it must not leave
			// its dialog showing on the replaced fragment.
			runTasks();
			assertTrue(fragments.findFragmentById(R.id.content_frame) instanceof LiveChannelFragment);
			assertFalse(loading.isShowing());
		}
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String playing(Activity activity) {
		return shadowOf((VideoView) activity.findViewById(R.id.videoViewSmall)).getVideoURIString();
	}

	@Test
	public void movieCategoryRowsAndPlayer() {
		// The second movie of the Action row: the player must show its title and category and play
		// its link, and then full screen is checked as for channels.
		Intent intent = openFromDrawer(1, "Action");
		assertEquals(MovieDetailsActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<MovieDetailsActivity> controller =
				Robolectric.buildActivity(MovieDetailsActivity.class, intent).setup();
		runTasks();
		Activity player = controller.get();
		assertEquals("Night Watch", text(player, R.id.movieTitle));
		assertEquals("Action", text(player, R.id.movieCategory));
		assertEquals("http://iptv.tvservice.example/vod/m1002.mp4", playing(player));
		LiveChannelTest.goFullScreen(controller);
	}

	@Test
	public void vodCategoryRowsAndPlayer() {
		Intent intent = openFromDrawer(2, "Drama");
		assertEquals(VodDetailsActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<VodDetailsActivity> controller =
				Robolectric.buildActivity(VodDetailsActivity.class, intent).setup();
		runTasks();
		Activity player = controller.get();
		assertEquals("Drama", text(player, R.id.movieCategory));
		assertEquals("http://iptv.tvservice.example/vod/s2002.mp4", playing(player));
		LiveChannelTest.goFullScreen(controller);
	}

	/**
	 * Shared by the movie and show tests: once the error dialog is confirmed, a failed stream must
	 * finish the player with RESULT_CANCELED.
	 */
	private void streamErrorClosesCanceled(Class<? extends Activity> type, Intent intent) {
		Activity player = launch(type, intent);
		runTasks();
		LiveChannelTest.failVideo(player);
		runTasks();
		assertTrue(player.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(player).getResultCode());
	}

	@Test
	public void movieStreamErrorClosesCanceled() {
		streamErrorClosesCanceled(MovieDetailsActivity.class, openFromDrawer(1, "Action"));
	}

	@Test
	public void vodStreamErrorClosesCanceled() {
		streamErrorClosesCanceled(VodDetailsActivity.class, openFromDrawer(2, "Drama"));
	}
}
