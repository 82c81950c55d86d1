/*
 * Shows one fixed web page in an in-app WebView with back and forward icons and a progress bar.
 * onCreate finds the views, installs BrowserWebViewClient and loads the start page. Links clicked
 * on a page are kept inside the same WebView by the client, which shows the progress bar at each
 * navigation. When a page finishes, the client hides the bar and switches each arrow icon between
 * its enabled and disabled drawable from the WebView history. goBack and goForward act on that
 * same history.
 */
package com.norvivio.smartvision.mobileapp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 
 * This activity is used to display info.
 *
 */
public class Products extends Activity {

	/**
	 * Key for passing link to go to => LINK_TO_LOAD
	 */
	public static final String LINK_TO_LOAD = "LINK_TO_LOAD";

	private static final String TAG = "WebViewActivity";

	/**
	 * The single WebView whose back/forward history drives both the navigation methods and the
	 * arrow icons.
	 */
	private WebView browserView;
	private ProgressBar progressBar;
	private ImageView backButton;
	private ImageView forwardButton;
	
	/**
	 * Start page loaded in onCreate; it is a fixed field value, and no intent extra is read to
	 * change it.
	 */
	String url= "http://iptv.provider.example/products";
	
	/**
	 * Suppresses the lint warning raised by enabling JavaScript at the settings call below.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		browserView = (WebView) findViewById(R.id.browser);
		backButton = (ImageView) this.findViewById(R.id.buttonBack);
		forwardButton = (ImageView) this.findViewById(R.id.buttonForward);
		progressBar = (ProgressBar) this.findViewById(R.id.progressBar);

		// The client is installed before loadUrl so that the first page's onPageFinished already
		// runs the icon update.
		browserView.setWebViewClient(new BrowserWebViewClient());
		browserView.setWebChromeClient(new BrowserWebChromeClient());
		browserView.getSettings().setLoadWithOverviewMode(true);
		browserView.getSettings().setUseWideViewPort(true);
		browserView.getSettings().setJavaScriptEnabled(true);
		// With LOAD_NO_CACHE each page load is fetched from the network instead of the WebView
		// cache.
		browserView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

		browserView.loadUrl(url);
	}

	/**
	 * The View parameter matches the signature Android requires for a click handler declared in a
	 * layout; the guard skips the call when there is no earlier page.
	 */
	public void goBack(View view) {
		if (browserView.canGoBack()) {
			browserView.goBack();
		}
	}

	public void goForward(View view) {
		if (browserView.canGoForward()) {
			browserView.goForward();
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore UI state from the savedInstanceState.
		// This bundle has also been passed to onCreate.
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private class BrowserWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation in this WebView instead of
			// passing it to another app; the progress bar shown here is hidden again in
			// onPageFinished.
			view.loadUrl(url);
			progressBar.setVisibility(View.VISIBLE);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			progressBar.setVisibility(View.GONE);

			// Example: on the first page both icons are disabled; after following one link back is
			// enabled and forward disabled; after pressing back, back is disabled and forward
			// enabled.
			if (view.canGoBack()) {
				backButton.setImageDrawable(getResources().getDrawable(
						R.drawable.left_enabled));
			} else {
				backButton.setImageDrawable(getResources().getDrawable(
						R.drawable.left_disabled));
			}

			if (view.canGoForward()) {
				forwardButton.setImageDrawable(getResources().getDrawable(
						R.drawable.right_enabled));
			} else {
				forwardButton.setImageDrawable(getResources().getDrawable(
						R.drawable.right_disabled));
			}

		}
	}

	/**
	 * Declares no overrides, so every WebChromeClient callback keeps its default behaviour.
	 */
	private class BrowserWebChromeClient extends WebChromeClient {

	}
}
