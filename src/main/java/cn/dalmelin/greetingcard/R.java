package cn.dalmelin.greetingcard;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int text_color=0x7f040000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int text_size_body=0x7f050003;
        public static final int text_size_replenish=0x7f050004;
        public static final int text_size_title=0x7f050002;
    }
    public static final class drawable {
        public static final int actionbar_button_selecter=0x7f020000;
        public static final int bg_edittext=0x7f020001;
        public static final int bg_pop_content=0x7f020002;
        public static final int bg_pop_title=0x7f020003;
        public static final int bg_record_message=0x7f020004;
        public static final int bg_stand_button=0x7f020005;
        public static final int bg_stand_button_p=0x7f020006;
        public static final int bg_start_record=0x7f020007;
        public static final int bg_start_record_p=0x7f020008;
        public static final int button_selecter=0x7f020009;
        public static final int home=0x7f02000a;
        public static final int ic_launcher=0x7f02000b;
        public static final int icon_actionbar_back=0x7f02000c;
        public static final int icon_mike=0x7f02000d;
        public static final int icon_plus=0x7f02000e;
        public static final int icon_sina_weibo=0x7f02000f;
        public static final int icon_weixin_friend=0x7f020010;
        public static final int icon_wiexin_circle=0x7f020011;
        public static final int imagebutton=0x7f020012;
        public static final int point=0x7f020013;
        public static final int st_01=0x7f020014;
        public static final int st_02=0x7f020015;
        public static final int st_03=0x7f020016;
        public static final int st_04=0x7f020017;
        public static final int thumb_01=0x7f020018;
        public static final int thumb_02=0x7f020019;
        public static final int thumb_03=0x7f02001a;
        public static final int thumb_04=0x7f02001b;
    }
    public static final class id {
        public static final int action_bar=0x7f090015;
        public static final int action_settings=0x7f090024;
        public static final int bg_image=0x7f090010;
        public static final int bt_play=0x7f09000d;
        public static final int bt_share=0x7f09000e;
        public static final int bt_start_record=0x7f09000c;
        public static final int cb_file_checkbox=0x7f09001c;
        public static final int ct_time=0x7f09000b;
        public static final int et_sign_name=0x7f090007;
        public static final int et_wish_message=0x7f090009;
        public static final int ib_action_bar_back=0x7f090000;
        public static final int ib_action_bar_right=0x7f090001;
        public static final int ib_knowxs=0x7f090003;
        public static final int ib_plus_add_photo=0x7f090013;
        public static final int ib_selectmb=0x7f090004;
        public static final int imageView1=0x7f09000a;
        public static final int iv_add_message_audio=0x7f090014;
        public static final int iv_drag_image=0x7f090011;
        public static final int iv_point=0x7f090012;
        public static final int iv_stimageview=0x7f090017;
        public static final int layout=0x7f090018;
        public static final int menu_settings=0x7f090023;
        public static final int mygallery=0x7f090016;
        public static final int progressBar1=0x7f090021;
        public static final int scrollView1=0x7f090005;
        public static final int textView1=0x7f090022;
        public static final int title=0x7f090019;
        public static final int tv_actionbar_title=0x7f090002;
        public static final int tv_cancel_words=0x7f09001a;
        public static final int tv_sign=0x7f090006;
        public static final int tv_wish_message=0x7f090008;
        public static final int v_content=0x7f09001b;
        public static final int v_in_action_bar=0x7f09000f;
        public static final int v_progress=0x7f090020;
        public static final int v_share_friend=0x7f09001e;
        public static final int v_share_friend_circel=0x7f09001d;
        public static final int v_share_sinaweibo=0x7f09001f;
    }
    public static final class layout {
        public static final int action_bar=0x7f030000;
        public static final int activity_app_starter=0x7f030001;
        public static final int activity_audio_and_message=0x7f030002;
        public static final int activity_base=0x7f030003;
        public static final int activity_show_image=0x7f030004;
        public static final int grallery_layout=0x7f030005;
        public static final int over_pop=0x7f030006;
        public static final int pop_window=0x7f030007;
        public static final int wb_auth_share=0x7f030008;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
        public static final int app_starter=0x7f080001;
        public static final int audio_and_message=0x7f080002;
        public static final int base=0x7f080003;
        public static final int record_message=0x7f080004;
        public static final int select_st=0x7f080005;
        public static final int show_image=0x7f080006;
        public static final int skim=0x7f080007;
        public static final int wbauth_and_share=0x7f080008;
    }
    public static final class string {
        public static final int action_settings=0x7f060004;
        public static final int app_name=0x7f060000;
        public static final int hello_world=0x7f060001;
        public static final int menu_settings=0x7f060002;
        public static final int message1=0x7f06000b;
        public static final int message2=0x7f06000c;
        public static final int message3=0x7f06000d;
        public static final int message4=0x7f06000e;
        public static final int title_activity_app_starter=0x7f060003;
        public static final int title_activity_audio_and_message=0x7f060007;
        public static final int title_activity_base=0x7f06000a;
        public static final int title_activity_record_message=0x7f060008;
        public static final int title_activity_select_st=0x7f060005;
        public static final int title_activity_show_image=0x7f060006;
        public static final int title_activity_skim=0x7f060009;
        public static final int title_activity_wbauth_and_share=0x7f06000f;
        public static final int weibo_default_text=0x7f060035;
        public static final int weibo_description=0x7f060034;
        public static final int weibo_title=0x7f060033;
        public static final int weibosdk_demo_cancel_download_weibo=0x7f060027;
        public static final int weibosdk_demo_feature_login_logout=0x7f060012;
        public static final int weibosdk_demo_feature_oauth=0x7f060010;
        public static final int weibosdk_demo_feature_open_api=0x7f060013;
        public static final int weibosdk_demo_feature_share=0x7f060011;
        public static final int weibosdk_demo_has_installed_weibo=0x7f060025;
        public static final int weibosdk_demo_has_not_installed_weibo=0x7f060026;
        public static final int weibosdk_demo_is_installed_weibo=0x7f060021;
        public static final int weibosdk_demo_is_support_sdk=0x7f06001c;
        public static final int weibosdk_demo_not_support_api_hint=0x7f060024;
        public static final int weibosdk_demo_obtain_client_abstract_info_hint=0x7f060020;
        public static final int weibosdk_demo_openapi_revoke_auth_failed=0x7f060032;
        public static final int weibosdk_demo_openapi_revoke_auth_success=0x7f060031;
        public static final int weibosdk_demo_register_app_to_weibo=0x7f06001d;
        public static final int weibosdk_demo_register_app_to_weibo_hint=0x7f06001f;
        public static final int weibosdk_demo_share_default_text=0x7f06002b;
        public static final int weibosdk_demo_share_from_weibo_title=0x7f06002a;
        public static final int weibosdk_demo_share_to_weibo=0x7f06001e;
        public static final int weibosdk_demo_share_to_weibo_title=0x7f060029;
        public static final int weibosdk_demo_support_api_level=0x7f060022;
        public static final int weibosdk_demo_support_api_level_hint=0x7f060023;
        public static final int weibosdk_demo_toast_auth_canceled=0x7f060019;
        public static final int weibosdk_demo_toast_auth_failed=0x7f060018;
        public static final int weibosdk_demo_toast_auth_success=0x7f060017;
        public static final int weibosdk_demo_toast_obtain_token_failed=0x7f06001b;
        public static final int weibosdk_demo_toast_obtain_token_success=0x7f06001a;
        public static final int weibosdk_demo_toast_register_app_to_weibo=0x7f060028;
        public static final int weibosdk_demo_toast_share_canceled=0x7f06002e;
        public static final int weibosdk_demo_toast_share_failed=0x7f06002d;
        public static final int weibosdk_demo_toast_share_response_args_failed=0x7f060030;
        public static final int weibosdk_demo_toast_share_response_args_success=0x7f06002f;
        public static final int weibosdk_demo_toast_share_success=0x7f06002c;
        public static final int weibosdk_demo_token_has_existed=0x7f060014;
        public static final int weibosdk_demo_token_to_string_format=0x7f060015;
        public static final int weibosdk_demo_token_to_string_format_1=0x7f060016;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
        public static final int customDialog=0x7f070002;
    }
}
