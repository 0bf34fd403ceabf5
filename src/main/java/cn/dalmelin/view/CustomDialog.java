/*
 * Dialog that uploads a greeting card to a server and then hands the server's reply to a
 * WeiboListener, which shares it as a WeiXin page to a friend or circle, or as a Weibo page. Each
 * share button swaps the content for a progress view. It then either posts the card fields at
 * once, or first sends an image by GET under a fresh randomKey and, on success, posts the card
 * with that same key. The card fields come from SharedStorage, and the checkbox decides whether
 * the recording at a fixed external-storage path is attached. A successful post restores the
 * content, resets randomKey, calls the listener and dismisses; any request failure shows a toast,
 * restores the content and dismisses.
 */
package cn.dalmelin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmelin.droid.DroidHttp;
import cn.dalmelin.droid.common.DroidLog;
import cn.dalmelin.droid.http.DroidHttpParams;
import cn.dalmelin.droid.http.HttpCallBack;
import cn.dalmelin.greetingcard.R;

import java.io.File;
import java.util.UUID;

public class CustomDialog extends Dialog {
	private TextView tvCancelWords;
	private CheckBox fileCheckBox;
	private View vShareFriend, vShareFriendCircle, vShareSinaWeibo;
	private View vContent;
	private View vProgress;
	/**
	 * Fixed recording path set in onCreate; both the checkbox default and the upload attachment
	 * read it.
	 */
	private String audioPath;
	/**
	 * Created in loadThumbImage; source of the card fields, the thumbnail id and the verification
	 * id.
	 */
	private SharedStorage sharedStorage = null;
	/**
	 * Pairs the two requests of an image share: obtainUpLoadImageParams sets it, the card post
	 * reuses it, and a successful post resets it to empty. A share without an image posts whatever
	 * value it holds, normally the empty one set in onCreate or after a success.
	 */
	private String randomKey = "";
	Context context;
	/**
	 * Set by the two- and three-argument constructors and inflated by onCreate.
	 */
	int layoutRes;
	Bitmap bitmap = null;

	public CheckBox getFileCheckBox() {
		return fileCheckBox;
	}

	public void setFileCheckBox(CheckBox fileCheckBox) {
		this.fileCheckBox = fileCheckBox;
	}

	/**
	 * Every constructor path runs loadThumbImage, so sharedStorage exists before onCreate or any
	 * click handler reads it.
	 */
	public CustomDialog(Context context) {
		super(context);
		this.context = context;
		loadThumbImage();
	}

	/**
	 * The stored thumbnail id, which defaults to 1 in SharedStorage, is used directly as a
	 * drawable resource id.
	 */
	private void loadThumbImage() {
		sharedStorage = new SharedStorage(context);
		bitmap = BitmapFactory.decodeResource(context.getResources(),
				sharedStorage.obtainThumbImageID());
	}

	public CustomDialog(Context context, int resLayout) {
		this(context);
		this.context = context;
		this.layoutRes = resLayout;
		loadThumbImage();
	}

	/**
	 * Passes the theme on to Dialog; unlike the two-argument form it does not chain to the
	 * one-argument constructor.
	 */
	public CustomDialog(Context context, int theme,int resLayout) {
		super(context, theme);
		this.context = context;
		this.layoutRes = resLayout;
		loadThumbImage();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must hold every id looked up below; findViewById gives null for a missing id,
		// and the setOnClickListener calls that follow would then throw.
		setContentView(layoutRes);
		// Starts with an empty key before any share has set one.
		randomKey = "";
		audioPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/AudioRecorder/recording.mp3";
		this.tvCancelWords = this.findViewById(R.id.tv_cancel_words);
		tvCancelWords.setOnClickListener(cancelWordsListener);
		fileCheckBox = this.findViewById(R.id.cb_file_checkbox);
		vShareFriend = this.findViewById(R.id.v_share_friend);
		vShareFriendCircle = this.findViewById(R.id.v_share_friend_circel);
		vShareSinaWeibo = this
				.findViewById(R.id.v_share_sinaweibo);
		vContent = this.findViewById(R.id.v_content);
		vProgress = this
				.findViewById(R.id.v_progress);
		vShareFriend.setOnClickListener(shareFriendListener);
		vShareFriendCircle.setOnClickListener(shareFriendCircleListener);
		vShareSinaWeibo.setOnClickListener(sharSinaWeiboListener);

		// With no recording on disk the checkbox starts unticked, so the default share posts text
		// only; if the file exists, the layout's own checked state is kept.
		File soundFile = new File(audioPath);
		if (!soundFile.exists()) {
			fileCheckBox.setChecked(false);
		}
	}

	/**
	 * Used while a request runs; showContentView undoes it on success, on request failure and on
	 * the missing-recording return in obtainHttpParams.
	 */
	private void hideContentView() {
		vContent.setVisibility(View.GONE);
		vProgress.setVisibility(View.VISIBLE);
	}

	private void showContentView() {
		vProgress.setVisibility(View.GONE);
		vContent.setVisibility(View.VISIBLE);
	}

	private View.OnClickListener cancelWordsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			CustomDialog.this.dismiss();
		}
	};

	/**
	 * Builds the card post; the recording is attached only while the checkbox is ticked. Null,
	 * after telling the user, when the box is ticked and there is no recording: nothing is posted.
	 */
	private DroidHttpParams obtainHttpParams(String uuid) {
		DroidHttpParams params = null;
		if (fileCheckBox.isChecked()) {
			File file = new File(audioPath);
			if (!file.exists()) {
				showContentView();
				showToast("无祝福语音,请录制后再分享!");
				return null;
			}
			// The card id is stored as an int with default -1 and sent as decimal text, so an
			// unset id goes out as "-1".
			params = getHttpParams(sharedStorage.obtainCID() + "",
					sharedStorage.obtainSignName(),
					sharedStorage.obtainWishMessage(), uuid, audioPath);
			DroidLog.i("175:音频路径:" + audioPath);
			DroidLog.i("168:" + params.toString());
		} else {
			// A null path makes getHttpParams leave out the file field entirely.
			params = getHttpParams(sharedStorage.obtainCID() + "",
					sharedStorage.obtainSignName(),
					sharedStorage.obtainWishMessage(), uuid, null);
			DroidLog.i("175:" + params.toString());
		}
		return params;
	}

	/**
	 * Fills a fixed set of fields: type "post", name, content, uuid and c_id, plus filekey only
	 * when filePath is not null. name and content arrive null when never stored. An exception from
	 * put is logged and the partly filled params are still returned.
	 */
	private DroidHttpParams getHttpParams(String tempCid, String singnName,
			String wishMessage, String uuid, String filePath) {
		DroidHttpParams params = new DroidHttpParams();
		try {
			params.put("type", "post");
			params.put("name", singnName);
			params.put("content", wishMessage);
			params.put("uuid", uuid);
			params.put("c_id", tempCid);
			if (filePath != null) {
				params.put("filekey", new File(filePath));
			}
		} catch (Exception e) {
			DroidLog.i("出错...是我不希望看到的. ");
		}
		return params;
	}

	/**
	 * With an image, sends a GET carrying the image and a new key, and httpImagecallBack then
	 * posts the card. Without one, it posts the card at once to httpUpLoadFriendCallBack.
	 */
	private View.OnClickListener shareFriendListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hidden first so the buttons cannot be pressed again while the requests run.
			hideContentView();

			DroidLog.i("点击:" + fileCheckBox.isChecked());
			DroidHttp droidHttp = new DroidHttp();
			DroidHttpParams params = obtainUpLoadImageParams();
			// Null means either the image file is absent or the verification id is not 1.
			if (params == null) {
				DroidLog.i("分享朋友:无图");
				droidHttp.post(SharedStorage.BASEURL, obtainHttpParams(randomKey), 
								httpUpLoadFriendCallBack);
			} else {
				droidHttp.get(SharedStorage.BASEURL, params, httpImagecallBack);
			}
		}
	};

	/**
	 * Same two-path flow as a friend share, ending in httpUpLoadFriendCircleCallBack.
	 */
	private View.OnClickListener shareFriendCircleListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideContentView();
			DroidHttp droidHttp = new DroidHttp();
			DroidHttpParams params = obtainUpLoadImageParams();
			if (params == null) {
				DroidLog.i("朋友圈图      无图");
				droidHttp.post(SharedStorage.BASEURL,
						obtainHttpParams(randomKey),
						httpUpLoadFriendCircleCallBack);
			} else {
				DroidLog.i("朋友圈      有图");
				// The params are built again here, so randomKey ends up as the key of this second
				// build, which is the key the later post reuses; the first build only chooses the
				// branch.
				droidHttp.get(SharedStorage.BASEURL, 
								obtainUpLoadImageParams(),
								httpImageCirclecallBack);
			}
		}
	};

	/**
	 * Final step of a friend share, reached directly or after the image GET; the server reply goes
	 * to sendWeiXinWebPage with toCircle false.
	 */
	private HttpCallBack<String> httpUpLoadFriendCallBack = new HttpCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			DroidLog.i("httpUpLoadFriendCallBack返回:" + t);
			showContentView();

			showToast("上传成功");
			// Reset so a later share without an image does not carry this card's key.
			randomKey = "";
			if (onWeiboListener != null) {
				onWeiboListener.sendWeiXinWebPage(false, t);
			}
			CustomDialog.this.dismiss();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			DroidLog.i("httpUpLoadFriendCallBack 第二次提交 : fail");
			// On failure randomKey is left as it is; httpPostFailed restores the view and closes
			// the dialog.
			httpPostFailed(errorNo, strMsg);

		}
	};

	/**
	 * Final step of a circle share; same as the friend callback except toCircle is true.
	 */
	private HttpCallBack<String> httpUpLoadFriendCircleCallBack = new HttpCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			DroidLog.i("httpUpLoadFriendCircleCallBack返回:" + t);
			showContentView();

			showToast("上传成功");
			randomKey = "";
			if (onWeiboListener != null) {
				onWeiboListener.sendWeiXinWebPage(true, t);
			}
			CustomDialog.this.dismiss();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			DroidLog.i("httpUpLoadFriendCircleCallBack  fail");
			httpPostFailed(errorNo, strMsg);
		}
	};

	/**
	 * First step of a friend share with an image; if it fails, the card is never posted.
	 */
	private HttpCallBack<String> httpImagecallBack = new HttpCallBack<String>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			httpPostFailed(errorNo, strMsg);
			DroidLog.i("httpImagecallBack 分享朋友 第一次提交 : fail");
		}

		@Override
		public void onSuccess(String t) {
			DroidLog.i("httpImagecallBack 分享朋友 第一次提交 : success " + t);
			// 开始分享主流程
			DroidHttp droidHttp = new DroidHttp();
			// Second step. It reuses the randomKey set when the image params were built, so the
			// server can pair the image with this card.
			droidHttp.post(SharedStorage.BASEURL, obtainHttpParams(randomKey), httpUpLoadFriendCallBack);

		}
	};

	/**
	 * First step of a circle share with an image; failure ends the share without posting the card.
	 */
	private HttpCallBack<String> httpImageCirclecallBack = new HttpCallBack<String>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			httpPostFailed(errorNo, strMsg);
			DroidLog.i("httpImageCirclecallBack 第一次提交 : fail");
		}

		@Override
		public void onSuccess(String t) {
			DroidLog.i("httpImageCirclecallBack 第一次提交 : success " + t);
			// 开始分享主流程
			DroidHttp droidHttp = new DroidHttp();
			// Reuses the key from the second build in shareFriendCircleListener.
			droidHttp.post(SharedStorage.BASEURL, obtainHttpParams(randomKey), httpUpLoadFriendCircleCallBack);

		}
	};

	/**
	 * Same two-path flow again, ending in callbackSinaWeibo.
	 */
	private View.OnClickListener sharSinaWeiboListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideContentView();

			DroidHttp droidHttp = new DroidHttp();
			DroidHttpParams params = obtainUpLoadImageParams();
			if (params == null) {
				DroidLog.i("新浪无图:");
				droidHttp.post(SharedStorage.BASEURL, obtainHttpParams(randomKey), callbackSinaWeibo);
			} else {
				droidHttp.get(SharedStorage.BASEURL, params, callbackImageSinaWeibo);
			}
		}
	};
	/**
	 * The reply goes to sendWeiboWebpage through redirectionWeiBo instead of the WeiXin method.
	 */
	private HttpCallBack<String> callbackSinaWeibo = new HttpCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			DroidLog.i("httpUpLoadFriendCallBack返回:" + t);
			showContentView();

			showToast("上传成功");
			
			randomKey = "";
			redirectionWeiBo(t);
			CustomDialog.this.dismiss();
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			DroidLog.i("callbackSinaWeibo 第二次提交 : fail");
			httpPostFailed(errorNo, strMsg);
		}
	};

	/**
	 * First step of a Weibo share with an image; only its success triggers the card post.
	 */
	private HttpCallBack<String> callbackImageSinaWeibo = new HttpCallBack<String>() {

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			httpPostFailed(errorNo, strMsg);
			DroidLog.i("callbackImageSinaWeibo 第一次提交 : fail");
		}

		@Override
		public void onSuccess(String t) {
			DroidLog.i("callbackImageSinaWeibo  第一次提交 : success " + t);
			// 开始分享主流程
			DroidHttp droidHttp = new DroidHttp();
			droidHttp.post(SharedStorage.BASEURL, obtainHttpParams(randomKey), callbackSinaWeibo);

		}
	};

	public View getvContent() {
		return vContent;
	}

	/**
	 * hideContentView and showContentView act on whatever views these setters last stored, so
	 * replacements must be set after onCreate, which assigns both.
	 */
	public void setvContent(View vContent) {
		this.vContent = vContent;
	}

	public View getvProgress() {
		return vProgress;
	}

	public void setvProgress(View vProgress) {
		this.vProgress = vProgress;
	}

	/**
	 * Uses the context given at construction and shows for the long duration.
	 */
	private void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Returns null unless the image file exists and the verification id equals 1. As a side effect
	 * every non-null call replaces randomKey, so calling it again gives a new key.
	 */
	private DroidHttpParams obtainUpLoadImageParams() {
		DroidHttpParams params = null;
		String imagePath = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/IMAGEPHOTONAME.png";
		File imageFile = new File(imagePath);
		try {
			if (imageFile.exists()
					&& sharedStorage.obtainVerificationID() == 1) {
				params = new DroidHttpParams();
				params.put("imageresource", imageFile);
				randomKey = UUID.randomUUID().toString();
				DroidLog.i("randomKey:"+randomKey);
				params.put("type", "key");
				params.put("uuid", randomKey);
				DroidLog.i("sharedStorage.obtainVerificationID():"
						+ sharedStorage.obtainVerificationID());
				DroidLog.i("上传图片 ----- params" + params.toString());
			} else {
				DroidLog.i("不上传图处------------params");
				params = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return params;
	}

	/**
	 * Shared failure path for every request: errorNo and strMsg reach only the log, and the user
	 * sees one generic toast.
	 */
	private void httpPostFailed(int errorNo, String strMsg) {
		showToast("数据提交失败,请检查网络!");
		showContentView();
		CustomDialog.this.dismiss();
		DroidLog.i("http返回 :出错...是我不希望看到的. errorNo:" + errorNo + "   strMsg :" + strMsg);
	}

	/**
	 * Without a listener the reply is dropped and the dialog just closes.
	 */
	private void redirectionWeiBo(String url) {
		if (onWeiboListener != null) {
			onWeiboListener.sendWeiboWebpage(url);
		}
	}

	/**
	 * Set by the host through setOnWeiboListener; without one, uploads still complete and the
	 * dialog closes.
	 */
	public interface WeiboListener {

		public void sendWeiboWebpage(String url);

		/**
		 * toCircle is true from the circle callback and false from the friend callback; url is the
		 * server's reply body.
		 */
		public void sendWeiXinWebPage(boolean toCircle, String url);

	}

	private WeiboListener onWeiboListener = null;

	public void setOnWeiboListener(WeiboListener onWeiboListener) {
		this.onWeiboListener = onWeiboListener;
	}

}
