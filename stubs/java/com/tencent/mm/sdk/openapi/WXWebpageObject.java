/*
 * Stand-in for the WeChat open SDK (the WeChat app is the host program): only the members the app
 * calls, written from its callers. See README.md.
 */
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject {

	public String webpageUrl;
}
