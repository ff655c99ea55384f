/*
 * Callback contract for HTTP requests: subclasses receive status code, headers and body bytes,
 * plus the throwable on failure.
 */
package com.pg2.nikkithai.core;

import org.apache.http.Header;

public abstract class M6_HTTPListener {

	public M6_HTTPListener() {

	}

	public abstract void onSuccess(int returnCode, Header[] header, byte[] bytes);

	public abstract void onFailure(int returnCode, Header[] header, byte[] bytes, Throwable t);
}
