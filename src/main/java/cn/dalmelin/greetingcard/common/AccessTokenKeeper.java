/*
 * Saves and restores the three parts of a Weibo OAuth token under fixed keys; readAccessToken
 * rebuilds the token from the same keys that writeAccessToken fills.
 */
package cn.dalmelin.greetingcard.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token in its own preferences file between shares.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_access_token";
	private static final String KEY_UID = "uid";
	private static final String KEY_ACCESS_TOKEN = "access_token";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		// commit writes synchronously, so a read right after this call sees the new token.
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString(KEY_UID, token.getUid())
				.putString(KEY_ACCESS_TOKEN, token.getToken())
				.putLong(KEY_EXPIRES_TIME, token.getExpiresTime())
				.commit();
	}

	/**
	 * An empty, invalid token until one has been written.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// Keys that were never written fall back to these defaults instead of failing.
		return new Oauth2AccessToken(preferences.getString(KEY_ACCESS_TOKEN, ""),
				preferences.getLong(KEY_EXPIRES_TIME, 0), preferences.getString(KEY_UID, ""));
	}
}
