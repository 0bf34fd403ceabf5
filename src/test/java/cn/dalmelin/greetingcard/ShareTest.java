/*
 * Robolectric tests of sharing a recorded wish to WeChat. Each test gets a fresh local CardServer
 * in startServerAndInstallWeChat, stopped again in stopServer, and com.tencent.mm is registered as
 * installed so the app offers WeChat. openShareDialog and share drive RecordMessage's share
 * dialog, after which the app uploads the card. assertCardSentToWeChat then compares the newest
 * stored card with the intent handed to WeChat. The last test calls DroidHttp directly to see how
 * an error status reaches its callback.
 */
package cn.dalmelin.greetingcard;

import static cn.dalmelin.greetingcard.AppTestSupport.app;
import static cn.dalmelin.greetingcard.AppTestSupport.openShareDialog;
import static cn.dalmelin.greetingcard.AppTestSupport.share;
import static cn.dalmelin.greetingcard.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.CheckBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cardserver.CardServer;
import cn.dalmelin.droid.DroidHttp;
import cn.dalmelin.droid.http.DroidHttpParams;
import cn.dalmelin.droid.http.HttpCallBack;
import cn.dalmelin.view.CustomDialog;
import cn.dalmelin.view.SharedStorage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	private CardServer server;

	@Before
	public void startServerAndInstallWeChat() throws Exception {
		server = AppTestSupport.startCardServer();
		AppTestSupport.install("com.tencent.mm", 1);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The card the server stored, as WeChat was handed it. */
	private Intent assertCardSentToWeChat(RecordMessage wish, int scene) {
		// Reads the newest toast and the newest card, so it must run right after the share under
		// test; in the loop test each round checks its own card this way.
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// server.cards grows by one per upload, so the last entry is the card this share produced.
		CardServer.Card card = server.cards.get(server.cards.size() - 1);
		assertEquals("小明", card.fields.get("name"));
		assertEquals("新年快乐", card.fields.get("content"));
		assertEquals("2", card.fields.get("c_id"));
		// getNextStartedActivity removes the intent it returns, so each share made in the same
		// wish needs its own call.
		Intent weChat = shadowOf(wish).getNextStartedActivity();
		assertEquals(WXAPIFactory.ACTION_SEND, weChat.getAction());
		// scene tells WeChat where to post: the tests expect 0 for a friend and 1 for Moments.
		assertEquals(scene, weChat.getIntExtra("scene", -1));
		// The page link ends in the card count, so the first stored card is expected at /card/1
		// and the second at /card/2.
		assertEquals("http://cards.example/card/" + server.cards.size(), weChat.getStringExtra("webpageUrl"));
		assertEquals(app().getString(R.string.weibo_title), weChat.getStringExtra("title"));
		assertEquals(app().getString(R.string.weibo_description), weChat.getStringExtra("description"));
		// Only the presence of a thumbnail is checked, not its content.
		assertTrue(weChat.getByteArrayExtra("thumbData").length > 0);
		return weChat;
	}

	@Test
	public void weChatFriendGetsTheUploadedCard() throws Exception {
		RecordMessage wish = openShareDialog();
		share(R.id.v_share_friend);
		assertEquals(1, server.cards.size());
		assertCardSentToWeChat(wish, 0);
	}

	@Test
	public void momentsGetTheUploadedCard() throws Exception {
		RecordMessage wish = openShareDialog();
		share(R.id.v_share_friend_circel);
		assertCardSentToWeChat(wish, 1);
	}

	@Test
	public void thePhotoIsUploadedFirstAndLinkedToTheCard() throws Exception {
		// Arbitrary bytes, compared byte for byte with what the server received, so the app must
		// upload the file unchanged.
		byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 0, 1, 2};
		// The app reads the photo from this fixed name in external storage, the same file
		// ShowImage saves a picked photo to.
		Files.write(new File(Environment.getExternalStorageDirectory(), "IMAGEPHOTONAME.png").toPath(), photo);
		// ShowImage stores a verification ID of 1 once a photo has been added and leaves -1 when
		// none is, so this makes the share include the photo.
		new SharedStorage(app()).storageVerificationID(1);
		for (int item : new int[] {R.id.v_share_friend, R.id.v_share_friend_circel}) {
			RecordMessage wish = openShareDialog();
			share(item);
			// The card just stored carries the photo itself and, in its uuid field, the key under
			// which the server keeps the separately uploaded image.
			CardServer.Card card = server.cards.get(server.cards.size() - 1);
			assertArrayEquals(photo, card.image);
			assertArrayEquals(photo, server.images.get(card.fields.get("uuid")));
			assertCardSentToWeChat(wish, item == R.id.v_share_friend ? 0 : 1);
		}
		// Two shares leave two images, so the photo is uploaded again on every share rather than
		// reused.
		assertEquals(2, server.images.size());
	}

	@Test
	public void theRecordingGoesWithTheCardWhenTicked() throws Exception {
		// This is the path Mp3Recorder writes its recording to.
		File recording = new File(Environment.getExternalStorageDirectory(), "AudioRecorder/recording.mp3");
		recording.getParentFile().mkdirs();
		byte[] audio = {(byte) 0xFF, (byte) 0xF3, 1, 2};
		Files.write(recording.toPath(), audio);
		RecordMessage wish = openShareDialog();
		// The attach box starts ticked because the recording exists; once the file is deleted
		// further down it starts unticked.
		CheckBox attach = ShadowDialog.getLatestDialog().findViewById(R.id.cb_file_checkbox);
		assertTrue(attach.isChecked());
		share(R.id.v_share_friend);
		assertArrayEquals(audio, server.cards.get(0).audio);

		// bt_share reopens the share dialog; unticking the CheckBox found earlier works only
		// because the same dialog and views come back.
		AppTestSupport.click(wish, R.id.bt_share);
		attach.setChecked(false);
		share(R.id.v_share_friend);
		assertNull(server.cards.get(1).audio);

		recording.delete();
		// With no recording the box starts unticked; ticking it anyway and sharing must be
		// refused.
		openShareDialog();
		CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
		attach = dialog.findViewById(R.id.cb_file_checkbox);
		assertFalse(attach.isChecked());
		attach.setChecked(true);
		assertTrue(dialog.findViewById(R.id.v_share_friend).performClick());
		// The dialog is expected to stay open, so waiting for it to close would never end; the
		// wait is cut off after 500 ms.
		long end = System.currentTimeMillis() + 500;
		waitFor(() -> !dialog.isShowing() || System.currentTimeMillis() > end);
		assertEquals("无祝福语音,请录制后再分享!", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// The refusal uploads nothing: the server still holds only the two cards from before.
		assertEquals(2, server.cards.size());
	}

	@Test
	public void aFailedRequestOrCancelClosesTheDialog() throws Exception {
		openShareDialog();
		// With the server stopped the upload request fails, which brings up the failure toast.
		server.stop();
		CustomDialog dialog = share(R.id.v_share_friend);
		assertEquals("数据提交失败,请检查网络!", ShadowToast.getTextOfLatestToast());

		// The dialog is shown again so that tapping the cancel text can be seen to dismiss it.
		dialog.show();
		assertTrue(dialog.findViewById(R.id.tv_cancel_words).performClick());
		assertFalse(dialog.isShowing());
	}

	@Test
	public void anErrorStatusIsAFailure() throws Exception {
		// The test expects the card server to answer type=unknown with status 400 and DroidHttp to
		// report it through onFailure with that status as errorNo.
		DroidHttpParams params = new DroidHttpParams();
		params.put("type", "unknown");
		// 0 means no callback yet; onSuccess records 200 so that a success fails the assertion
		// instead of hanging the wait.
		final AtomicInteger status = new AtomicInteger();
		new DroidHttp().get(SharedStorage.BASEURL, params, new HttpCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				status.set(200);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				status.set(errorNo);
			}
		});
		// The callback arrives asynchronously, so the test polls until either method has set the
		// status.
		waitFor(() -> status.get() != 0);
		assertEquals(400, status.get());
	}
}
