/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and the Weibo app are the host): only the members
 * the app calls, written from its callers. See README.md.
 */
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {

	private final String token;
	private final long expiresTime;
	private final String uid;

	/**
	 * expiresTime is in milliseconds since the epoch.
	 */
	public Oauth2AccessToken(String token, long expiresTime, String uid) {
		this.token = token;
		this.expiresTime = expiresTime;
		this.uid = uid;
	}

	/**
	 * Reads access_token, expires_in (seconds from now) and uid; a missing or bad expires_in gives
	 * an expired token.
	 */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		long expiresTime = 0;
		try {
			expiresTime = System.currentTimeMillis()
					+ Long.parseLong(values.getString("expires_in")) * 1000;
		} catch (NumberFormatException e) {
			expiresTime = 0;
		}
		return new Oauth2AccessToken(values.getString("access_token", ""), expiresTime,
				values.getString("uid", ""));
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}

	public String getUid() {
		return uid;
	}
}
