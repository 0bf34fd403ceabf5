/*
 * Drives the card screen. setContentView binds the annotated views first; then the stored template
 * and any title extra are shown, and a one-time hint is posted. Clicks reach clickBack,
 * clickAddPhoto and clickAddMessage by name through BaseActivity. The picker's answer comes back
 * through onActivityResult, which writes the image to external storage and records it in
 * SharedStorage.
 */
package cn.dalmelin.greetingcard;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmelin.droid.annotation.view.Finder;
import cn.dalmelin.droid.common.DroidLog;
import cn.dalmelin.greetingcard.common.Constants;
import cn.dalmelin.view.PopPointWindow;
import cn.dalmelin.view.SharedStorage;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The card screen: the chosen template, the photo the user adds to it, and the way on to the
 * wish screen.
 */
public class ShowImage extends BaseActivity {

	/**
	 * Request code that onActivityResult matches to tell the picker's answer from any other.
	 */
	private static final int REQUEST_PHOTO = 1;

	@Finder(id = R.id.ib_action_bar_back, click = "clickBack")
	private ImageButton ibActionBarBack;
	@Finder(id = R.id.tv_actionbar_title)
	private TextView tvActionBarTitle;
	@Finder(id = R.id.v_in_action_bar)
	private View vInActionBar;
	@Finder(id = R.id.bg_image)
	private ImageView bgImage;
	@Finder(id = R.id.iv_drag_image)
	private ImageView ivDragImage;
	@Finder(id = R.id.ib_plus_add_photo, click = "clickAddPhoto")
	private ImageButton ibPlusAddPhoto;
	@Finder(id = R.id.iv_add_message_audio, click = "clickAddMessage")
	private ImageButton ivAddMessageAudio;
	private SharedStorage sharedStorage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any annotated field is read: the fields stay null until BaseActivity
		// binds them here.
		setContentView(R.layout.activity_show_image);
		sharedStorage = new SharedStorage(this);
		bgImage.setImageResource(sharedStorage.obtainImageID());
		String title = getIntent().getStringExtra(Constants.KEY_TITLE);
		if (title != null) {
			tvActionBarTitle.setText(title);
		}
		// obtainFlag stays false until the hint has been shown once; after that, storageFlag(true)
		// keeps it from showing again.
		if (!sharedStorage.obtainFlag()) {
			// Posted, so the hint shows once the window is up and the action bar can anchor it.
			vInActionBar.post(new Runnable() {
				@Override
				public void run() {
					new PopPointWindow(ShowImage.this, vInActionBar).show();
					sharedStorage.storageFlag(true);
				}
			});
		}
	}

	public void clickBack(View v) {
		startActivity(new Intent(this, Grallery3DActivity.class));
		// finish keeps this screen off the back stack, so leaving the gallery does not return
		// here.
		finish();
	}

	public void clickAddPhoto(View v) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		startActivityForResult(intent, REQUEST_PHOTO);
	}

	public void clickAddMessage(View v) {
		startActivity(new Intent(this, RecordMessage.class));
		finish();
	}

	/**
	 * Shows the picked photo and saves it as the PNG that CustomDialog uploads with the card.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other request codes, a cancelled picker and an answer without data.
		if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null) {
			return;
		}
		String imagePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/IMAGEPHOTONAME.png";
		try (InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(imagePath)) {
			// decodeStream returns null for data it cannot decode; the exception that follows
			// lands in the catch below like any other read failure.
			Bitmap photo = BitmapFactory.decodeStream(in);
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
			ivDragImage.setImageBitmap(photo);
			// Runs only after the PNG was written and shown, so a failed pick records nothing.
			sharedStorage.storageVerificationID(1);
		} catch (Exception e) {
			// Logs the cause and tells the user with a long toast; the screen stays as it was.
			DroidLog.i("图片读取失败:" + e);
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_LONG).show();
		}
	}
}
