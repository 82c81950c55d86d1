/*
 * Covers parsers, adapters, helpers and one fragment that the screens rest on. Each test builds
 * its input directly, as JSON text, a list of items or a bare activity, and calls the code under
 * test. Anything that queues an AsyncTask is drained with runTasks from AppTest, because the
 * executor is paused and nothing runs until then. Results are read from views, from the shared
 * preferences that AppTest.prefs opens, or from private fields by reflection.
 */
package com.norvivio.smartvision.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvivio.smartvision.mobileapp.adapter.VideoArrayAdapter;
import com.norvivio.smartvision.mobileapp.entity.LiveCategory;
import com.norvivio.smartvision.mobileapp.entity.LiveChannel;
import com.norvivio.smartvision.mobileapp.entity.Movie;
import com.norvivio.smartvision.mobileapp.entity.MovieCategory;
import com.norvivio.smartvision.mobileapp.entity.UserInfo;
import com.norvivio.smartvision.mobileapp.entity.VodCategory;
import com.norvivio.smartvision.mobileapp.fragments.ContentFragment;
import com.norvivio.smartvision.mobileapp.util.ChannelParser;
import com.norvivio.smartvision.mobileapp.util.DownloadUtil;
import com.norvivio.smartvision.mobileapp.util.LiveCategoryParser;
import com.norvivio.smartvision.mobileapp.util.MovieDetailsParser;
import com.norvivio.smartvision.mobileapp.util.MovieParser;
import com.norvivio.smartvision.mobileapp.util.Util;
import com.norvivio.smartvision.mobileapp.util.VodParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** The public parts that no screen uses yet, and the parsing rules that the screens rest on. */
public class PartsTest extends AppTest {

	@Test
	public void contentFragmentShowsTheCategoryAndLoadsTheFreeChannels() {
		// A bare FragmentActivity gives the fragment a support FragmentManager and an
		// android.R.id.content container to attach to.
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		LiveCategory category = new LiveCategory();
		category.setCategoryName("Free TV");
		android.os.Bundle args = new android.os.Bundle();
		args.putParcelable(ContentFragment.CATEGORY, category);
		ContentFragment fragment = new ContentFragment();
		fragment.setArguments(args);
		// commitNow attaches the fragment at once, so its view and any task it queues exist before
		// runTasks; a plain commit would still be waiting on the main looper.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		// This drains the channel download that the fragment queued on the paused executor, then
		// the result it posts back; without it the list would still be empty.
		runTasks();

		assertEquals("Free TV", ((TextView) host.findViewById(R.id.category_name)).getText().toString());
		// channelList is private and is read by name, so renaming that field breaks this test at
		// run time, not at compile time.
		ArrayList<LiveChannel> channels = ReflectionHelpers.getField(fragment, "channelList");
		assertEquals(2, channels.size());
		assertEquals("World News 24", channels.get(0).getContentName());
		ListView list = (ListView) host.findViewById(R.id.channel_list);
		assertEquals(2, list.getAdapter().getCount());
		// The list's adapter holds channel names, not LiveChannel objects, so its first item
		// equals the name string.
		assertEquals("World News 24", list.getAdapter().getItem(0));
	}

	/** An item that lacks a field is left out of its genre, not listed half filled. */
	@Test
	public void catalogueItemsLackingAFieldAreLeftOut() {
		// Each item carries only an id and a name, so it lacks fields the parser needs. The JSON
		// keys it under "201", the id given to Drama on the next line.
		VodParser shows = new VodParser("{\"tvshow_categories\":{\"201\":[{\"tvshow_id\":1,\"tvshow_name\":\"A\"}]}}", app);
		// The categories must be set before parse, since the parser files items under these
		// categories.
		shows.setVodCategories(new ArrayList<VodCategory>(Arrays.asList(new VodCategory("Drama", 201))));
		shows.parse();
		// The genre is still present, but its list is empty rather than holding a half-filled
		// show.
		assertEquals(0, shows.getContent().get("Drama").size());

		MovieParser movies = new MovieParser("{\"movie_categories\":{\"101\":[{\"movie_id\":1,\"movie_name\":\"A\"}]}}", app);
		movies.setMovieCategories(new ArrayList<MovieCategory>(Arrays.asList(new MovieCategory("Action", 101))));
		movies.parse();
		assertEquals(0, movies.getContent().get("Action").size());

		ChannelParser channels = new ChannelParser("{\"categories\":{\"1\":[{\"channel_id\":11,\"channel_name\":\"A\","
				+ "\"channel_logo\":\"l\",\"isMobile\":1}]}}", app);
		LiveCategory news = new LiveCategory();
		news.setCategoryId(1);
		news.setCategoryName("News");
		channels.setTvCategories(new ArrayList<LiveCategory>(Arrays.asList(news)));
		channels.parse();
		// For channels the incomplete genre is missing entirely, not listed as empty.
		assertTrue(channels.getGenreHavingContent().isEmpty());
	}

	@Test
	public void videoRowShowsTitleAndPlaceholder() {
		ArrayList<MainVideoActivity.YoutubeItem> items = new ArrayList<MainVideoActivity.YoutubeItem>();
		items.add(new MainVideoActivity.YoutubeItem("Trailer", "http://iptv.tvservice.example/img/none.png"));
		VideoArrayAdapter adapter = new VideoArrayAdapter(app, R.layout.video_row, items);
		// The row is read straight after getView, before any image download could finish, so the
		// image view still holds the placeholder.
		View row = adapter.getView(0, null, null);
		assertEquals("Trailer", ((TextView) row.findViewById(R.id.video_title)).getText().toString());
		assertEquals(R.drawable.placeholder_logo,
				shadowOf(((ImageView) row.findViewById(R.id.video_logo)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void liveCategoryParserStopsAtACategoryWithoutPrefix() {
		// The second category lacks category_prefix. Parsing stops there, so the third one is
		// dropped too, even though it is complete.
		LiveCategoryParser parser = new LiveCategoryParser("{\"categories\":["
				+ "{\"category_id\":1,\"category_name\":\"News\",\"category_prefix\":\"N\"},"
				+ "{\"category_id\":2,\"category_name\":\"Sports\"},"
				+ "{\"category_id\":3,\"category_name\":\"Kids\",\"category_prefix\":\"K\"}]}");
		parser.parse();
		assertEquals(1, parser.getCategoryList().size());
		assertEquals("N", parser.getCategoryList().get(0).getCategoryPrefix());
	}

	@Test
	public void movieDetailsParserReadsTheFirstMovie() {
		// The "movie" array holds one entry, which becomes the parser's Movie.
		MovieDetailsParser parser = new MovieDetailsParser("{\"movie\":[{\"movie_id\":5,\"movie_name\":\"Fast Road\","
				+ "\"movie_desc\":\"d\",\"movie_cat_parent\":100,\"movie_category_id\":101,\"movie_url\":\"u\","
				+ "\"movie_server_type\":0,\"movie_picture\":\"http://iptv.tvservice.example/img/m5.png\","
				+ "\"movie_status\":1,\"movie_price\":\"0\"}]}", app);
		parser.parse();
		Movie movie = parser.getMovie();
		assertEquals(5, movie.getMovieId());
		assertEquals("Fast Road", movie.getMovieName());
		assertEquals("http://iptv.tvservice.example/img/m5.png", movie.getMoviePictureLinkString());
	}

	@Test
	public void postedFormReachesTheServerAndFailureGivesNull() {
		List<NameValuePair> form = Arrays.<NameValuePair>asList(
				new BasicNameValuePair("uname", "demo"), new BasicNameValuePair("pswd", "demo123"));
		// The credentials are posted as form fields to the login endpoint under Util.getBaseUrl.
		String answer = new DownloadUtil(Util.getBaseUrl() + "login_json_mobile.php").postDataAndGetStringResponse(form);
		// The answer is passed as the failure message, so a failing run shows what came back.
		assertTrue(answer, answer.contains("\"is_active\":\"1\""));
		// Nothing listens on port 9 here, so both calls fail. A failed post yields null, and a
		// failed download yields "", which is what ServerReachable tests for.
		assertNull(new DownloadUtil("http://localhost:9/").postDataAndGetStringResponse(form));
		assertEquals("", new DownloadUtil("http://localhost:9/").downloadStringContent());
	}

	@Test
	public void contentSelectedWhileLoggedOutOpensLogin() {
		MainActivity main = launch(MainActivity.class, null);
		// This consumes whatever MainActivity started on launch, so the next checks see only what
		// onContentSelected starts.
		startedNames();
		// No user is signed in. The call with 1 opens nothing; only the call with 0 opens
		// LoginActivity.
		main.onContentSelected(null, app, 1);
		assertNull(nextStarted());
		main.onContentSelected(null, app, 0);
		assertEquals(LoginActivity.class.getName(), nextStartedName());
	}

	@Test
	public void userDataHelpers() {
		// Three KEY:VALUE pairs go in and two come out. The PASSWORD pair is dropped, so GROUPNAME
		// ends up at index 1.
		ArrayList<UserInfo> info = Util.getUserInfo("DISPLAYNAME:Demo User,PASSWORD:secret,GROUPNAME:Premium");
		assertEquals(2, info.size());
		assertEquals("GROUPNAME", info.get(1).getUserKey());
		assertEquals("Premium", info.get(1).getUserKeyValue());

		HashMap<String, String> user = new HashMap<String, String>();
		user.put(Util.USERNAME, "demo");
		user.put(Util.GROUPID, "1");
		// buildUserData writes the map's entries into the given editor, and saveUserData stores
		// them, so GROUPID can be read back from prefs.
		Util.saveUserData(Util.buildUserData(user, prefs().edit()));
		assertEquals("1", prefs().getString(Util.GROUPID, null));
		// After clearUserInfo the saved user name is gone.
		Util.clearUserInfo(app);
		assertNull(prefs().getString(Util.USERNAME, null));
	}

	@Test
	public void playServicesAreReportedMissingHere() {
		// Robolectric provides no Google Play services, so the check reports false here.
		assertFalse(Util.isGooglePlayServiceAvailable(app));
	}
}
