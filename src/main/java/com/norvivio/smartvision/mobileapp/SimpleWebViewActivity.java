package com.norvivio.smartvision.mobileapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

/**
 * 
 * This activity is just a simple web view browser which opens the given link, or otherwise the HTML file stored in the application assets.
 *
 */
public class SimpleWebViewActivity extends Activity {

	/**
	 * Key for passing link to go to => LINK_TO_LOAD
	 */
	public static final String LINK_TO_LOAD = "LINK_TO_LOAD";

	private WebView webView;
	private String pathToContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_simple_web_view);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		getActionBar().setIcon(android.R.color.transparent);
		getActionBar().setTitle("Privacy Policy");

		webView = (WebView) findViewById(R.id.simpleWebView);
		
		Intent intent = getIntent();
		pathToContent = intent.getStringExtra(SimpleWebViewActivity.LINK_TO_LOAD);

		loadLink();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
        onBackPressed();
        return true;
	}

	private void loadLink() {
		if (pathToContent.indexOf("http") >= 0) {
			webView.loadUrl(pathToContent);
		} else {
			webView.loadUrl("file:///android_asset/privacy.html");
		}
	}
}
