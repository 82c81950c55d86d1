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
 * Opens the fixed Facebook page in an in-app WebView with back and forward buttons.
 */
public class FacebookLink extends Activity{

	private static final String TAG = "WebViewActivity";
	public static final String LINK_TO_LOAD = "LINK_TO_LOAD";

	private WebView browserView;// the main web view which loads the content
										// from server
	private ImageView backButton;
	private ImageView forwardButton;
	private ProgressBar progressBar;
	String url = "https://www.facebook.com/pages/ExampleTV/1000000000000000";
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		browserView = (WebView) findViewById(R.id.browser);
		backButton = (ImageView) findViewById(R.id.buttonBack);
		forwardButton = (ImageView) findViewById(R.id.buttonForward);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// Both clients are set before loadUrl, so the first page load already goes through them.
		browserView.setWebViewClient(new BrowserWebViewClient());
		browserView.setWebChromeClient(new BrowserWebChromeClient());

		browserView.getSettings().setLoadWithOverviewMode(true);
		browserView.getSettings().setUseWideViewPort(true);
		browserView.getSettings().setJavaScriptEnabled(true);
		// Pages always come from the network, never from the cache, so without a connection
		// nothing loads.
		browserView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		browserView.loadUrl(url);
	}

	/**
	 * Go back to url's previous history
	 * 
	 * @param v
	 */
	public void goBack(View v) {
		// Does nothing when there is no earlier page; the button image set in onPageFinished
		// reflects this.
		if (browserView.canGoBack()) {
			browserView.goBack();
		}
	}

	/**
	 * Go forward to url's forward history
	 * 
	 * @param v
	 */
	public void goForward(View v) {
		if (browserView.canGoForward()) {
			browserView.goForward();
		}
	}

	private class BrowserWebChromeClient extends WebChromeClient {
	}

	// When entering the Web site, the default browser application would be
	// called to load the page.
	// Need to override the method
	private class BrowserWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url); // When the user clicks on a link
								// from within a web page, this
								// loads it inside the WebView
			progressBar.setVisibility(View.VISIBLE);
			// Returning true stops the WebView from loading the URL a second time by itself.
			return true;
		}

		// Updates the navigation buttons once a page has loaded
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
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

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}	
}
