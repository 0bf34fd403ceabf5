/*
 * Records a voice message of up to 60 seconds, plays it back, and checks a signature and wish text
 * before opening a share dialog that sends a web page link to WeChat or Weibo. One button both
 * starts and saves a recording, tracked by the static start_record flag; a Timer task hands a
 * TIME_OVER message to a UI-thread handler to stop at the limit. Playback prepares a MediaPlayer
 * on its own HandlerThread and resets the buttons when playback ends or fails. The Weibo path
 * creates the share API, then runs SSO login; the result returns through onActivityResult to
 * AuthListener, which saves the token and shares. Share results come back through onNewIntent to
 * onResponse.
 */
package cn.dalmelin.greetingcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.dalmelin.droid.annotation.view.Finder;
import cn.dalmelin.droid.common.DroidLog;
import cn.dalmelin.greetingcard.common.AccessTokenKeeper;
import cn.dalmelin.greetingcard.common.Constants;
import cn.dalmelin.view.CustomDialog;
import cn.dalmelin.view.SharedStorage;

import com.buihha.audiorecorder.Mp3Recorder;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.exception.WeiboShareException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implementing IWeiboHandler.Response lets onNewIntent pass this activity to handleWeiboResponse,
 * so share results reach onResponse.
 */
public class RecordMessage extends BaseActivity implements IWeiboHandler.Response{

	 /**
	  * The click value matches the name of the public method clickBack below, and the three
	  * buttons' click values match clickButton.
	  */
	 @Finder(click="clickBack",id=R.id.ib_action_bar_back)private ImageButton ibActionBarBack;

	 @Finder(id=R.id.tv_actionbar_title)private TextView tvActionBarTitle;
	 @Finder(id=R.id.et_wish_message)private EditText edWishMessage;
	 @Finder(id=R.id.et_sign_name)private EditText edSignName;
	 @Finder(id=R.id.ct_time)private Chronometer ctTime;
	 
	 @Finder(click="clickButton",id=R.id.bt_start_record)private Button btRecord;
	 @Finder(click="clickButton",id=R.id.bt_play)private Button btPlay;
	 @Finder(click="clickButton",id=R.id.bt_share)private Button btShare;
	 
	 /**
	  * Message code that TimerReckonTasker sets and RecKonHandler checks; both must use this same
	  * field.
	  */
	 private int TIME_OVER=0x8888;
	 /**
	  * Delay in milliseconds handed to Timer.schedule: 60 * 1000 = 60000.
	  */
	 private int MAX_RECORD_TIME=60*1000;//最大60秒
	 /**
	  * True means idle. Being static, these flags keep their values across instances of this
	  * activity in the same process.
	  */
	 private static boolean start_play=true;
	 private static boolean start_record=true;
	 /**
	  * Recreated in onCreate and after each save, because a cancelled java.util.Timer throws
	  * IllegalStateException on any later schedule call.
	  */
	 private static Timer timer;
	 /**
	  * One recorder, shared by the record button path and RecKonHandler, which stops it at the
	  * time limit.
	  */
	 Mp3Recorder mp3recorder=new Mp3Recorder();
	 /**
	  * Playback reads this path, and each play first checks that the file exists.
	  */
	 String externalPath=Environment.getExternalStorageDirectory().getAbsolutePath()+"/AudioRecorder/recording.mp3";
	 private Handler mdHandler;
	 /**
	  * Obtained from a fresh RecKonHandler on each record tap; TimerReckonTasker later sends this
	  * same field from the timer thread.
	  */
	 private Message message;

	 //微信创建的对象
	 private IWXAPI api;
	 
	 /**
	  * Kept in a field because Weibo login finishes later, and sendMultiMessage and
	  * sendSingleMessage read it only then.
	  */
	 private String url;
	 /**
	  * Holds the last accepted signature and wish text, and the resource id of the thumbnail used
	  * by both share paths.
	  */
	 private SharedStorage sharedStorage;
	 //弹出的选择框
	 CustomDialog dialog;
	 
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_audio_and_message);
		//创建微信API对象
		api=WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
		tvActionBarTitle.setText("编辑祝福");
		timer=new Timer();
		sharedStorage=new SharedStorage(this);
		//设置上次输入的值
		edSignName.setText(sharedStorage.obtainSignName()==null?"":sharedStorage.obtainSignName());
		edWishMessage.setText(sharedStorage.obtainWishMessage()==null?"":sharedStorage.obtainWishMessage());
		//获取分享的弹出框
		dialog=new CustomDialog(this, R.style.customDialog, R.layout.pop_window);
		// onWeiboListener is a field initializer, so it already exists when onCreate runs.
		dialog.setOnWeiboListener(onWeiboListener);
		// The back key does not dismiss the share dialog.
		dialog.setCancelable(false);
	 }
	 
	 /**
	  * Starts ShowImage afresh and finishes this screen instead of relying on the back stack.
	  */
	 public void clickBack(View v){
		 Intent intent=new Intent(this, ShowImage.class);
		 startActivity(intent);
		 finish();
	 }
	 
	 /**
	  * Leaving the screen saves a recording in progress, as the save tap does, and ends the timer.
	  */
	 @Override
	protected void onDestroy() {
		if(!start_record)clickButton(btRecord);
		timer.cancel();
		super.onDestroy();
	}
	 
	 /**
	  * 重置时间控件
	  */
	 private void resetChronometer(){
		 // Setting the base to now makes the chronometer count from zero for each recording or
		 // playback.
		 ctTime.setBase(SystemClock.elapsedRealtime());
		 ctTime.start();
	 }
	 
	 /**
	  * All three action buttons come here and are told apart by view id.
	  */
	 public void clickButton(View v){
		 switch (v.getId()) {
		 	//点击开始录制
			case R.id.bt_start_record:
				// RecKonHandler's no-arg path binds the looper of the thread that creates it,
				// which here is the UI thread, so its handleMessage may touch views.
				RecKonHandler handler=new RecKonHandler(mp3recorder);
				TimerReckonTasker tasker=new TimerReckonTasker();
				message=handler.obtainMessage();
				try {
					if(start_record){//如果是刚点击
						//重启时间控件
						resetChronometer();
						
						// While recording, only the record button stays clickable, so the user can
						// save but cannot play or share.
						buttonState(false,true,false);
						btRecord.setText("保存");
						// The flag is cleared before recording starts; if startRecording throws
						// IOException, the catch sets it back.
						start_record=false;
						//录制
						mp3recorder.startRecording();
						
						//最大录制时间
						timer.schedule(tasker, MAX_RECORD_TIME);
					}else{
						// Save branch: cancelling the timer also drops the pending 60-second task,
						// so no TIME_OVER follows a manual save.
						ctTime.stop();
						btRecord.setText("开始");
						//定时器清除
						timer.cancel();
						//因为取消定时器之后无法调度操作,所以需要重新创建
						timer=new Timer();
						start_record=true;
						//停止录制
						mp3recorder.stopRecording();
						//重置按钮的背景,并且设置可点击状态为真
						resetButtonState();
					}
				} catch (IOException e) {
					// Undoes what the start branch set: chronometer, label, flag and buttons.
					ctTime.stop();
					btRecord.setText("开始");
					start_record=true;
					resetButtonState();
					showToast("无法录音!");
				}
				break;
			case R.id.bt_play://点击试听
				//未在试听时才开始播放
				if(start_play){
					File file=new File(externalPath);
					if(file.exists()){
						//获取播放器对象
						MediaPlayer mediaPlayer=new MediaPlayer();
						resetChronometer();
						
						// The play button stays clickable, but start_play is now false, so a
						// second tap only shows the already-playing toast.
						buttonState(true,false,false);
						start_play=false;
						
						// MediaPlayer.prepare blocks, so it runs on a new thread each time;
						// MdHandler quits that thread's looper once setup is done.
						HandlerThread thread=new HandlerThread("md_play_thread");
						//开启线程
						thread.start();
						//创建handler对象并把播放器对象传递给handler
						mdHandler=new MdHandler(thread.getLooper(), mediaPlayer);
						//创建消息对象
						Message msg=mdHandler.obtainMessage();
						//发送消息
						msg.sendToTarget();
					}else{
						showToast("没有录音文件");
					}
					
				}else{
					showToast("正在试听!");
				}
				break;
			case R.id.bt_share:
				// Checks run in order: signature empty, signature over 10 chars, wish empty, wish
				// over 41 chars. A 10-char signature passes and an 11-char one fails; a 41-char
				// wish passes and a 42-char one fails.
				String singnName=edSignName.getText().toString();
				String wishMessage=edWishMessage.getText().toString();
				if(TextUtils.isEmpty(singnName)){
					showToast("签名不能为空");
					return;
				}
				if(singnName.length()>10){
					showToast("签名要小于十个字符");
					return;
				}
				if(TextUtils.isEmpty(wishMessage)){
					showToast("祝福不能为空");
					return;
				}
				if(wishMessage.length()>41){
					showToast("祝福不能大于41个字符");
					return;
				}
				//数据验证成功之后保存起来,便于下次的默认填充
				// Values are saved only after every check passes, so onCreate never pre-fills
				// rejected input.
				sharedStorage.storageSignName(singnName);
				sharedStorage.storageWishMessage(wishMessage);
				
				// The dialog calls onWeiboListener with the chosen target and URL.
				dialog.show();
				break;
			default:
				break;
			}
	 }
	 
	//Toast显示
	private void showToast(String msg){
		 Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	 }
	 
	 /**
	  * 设置按钮是否可点击状态,状态为true则表示可点击,并且设置背景为可点击
	  * @param playState
	  * @param recordState
	  * @param shareState
	  */
	 private void buttonState(boolean playState,boolean recordState,boolean shareState){
		 // Only buttons set clickable get the new background; disabled ones keep whatever
		 // background they already had.
		 btPlay.setClickable(playState);
		 btRecord.setClickable(recordState);
		 btShare.setClickable(shareState);
		 if(playState)btPlay.setBackgroundResource(R.drawable.bg_start_record_p);
		 if(recordState)btRecord.setBackgroundResource(R.drawable.bg_start_record_p);
		 if(shareState)btShare.setBackgroundResource(R.drawable.bg_start_record_p);
	 }
	 
	 /**
	  * 重置按钮的背景和点击状态
	  */
	 private void resetButtonState(){
		 //重置背景,设置可点击状态
		 btPlay.setBackgroundResource(R.drawable.button_selecter);
		 // Restores the normal background and clickability of all three buttons, undoing
		 // buttonState.
		 btRecord.setBackgroundResource(R.drawable.button_selecter);
		 btShare.setBackgroundResource(R.drawable.button_selecter);
		 btPlay.setClickable(true);
		 btRecord.setClickable(true);
		 btShare.setClickable(true);
	 }
	 
	 /**
	  * Stops recording from the UI thread when the timer task posts TIME_OVER.
	  */
	 class RecKonHandler extends Handler{

		 private Mp3Recorder mp3Recorder;
		 
		 /**
		  * The implicit super() is Handler(), which uses the current thread's looper.
		  */
		 public RecKonHandler(){
			
		 }
		 @SuppressLint("HandlerLeak")
		public RecKonHandler(Mp3Recorder mp3recorder){
			this();
			this.mp3Recorder=mp3recorder;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			//录制时间结束
			try {
				// Messages with any other code are ignored. This branch runs only if no save came
				// first, and the timer is not cancelled here, so the next schedule still works.
				if(msg.what==TIME_OVER){
					//停止计时
					ctTime.stop();
					//停止录制
					mp3Recorder.stopRecording();
					btRecord.setText("开始");
					start_record=true;
					//重置按钮背景和点击状态为可点击
					resetButtonState();
					//提示
					showToast("最大录音时间为60秒,录音结束!");
				}
			} catch (IOException e) {
				showToast("录音意外停止!请重启程序- -,");
			}
		}
	 }//end handler
	 
	 /**
	  * Runs on the Timer's own thread and only forwards the shared message, so the stop work
	  * happens on the handler's UI thread.
	  */
	 class TimerReckonTasker extends TimerTask{ 
		@Override
		public void run() {
			message.what=TIME_OVER;
			message.sendToTarget();
		}
	}
	 
	 class MdHandler extends Handler{
		 
		 MediaPlayer mediaPlayer;
		public MdHandler(){
			 
		}
		/**
		 * The looper comes from the per-play HandlerThread, so handleMessage runs off the UI
		 * thread.
		 */
		public MdHandler(Looper looper,MediaPlayer mediaPlayer){
			super(looper);
			this.mediaPlayer=mediaPlayer;
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The completion listener is set after start; it releases the player and makes playing
			// possible again.
			try {
				//设置数据源
				mediaPlayer.setDataSource(externalPath);
				//准备播放
				mediaPlayer.prepare();
				//开始播放
				mediaPlayer.start();
				//设置播放完毕的监听器
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					//播放完毕的回调函数
					@Override
					public void onCompletion(MediaPlayer mp) {
						// Restores the state that the play tap set: start_play, player, buttons
						// and chronometer.
						btPlay.setText("试听");
						//设置为可以播放的状态,试听按钮
						start_play=true;
						//播放器释放
						mediaPlayer.release();
						//重置所有按钮的背景和可点击状态
						resetButtonState();
						ctTime.stop();
					}
				});
			} catch (Exception e) {
				// Undoes the state set when playback started, as onCompletion does.
				start_play=true;
				mediaPlayer.release();
				// This handler runs on the background thread, so view updates are posted to the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resetButtonState();
						ctTime.stop();
						showToast("无法试听!");
					}
				});
			}
			// The player calls back on the UI thread, so this thread is done once it is set up.
			getLooper().quit();
		}
	}
	 
	 
	 /**
	  * Builds a WeChat web page message with title and description from resources and the stored
	  * thumbnail; the flag picks timeline or chat scene.
	  */
	 private void sendWebPage(boolean isTimelineCb,String url){
		 
		 //创建网页消息对象
		 WXWebpageObject webpage=new WXWebpageObject();
		 //保存网页URL
		 webpage.webpageUrl=url;
		 //创建一个微信消息对象,并把网页消息对象传递进去
		 WXMediaMessage msg=new WXMediaMessage(webpage);
		 
		 msg.title=getResources().getString(R.string.weibo_title);
		 msg.description=getResources().getString(R.string.weibo_description);
		 
		 Bitmap thumb=BitmapFactory.decodeResource(getResources(), sharedStorage.obtainThumbImageID());
		 msg.setThumbImage(thumb);
		 
		 SendMessageToWX.Req req=new SendMessageToWX.Req();
		 // For example, type "webpage" at a clock reading of 12345 ms gives the transaction
		 // "webpage12345".
		 req.transaction=buildTransaction("webpage");
		 req.message=msg;
		 req.scene=isTimelineCb? SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
		 //开始分享
		 api.sendReq(req);
	 }
	
	 private String buildTransaction(final String type){
		 // A null type gives only the millisecond digits.
		 return (type==null)?String.valueOf(System.currentTimeMillis()):(type+System.currentTimeMillis());
	 }

	/**
	 * mSsoHandler stays null until SSOLogin, which is why onActivityResult checks it.
	 */
	private SsoHandler mSsoHandler;
	private WeiboAuth mWeiboAuth;
	private Oauth2AccessToken mAccessToken;
	IWeiboShareAPI mWeiboShareAPI;
	
	private CustomDialog.WeiboListener onWeiboListener=new CustomDialog.WeiboListener() {
		@Override
		public void sendWeiXinWebPage(boolean isTimelineCb,String url) {
			RecordMessage.this.sendWebPage(isTimelineCb,url);
		}
		@Override
		public void sendWeiboWebpage(String url) {
			// Stored for the share step, which runs only after authorization completes in
			// AuthListener.
			RecordMessage.this.url=url;
			DroidLog.i("weibo message :"+"回调---:: "+url);
			// If Weibo is not installed, createWeiboShareAPI calls finish; the installed check
			// below then skips SSO, so nothing is shared. A stored valid token only calls
			// updateTokenView; sharing still goes through SSO.
			mWeiboShareAPI=RecordMessage.this.createWeiboShareAPI();
			//实例化微博认证对象
			mWeiboAuth = new WeiboAuth(RecordMessage.this, Constants.APP_KEY,
	                Constants.REDIRECT_URL, Constants.SCOPE);
			
			//读取上一次的token数据
			mAccessToken = AccessTokenKeeper.readAccessToken(RecordMessage.this);
			//判断是否token有效
	        if (mAccessToken.isSessionValid()) {
	        	//如果token有效,更新token信息
	        	updateTokenView(true);
	        }
	        //判断是否安装微博
	        if(mWeiboShareAPI.isWeiboAppInstalled()){
	        	//安装了微博则调用微博的单点登录
	        	SSOLogin();
	        }
		}
	};
	
	/**
	 * 单点登陆
	 */
	private void SSOLogin(){
		// Any exception while creating the handler or starting authorize shows a toast and closes
		// the screen.
		try {
			mSsoHandler = new SsoHandler(this, mWeiboAuth);
			mSsoHandler.authorize(new AuthListener());
		} catch (Exception e) {
			Toast.makeText(this, "请下载新浪微博官方最新的客户端!", Toast.LENGTH_LONG).show();
			finish();
		}
	}
	
	/**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     * 
     * @see {@link Activity#onActivityResult}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            // Forwarding the result is what makes SsoHandler call AuthListener.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 微博认证授权回调类。
     * 1. SSO 授权时，需要在 {@link #onActivityResult} 中调用 {@link SsoHandler#authorizeCallBack} 后，
     *    该回调才会被执行。
     * 2. 非 SSO 授权时，当授权结束后，该回调就会被执行。
     * 当授权成功后，保存该 token 到 SharedPreferences 中并直接分享。
     */
    class AuthListener implements WeiboAuthListener {
        
        @Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid token is saved and the share starts at once; otherwise the toast adds the
            // returned code when one is present.
            if (mAccessToken.isSessionValid()) {
                // 保存 Token 到 SharedPreferences
            	updateTokenView(false);
                AccessTokenKeeper.writeAccessToken(RecordMessage.this, mAccessToken);
                Toast.makeText(RecordMessage.this, 
                        R.string.weibosdk_demo_toast_auth_success, Toast.LENGTH_SHORT).show();
               //认证成功之后,直接分享
                shareWB(mWeiboShareAPI);
            } else {
                // 授权失败,显示返回的错误code
                String code = values.getString("code");
                String message = getString(R.string.weibosdk_demo_toast_auth_failed);
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                }
                Toast.makeText(RecordMessage.this, message, Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onCancel() {
            Toast.makeText(RecordMessage.this, 
                    R.string.weibosdk_demo_toast_auth_canceled, Toast.LENGTH_LONG).show();
            // Cancelling or failing authorization closes the screen.
            finish();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(RecordMessage.this, 
                    "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
        }
    }
    
    /**
     * 更新分享token
     * @param hasExisted
     */
    private void updateTokenView(boolean hasExisted) {
        // getExpiresTime is passed to java.util.Date, so it is read as epoch milliseconds.
        String date = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                .format(new java.util.Date(mAccessToken.getExpiresTime()));
        String format = getString(R.string.weibosdk_demo_token_to_string_format_1);
        String message = String.format(format, mAccessToken.getToken(), date);
        if (hasExisted) {
            message = getString(R.string.weibosdk_demo_token_has_existed) + "\n" + message;
        }
    }
	
    /**
     * 分享微博的webpage消息
     * @param url
     * @return
     */
    private WebpageObject getWebpageObj(String url) {
		// Each call gets a new GUID identity and freshly decodes the stored thumbnail.
		WebpageObject mediaObject = new WebpageObject();
        mediaObject.identify = Utility.generateGUID();
        //设置分享的主题信息,title   description   thumb图片   actionUrl 下载url  defaultText
        mediaObject.title = getResources().getString(R.string.weibo_title);
        mediaObject.description = getResources().getString(R.string.weibo_description);
        //设置分享的图片
        Bitmap bitmap=BitmapFactory.decodeResource(getResources(), sharedStorage.obtainThumbImageID());
        // 设置缩略图
        mediaObject.setThumbImage(bitmap);
        //设置分享的下载路径
        mediaObject.actionUrl = url;
        //设置默认文本
        mediaObject.defaultText = getResources().getString(R.string.weibo_default_text);
        return mediaObject;
	}
    
    /**
     * 发送多媒体分享消息
     *
     * @param mWeiboShareAPI
     */
    private void sendMultiMessage(IWeiboShareAPI mWeiboShareAPI) {
        
        // 1. 初始化微博的分享消息
        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

        // 设置 Webpage 消息
        weiboMessage.mediaObject = getWebpageObj(url);

        // 2. 初始化从第三方到微博的消息请求
        SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        // The transaction is the current millisecond count, so two requests in the same
        // millisecond share it.
        request.multiMessage = weiboMessage;

        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(request);
        
    }
    
    
    /**
     * 发送单条分享消息,用于较旧的微博客户端
     * 
     * @param mWeiboShareAPI
     */
    private void sendSingleMessage(IWeiboShareAPI mWeiboShareAPI) {
        // 1. 初始化微博的分享消息
        WeiboMessage weiboMessage = new WeiboMessage();
        weiboMessage.mediaObject = getWebpageObj(url);
        
        // 2. 初始化从第三方到微博的消息请求
        SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
        // 用transaction唯一标识一个请求
        request.transaction = String.valueOf(System.currentTimeMillis());
        request.message = weiboMessage;
        
        // 3. 发送请求消息到微博，唤起微博分享界面
        mWeiboShareAPI.sendRequest(request);
    }
    
    private void sendMessage(IWeiboShareAPI mWeiboShareAPI) {
        
        // Client API level 10351 or higher gets the multi message; 10350 or lower gets the single
        // message. A client without API support only sees a toast.
        if (mWeiboShareAPI.isWeiboAppSupportAPI()) {
        	
            int supportApiLevel = mWeiboShareAPI.getWeiboAppSupportAPI();
            if (supportApiLevel >= 10351) {
                sendMultiMessage(mWeiboShareAPI);
            } else {
                sendSingleMessage(mWeiboShareAPI);
            }
        } else {
        	//如果微博不支持分享
            Toast.makeText(this, R.string.weibosdk_demo_not_support_api_hint, Toast.LENGTH_SHORT).show();
        }
    }
    

    /**
     * 开始分享
     * @param mWeiboShareAPI
     */
    private void shareWB(IWeiboShareAPI mWeiboShareAPI){
    	
    	//判断微博sdk的环境
    	try{
    		// When checkEnvironment returns false, nothing is sent. registerApp must come before
    		// sendMessage. A WeiboShareException is shown as a toast.
    		if (mWeiboShareAPI.checkEnvironment(true)){
    	        mWeiboShareAPI.registerApp();  // 将应用注册到微博客户端
    	        sendMessage(mWeiboShareAPI);
            }
    	}catch(WeiboShareException e){
    		e.printStackTrace();
        	Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
    	}
    }
    
    @Override
    public void onResponse(BaseResponse baseResp) {
        // Codes 0, 1 and 2 show success, cancel and failure with errMsg; any other code shows
        // nothing.
        switch (baseResp.errCode) {
        case 0:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
            break;
        case 1:
            Toast.makeText(this, R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
            break;
        case 2:
            Toast.makeText(this, 
                    getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
                    Toast.LENGTH_LONG).show();
            break;
        }
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // mWeiboShareAPI is set only in sendWeiboWebpage, and this call passes the intent on to
        // onResponse.
        mWeiboShareAPI.handleWeiboResponse(intent, this);
    }

    /**
     * 创建WeiboShareAPI,未安装微博客户端时提示并关闭页面。
     */
    private IWeiboShareAPI createWeiboShareAPI() {
    	
    	//创建微博分享sdk对象
    	IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, Constants.APP_KEY);
    	// The API object is returned even after finish, so callers must check installation again
    	// themselves.
    	if(!mWeiboShareAPI.isWeiboAppInstalled()){
    		 Toast.makeText(this, "请安装sina 微博", Toast.LENGTH_SHORT).show();
    		finish();
    	}
    	return mWeiboShareAPI;
    }
}
