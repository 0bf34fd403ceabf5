/*
 * Shared helpers for the Robolectric tests. waitFor bridges real background threads and the paused
 * main looper. startCardServer routes the app's HTTP traffic to a local CardServer.
 * openShareDialog and share replay the user's path to the share dialog, and the rest wrap common
 * lookups and asserts.
 */
package cn.dalmelin.greetingcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cardserver.CardServer;
import cn.dalmelin.view.CustomDialog;
import cn.dalmelin.view.SharedStorage;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What several tests share: waiting on background work, installed apps and the card server. */
final class AppTestSupport {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, and its clock, until done holds, while background threads work. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// A 15-second wall-clock deadline fails the test instead of letting it hang.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// Advancing the looper 10 ms at a time runs callbacks that worker threads posted, such
			// as DroidHttp's deliver; the real sleep lets those threads make progress between
			// rounds.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
	}

	static void install(String packageName, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionCode = versionCode;
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	/** Starts the card-server stand-in and points the app's HTTP proxy at it. */
	static CardServer startCardServer() throws Exception {
		CardServer server = new CardServer(0);
		// HttpURLConnection reads these standard properties, so every plain HTTP request, whatever
		// its host, goes to the local server.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		return server;
	}

	/**
	 * Opens the share dialog as the user does, from the wish screen with a stored card, sign name
	 * and wish.
	 */
	static RecordMessage openShareDialog() {
		// Stored before the screen is built, so it opens with a valid sign name and wish and share
		// can open the dialog.
		SharedStorage storage = new SharedStorage(app());
		storage.storageCID(2);
		storage.storageThumbImageID(R.drawable.thumb_02);
		storage.storageSignName("小明");
		storage.storageWishMessage("新年快乐");
		RecordMessage wish = Robolectric.buildActivity(RecordMessage.class).setup().get();
		click(wish, R.id.bt_share);
		return wish;
	}

	/** Taps a share item of the open dialog and waits until the dialog closes. */
	static CustomDialog share(int item) throws InterruptedException {
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		// performClick returns true only when a click listener ran.
		assertTrue(dialog.findViewById(item).performClick());
		waitFor(() -> !dialog.isShowing());
		return dialog;
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** from started the screen to and finished, as the app's screens hand on. */
	static void assertHandsOn(android.app.Activity from, Class<?> to) {
		// Takes the next started intent off the queue; a second call would see the one after it.
		assertEquals(to.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	static void click(android.app.Activity activity, int id) {
		View view = activity.findViewById(id);
		assertTrue(view.performClick());
	}
}
