/*
 * Runs once when the application process starts: it logs, creates an IWXAPI from WXAPIFactory and
 * registers APP_ID with it.
 */
package cn.dalmelin.view;

import android.app.Application;

import cn.dalmelin.droid.common.DroidLog;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppContent extends Application {

	public static final String APP_ID="YOUR_WECHAT_APP_ID";

	@Override
	public void onCreate() {
		super.onCreate();
		DroidLog.i("注册到微信!");
		IWXAPI api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp(APP_ID);
	}
}
