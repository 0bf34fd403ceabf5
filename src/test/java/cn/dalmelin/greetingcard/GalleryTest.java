/*
 * Robolectric tests of the template gallery. It shows four templates with the second selected by
 * default, and a tap stores the choice and hands on to the card screen. Back goes home, and
 * ImageAdapter builds the reflected bitmaps.
 */
package cn.dalmelin.greetingcard;

import static cn.dalmelin.greetingcard.AppTestSupport.app;
import static cn.dalmelin.greetingcard.AppTestSupport.assertHandsOn;
import static cn.dalmelin.greetingcard.AppTestSupport.click;
import static cn.dalmelin.greetingcard.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.dalmelin.grallery.GalleryView;
import cn.dalmelin.grallery.ImageAdapter;
import cn.dalmelin.greetingcard.common.Constants;
import cn.dalmelin.view.SharedStorage;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private Grallery3DActivity open() {
		Grallery3DActivity gallery = Robolectric.buildActivity(Grallery3DActivity.class).setup().get();
		// Runs any work posted to the main looper during setup before the test reads the selection
		// or the title.
		shadowOf(Looper.getMainLooper()).idle();
		return gallery;
	}

	@Test
	public void showsFourTemplatesAtTheDefaultPositionWithItsTitle() {
		Grallery3DActivity gallery = open();
		GalleryView view = gallery.findViewById(R.id.mygallery);
		assertEquals(4, view.getCount());
		assertEquals(1, view.getSelectedItemPosition());
		assertEquals(Constants.titles[1], text(gallery, R.id.tv_actionbar_title));
	}

	@Test
	public void tappingATemplateStoresItAndOpensTheCard() {
		Grallery3DActivity gallery = open();
		GalleryView view = gallery.findViewById(R.id.mygallery);
		// Position 3 is the fourth template, stored as CID 4 together with st_04 and thumb_04.
		view.performItemClick(view.getSelectedView(), 3, 3);

		SharedStorage storage = new SharedStorage(app());
		assertEquals(4, storage.obtainCID());
		assertEquals(R.drawable.st_04, storage.obtainImageID());
		assertEquals(R.drawable.thumb_04, storage.obtainThumbImageID());
		Intent card = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ShowImage.class.getName(), card.getComponent().getClassName());
		assertEquals(Constants.titles[3], card.getStringExtra(Constants.KEY_TITLE));
		assertTrue(gallery.isFinishing());

		// A fresh gallery opening at position 3 shows that the choice was kept across screens.
		GalleryView reopened = open().findViewById(R.id.mygallery);
		assertEquals(3, reopened.getSelectedItemPosition());
	}

	@Test
	public void backGoesHome() {
		Grallery3DActivity gallery = open();
		click(gallery, R.id.ib_action_bar_back);
		assertHandsOn(gallery, AppStarter.class);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void eachTemplateGetsAReflectionThatFadesOut() {
		ImageAdapter adapter = new ImageAdapter(app(), 300);
		// The first template scales to 200x300 at height 300, an aspect ratio of 2:3; the
		// 100-pixel reflection makes the bitmap 200x400.
		adapter.createReflectedImages(300);
		ImageView item = (ImageView) adapter.getView(0, null, new FrameLayout(app()));
		Bitmap image = ((BitmapDrawable) item.getDrawable()).getBitmap();
		assertEquals(200, image.getWidth());
		assertEquals(400, image.getHeight());
		// Only the bitmap is 400 tall; the item's slot keeps itemHeight 300.
		assertEquals(300, item.getLayoutParams().height);
		assertEquals(Color.rgb(0xE5, 0x39, 0x35), image.getPixel(100, 0));
		// Row 301 lies just under the seam, near the gradient's starting alpha of 0x70, so its
		// alpha falls between 0x40 and 0xFF.
		int topOfReflection = Color.alpha(image.getPixel(100, 301));
		assertTrue(topOfReflection > 0x40 && topOfReflection < 0xFF);
		// Row 399 is the last row, where the gradient has almost reached zero alpha.
		assertTrue(Color.alpha(image.getPixel(100, 399)) < 0x08);
	}
}
