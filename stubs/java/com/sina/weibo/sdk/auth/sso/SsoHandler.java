/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and the Weibo app are the host): only the members
 * the app calls, written from its callers. See README.md.
 */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

/**
 * Signs in through the Weibo app: its sign-in activity answers with the token's fields as extras,
 * or with an "error" extra.
 */
public class SsoHandler {

	public static final String ACTION_AUTHORIZE = WeiboShareSDK.WEIBO_PACKAGE + ".action.SSO_AUTHORIZE";
	public static final int REQUEST_CODE = 0x5742;

	private final Activity activity;
	private final WeiboAuth weiboAuth;
	private WeiboAuthListener listener;

	public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
		this.activity = activity;
		this.weiboAuth = weiboAuth;
	}

	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		activity.startActivityForResult(new Intent(ACTION_AUTHORIZE)
				.setPackage(WeiboShareSDK.WEIBO_PACKAGE)
				.putExtra("appKey", weiboAuth.appKey)
				.putExtra("redirectUri", weiboAuth.redirectUrl)
				.putExtra("scope", weiboAuth.scope), REQUEST_CODE);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || listener == null) {
			return;
		}
		Bundle values = data != null && data.getExtras() != null ? data.getExtras() : new Bundle();
		if (values.getString("error") != null) {
			listener.onWeiboException(new WeiboException(values.getString("error")));
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onComplete(values);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		}
	}
}
