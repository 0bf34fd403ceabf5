/*
 * Boots the launcher screen under Robolectric with native graphics, so that drawing the window
 * yields real pixels. start builds AppStarter through setup, walks its decor view with print, then
 * draws that same view into a bitmap of its laid-out size and saves it as PNG.
 */
package cn.dalmelin.greetingcard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the Application of the manifest, then the launcher activity),
 * prints what the screen shows and writes it to target/start-screen.png. Run with
 * mvn -B test -Dtest=StartApp; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
		AppStarter home = Robolectric.buildActivity(AppStarter.class).setup().get();
		View screen = home.getWindow().getDecorView();
		System.out.println("Screen " + home.getClass().getSimpleName() + ":");
		print(screen);
		// The decor view has a size only because setup has laid it out, and the bitmap copies that
		// size.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// The relative path resolves against the working directory.
		try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: target/start-screen.png");
	}

	/**
	 * Walks the tree depth first, parents before children. A shown TextView, which includes
	 * buttons, prints its text in square brackets, and any other shown, clickable view prints its
	 * class and resource ID name in angle brackets. Since isShown also checks ancestors, nothing
	 * below a hidden parent prints.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("  [" + ((TextView) view).getText() + "]");
		} else if (view.isShown() && view.isClickable()) {
			System.out.println("  <" + view.getClass().getSimpleName() + " "
					+ view.getResources().getResourceEntryName(view.getId()) + ">");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
