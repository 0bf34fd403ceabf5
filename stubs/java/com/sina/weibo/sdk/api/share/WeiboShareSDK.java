/*
 * Stand-in for the Sina Weibo SDK (Weibo sign-in and the Weibo app are the host): only the members
 * the app calls, written from its callers. See README.md.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.exception.WeiboShareException;

public class WeiboShareSDK {

	public static final String WEIBO_PACKAGE = "com.sina.weibo";
	public static final String ACTION_SHARE = WEIBO_PACKAGE + ".action.SHARE";
	/** Weibo versions below this one cannot take shares. */
	public static final int SUPPORT_API_MIN = 10000;

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new WeiboShareAPI(context, appKey);
	}

	private static class WeiboShareAPI implements IWeiboShareAPI {

		private final Context context;
		private final String appKey;
		private boolean registered;

		WeiboShareAPI(Context context, String appKey) {
			this.context = context;
			this.appKey = appKey;
		}

		@Override
		public boolean isWeiboAppInstalled() {
			return getWeiboAppSupportAPI() >= 0;
		}

		@Override
		public int getWeiboAppSupportAPI() {
			try {
				return context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0).versionCode;
			} catch (PackageManager.NameNotFoundException e) {
				return -1;
			}
		}

		@Override
		public boolean isWeiboAppSupportAPI() {
			return getWeiboAppSupportAPI() >= SUPPORT_API_MIN;
		}

		@Override
		public boolean checkEnvironment(boolean bShowDownloadDialog) throws WeiboShareException {
			if (!isWeiboAppInstalled() && bShowDownloadDialog) {
				throw new WeiboShareException("Weibo is not installed");
			}
			return isWeiboAppInstalled();
		}

		@Override
		public boolean registerApp() {
			registered = isWeiboAppInstalled();
			return registered;
		}

		@Override
		public boolean sendRequest(SendMessageToWeiboRequest request) {
			return send(request.transaction, request.message.mediaObject, false);
		}

		@Override
		public boolean sendRequest(SendMultiMessageToWeiboRequest request) {
			return send(request.transaction, request.multiMessage.mediaObject, true);
		}

		private boolean send(String transaction, WebpageObject page, boolean multi) {
			if (!registered || !isWeiboAppSupportAPI()) {
				return false;
			}
			context.startActivity(new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
					.putExtra("appKey", appKey)
					.putExtra("transaction", transaction)
					.putExtra("multi", multi)
					.putExtra("identify", page.identify)
					.putExtra("title", page.title)
					.putExtra("description", page.description)
					.putExtra("actionUrl", page.actionUrl)
					.putExtra("defaultText", page.defaultText)
					.putExtra("thumbData", page.thumbData));
			return true;
		}

		@Override
		public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
			if (intent == null || !intent.hasExtra(EXTRA_RESP_CODE)) {
				return false;
			}
			BaseResponse response = new BaseResponse();
			response.errCode = intent.getIntExtra(EXTRA_RESP_CODE, -1);
			response.errMsg = intent.getStringExtra(EXTRA_RESP_MESSAGE);
			handler.onResponse(response);
			return true;
		}
	}
}
