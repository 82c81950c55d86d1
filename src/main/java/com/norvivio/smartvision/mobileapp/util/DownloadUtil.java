/*
 * Fetches the text body of one URL over HTTP with the Apache client, either as a POST with no body
 * or as a POST carrying form fields. Each method builds a fresh client per call and shuts its
 * connection manager down in finally, so one instance can serve repeated calls to the same link.
 * Errors are handled inside: downloadStringContent returns whatever text it collected, and
 * postDataAndGetStringResponse returns null.
 */
package com.norvivio.smartvision.mobileapp.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class DownloadUtil {

	private static final String TAG = "com.newitventure.smartvision.movies.util.DownloadUtil";

	/**
	 * Used only by downloadStringContent; the form POST reads its response with the platform
	 * default charset.
	 */
	private String encoding = "utf-8";
	private String link;

	public DownloadUtil(String link) {
		this.link = link;
	}

	public String downloadStringContent() {

		// create a sb for return srting content
		StringBuilder sb = new StringBuilder();
		DefaultHttpClient httpClient = null;

		try {
			// create a httpPost instance
			HttpPost httpPost = new HttpPost(link);
			HttpParams httpParameters = new BasicHttpParams();

			// Waits up to 3 seconds to connect and 5 seconds between reads; the form POST sets no
			// timeouts.
			HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
			HttpConnectionParams.setSoTimeout(httpParameters, 5000);

			httpClient = new DefaultHttpClient(httpParameters);
			// execute
			HttpResponse httpResponse = httpClient.execute(httpPost);
			HttpEntity httpEntity = httpResponse.getEntity();
			InputStream is = httpEntity.getContent();

			// read the content
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, encoding), 8);
			String line;
			while (true) {
				line = reader.readLine();
				if (line == null)
					break;
				// Every line, including the last, gets a newline, so a body "a\nb" comes back as
				// "a\nb\n".
				sb.append(line + "\n"); // add a newline symbol for convenience
			}
			is.close();

		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "UnsupportedEncodingException: " + e.toString());

		} catch (ClientProtocolException e) {
			Log.e(TAG, "ClientProtocolException: " + e.toString());

		} catch (IOException e) {
			Log.e(TAG, "IOException: " + e.toString());
		} catch(Exception e) {
			Log.e(TAG, "Exception: " + e.toString());
		} finally {
			// closes the connection, and its stream, whether or not the read completed
			if (httpClient != null)
				httpClient.getConnectionManager().shutdown();
		}

		// Empty if the request failed before any line was read, partial if it failed midway.
		return sb.toString();

	}

	public String postDataAndGetStringResponse(List<NameValuePair> params) {

		InputStream inputStream = null;
		String result = "";

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(link);

		try {
			// The pairs go out as an application/x-www-form-urlencoded body.
			httpPost.setEntity(new UrlEncodedFormEntity(params));

			HttpResponse response = httpclient.execute(httpPost);
			HttpEntity entity = response.getEntity();

			inputStream = entity.getContent();

			if (inputStream != null) {
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));

				String line = "";

				while ((line = bufferedReader.readLine()) != null) {
					// Lines are joined with no separator, so a body "a\nb" comes back as "ab".
					result += line;
				}
				bufferedReader.close();
			}

			inputStream.close();

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including one during the read, yields null rather than partial text.
			return null;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return result;
	}

}
