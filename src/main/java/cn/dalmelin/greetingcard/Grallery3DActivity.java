/*
 * Gallery screen that sizes items to a third of the display height and shows the selected item's
 * title in the action bar. A click stores the chosen card's number, image, gallery position and
 * thumbnail in SharedStorage, then opens ShowImage with the title. onCreate must run initRes
 * before setSelection, because initRes creates sharedStorage and the adapter. Back restarts
 * AppStarter and finishes this screen.
 */
package cn.dalmelin.greetingcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.dalmelin.droid.annotation.view.Finder;
import cn.dalmelin.grallery.GalleryView;
import cn.dalmelin.grallery.ImageAdapter;
import cn.dalmelin.greetingcard.common.Constants;
import cn.dalmelin.view.SharedStorage;

public class Grallery3DActivity extends BaseActivity {

	@Finder(id = R.id.mygallery)
	private GalleryView gallery;
	@Finder(id = R.id.tv_actionbar_title)
	private TextView tvTitle;
	@Finder(id = R.id.ib_action_bar_back, click = "clickBack")
	private ImageButton ibActionbarBack;
	private ImageAdapter adapter;
	private SharedStorage sharedStorage;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.grallery_layout);
		initRes();
		// Restores the position saved by storageGralleyID in the click handler, so reopening the
		// gallery lands on the last chosen card.
		gallery.setSelection(sharedStorage.obtainGralleyID());
	}

	public void clickBack(View view) {
		Intent i =new Intent(this,AppStarter.class);
		startActivity(i);
		finish();
	}
	private void initRes() {
		sharedStorage=new SharedStorage(this);
		
		Display display = getWindowManager().getDefaultDisplay();
		
		int height = display.getHeight();
		// With a display height of 1920 pixels, both the adapter items and their reflections are
		// built at 640 pixels.
		adapter = new ImageAdapter(this,   height / 3 );
		adapter.createReflectedImages( height / 3);
		gallery.setAdapter(adapter);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Constants.titles is indexed by adapter position, so it needs an entry for every
				// adapter item.
				tvTitle.setText(Constants.titles[position]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
						// The card number is one-based: position 0 stores 1.
						sharedStorage.storageCID(position+1);
						sharedStorage.storageImageID(Constants.imgs[position]);
						sharedStorage.storageGralleyID(position);
						//根据ID 存储小图
						switch (position+1) {
						case 1:
							sharedStorage.storageThumbImageID(R.drawable.thumb_01);
							break;
						case 2:
							sharedStorage.storageThumbImageID(R.drawable.thumb_02);
							break;
						case 3:
							sharedStorage.storageThumbImageID(R.drawable.thumb_03);
							break;
						case 4:
							sharedStorage.storageThumbImageID(R.drawable.thumb_04);
							break;
						}
						//跳转查看图片
						Intent i =new Intent(Grallery3DActivity.this,ShowImage.class);
						i.putExtra(Constants.KEY_TITLE, Constants.titles[position]);
						startActivity(i);
						finish();
			}
		});
	}
}
