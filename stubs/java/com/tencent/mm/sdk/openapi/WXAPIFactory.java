/*
 * Stand-in for the WeChat open SDK (the WeChat app is the host program): only the members the app
 * calls, written from its callers. See README.md.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class WXAPIFactory {

	public static final String WECHAT_PACKAGE = "com.tencent.mm";
	public static final String ACTION_REGISTER = WECHAT_PACKAGE + ".action.REGISTER_APP";
	public static final String ACTION_SEND = WECHAT_PACKAGE + ".action.SEND_MESSAGE";

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new WXApi(context, appId);
	}

	private static class WXApi implements IWXAPI {

		private final Context context;
		private String appId;

		WXApi(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		private boolean isWeChatInstalled() {
			try {
				context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
				return true;
			} catch (PackageManager.NameNotFoundException e) {
				return false;
			}
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			if (!isWeChatInstalled()) {
				return false;
			}
			context.sendBroadcast(new Intent(ACTION_REGISTER).setPackage(WECHAT_PACKAGE)
					.putExtra("appId", appId).putExtra("package", context.getPackageName()));
			return true;
		}

		@Override
		public boolean sendReq(SendMessageToWX.Req req) {
			if (!isWeChatInstalled()) {
				return false;
			}
			// This stub does not check the request first, so a null message or mediaObject throws
			// NullPointerException; the WeChat SDK's sendReq calls checkArgs on the request and
			// returns false when it fails.
			WXMediaMessage message = req.message;
			context.startActivity(new Intent(ACTION_SEND).setPackage(WECHAT_PACKAGE)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
					.putExtra("appId", appId)
					.putExtra("transaction", req.transaction)
					.putExtra("scene", req.scene)
					.putExtra("title", message.title)
					.putExtra("description", message.description)
					.putExtra("webpageUrl", message.mediaObject.webpageUrl)
					.putExtra("thumbData", message.thumbData));
			return true;
		}
	}
}
