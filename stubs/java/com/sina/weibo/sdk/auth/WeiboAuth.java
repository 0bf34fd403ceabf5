/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and the Weibo app are the host): only the members
 * the app calls, written from its callers. See README.md.
 */
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's Weibo key, OAuth redirect and scopes, which sign-in hands to Weibo.
 */
public class WeiboAuth {

	public final String appKey;
	public final String redirectUrl;
	public final String scope;

	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
		this.redirectUrl = redirectUrl;
		this.scope = scope;
	}
}
