/*
 * Robolectric tests of the wish screen. It shows the stored sign name and wish and records a
 * synthetic tone into an MP3. Recording stops at a time limit or when the screen is left, the
 * recording plays back, and the screen recovers from failures. Share checks lengths before opening
 * the dialog. Real background threads do the recording, so tests sleep or call waitFor, and the
 * microphone source must be set before recording starts.
 */
package cn.dalmelin.greetingcard;

import static cn.dalmelin.greetingcard.AppTestSupport.app;
import static cn.dalmelin.greetingcard.AppTestSupport.assertHandsOn;
import static cn.dalmelin.greetingcard.AppTestSupport.click;
import static cn.dalmelin.greetingcard.AppTestSupport.text;
import static cn.dalmelin.greetingcard.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import cn.dalmelin.view.CustomDialog;
import cn.dalmelin.view.SharedStorage;
import de.sciss.jump3r.lowlevel.LameDecoder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RecordMessageTest {

	/**
	 * The path the tests expect the recorder to write and the player to read.
	 */
	private final File recording = new File(Environment.getExternalStorageDirectory(),
			"AudioRecorder/recording.mp3");

	private RecordMessage open() {
		// The gallery stores the thumb before the app reaches this screen.
		new SharedStorage(app()).storageThumbImageID(R.drawable.thumb_01);
		return Robolectric.buildActivity(RecordMessage.class).setup().get();
	}

	/** Only the buttons named clickable are. */
	private void assertClickable(Activity wish, boolean record, boolean play, boolean share) {
		assertEquals(record, wish.findViewById(R.id.bt_start_record).isClickable());
		assertEquals(play, wish.findViewById(R.id.bt_play).isClickable());
		assertEquals(share, wish.findViewById(R.id.bt_share).isClickable());
	}

	/** A 440 Hz tone from the microphone, at the pace a 16 kHz device would give it. */
	private void speakIntoTheMicrophone() {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			private long sample;

			@Override
			public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
				// Stops before a trailing odd byte, which is left unwritten.
				for (int i = offset; i + 1 < offset + size; i += 2, sample++) {
					// Amplitude 8000 of the 32767 a short can hold; sample keeps counting across
					// reads, so the sine runs on unbroken from one buffer to the next.
					short value = (short) (8000 * Math.sin(2 * Math.PI * 440 * sample / 16000));
					// 16-bit PCM is little-endian: the low byte first, then the high byte.
					data[i] = (byte) value;
					data[i + 1] = (byte) (value >> 8);
				}
				try {
					// 16000 samples of 2 bytes make 32000 bytes a second, or 32 bytes per ms, so a
					// 3200-byte read sleeps 100 ms.
					Thread.sleep(size / 32);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return size;
			}
		});
	}

	@Test
	public void opensWithTheTitleAndTheLastSignNameAndWish() {
		RecordMessage empty = open();
		assertEquals("编辑祝福", text(empty, R.id.tv_actionbar_title));
		assertEquals("", text(empty, R.id.et_sign_name));
		assertEquals("", text(empty, R.id.et_wish_message));

		new SharedStorage(app()).storageSignName("小明");
		new SharedStorage(app()).storageWishMessage("新年快乐");
		RecordMessage filled = open();
		assertEquals("小明", text(filled, R.id.et_sign_name));
		assertEquals("新年快乐", text(filled, R.id.et_wish_message));
	}

	@Test
	public void recordsAPlayableMp3() throws Exception {
		speakIntoTheMicrophone();
		RecordMessage wish = open();
		// The first click starts recording; while it runs, only the record button stays clickable,
		// now as the button that saves.
		click(wish, R.id.bt_start_record);
		assertEquals("保存", text(wish, R.id.bt_start_record));
		assertClickable(wish, true, false, false);
		// About 600 ms of tone, roughly 19200 bytes of PCM at 32 bytes per ms.
		Thread.sleep(600);
		click(wish, R.id.bt_start_record);
		assertEquals("开始", text(wish, R.id.bt_start_record));
		assertClickable(wish, true, true, true);

		LameDecoder decoder = new LameDecoder(recording.getAbsolutePath());
		ByteBuffer pcm = ByteBuffer.allocate(64 * 1024);
		boolean sound = false;
		// Any nonzero sample at byte 0 or 512 in the first five decoded frames proves that sound,
		// not silence, reached the file; getShort with an index ignores the buffer's position.
		for (int frame = 0; frame < 5; frame++) {
			decoder.decode(pcm, true);
			sound |= pcm.getShort(0) != 0 || pcm.getShort(512) != 0;
		}
		decoder.close();
		assertTrue(sound);
	}

	@Test
	public void recordingStopsAtTheTimeLimit() throws Exception {
		speakIntoTheMicrophone();
		RecordMessage wish = open();
		// Lowers this instance's MAX_RECORD_TIME to 300 so the limit is reached within waitFor's
		// deadline.
		ReflectionHelpers.setField(wish, "MAX_RECORD_TIME", 300);
		click(wish, R.id.bt_start_record);
		// Here recording ends by itself; no second click is made.
		waitFor(() -> "开始".equals(text(wish, R.id.bt_start_record)));
		assertEquals("最大录音时间为60秒,录音结束!", ShadowToast.getTextOfLatestToast());
		assertClickable(wish, true, true, true);
		assertTrue(recording.length() > 0);
	}

	@Test
	public void playsTheRecordingBack() throws Exception {
		RecordMessage wish = open();
		click(wish, R.id.bt_play);
		assertEquals("没有录音文件", ShadowToast.getTextOfLatestToast());

		recording.getParentFile().mkdirs();
		Files.write(recording.toPath(), new byte[] {1, 2, 3});
		// MediaInfo(500, 0) gives the fake file 500 ms of playback and no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(recording.getAbsolutePath()),
				new ShadowMediaPlayer.MediaInfo(500, 0));
		// Two rounds check that finishing one playback leaves the screen ready for the next.
		for (int round = 0; round < 2; round++) {
			click(wish, R.id.bt_play);
			assertClickable(wish, false, true, false);
			// A click during playback shows a toast instead of starting another playback.
			click(wish, R.id.bt_play);
			assertEquals("正在试听!", ShadowToast.getTextOfLatestToast());
			// waitFor advances the looper clock past the 500 ms, so completion arrives and share
			// becomes clickable again.
			waitFor(() -> wish.findViewById(R.id.bt_share).isClickable());
			assertClickable(wish, true, true, true);
		}
	}

	@Test
	public void aFailedRecordingOrPlaybackGivesTheButtonsBack() throws Exception {
		RecordMessage wish = open();
		// A file where the recorder's folder should be: the recorder cannot start.
		File folder = recording.getParentFile();
		Files.write(folder.toPath(), new byte[0]);
		click(wish, R.id.bt_start_record);
		assertEquals("无法录音!", ShadowToast.getTextOfLatestToast());
		assertEquals("开始", text(wish, R.id.bt_start_record));
		assertClickable(wish, true, true, true);

		folder.delete();
		folder.mkdirs();
		Files.write(recording.toPath(), new byte[] {1, 2, 3});
		// Makes the player fail with an IOException when this file is set as its data source.
		ShadowMediaPlayer.addException(DataSource.toDataSource(recording.getAbsolutePath()),
				new IOException("unreadable"));
		click(wish, R.id.bt_play);
		waitFor(() -> wish.findViewById(R.id.bt_share).isClickable());
		assertEquals("无法试听!", ShadowToast.getTextOfLatestToast());
		assertClickable(wish, true, true, true);
		click(wish, R.id.bt_play);
		// After the failure, the screen must not behave as if it were still playing.
		assertNotEquals("正在试听!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavingWhileRecordingEndsTheRecording() throws Exception {
		speakIntoTheMicrophone();
		new SharedStorage(app()).storageThumbImageID(R.drawable.thumb_01);
		ActivityController<RecordMessage> screen = Robolectric.buildActivity(RecordMessage.class).setup();
		click(screen.get(), R.id.bt_start_record);
		Thread.sleep(600);
		click(screen.get(), R.id.ib_action_bar_back);
		// Drives the full teardown; the file's length must then stay fixed for 600 ms, showing
		// that the recording thread stopped writing.
		screen.pause().stop().destroy();
		long length = recording.length();
		Thread.sleep(600);
		assertEquals(length, recording.length());

		RecordMessage again = open();
		// A new screen can start recording again, and the second click stops it so no recorder
		// outlives the test.
		click(again, R.id.bt_start_record);
		assertEquals("保存", text(again, R.id.bt_start_record));
		click(again, R.id.bt_start_record);
	}

	@Test
	public void shareChecksTheSignNameAndWishBeforeOpeningTheDialog() {
		RecordMessage wish = open();
		// 42 characters, since each repeat adds two; dropping one character gives the 41 that
		// passes.
		String wish42 = "新年".repeat(21);
		// Each row holds a sign name, a wish and the expected toast; together with the accepted
		// pair below, they pin the limits at 10 characters for the sign name and 41 for the wish.
		String[][] rejected = {{"", "新年快乐", "签名不能为空"}, {"12345678901", "新年快乐", "签名要小于十个字符"},
				{"小明", "", "祝福不能为空"}, {"小明", wish42, "祝福不能大于41个字符"}};
		for (String[] values : rejected) {
			((EditText) wish.findViewById(R.id.et_sign_name)).setText(values[0]);
			((EditText) wish.findViewById(R.id.et_wish_message)).setText(values[1]);
			click(wish, R.id.bt_share);
			assertEquals(values[2], ShadowToast.getTextOfLatestToast());
			// A rejected share opens no dialog at all.
			assertNull(ShadowDialog.getLatestDialog());
		}
		((EditText) wish.findViewById(R.id.et_sign_name)).setText("1234567890");
		((EditText) wish.findViewById(R.id.et_wish_message)).setText(wish42.substring(1));
		click(wish, R.id.bt_share);
		assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Accepted values are also stored for the next visit.
		assertEquals("1234567890", new SharedStorage(app()).obtainSignName());
		assertEquals(wish42.substring(1), new SharedStorage(app()).obtainWishMessage());
	}

	@Test
	public void backGoesToTheCard() {
		RecordMessage wish = open();
		click(wish, R.id.ib_action_bar_back);
		assertHandsOn(wish, ShowImage.class);
	}
}
