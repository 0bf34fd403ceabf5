/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and the Weibo app are the host): only the members
 * the app calls, written from its callers. See README.md.
 */
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest {

	public String transaction;
	public WeiboMultiMessage multiMessage;
}
