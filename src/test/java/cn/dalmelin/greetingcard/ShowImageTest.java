/*
 * Robolectric tests of ShowImage, the screen where the card is composed: the template and title it
 * shows, picking a photo that is saved for upload, the one-time hint, and the buttons leading on
 * to RecordMessage or back to Grallery3DActivity. Settings pass through SharedStorage, which the
 * screen reads on start and writes when a photo is added. open stores the flag as true before
 * building the activity, while the hint test builds the screen without it.
 */
package cn.dalmelin.greetingcard;

import static cn.dalmelin.greetingcard.AppTestSupport.app;
import static cn.dalmelin.greetingcard.AppTestSupport.assertHandsOn;
import static cn.dalmelin.greetingcard.AppTestSupport.click;
import static cn.dalmelin.greetingcard.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import cn.dalmelin.greetingcard.common.Constants;
import cn.dalmelin.view.PopPointWindow;
import cn.dalmelin.view.SharedStorage;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ShowImageTest {

	private ShowImage open(Intent intent) {
		new SharedStorage(app()).storageFlag(true);
		// setup runs create, start and resume, so the screen is on show before the test clicks.
		return Robolectric.buildActivity(ShowImage.class, intent).setup().get();
	}

	@Test
	public void showsTheChosenTemplateAndTitle() {
		// The background comes from the stored image ID, not from the intent.
		new SharedStorage(app()).storageImageID(R.drawable.st_03);
		ShowImage card = open(new Intent(app(), ShowImage.class).putExtra(Constants.KEY_TITLE, "新年"));
		ImageView background = card.findViewById(R.id.bg_image);
		// getCreatedFromResId tells which resource the background drawable was loaded from.
		assertEquals(R.drawable.st_03, shadowOf(background.getDrawable()).getCreatedFromResId());
		assertEquals("新年", text(card, R.id.tv_actionbar_title));
	}

	@Test
	public void addsAPhotoThatIsSavedForUpload() throws Exception {
		ShowImage card = open(null);
		// Adding a photo asks another app for an image of any type through ACTION_GET_CONTENT,
		// started for a result.
		click(card, R.id.ib_plus_add_photo);
		ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());
		File saved = new File(Environment.getExternalStorageDirectory(), "IMAGEPHOTONAME.png");

		// A cancelled pick saves nothing and leaves the verification ID at -1.
		shadowOf(card).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		assertFalse(saved.exists());
		assertEquals(-1, new SharedStorage(app()).obtainVerificationID());

		// A real 20 by 10 PNG, so the screen can decode the picked file; the result carries its
		// file Uri as data.
		File photo = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(card).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// A picked photo is written to the fixed file ShareTest uploads, the ID turns to 1 and the
		// photo appears in the draggable image view.
		assertTrue(saved.length() > 0);
		assertEquals(1, new SharedStorage(app()).obtainVerificationID());
		assertNotNull(((ImageView) card.findViewById(R.id.iv_drag_image)).getDrawable());
	}

	@Test
	public void showsTheHintOnceAndATapClosesIt() {
		Robolectric.buildActivity(ShowImage.class).setup();
		// The hint is looked for only after the main looper has run its pending tasks.
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow hint = shadowOf(app()).getLatestPopupWindow();
		assertTrue(hint instanceof PopPointWindow);
		assertTrue(hint.isShowing());
		// Tapping the hint's content view dismisses it.
		hint.getContentView().performClick();
		assertFalse(hint.isShowing());

		// A second launch shows no new popup: the latest one is still the first hint, so the hint
		// appears once, not on every launch.
		Robolectric.buildActivity(ShowImage.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(hint, shadowOf(app()).getLatestPopupWindow());
	}

	@Test
	public void goesOnToTheWishScreen() {
		ShowImage card = open(null);
		// The audio button is expected to hand on to RecordMessage, where the wish is recorded.
		click(card, R.id.iv_add_message_audio);
		assertHandsOn(card, RecordMessage.class);
	}

	@Test
	public void backGoesToTheGallery() {
		ShowImage card = open(null);
		click(card, R.id.ib_action_bar_back);
		assertHandsOn(card, Grallery3DActivity.class);
	}
}
