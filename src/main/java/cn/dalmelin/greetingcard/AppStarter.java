/*
 * Start screen with two image buttons bound through @Finder. One sends a fixed web address to a
 * system app chooser. The other opens the gallery and finishes this screen, so Back from the
 * gallery does not return here.
 */
package cn.dalmelin.greetingcard;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.dalmelin.droid.annotation.view.Finder;

public class AppStarter extends BaseActivity {

	@Finder(id = R.id.ib_knowxs, click = "clickKnowXs")
	private ImageView ibKnowXS;
	@Finder(id = R.id.ib_selectmb, click = "clickSelectMb")
	private ImageView ibSelectMB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_starter);
	}

	public void clickKnowXs(View v) {

		Intent targeted = new Intent(Intent.ACTION_VIEW);
		targeted.setData(Uri.parse("http://weibo.com/sampleuser"));
		startActivity(Intent.createChooser(targeted, null));
	}

	public void clickSelectMb(View v) {
		Intent intent = new Intent(this, Grallery3DActivity.class);
		startActivity(intent);
		finish();
	}

}
