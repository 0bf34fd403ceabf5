/*
 * Robolectric tests of the home screen. Starting the app registers it with the messaging app by
 * broadcast, and both home buttons show. One button opens an external page through a chooser, and
 * the other hands on to the gallery.
 */
package cn.dalmelin.greetingcard;

import static cn.dalmelin.greetingcard.AppTestSupport.app;
import static cn.dalmelin.greetingcard.AppTestSupport.assertHandsOn;
import static cn.dalmelin.greetingcard.AppTestSupport.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.dalmelin.view.AppContent;

@RunWith(RobolectricTestRunner.class)
public class AppStarterTest {

	@Test
	public void startRegistersWithWeChatAndShowsBothButtons() {
		// The package is installed before onCreate runs, and the test expects the first broadcast
		// to target it with AppContent.APP_ID.
		AppTestSupport.install("com.tencent.mm", 1);
		((AppContent) app()).onCreate();
		Intent registration = shadowOf(app()).getBroadcastIntents().get(0);
		assertEquals("com.tencent.mm", registration.getPackage());
		assertEquals(AppContent.APP_ID, registration.getStringExtra("appId"));

		// setup runs create, start and resume, so isShown reflects a visible window.
		AppStarter home = Robolectric.buildActivity(AppStarter.class).setup().get();
		assertTrue(home.findViewById(R.id.ib_knowxs).isShown());
		assertTrue(home.findViewById(R.id.ib_selectmb).isShown());
	}

	@Test
	public void followOpensTheWeiboPageThroughAChooser() {
		AppStarter home = Robolectric.buildActivity(AppStarter.class).setup().get();
		click(home, R.id.ib_knowxs);
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The page intent travels inside the chooser as EXTRA_INTENT.
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, target.getAction());
		assertEquals("http://weibo.com/sampleuser", target.getDataString());
	}

	@Test
	public void chooseTemplateOpensTheGalleryAndClosesHome() {
		AppStarter home = Robolectric.buildActivity(AppStarter.class).setup().get();
		click(home, R.id.ib_selectmb);
		assertHandsOn(home, Grallery3DActivity.class);
	}
}
