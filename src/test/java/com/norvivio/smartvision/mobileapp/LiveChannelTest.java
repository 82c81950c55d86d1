/*
 * Drives the live channel screens under Robolectric the way a user would. tapChannel signs in,
 * opens MainActivity, taps a channel in the first genre row and returns the last intent started,
 * which the tests feed to LiveChannelDetailsActivity. The static helpers bundleOf, failVideo and
 * goFullScreen are also used by the main screen, movie and show tests. After each launch, runTasks
 * must run so the background downloads finish and their results reach the views before anything is
 * asserted.
 */
package com.norvivio.smartvision.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.norvivio.smartvision.mobileapp.entity.Channel;
import com.norvivio.smartvision.mobileapp.entity.Movie;
import com.norvivio.smartvision.mobileapp.entity.VOD;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The live channel screens: a channel's stream, its genre's grid and the genre strip. */
public class LiveChannelTest extends AppTest {

	/** Opens the main screen and taps a channel of the first genre, as a user does. */
	private Intent tapChannel(int position) {
		signIn("demo", "demo123", "1");
		MainActivity main = launch(MainActivity.class, null);
		runTasks();
		ListView rows = (ListView) main.findViewById(R.id.live_channel_vertical_listview);
		View row = rows.getAdapter().getView(0, null, rows);
		((AdapterView<?>) row.findViewById(R.id.live_channel_horizontal_listview)).performItemClick(null, position, position);
		// Every started intent is consumed and only the last is kept, so intents started earlier
		// by the main screen are dropped and the queue is empty afterwards.
		Intent intent = null;
		for (Intent next = nextStarted(); next != null; next = nextStarted())
			intent = next;
		return intent;
	}

	private static String playing(Activity activity, int videoId) {
		return shadowOf((VideoView) activity.findViewById(videoId)).getVideoURIString();
	}

	/** Fakes the video's failure and confirms the error dialog. */
	static void failVideo(Activity activity) {
		VideoView video = (VideoView) activity.findViewById(R.id.videoViewSmall);
		// The error listener is called directly with what set to 1; the activity must answer with
		// an AlertDialog titled Error, and its positive button closes the player.
		shadowOf(video).getOnErrorListener().onError(null, 1, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Error", shadowOf(dialog).getTitle());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** Taps the player's full-screen button, then turns the device as the request asks. */
	static void goFullScreen(ActivityController<? extends Activity> controller) {
		Activity activity = controller.get();
		// The player's MediaController is reached through its private field named controller, and
		// its last child is taken as the full-screen button.
		MediaController mediaController = ReflectionHelpers.getField(activity, "controller");
		mediaController.getChildAt(mediaController.getChildCount() - 1).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

		// The device does not turn by itself here, so the landscape qualifier and a configuration
		// change are applied by hand before checking that the action bar hides and the video fills
		// the screen height.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange(new Configuration(activity.getResources().getConfiguration()));
		assertFalse(activity.getActionBar().isShowing());
		assertEquals(activity.getResources().getDisplayMetrics().heightPixels,
				activity.findViewById(R.id.videoViewSmall).getLayoutParams().height);
	}

	@Test
	public void encryptedChannelIsDecryptedAndPlayed() {
		// Position 1 of the first genre; the test name marks its link as sent encrypted, so the
		// asserted plain link shows the activity decrypted it before playing.
		Activity details = launch(LiveChannelDetailsActivity.class, tapChannel(1));
		runTasks();
		assertEquals("City News", details.getActionBar().getTitle());
		assertEquals("http://iptv.tvservice.example/live/ch12.m3u8", playing(details, R.id.videoViewSmall));
	}

	@Test
	public void gridAndGenreStripSwitchChannelAndGenre() {
		Activity details = launch(LiveChannelDetailsActivity.class, tapChannel(1));
		runTasks();
		AdapterView<?> grid = (AdapterView<?>) details.findViewById(R.id.relatedGrid);
		// The grid lists the two channels of the tapped channel's genre.
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		runTasks();
		assertEquals("World News 24", details.getActionBar().getTitle());
		assertEquals("http://iptv.tvservice.example/live/ch11.m3u8", playing(details, R.id.videoViewSmall));

		((AdapterView<?>) details.findViewById(R.id.category_list)).performItemClick(null, 1, 1);
		// Clicking the second genre in the strip refilled the grid in place, so the grid tap below
		// plays a channel of that genre.
		assertEquals("Sports One", ((Channel) grid.getAdapter().getItem(0)).getChannelName());
		grid.performItemClick(null, 1, 1);
		runTasks();
		assertEquals("http://iptv.tvservice.example/live/ch22.m3u8", playing(details, R.id.videoViewSmall));
	}

	@Test
	public void channelNotForMobileToastsAndCloses() {
		Intent intent = tapChannel(0);
		Channel notMobile = new Channel();
		notMobile.setChannelId(13);
		notMobile.setChannelName("Noticias Hoy");
		// The tapped channel is replaced by one the back end marks as not for mobile; the screen
		// must show a toast, finish, and leave no loading dialog showing.
		LiveChannelDetailsActivity details = launch(LiveChannelDetailsActivity.class,
				new Intent(intent).putExtra("bundle", bundleOf(notMobile)));
		runTasks();
		assertEquals("This channel cannot be played in mobile", ShadowToast.getTextOfLatestToast());
		assertTrue(details.isFinishing());
		assertFalse(details.alertDialog.isShowing());

		// the same channel tapped in the grid
		ArrayList<Channel> genre = intent.getParcelableArrayListExtra("GENRE_CONTENT_LIST");
		// Same check from the grid: the screen opens normally on another channel and closes only
		// when position 1, now the non-mobile channel, is tapped.
		genre.set(1, notMobile);
		details = launch(LiveChannelDetailsActivity.class, intent.putParcelableArrayListExtra("GENRE_CONTENT_LIST", genre));
		runTasks();
		assertFalse(details.isFinishing());
		((AdapterView<?>) details.findViewById(R.id.relatedGrid)).performItemClick(null, 1, 1);
		runTasks();
		assertTrue(details.isFinishing());
	}

	/** The "bundle" extra that hands a player its channel, show or movie. */
	static Bundle bundleOf(Parcelable item) {
		Bundle bundle = new Bundle();
		// The key follows the item's type: channel_parcel, tvshow_parcel, and movie_parcel for
		// anything else.
		bundle.putParcelable(item instanceof Channel ? "channel_parcel"
				: item instanceof VOD ? "tvshow_parcel" : "movie_parcel", item);
		return bundle;
	}

	/** A channel, show or movie whose link the server does not give: the loading dialog closes. */
	@Test
	public void linkThatCannotBeHadClosesTheLoadingDialog() {
		Channel channel = new Channel();
		channel.setChannelId(99);
		channel.setChannelMobile(1);
		VOD show = new VOD();
		show.setVodId(9999);
		Movie movie = new Movie();
		movie.setMovieId(9999);
		// Each of the four player screens gets an id with no link and must hide its loading
		// dialog, read through its private alertDialog field.
		Activity[] players = {
				launch(LiveChannelPlayer.class, new Intent(app, LiveChannelPlayer.class).putExtra("bundle", bundleOf(channel))),
				launch(LiveChannelDetailsActivity.class, tapChannel(0).putExtra("bundle", bundleOf(channel))),
				launch(VodDetailsActivity.class, new Intent(app, VodDetailsActivity.class).putExtra("bundle", bundleOf(show))),
				launch(MovieDetailsActivity.class, new Intent(app, MovieDetailsActivity.class).putExtra("bundle", bundleOf(movie))) };
		runTasks();
		for (Activity player : players) {
			AlertDialog loading = ReflectionHelpers.getField(player, "alertDialog");
			assertFalse(player.getClass().getSimpleName(), loading.isShowing());
		}
	}

	@Test
	public void streamErrorShowsErrorAndClosesCanceled() {
		Activity details = launch(LiveChannelDetailsActivity.class, tapChannel(0));
		runTasks();
		failVideo(details);
		runTasks();
		assertTrue(details.isFinishing());
		// The result code is checked as well as finishing, so the screen that started the player
		// can see the stream failed.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(details).getResultCode());
	}

	@Test
	public void fullScreenButtonTurnsToLandscapeLayout() {
		ActivityController<LiveChannelDetailsActivity> controller =
				Robolectric.buildActivity(LiveChannelDetailsActivity.class, tapChannel(0)).setup();
		runTasks();
		goFullScreen(controller);
	}

	@Test
	public void playerPlaysItsChannel() {
		Channel channel = new Channel();
		channel.setChannelId(21);
		Activity player = launch(LiveChannelPlayer.class, new Intent(app, LiveChannelPlayer.class).putExtra("bundle", bundleOf(channel)));
		runTasks();
		assertEquals("http://iptv.tvservice.example/live/ch21.m3u8", playing(player, R.id.liveVideoView));
	}
}
