/*
 * Shared constants: drawable ids paired by index with titles, plus the Weibo app key, OAuth
 * redirect address and permission scope string.
 */
package cn.dalmelin.greetingcard.common;

import cn.dalmelin.greetingcard.R;

public class Constants {
	
	public static final String KEY_TITLE = "key_title";
	/**
	 * Parallel to titles, so index i of one matches index i of the other; keep both arrays the
	 * same length.
	 */
	public static Integer[] imgs = { R.drawable.st_01, R.drawable.st_02,
		R.drawable.st_03, R.drawable.st_04 };
	public static String[] titles = { "选择模版", "选择模版", "选择模版", "选择模版" };
	
	//新浪AppKey
	public static final String APP_KEY= "YOUR_WEIBO_APP_KEY";
	public static final String REDIRECT_URL= "https://api.weibo.com/oauth2/default.html";
	public static final String SCOPE= "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";

	
}
