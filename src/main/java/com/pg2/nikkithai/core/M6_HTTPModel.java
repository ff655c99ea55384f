/*
 * Sends an asynchronous POST with RequestParams through one static AsyncHttpClient shared by every
 * call, and passes the status, headers, body and any error unchanged to the listener.
 */
package com.pg2.nikkithai.core;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;

public class M6_HTTPModel {
	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void doPost(String url, RequestParams params, final M6_HTTPListener listener) {
		// listener is dereferenced in both callbacks, so it must not be null.
		client.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				listener.onSuccess(statusCode, headers, responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				listener.onFailure(statusCode, headers, responseBody, error);
			}
		});
	}
}
