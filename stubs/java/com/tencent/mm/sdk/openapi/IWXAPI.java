/*
 * Stand-in for the WeChat open SDK (the WeChat app is the host program): only the members the app
 * calls, written from its callers. See README.md.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	/**
	 * Keeps the app id for later requests and tells WeChat of it; false when WeChat is not
	 * installed.
	 */
	boolean registerApp(String appId);

	/**
	 * Starts WeChat with the message; false when WeChat is not installed.
	 */
	boolean sendReq(SendMessageToWX.Req req);
}
