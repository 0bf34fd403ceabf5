/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and the Weibo app are the host): only the members
 * the app calls, written from its callers. See README.md.
 */
package com.sina.weibo.sdk.api.share;

/**
 * Weibo's reply to a share: errCode 0 shared, 1 cancelled, 2 failed.
 */
public class BaseResponse {

	public int errCode;
	public String errMsg;
}
