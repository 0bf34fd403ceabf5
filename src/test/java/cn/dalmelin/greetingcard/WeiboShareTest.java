/*
 * Robolectric tests of sharing to Sina Weibo. The card is first uploaded to the local CardServer;
 * the app then signs in through SsoHandler, whose sign-in activity the test answers with
 * receiveResult. It keeps the token through AccessTokenKeeper and, if the installed Weibo is new
 * enough, starts Weibo's share activity with a link to the card page. The versionCode given to
 * AppTestSupport.install picks the branch, and Weibo's later reply is fed in through onNewIntent.
 */
package cn.dalmelin.greetingcard;

import static cn.dalmelin.greetingcard.AppTestSupport.app;
import static cn.dalmelin.greetingcard.AppTestSupport.openShareDialog;
import static cn.dalmelin.greetingcard.AppTestSupport.share;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import cardserver.CardServer;
import cn.dalmelin.greetingcard.common.AccessTokenKeeper;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

	private CardServer server;

	@Before
	public void startServer() throws Exception {
		server = AppTestSupport.startCardServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Uploads the card through 新浪微博 and answers Weibo's sign-in with result and extras. */
	private void shareAndSignIn(RecordMessage wish, int result, Intent answer) throws Exception {
		share(R.id.v_share_sinaweibo);
		ShadowActivity.IntentForResult signIn = shadowOf(wish).getNextStartedActivityForResult();
		assertEquals(SsoHandler.ACTION_AUTHORIZE, signIn.intent.getAction());
		// Robolectric also lists the sign-in intent among started activities; clearing it makes
		// the next getNextStartedActivity return the share page, or null when none was sent.
		shadowOf(wish).clearNextStartedActivities();
		// The answer ends up in SsoHandler.authorizeCallBack: an error extra goes to
		// onWeiboException, otherwise RESULT_OK goes to onComplete and RESULT_CANCELED to
		// onCancel.
		shadowOf(wish).receiveResult(signIn.intent, result, answer);
	}

	/**
	 * expires_in is in seconds, so 3600 makes parseAccessToken set an expiry one hour ahead and
	 * the session valid.
	 */
	private Intent token(String accessToken) {
		return new Intent().putExtra("access_token", accessToken).putExtra("expires_in", "3600")
				.putExtra("uid", "42");
	}

	@Test
	public void withoutWeiboTheScreenAsksToInstallItAndCloses() throws Exception {
		RecordMessage wish = openShareDialog();
		// Nothing is installed, so the card is still uploaded but Weibo is never asked to sign in.
		share(R.id.v_share_sinaweibo);
		assertEquals(1, server.cards.size());
		assertEquals("请安装sina 微博", ShadowToast.getTextOfLatestToast());
		assertTrue(wish.isFinishing());
	}

	@Test
	public void signsInKeepsTheTokenAndSendsTheCardPage() throws Exception {
		RecordMessage wish = openShareDialog();
		// 10351 is expected to share as a multi message and 10350 as a single one. 9999 is below
		// SUPPORT_API_MIN of 10000, so send returns false before starting anything and no share
		// page appears.
		int[] levels = {10351, 10350, 9999};
		for (int level : levels) {
			// Each round reinstalls Weibo at the next versionCode and reopens the dialog on the
			// same wish.
			AppTestSupport.install(WeiboShareSDK.WEIBO_PACKAGE, level);
			AppTestSupport.click(wish, R.id.bt_share);
			shareAndSignIn(wish, Activity.RESULT_OK, token("token" + level));
			// The token is stored in every round, even when the share itself is refused.
			assertTrue(AccessTokenKeeper.readAccessToken(app()).isSessionValid());
			assertEquals("token" + level, AccessTokenKeeper.readAccessToken(app()).getToken());
			Intent page = shadowOf(wish).getNextStartedActivity();
			if (level < WeiboShareSDK.SUPPORT_API_MIN) {
				assertNull(page);
				assertEquals(app().getString(R.string.weibosdk_demo_not_support_api_hint),
						ShadowToast.getTextOfLatestToast());
				continue;
			}
			assertEquals(app().getString(R.string.weibosdk_demo_toast_auth_success),
					ShadowToast.getTextOfLatestToast());
			assertEquals(WeiboShareSDK.ACTION_SHARE, page.getAction());
			assertEquals(level >= 10351, page.getBooleanExtra("multi", false));
			// The page links to the card just stored, whose number is the card count.
			assertEquals("http://cards.example/card/" + server.cards.size(), page.getStringExtra("actionUrl"));
			assertEquals(app().getString(R.string.weibo_default_text), page.getStringExtra("defaultText"));
			assertTrue(page.getByteArrayExtra("thumbData").length > 0);
		}
		assertFalse(wish.isFinishing());
	}

	@Test
	public void aFailedSignInIsShown() throws Exception {
		AppTestSupport.install(WeiboShareSDK.WEIBO_PACKAGE, 10351);
		RecordMessage wish = openShareDialog();
		// A code extra without access_token or expires_in still reaches onComplete, but
		// parseAccessToken then gives an empty token with expiry 0. The app therefore reports a
		// failed sign-in with the code and keeps the screen open.
		shareAndSignIn(wish, Activity.RESULT_OK, new Intent().putExtra("code", "21327"));
		assertEquals(app().getString(R.string.weibosdk_demo_toast_auth_failed) + "\nObtained the code: 21327",
				ShadowToast.getTextOfLatestToast());
		assertFalse(wish.isFinishing());

		AppTestSupport.click(wish, R.id.bt_share);
		// Cancelling sign-in shows its toast and finishes the wish screen, so the error case needs
		// a new one.
		shareAndSignIn(wish, Activity.RESULT_CANCELED, null);
		assertEquals(app().getString(R.string.weibosdk_demo_toast_auth_canceled),
				ShadowToast.getTextOfLatestToast());
		assertTrue(wish.isFinishing());

		RecordMessage other = openShareDialog();
		// The error extra is checked before the result code, so even RESULT_OK goes to
		// onWeiboException.
		shareAndSignIn(other, Activity.RESULT_OK, new Intent().putExtra("error", "network down"));
		assertEquals("Auth exception : network down", ShadowToast.getTextOfLatestToast());
		assertTrue(other.isFinishing());
	}

	@Test
	public void weibosReplyIsShown() throws Exception {
		AppTestSupport.install(WeiboShareSDK.WEIBO_PACKAGE, 10351);
		RecordMessage wish = openShareDialog();
		shareAndSignIn(wish, Activity.RESULT_OK, token("token"));
		String[] toasts = {app().getString(R.string.weibosdk_demo_toast_share_success),
				app().getString(R.string.weibosdk_demo_toast_share_canceled),
				app().getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: busy"};
		// The code indexes toasts as 0 shared, 1 cancelled and 2 failed; only the failure toast
		// includes the reply message.
		for (int code = 0; code < 3; code++) {
			Intent reply = new Intent().putExtra(IWeiboShareAPI.EXTRA_RESP_CODE, code)
					.putExtra(IWeiboShareAPI.EXTRA_RESP_MESSAGE, "busy");
			// onNewIntent is called through reflection, the way Weibo's reply would arrive;
			// handleWeiboResponse reads the code and message extras and calls back the handler the
			// screen passes in.
			ReflectionHelpers.callInstanceMethod(wish, "onNewIntent", ClassParameter.from(Intent.class, reply));
			assertEquals(toasts[code], ShadowToast.getTextOfLatestToast());
		}
	}
}
