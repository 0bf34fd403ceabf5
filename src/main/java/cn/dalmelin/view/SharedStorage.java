/*
 * Typed get and store calls over one private SharedPreferences file holding card state: signer
 * name, wish message, card id, verification id, chosen image ids, a flag and a bitmap position.
 * Each store call commits synchronously before returning. Each obtain call returns a fixed default
 * when its key was never stored.
 */
package cn.dalmelin.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public class SharedStorage {

	private static final String KEY_TEMP_IMAGE_ID = "key_temp_id";
	public static final String KEY_THUMBIMAGE_ID = "key_thumbimage_id";
	private static final String KEY_GRALLERY_SELECT = "key_grallery_select";
	private static final String KEY_BITMAP_X = "key_bitmap_x";
	private static final String KEY_BITMAP_Y = "key_bitmap_y";
	public static final String KEY_SELECT_IMAGE="key_select_image";
	/**
	 * Endpoint that CustomDialog sends both the image GET and the card POST to.
	 */
	public static final String BASEURL="http://cards.example/ajax/index.ashx";
	private static final String KEY_VERIFICATION_ID = "Verification_id";
	public static final String KEY_C_ID = "key_c_id";
	public static final String KEY_CREATE_URL = "key_create_url";
	public static final String KEY_SIGN_NAME = "sign_name";
	public static final String KEY_WISH_MESSAGE = "wish_message";

	/**
	 * Static, and reassigned by each constructor, so every instance reads and writes the same
	 * file; it stays null until the first instance is built.
	 */
	private static SharedPreferences preferences;
	
	private static final String STORAGE_XML_NAME = "storage_xml_name";
	
	public SharedStorage(Context context) {
		preferences = context.getSharedPreferences(STORAGE_XML_NAME,
				Context.MODE_PRIVATE);
	}

	public String obtainSignName() {
		return preferences.getString(KEY_SIGN_NAME, null);
	}

	public void storageSignName(String signName) {
		Editor editor = preferences.edit();
		editor.putString(KEY_SIGN_NAME, signName);
		// commit writes synchronously and reports success, but no store method checks the result.
		editor.commit();
	}

	public String obtainWishMessage() {
		return preferences.getString(KEY_WISH_MESSAGE, null);
	}

	public void storageWishMessage(String wishMessage) {
		Editor editor = preferences.edit();
		editor.putString(KEY_WISH_MESSAGE, wishMessage);
		editor.commit();
	}

	/**
	 * -1 means no card id is stored; CustomDialog sends it as text, so an unset id goes out as
	 * "-1".
	 */
	public int obtainCID() {
		return preferences.getInt(KEY_C_ID, -1);
	}

	public void storageCID(int cid) {
		Editor editor = preferences.edit();
		editor.putInt(KEY_C_ID, cid);
		editor.commit();
	}

	/**
	 * Returns -1 when never stored; CustomDialog uploads an image only when this equals 1.
	 */
	public long obtainVerificationID() {
		return preferences.getLong(KEY_VERIFICATION_ID, -1);
	}

	public void storageVerificationID(long verificationId) {
		Editor editor = preferences.edit();
		editor.putLong(KEY_VERIFICATION_ID, verificationId);
		editor.commit();
	}

	public int obtainImageID() {
		return preferences.getInt(KEY_SELECT_IMAGE, -1);
	}

	public void storageImageID(int imageId) {
		Editor editor = preferences.edit();
		editor.putInt(KEY_SELECT_IMAGE, imageId);
		editor.commit();
	}
	
	public boolean obtainFlag(){
		// The key is the literal "flag", not one of the constants above.
		return preferences.getBoolean("flag", false);
	}
	public void storageFlag(boolean flag){
		Editor editor = preferences.edit();
		editor.putBoolean("flag", flag);
		editor.commit();
	}
	
	public void storageBitmapX(float x){
		Editor editor = preferences.edit();
		editor.putFloat(KEY_BITMAP_X, x);
		editor.commit();
	}
	
	public float obtainBitmapX(){
		// -0.1f marks an unset coordinate, so a stored position of exactly -0.1f reads the same as
		// none.
		return preferences.getFloat(KEY_BITMAP_X, -0.1f);
	}
	
	public void storageBitmapY(float y){
		Editor editor = preferences.edit();
		editor.putFloat(KEY_BITMAP_Y, y);
		editor.commit();
	}
	public float obtainBitmapY(){
		return preferences.getFloat(KEY_BITMAP_Y, -0.1f);
	}
	/**
	 * Defaults to 1, unlike the selected image id, which defaults to -1.
	 */
	public int obtainGralleyID(){
		return preferences.getInt(KEY_GRALLERY_SELECT, 1);
	}
	
	public void storageGralleyID(int gralleyID){
		Editor editor = preferences.edit();
		editor.putInt(KEY_GRALLERY_SELECT,gralleyID);
		editor.commit();
	}
	
	
	public int obtainTempImageID(){
		return preferences.getInt(KEY_TEMP_IMAGE_ID, 1);
	}
	
	public void storageTempImageID(int tempImageID){
		Editor editor = preferences.edit();
		editor.putInt(KEY_TEMP_IMAGE_ID,tempImageID);
		editor.commit();
	}
	
	/**
	 * CustomDialog passes this value to decodeResource as a drawable id, so whatever is stored
	 * must be a valid resource id.
	 */
	public int obtainThumbImageID(){
		return preferences.getInt(KEY_THUMBIMAGE_ID, 1);
	}
	
	public void storageThumbImageID(int thumbImageID){
		Editor editor = preferences.edit();
		editor.putInt(KEY_THUMBIMAGE_ID,thumbImageID);
		editor.commit();
	}
}
