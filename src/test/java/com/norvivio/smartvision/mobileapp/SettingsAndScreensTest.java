/*
 * Checks the settings list and the screens that an intent opens, each launched through
 * AppTest.launch. Most tests look up a view by id and compare its text or its drawable's resource.
 * For web pages, Robolectric's ShadowWebView reports the last loaded URL and the navigation calls,
 * since nothing is really fetched. Tests that look at started activities first consume earlier
 * intents with startedNames, so nextStarted returns only the intent under test.
 */
package com.norvivio.smartvision.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

/** The settings, and the screens that only an intent opens. */
public class SettingsAndScreensTest extends AppTest {

	/**
	 * Reads the text of the TextView with the given id.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Gives the Robolectric shadow of a WebView, which records the loaded URLs and navigation
	 * calls.
	 */
	private static ShadowWebView web(Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id));
	}

	@Test
	public void settingsListOpensEachScreen() {
		// The signed-in user lets MainActivity open its drawer content without sending the user to
		// login.
		signIn("demo", "demo123", "1");
		MainActivity main = launch(MainActivity.class, null);
		runTasks();
		((ExpandableListView) main.findViewById(R.id.nav_left_drawer)).performItemClick(null, 3, 3);
		runTasks();
		ListView settings = (ListView) main.findViewById(R.id.settingsList);
		// Row 4 reads "Contact Us", which matches ContactUs at index 4 of the screens list below.
		assertEquals("Contact Us", ((TextView) settings.getAdapter().getView(4, null, settings)).getText().toString());

		startedNames();
		// The order must follow the settings rows: row i opens screens.get(i).
		List<Class<?>> screens = Arrays.<Class<?>>asList(AccountActivity.class, SimpleWebViewActivity.class,
				Products.class, BuyStb.class, ContactUs.class, AboutActivity.class);
		for (int i = 0; i < screens.size(); i++) {
			settings.performItemClick(null, i, i);
			Intent intent = nextStarted();
			assertEquals(screens.get(i).getName(), intent.getComponent().getClassName());
			// Row 1 reuses SimpleWebViewActivity and names the page to load in LINK_TO_LOAD.
			if (i == 1)
				assertEquals("privacy.html", intent.getStringExtra(SimpleWebViewActivity.LINK_TO_LOAD));
		}
	}

	@Test
	public void accountListsTheSavedUserInfo() {
		// USER_INFO holds comma-separated KEY:VALUE pairs, in the form the login screen saves.
		// Four pairs give four rows.
		prefs().edit().putString("USER_INFO", "DISPLAYNAME:Demo User,USERNAME:demo,SIGNUPDATE:2024-01-05,"
				+ "GROUPDESCRIPTION:All live channels and films").commit();
		Activity account = launch(AccountActivity.class, null);
		ListView list = (ListView) account.findViewById(R.id.infoListView);
		assertEquals(4, list.getAdapter().getCount());
		// Row 3 is the last pair; its key and value fill separate TextViews.
		android.view.View row = list.getAdapter().getView(3, null, list);
		assertEquals("GROUPDESCRIPTION", ((TextView) row.findViewById(R.id.infoKey)).getText().toString());
		assertEquals("All live channels and films", ((TextView) row.findViewById(R.id.infoValue)).getText().toString());
	}

	@Test
	public void privacyPolicyShowsTheBundledPage() throws Exception {
		Activity privacy = launch(SimpleWebViewActivity.class,
				new Intent(app, SimpleWebViewActivity.class).putExtra(SimpleWebViewActivity.LINK_TO_LOAD, "privacy.html"));
		assertEquals("file:///android_asset/privacy.html", web(privacy, R.id.simpleWebView).getLastLoadedUrl());
		// Opening the asset proves the page is bundled; open throws when it is missing, hence the
		// throws clause.
		app.getAssets().open("privacy.html").close();
	}

	@Test
	public void webPagesLoadAndTheirButtonsFollowTheHistory() {
		// Each web screen loads a fixed URL when it is created.
		assertEquals("http://iptv.provider.example/products",
				web(launch(Products.class, null), R.id.browser).getLastLoadedUrl());
		assertTrue(web(launch(FacebookLink.class, null), R.id.browser).getLastLoadedUrl().startsWith("https://www.facebook.com/"));

		Activity shop = launch(BuyStb.class, null);
		WebView browser = (WebView) shop.findViewById(R.id.browser);
		assertEquals("http://iptv.shop.example/where-to-buy", shadowOf(browser).getLastLoadedUrl());
		// The shadow's canGoBack is false until set. After this the back click calls goBack, and
		// the forward click adds no goBack, so the count is 1.
		shadowOf(browser).setCanGoBack(true);
		shop.findViewById(R.id.buttonBack).performClick();
		shop.findViewById(R.id.buttonForward).performClick();
		assertEquals(1, shadowOf(browser).getGoBackInvocations());

		// Calling the WebViewClient's onPageFinished directly makes the screen refresh its
		// buttons. Back shows as enabled because canGoBack is true; forward shows as disabled
		// because canGoForward was never set.
		shadowOf(browser).getWebViewClient().onPageFinished(browser, "http://iptv.shop.example/where-to-buy");
		assertEquals(R.drawable.left_enabled, drawableOf(shop, R.id.buttonBack));
		assertEquals(R.drawable.right_disabled, drawableOf(shop, R.id.buttonForward));
	}

	private static int drawableOf(Activity activity, int id) {
		// Resource id of the drawable shown by the ImageView with the given id.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void contactAndAboutShowTheirText() {
		assertEquals("Contact Us", launch(ContactUs.class, null).getActionBar().getTitle());
		// The name and the version are joined by a newline in one TextView.
		assertEquals("Smart Vision\nversion 1.0", text(launch(AboutActivity.class, null), R.id.wod_name));
	}

	@Test
	public void userMessageButtons() {
		// A saved user name shows which button clears the saved user and which keeps it.
		prefs().edit().putString("USERNAME", "demo").commit();
		Intent intent = new Intent(app, UserMessageActivity.class).putExtra(UserMessageActivity.MESSAGE_DATA, "Package expired");
		UserMessageActivity message = launch(UserMessageActivity.class, intent);
		assertEquals("Package expired", text(message, R.id.textView));

		// returnBack reopens the splash and keeps the saved user; watchFree also reopens it but
		// clears USERNAME.
		message.returnBack(null);
		assertEquals(SplashScreenActivity.class.getName(), nextStartedName());
		assertEquals("demo", prefs().getString("USERNAME", null));

		launch(UserMessageActivity.class, intent).watchFree(null);
		assertEquals(SplashScreenActivity.class.getName(), nextStartedName());
		assertEquals(null, prefs().getString("USERNAME", null));

		launch(UserMessageActivity.class, intent).renewPackage(null);
		// renewPackage opens an intent whose data is the portal's login URL.
		assertEquals("http://portal.example/login.jsp", nextStarted().getDataString());
	}

	@Test
	public void messageScreensOpen() {
		// The message TextView is the first child of the content frame.
		assertEquals(app.getString(R.string.server_not_available),
				((TextView) ((android.view.ViewGroup) launch(ServerNotReachableMessage.class, null)
						.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
		launch(AccountDeactivated.class, null);
		launch(UnsupportedVersion.class, null);
		launch(ContentDetailView.class, null);
		// This lets any task these screens queued run, so a failure inside one shows up in this
		// test.
		runTasks();

		// loginAgain starts LoginActivity with flags that clear the task, then finishes.
		launch(MultipleLoginActivity.class, null).loginAgain(null);
		assertEquals(LoginActivity.class.getName(), nextStartedName());
	}
}
