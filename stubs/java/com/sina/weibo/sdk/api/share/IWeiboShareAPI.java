/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and the Weibo app are the host): only the members
 * the app calls, written from its callers. See README.md.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public interface IWeiboShareAPI {

	/** Extras of the intent by which Weibo replies to a share. */
	String EXTRA_RESP_CODE = "weibo_resp_code";
	String EXTRA_RESP_MESSAGE = "weibo_resp_message";

	boolean isWeiboAppInstalled();

	/** The installed Weibo's versionCode, or -1 when Weibo is not installed. */
	int getWeiboAppSupportAPI();

	boolean isWeiboAppSupportAPI();

	/**
	 * true when Weibo is installed; otherwise false, or a WeiboShareException when
	 * bShowDownloadDialog.
	 */
	boolean checkEnvironment(boolean bShowDownloadDialog) throws WeiboShareException;

	boolean registerApp();

	boolean sendRequest(SendMessageToWeiboRequest request);

	boolean sendRequest(SendMultiMessageToWeiboRequest request);

	/**
	 * Hands Weibo's reply in intent to handler; false when intent holds none.
	 */
	boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
