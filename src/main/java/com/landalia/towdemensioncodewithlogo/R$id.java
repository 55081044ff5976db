/*
 * Holds the app's table of integer ids as named constants, one public static final int per name,
 * so other code can refer to an id by its field name instead of by its number. All the values
 * share the high bytes 0x7f09. The low sixteen bits count up by one per field in the order the
 * names appear, from 0x0000 for the first name to 0x02f7 for the last. Names are ordered by
 * character code: digits come first, then capital letters, then the underscore, then lowercase
 * letters, and a name that is a prefix of another comes before it. No method reads or changes
 * these values.
 */
package com.landalia.towdemensioncodewithlogo;

/**
 * Declared final with no instance fields, so it cannot be subclassed and an instance carries no
 * data; every use goes through the static fields, as in R$id.btn_ok. Each initialiser is a
 * constant expression, so Java copies the number into each referencing class when that class is
 * compiled. If a value here changes and a referencing class is not recompiled, that class keeps
 * the old number. For the same reason, these fields can serve as case labels in a switch over a
 * view id.
 */
public final class R$id { 
	
	/**
	 * First entry, at index 0. The value splits into 0x7f in the top byte, 0x09 in the next byte
	 * and 0x0000 in the low sixteen bits; the top two bytes are the same in every field that
	 * follows. As a decimal int this is 2131296256. Because the top byte 0x7f is below 0x80, the
	 * sign bit is clear, so every value in the table is positive and can be compared with ordinary
	 * signed int comparisons.
	 */
	public static final int ALT=0x7f090000;
	/**
	 * BOTTOM_END sorts before BOTTOM_START only because E comes before S, which gives index 1 to
	 * the first and index 2 to the second. TOP_END at 0x0d and TOP_START at 0x0e follow the same
	 * rule. Nothing in the order reflects meaning, so code must not assume that a start id is
	 * smaller than its end id.
	 */
	public static final int BOTTOM_END=0x7f090001;
	public static final int BOTTOM_START=0x7f090002;
	public static final int CIRCLE=0x7f090003;
	public static final int CTRL=0x7f090004;
	/**
	 * CropOverlayView comes after CTRL because the comparison is by character code: the second
	 * letters are T (0x54) and r (0x72), and T is lower. So whenever two names share a leading
	 * capital, mixed-case names fall among the all-capital ones rather than after them.
	 */
	public static final int CropOverlayView=0x7f090005;
	public static final int CropProgressBar=0x7f090006;
	public static final int FLOWER=0x7f090007;
	public static final int FUNCTION=0x7f090008;
	public static final int ImageView_image=0x7f090009;
	public static final int META=0x7f09000a;
	public static final int SHIFT=0x7f09000b;
	public static final int SYM=0x7f09000c;
	public static final int TOP_END=0x7f09000d;
	public static final int TOP_START=0x7f09000e;
	/**
	 * The field a is the first name that begins with a lowercase letter, so it takes the slot
	 * right after TOP_START: 0x7f09000e plus one gives 0x7f09000f. Every field from here to the
	 * end of the class has a name starting in lowercase.
	 */
	public static final int a=0x7f09000f;
	public static final int accessibility_action_clickable_span=0x7f090010;
	/**
	 * The thirty-two accessibility_custom_action_N names, with N from 0 to 31, are ordered as
	 * text, not as numbers. Starting from 0x7f090011: _0 gets 0x11 and _1 gets 0x12. Then _10
	 * through _19 take 0x13 to 0x1c, and only after them does _2 get 0x1d. As a result, adding N
	 * to the value of _0 lands on the field named _N only for N equal to 0 or 1. For N equal to 2
	 * it lands on _10 instead.
	 */
	public static final int accessibility_custom_action_0=0x7f090011;
	public static final int accessibility_custom_action_1=0x7f090012;
	public static final int accessibility_custom_action_10=0x7f090013;
	public static final int accessibility_custom_action_11=0x7f090014;
	public static final int accessibility_custom_action_12=0x7f090015;
	public static final int accessibility_custom_action_13=0x7f090016;
	public static final int accessibility_custom_action_14=0x7f090017;
	public static final int accessibility_custom_action_15=0x7f090018;
	public static final int accessibility_custom_action_16=0x7f090019;
	public static final int accessibility_custom_action_17=0x7f09001a;
	public static final int accessibility_custom_action_18=0x7f09001b;
	public static final int accessibility_custom_action_19=0x7f09001c;
	/**
	 * _2 lands at 0x7f09001d, twelve slots after _0 at 0x7f090011, because the ten two-digit names
	 * _10 to _19 sort between _1 and _2. The same thing happens again after _2: _20 to _29 take
	 * 0x1e to 0x27 before _3 arrives at 0x28. _30 and _31 then come before _4, which lands at
	 * 0x2b.
	 */
	public static final int accessibility_custom_action_2=0x7f09001d;
	public static final int accessibility_custom_action_20=0x7f09001e;
	public static final int accessibility_custom_action_21=0x7f09001f;
	public static final int accessibility_custom_action_22=0x7f090020;
	public static final int accessibility_custom_action_23=0x7f090021;
	public static final int accessibility_custom_action_24=0x7f090022;
	public static final int accessibility_custom_action_25=0x7f090023;
	public static final int accessibility_custom_action_26=0x7f090024;
	public static final int accessibility_custom_action_27=0x7f090025;
	public static final int accessibility_custom_action_28=0x7f090026;
	public static final int accessibility_custom_action_29=0x7f090027;
	public static final int accessibility_custom_action_3=0x7f090028;
	public static final int accessibility_custom_action_30=0x7f090029;
	public static final int accessibility_custom_action_31=0x7f09002a;
	public static final int accessibility_custom_action_4=0x7f09002b;
	public static final int accessibility_custom_action_5=0x7f09002c;
	public static final int accessibility_custom_action_6=0x7f09002d;
	public static final int accessibility_custom_action_7=0x7f09002e;
	public static final int accessibility_custom_action_8=0x7f09002f;
	public static final int accessibility_custom_action_9=0x7f090030;
	/**
	 * action0 follows the whole accessibility run because acc sorts before act. It comes before
	 * action_bar because the digit 0 (0x30) is below the underscore (0x5f). At the other end,
	 * actions follows every action_ name at 0x43, since s (0x73) is above the underscore.
	 */
	public static final int action0=0x7f090031;
	public static final int action_bar=0x7f090032;
	public static final int action_bar_activity_content=0x7f090033;
	public static final int action_bar_container=0x7f090034;
	public static final int action_bar_root=0x7f090035;
	public static final int action_bar_spinner=0x7f090036;
	public static final int action_bar_subtitle=0x7f090037;
	public static final int action_bar_title=0x7f090038;
	public static final int action_container=0x7f090039;
	public static final int action_context_bar=0x7f09003a;
	public static final int action_divider=0x7f09003b;
	public static final int action_image=0x7f09003c;
	public static final int action_menu_divider=0x7f09003d;
	public static final int action_menu_presenter=0x7f09003e;
	public static final int action_mode_bar=0x7f09003f;
	public static final int action_mode_bar_stub=0x7f090040;
	public static final int action_mode_close_button=0x7f090041;
	public static final int action_text=0x7f090042;
	public static final int actions=0x7f090043;
	public static final int activity_chooser_view_content=0x7f090044;
	public static final int activity_recommend=0x7f090045;
	public static final int ad_relativeLayout=0x7f090046;
	public static final int ad_relativeLayout_1=0x7f090047;
	public static final int add=0x7f090048;
	public static final int address_edt=0x7f090049;
	public static final int album_cover=0x7f09004a;
	public static final int album_media_count=0x7f09004b;
	public static final int album_name=0x7f09004c;
	public static final int alertTitle=0x7f09004d;
	public static final int all=0x7f09004e;
	public static final int alphaIndicator=0x7f09004f;
	public static final int always=0x7f090050;
	public static final int async=0x7f090051;
	public static final int auto=0x7f090052;
	public static final int autoColor=0x7f090053;
	public static final int auto_focus=0x7f090054;
	public static final int back_ibtn=0x7f090055;
	public static final int backgroundImage=0x7f090056;
	public static final int banner=0x7f090057;
	public static final int bannerContainer=0x7f090058;
	public static final int bannerDefaultImage=0x7f090059;
	public static final int bannerTitle=0x7f09005a;
	public static final int bannerViewPager=0x7f09005b;
	public static final int bar_id_left_view=0x7f09005c;
	public static final int bar_id_line_view=0x7f09005d;
	public static final int bar_id_main_layout=0x7f09005e;
	public static final int bar_id_right_view=0x7f09005f;
	public static final int bar_id_title_view=0x7f090060;
	public static final int bar_img=0x7f090061;
	public static final int barrier=0x7f090062;
	public static final int beginning=0x7f090063;
	public static final int binarize=0x7f090064;
	public static final int binarizeThreshold=0x7f090065;
	public static final int birth_edt=0x7f090066;
	public static final int blocking=0x7f090067;
	public static final int bottom=0x7f090068;
	public static final int bottom_container=0x7f090069;
	public static final int bottom_toolbar=0x7f09006a;
	/**
	 * The names bt, btn2 to btn6, btnItem and then the btn_ names show the full character order in
	 * one run. The prefix bt comes first, then the digits, then the capital I, then the
	 * underscore. The five btnN fields take consecutive values 0x6c to 0x70, directly after bt at
	 * 0x6b.
	 */
	public static final int bt=0x7f09006b;
	public static final int btn2=0x7f09006c;
	public static final int btn3=0x7f09006d;
	public static final int btn4=0x7f09006e;
	public static final int btn5=0x7f09006f;
	public static final int btn6=0x7f090070;
	public static final int btnItem=0x7f090071;
	/**
	 * btn_QQ comes before btn_back because Q (0x51) is a capital and sorts below b (0x62). Within
	 * the btn_ run, any name whose character after the underscore is a capital is placed ahead of
	 * all the lowercase ones.
	 */
	public static final int btn_QQ=0x7f090072;
	public static final int btn_back=0x7f090073;
	public static final int btn_back_color_selector=0x7f090074;
	public static final int btn_bofang=0x7f090075;
	public static final int btn_browser=0x7f090076;
	public static final int btn_cancel=0x7f090077;
	public static final int btn_choose_img=0x7f090078;
	public static final int btn_choose_logo=0x7f090079;
	public static final int btn_close=0x7f09007a;
	public static final int btn_copy=0x7f09007b;
	public static final int btn_copy_acrostic=0x7f09007c;
	public static final int btn_daily_task=0x7f09007d;
	public static final int btn_favorite_history=0x7f09007e;
	public static final int btn_five=0x7f09007f;
	public static final int btn_five_word=0x7f090080;
	public static final int btn_four_word=0x7f090081;
	public static final int btn_front_color_selector=0x7f090082;
	public static final int btn_generate=0x7f090083;
	public static final int btn_go=0x7f090084;
	public static final int btn_gongzonghao=0x7f090085;
	public static final int btn_gongzonghao_2=0x7f090086;
	public static final int btn_h5_type=0x7f090087;
	public static final int btn_hard=0x7f090088;
	public static final int btn_help=0x7f090089;
	public static final int btn_her_name=0x7f09008a;
	public static final int btn_invite_friend=0x7f09008b;
	public static final int btn_invited_histor=0x7f09008c;
	public static final int btn_invited_num=0x7f09008d;
	/**
	 * Field names stay exactly as they are spelled, because every reference binds to the name
	 * itself. The values follow name order with no gaps. So if the table held one more name
	 * sorting earlier, this value and every later one would move up by one. For that reason a
	 * number from this class should not be stored and read back later as an id, or written in as a
	 * literal; refer to the field instead.
	 */
	public static final int btn_isOpenRecommendFuction=0x7f09008e;
	public static final int btn_join_user_experience=0x7f09008f;
	public static final int btn_line=0x7f090090;
	public static final int btn_login=0x7f090091;
	public static final int btn_love=0x7f090092;
	public static final int btn_lr_word=0x7f090093;
	public static final int btn_make=0x7f090094;
	public static final int btn_make_again=0x7f090095;
	public static final int btn_make_history=0x7f090096;
	public static final int btn_make_qrcod=0x7f090097;
	public static final int btn_medium=0x7f090098;
	public static final int btn_modify=0x7f090099;
	public static final int btn_music_select=0x7f09009a;
	public static final int btn_my_business_card=0x7f09009b;
	public static final int btn_nature=0x7f09009c;
	public static final int btn_ok=0x7f09009d;
	public static final int btn_one_word=0x7f09009e;
	public static final int btn_play=0x7f09009f;
	public static final int btn_preview=0x7f0900a0;
	public static final int btn_privacy=0x7f0900a1;
	public static final int btn_product=0x7f0900a2;
	public static final int btn_qr_scan=0x7f0900a3;
	public static final int btn_qun_1=0x7f0900a4;
	public static final int btn_qun_2=0x7f0900a5;
	public static final int btn_recommended=0x7f0900a6;
	public static final int btn_record=0x7f0900a7;
	public static final int btn_reset=0x7f0900a8;
	/**
	 * btn_reward_1 through btn_reward_6 take 0x7f0900a9 to 0x7f0900ae in step, one apart each. For
	 * these six, the value minus 0x7f0900a9, plus one, gives the number in the name: btn_reward_4
	 * gives 0xac minus 0xa9 plus one, which is 4. btn_reward_ad comes next at 0xaf because digits
	 * sort below letters. The pattern only holds while there are no more than nine numbered names,
	 * since a name ending in 10 would sort between 1 and 2.
	 */
	public static final int btn_reward_1=0x7f0900a9;
	public static final int btn_reward_2=0x7f0900aa;
	public static final int btn_reward_3=0x7f0900ab;
	public static final int btn_reward_4=0x7f0900ac;
	public static final int btn_reward_5=0x7f0900ad;
	public static final int btn_reward_6=0x7f0900ae;
	public static final int btn_reward_ad=0x7f0900af;
	public static final int btn_rl_word=0x7f0900b0;
	public static final int btn_save=0x7f0900b1;
	public static final int btn_scan_history=0x7f0900b2;
	public static final int btn_select=0x7f0900b3;
	public static final int btn_select_img=0x7f0900b4;
	public static final int btn_send=0x7f0900b5;
	public static final int btn_setting=0x7f0900b6;
	public static final int btn_seven=0x7f0900b7;
	public static final int btn_seven_word=0x7f0900b8;
	public static final int btn_share_app=0x7f0900b9;
	public static final int btn_share_friends=0x7f0900ba;
	public static final int btn_signin=0x7f0900bb;
	public static final int btn_simple=0x7f0900bc;
	public static final int btn_six_word=0x7f0900bd;
	public static final int btn_support=0x7f0900be;
	public static final int btn_three_word=0x7f0900bf;
	public static final int btn_title=0x7f0900c0;
	public static final int btn_together_date=0x7f0900c1;
	public static final int btn_two_word=0x7f0900c2;
	public static final int btn_user_agreement=0x7f0900c3;
	public static final int btn_userinnerid_copy=0x7f0900c4;
	public static final int btn_weibo=0x7f0900c5;
	public static final int btn_your_name=0x7f0900c6;
	public static final int buttonPanel=0x7f0900c7;
	public static final int button_apply=0x7f0900c8;
	public static final int button_back=0x7f0900c9;
	public static final int button_preview=0x7f0900ca;
	public static final int cancel_action=0x7f0900cb;
	public static final int cancel_button=0x7f0900cc;
	public static final int center=0x7f0900cd;
	public static final int centerCrop=0x7f0900ce;
	public static final int centerInside=0x7f0900cf;
	public static final int center_crop=0x7f0900d0;
	public static final int center_horizontal=0x7f0900d1;
	public static final int center_inside=0x7f0900d2;
	public static final int center_vertical=0x7f0900d3;
	public static final int center_view=0x7f0900d4;
	public static final int chains=0x7f0900d5;
	public static final int check_view=0x7f0900d6;
	public static final int checkbox=0x7f0900d7;
	public static final int checked=0x7f0900d8;
	public static final int chip=0x7f0900d9;
	public static final int chip_group=0x7f0900da;
	public static final int chronometer=0x7f0900db;
	public static final int circleIndicator=0x7f0900dc;
	public static final int clear_text=0x7f0900dd;
	public static final int clip_horizontal=0x7f0900de;
	public static final int clip_vertical=0x7f0900df;
	public static final int collapseActionView=0x7f0900e0;
	public static final int colorDark=0x7f0900e1;
	public static final int colorLight=0x7f0900e2;
	public static final int color_indicator=0x7f0900e3;
	public static final int configViewContainer=0x7f0900e4;
	public static final int confirm_button=0x7f0900e5;
	public static final int container=0x7f0900e6;
	public static final int container_rlt=0x7f0900e7;
	public static final int content=0x7f0900e8;
	public static final int contentPanel=0x7f0900e9;
	public static final int content_txt=0x7f0900ea;
	public static final int contents=0x7f0900eb;
	public static final int contents_edt=0x7f0900ec;
	public static final int coordinator=0x7f0900ed;
	public static final int cropImageView=0x7f0900ee;
	public static final int crop_image_menu_crop=0x7f0900ef;
	public static final int crop_image_menu_flip=0x7f0900f0;
	public static final int crop_image_menu_flip_horizontally=0x7f0900f1;
	public static final int crop_image_menu_flip_vertically=0x7f0900f2;
	public static final int crop_image_menu_rotate_left=0x7f0900f3;
	public static final int crop_image_menu_rotate_right=0x7f0900f4;
	public static final int custom=0x7f0900f5;
	public static final int customPanel=0x7f0900f6;
	public static final int custom_panel=0x7f0900f7;
	public static final int custom_title=0x7f0900f8;
	public static final int cut=0x7f0900f9;
	public static final int date_picker_actions=0x7f0900fa;
	/**
	 * decode comes first as a prefix of the other two. decode_failed follows before
	 * decode_succeeded because f is below s, so the three take 0xfb, 0xfc and 0xfd. The two
	 * encode_ names at 0x11e and 0x11f are ordered the same way, failed before succeeded. Each
	 * name's value is its own, so a failure id is not found by counting from a success id or from
	 * another family.
	 */
	public static final int decode=0x7f0900fb;
	public static final int decode_failed=0x7f0900fc;
	public static final int decode_succeeded=0x7f0900fd;
	public static final int decor_content_parent=0x7f0900fe;
	public static final int default_activity_button=0x7f0900ff;
	public static final int design_bottom_sheet=0x7f090100;
	public static final int design_menu_item_action_area=0x7f090101;
	public static final int design_menu_item_action_area_stub=0x7f090102;
	public static final int design_menu_item_text=0x7f090103;
	public static final int design_navigation_view=0x7f090104;
	public static final int dialog_button=0x7f090105;
	public static final int dialog_loading_view=0x7f090106;
	public static final int dimensions=0x7f090107;
	public static final int direct=0x7f090108;
	public static final int disableHome=0x7f090109;
	public static final int divider_scanner=0x7f09010a;
	public static final int dmax_spots_progress=0x7f09010b;
	public static final int dmax_spots_title=0x7f09010c;
	public static final int dotScale=0x7f09010d;
	public static final int download_btn=0x7f09010e;
	public static final int dropdown_menu=0x7f09010f;
	public static final int edit_query=0x7f090110;
	public static final int edt_feedback=0x7f090111;
	public static final int edt_input=0x7f090112;
	public static final int edt_input_content=0x7f090113;
	public static final int edt_invited_userid=0x7f090114;
	public static final int edt_love_content=0x7f090115;
	public static final int edt_love_title=0x7f090116;
	public static final int edt_qr_content=0x7f090117;
	public static final int edt_search=0x7f090118;
	public static final int edt_theme=0x7f090119;
	public static final int edt_user_name_1=0x7f09011a;
	public static final int edt_user_name_2=0x7f09011b;
	public static final int empty_view=0x7f09011c;
	public static final int empty_view_content=0x7f09011d;
	public static final int encode_failed=0x7f09011e;
	public static final int encode_succeeded=0x7f09011f;
	public static final int end=0x7f090120;
	public static final int end_padder=0x7f090121;
	public static final int enterAlways=0x7f090122;
	public static final int enterAlwaysCollapsed=0x7f090123;
	public static final int exchange_linear=0x7f090124;
	public static final int exitUntilCollapsed=0x7f090125;
	public static final int expand_activities_button=0x7f090126;
	public static final int expanded_menu=0x7f090127;
	public static final int express_ad_container=0x7f090128;
	public static final int fab=0x7f090129;
	public static final int fade=0x7f09012a;
	public static final int fake_status_bar=0x7f09012b;
	public static final int fill=0x7f09012c;
	public static final int fill_horizontal=0x7f09012d;
	public static final int fill_vertical=0x7f09012e;
	public static final int filled=0x7f09012f;
	public static final int filter_chip=0x7f090130;
	/**
	 * fitCenter and fitToContents at 0x131 and 0x132 come before fit_center, fit_end, fit_start
	 * and fit_xy at 0x133 to 0x136, because capitals sort below the underscore. fit_end comes
	 * before fit_start by its letter e, so the end variant again takes the smaller value.
	 */
	public static final int fitCenter=0x7f090131;
	public static final int fitToContents=0x7f090132;
	public static final int fit_center=0x7f090133;
	public static final int fit_end=0x7f090134;
	public static final int fit_start=0x7f090135;
	public static final int fit_xy=0x7f090136;
	public static final int fixed=0x7f090137;
	public static final int flash_ibtn=0x7f090138;
	public static final int forever=0x7f090139;
	public static final int fragment_container_view_tag=0x7f09013a;
	public static final int gallery_tv=0x7f09013b;
	public static final int generate=0x7f09013c;
	public static final int ghost_view=0x7f09013d;
	public static final int gif=0x7f09013e;
	public static final int gif_img=0x7f09013f;
	public static final int glide_custom_view_target_tag=0x7f090140;
	public static final int gone=0x7f090141;
	public static final int group_divider=0x7f090142;
	public static final int groups=0x7f090143;
	public static final int hideable=0x7f090144;
	public static final int hint=0x7f090145;
	public static final int histroy_rcy=0x7f090146;
	public static final int home=0x7f090147;
	public static final int homeAsUp=0x7f090148;
	public static final int home_recycler_view=0x7f090149;
	public static final int icon=0x7f09014a;
	public static final int iconImag=0x7f09014b;
	public static final int icon_group=0x7f09014c;
	public static final int ifRoom=0x7f09014d;
	public static final int image=0x7f09014e;
	public static final int image_preview=0x7f09014f;
	public static final int image_tap=0x7f090150;
	public static final int image_view=0x7f090151;
	public static final int img_arrow_daily_task=0x7f090152;
	public static final int img_arrow_invited_histor=0x7f090153;
	public static final int img_code=0x7f090154;
	public static final int img_divider=0x7f090155;
	public static final int img_head=0x7f090156;
	public static final int img_icon=0x7f090157;
	public static final int img_invited_arrow=0x7f090158;
	public static final int img_loading=0x7f090159;
	public static final int img_login_arrow=0x7f09015a;
	public static final int img_login_or_balance=0x7f09015b;
	public static final int img_red_dot=0x7f09015c;
	public static final int img_red_dot_invited=0x7f09015d;
	public static final int img_red_dot_invited_history=0x7f09015e;
	public static final int img_red_dot_login=0x7f09015f;
	/**
	 * img_reward_1 to img_reward_6 take 0x160 to 0x165. They are followed by img_reward_ad at
	 * 0x166 and then img_reward_ad_arrow at 0x167, which comes last because img_reward_ad is a
	 * prefix of it. The offset rule is the same as for the btn_reward names: the value minus
	 * 0x7f090160, plus one, gives the number in the name. For example, img_reward_3 is 0x162 minus
	 * 0x160, plus one, which is 3.
	 */
	public static final int img_reward_1=0x7f090160;
	public static final int img_reward_2=0x7f090161;
	public static final int img_reward_3=0x7f090162;
	public static final int img_reward_4=0x7f090163;
	public static final int img_reward_5=0x7f090164;
	public static final int img_reward_6=0x7f090165;
	public static final int img_reward_ad=0x7f090166;
	public static final int img_reward_ad_arrow=0x7f090167;
	public static final int img_select=0x7f090168;
	public static final int img_show_back_color=0x7f090169;
	public static final int img_show_color=0x7f09016a;
	public static final int img_show_front_color=0x7f09016b;
	public static final int img_tag=0x7f09016c;
	public static final int img_tip=0x7f09016d;
	public static final int img_type=0x7f09016e;
	public static final int img_view=0x7f09016f;
	public static final int img_view_icon=0x7f090170;
	public static final int indicatorInside=0x7f090171;
	public static final int info=0x7f090172;
	public static final int introduce_edt=0x7f090173;
	public static final int invisible=0x7f090174;
	public static final int italic=0x7f090175;
	public static final int item_touch_helper_previous_elevation=0x7f090176;
	public static final int iv_top=0x7f090177;
	public static final int labeled=0x7f090178;
	public static final int largeLabel=0x7f090179;
	public static final int launch_product_query=0x7f09017a;
	public static final int left=0x7f09017b;
	public static final int left_btn=0x7f09017c;
	public static final int left_img=0x7f09017d;
	public static final int left_txt=0x7f09017e;
	public static final int light=0x7f09017f;
	public static final int line1=0x7f090180;
	public static final int line3=0x7f090181;
	public static final int line_about=0x7f090182;
	public static final int line_about_info=0x7f090183;
	public static final int line_back=0x7f090184;
	public static final int line_bottom=0x7f090185;
	public static final int line_color_selector=0x7f090186;
	public static final int line_edt=0x7f090187;
	public static final int line_generate=0x7f090188;
	public static final int line_loginout=0x7f090189;
	public static final int line_more_app=0x7f09018a;
	public static final int line_save_form=0x7f09018b;
	public static final int line_save_path=0x7f09018c;
	public static final int line_share=0x7f09018d;
	public static final int line_tips_ad=0x7f09018e;
	public static final int line_top=0x7f09018f;
	public static final int line_version=0x7f090190;
	public static final int linearLayout=0x7f090191;
	public static final int listMode=0x7f090192;
	public static final int list_item=0x7f090193;
	public static final int llt_container=0x7f090194;
	public static final int logo=0x7f090195;
	public static final int logoImage=0x7f090196;
	public static final int logoMargin=0x7f090197;
	public static final int logoRadius=0x7f090198;
	public static final int logoScale=0x7f090199;
	public static final int logo_icon=0x7f09019a;
	public static final int love_times_container=0x7f09019b;
	/**
	 * m sits at index 0x19c, which is 412. It comes before mViewPager because it is a prefix of
	 * that name. mViewPager in turn comes before mail_edt, because the capital V (0x56) is below a
	 * (0x61).
	 */
	public static final int m=0x7f09019c;
	public static final int mViewPager=0x7f09019d;
	public static final int mail_edt=0x7f09019e;
	public static final int make_times_container=0x7f09019f;
	public static final int margin=0x7f0901a0;
	public static final int masked=0x7f0901a1;
	public static final int matrix=0x7f0901a2;
	public static final int media_actions=0x7f0901a3;
	public static final int media_thumbnail=0x7f0901a4;
	public static final int message=0x7f0901a5;
	public static final int middle=0x7f0901a6;
	public static final int mini=0x7f0901a7;
	public static final int month_grid=0x7f0901a8;
	public static final int month_navigation_bar=0x7f0901a9;
	public static final int month_navigation_fragment_toggle=0x7f0901aa;
	public static final int month_navigation_next=0x7f0901ab;
	public static final int month_navigation_previous=0x7f0901ac;
	public static final int month_title=0x7f0901ad;
	public static final int mtrl_calendar_day_selector_frame=0x7f0901ae;
	public static final int mtrl_calendar_days_of_week=0x7f0901af;
	public static final int mtrl_calendar_frame=0x7f0901b0;
	public static final int mtrl_calendar_selection_frame=0x7f0901b1;
	public static final int mtrl_calendar_text_input_frame=0x7f0901b2;
	public static final int mtrl_calendar_viewpager=0x7f0901b3;
	public static final int mtrl_calendar_year_selector_frame=0x7f0901b4;
	public static final int mtrl_card_checked_layer_id=0x7f0901b5;
	public static final int mtrl_child_content_container=0x7f0901b6;
	public static final int mtrl_internal_children_alpha_tag=0x7f0901b7;
	public static final int mtrl_picker_fullscreen=0x7f0901b8;
	public static final int mtrl_picker_header=0x7f0901b9;
	public static final int mtrl_picker_header_selection_text=0x7f0901ba;
	public static final int mtrl_picker_header_title_and_selection=0x7f0901bb;
	public static final int mtrl_picker_header_toggle=0x7f0901bc;
	public static final int mtrl_picker_text_input_date=0x7f0901bd;
	public static final int mtrl_picker_text_input_range_end=0x7f0901be;
	public static final int mtrl_picker_text_input_range_start=0x7f0901bf;
	public static final int mtrl_picker_title_text=0x7f0901c0;
	public static final int multiply=0x7f0901c1;
	public static final int name_edt=0x7f0901c2;
	public static final int navigation_header_container=0x7f0901c3;
	public static final int nem=0x7f0901c4;
	public static final int never=0x7f0901c5;
	public static final int night=0x7f0901c6;
	public static final int noScroll=0x7f0901c7;
	public static final int no_encrypt_btn=0x7f0901c8;
	public static final int none=0x7f0901c9;
	public static final int normal=0x7f0901ca;
	public static final int notification_background=0x7f0901cb;
	public static final int notification_main_column=0x7f0901cc;
	public static final int notification_main_column_container=0x7f0901cd;
	/**
	 * numIndicator at 0x1ce comes directly before numIndicatorInside at 0x1cf, because the shorter
	 * name is a prefix of the longer. The same prefix rule places off before on, and on before
	 * onTouch, at 0x1d0 to 0x1d2.
	 */
	public static final int numIndicator=0x7f0901ce;
	public static final int numIndicatorInside=0x7f0901cf;
	public static final int off=0x7f0901d0;
	public static final int on=0x7f0901d1;
	public static final int onTouch=0x7f0901d2;
	public static final int open=0x7f0901d3;
	public static final int original=0x7f0901d4;
	public static final int originalLayout=0x7f0901d5;
	public static final int outline=0x7f0901d6;
	public static final int oval=0x7f0901d7;
	public static final int packed=0x7f0901d8;
	public static final int pager=0x7f0901d9;
	public static final int parallax=0x7f0901da;
	public static final int parent=0x7f0901db;
	public static final int parentPanel=0x7f0901dc;
	public static final int parent_matrix=0x7f0901dd;
	public static final int password_toggle=0x7f0901de;
	public static final int pb=0x7f0901df;
	public static final int peekHeight=0x7f0901e0;
	public static final int percent=0x7f0901e1;
	public static final int phone_edt=0x7f0901e2;
	public static final int photo_view=0x7f0901e3;
	public static final int pick_img=0x7f0901e4;
	public static final int pin=0x7f0901e5;
	public static final int play_model=0x7f0901e6;
	public static final int praise_numb=0x7f0901e7;
	public static final int preview_view=0x7f0901e8;
	public static final int progress=0x7f0901e9;
	public static final int progressBar1=0x7f0901ea;
	public static final int progress_bar=0x7f0901eb;
	public static final int progress_bar_parent=0x7f0901ec;
	public static final int progress_circular=0x7f0901ed;
	public static final int progress_horizontal=0x7f0901ee;
	public static final int qq_contents_edt=0x7f0901ef;
	public static final int qq_edt=0x7f0901f0;
	public static final int qq_linear=0x7f0901f1;
	public static final int qr_img=0x7f0901f2;
	public static final int qr_tips=0x7f0901f3;
	public static final int qr_tips2=0x7f0901f4;
	public static final int qrcode=0x7f0901f5;
	public static final int quit=0x7f0901f6;
	public static final int radio=0x7f0901f7;
	/**
	 * The radio_ names run from radio_big at 0x1f8 to radio_white at 0x1fe, in plain letter order:
	 * big, black, group, middle, small, transparent, white. Names that read as sizes or colours
	 * are mixed together by spelling, so they cannot be treated as a contiguous block of sizes
	 * followed by a block of colours.
	 */
	public static final int radio_big=0x7f0901f8;
	public static final int radio_black=0x7f0901f9;
	public static final int radio_group=0x7f0901fa;
	public static final int radio_middle=0x7f0901fb;
	public static final int radio_small=0x7f0901fc;
	public static final int radio_transparent=0x7f0901fd;
	public static final int radio_white=0x7f0901fe;
	public static final int recode_llt=0x7f0901ff;
	public static final int recordView=0x7f090200;
	public static final int record_model=0x7f090201;
	public static final int rectangle=0x7f090202;
	public static final int recyclerView=0x7f090203;
	public static final int recycler_view_qr_type=0x7f090204;
	public static final int recyclerview=0x7f090205;
	public static final int relativeLayout_ad=0x7f090206;
	public static final int relative_bottom=0x7f090207;
	public static final int relative_contaner=0x7f090208;
	public static final int relative_top=0x7f090209;
	public static final int removeBackgroundImage=0x7f09020a;
	public static final int removeLogoImage=0x7f09020b;
	public static final int restart_preview=0x7f09020c;
	public static final int resultViewContainer=0x7f09020d;
	public static final int return_scan_result=0x7f09020e;
	public static final int right=0x7f09020f;
	public static final int right_btn=0x7f090210;
	public static final int right_icon=0x7f090211;
	public static final int right_img=0x7f090212;
	public static final int right_side=0x7f090213;
	public static final int right_txt=0x7f090214;
	public static final int root=0x7f090215;
	public static final int root_container=0x7f090216;
	public static final int rounded=0x7f090217;
	public static final int save_image_matrix=0x7f090218;
	public static final int save_non_transition_alpha=0x7f090219;
	public static final int save_scale_type=0x7f09021a;
	public static final int save_tips_txt=0x7f09021b;
	public static final int scale=0x7f09021c;
	public static final int scan_histroy_rcy=0x7f09021d;
	public static final int scan_times_container=0x7f09021e;
	public static final int screen=0x7f09021f;
	public static final int scroll=0x7f090220;
	public static final int scrollIndicatorDown=0x7f090221;
	public static final int scrollIndicatorUp=0x7f090222;
	public static final int scrollView=0x7f090223;
	public static final int scrollable=0x7f090224;
	public static final int search_badge=0x7f090225;
	public static final int search_bar=0x7f090226;
	public static final int search_book_contents_failed=0x7f090227;
	public static final int search_book_contents_succeeded=0x7f090228;
	public static final int search_button=0x7f090229;
	public static final int search_close_btn=0x7f09022a;
	public static final int search_edit_frame=0x7f09022b;
	public static final int search_go_btn=0x7f09022c;
	public static final int search_mag_icon=0x7f09022d;
	public static final int search_plate=0x7f09022e;
	public static final int search_src_text=0x7f09022f;
	public static final int search_voice_btn=0x7f090230;
	/**
	 * The four seek_bar_ fields take 0x231 to 0x234 in the letter order a, b, g, r, which is
	 * simply their sort order. Code that pairs these ids with other values by position must follow
	 * that order or, better, go by name. For example, seek_bar_r is 0x7f090234, the last of the
	 * four.
	 */
	public static final int seek_bar_a=0x7f090231;
	public static final int seek_bar_b=0x7f090232;
	public static final int seek_bar_g=0x7f090233;
	public static final int seek_bar_r=0x7f090234;
	public static final int select_dialog_listview=0x7f090235;
	public static final int selected=0x7f090236;
	public static final int selected_album=0x7f090237;
	public static final int share_btn=0x7f090238;
	public static final int shortcut=0x7f090239;
	public static final int showCustom=0x7f09023a;
	public static final int showHome=0x7f09023b;
	public static final int showTitle=0x7f09023c;
	public static final int size=0x7f09023d;
	public static final int skipCollapsed=0x7f09023e;
	public static final int slide=0x7f09023f;
	public static final int smallLabel=0x7f090240;
	public static final int snackbar_action=0x7f090241;
	public static final int snackbar_text=0x7f090242;
	public static final int snap=0x7f090243;
	public static final int snapMargins=0x7f090244;
	public static final int socialize_image_view=0x7f090245;
	public static final int socialize_text_view=0x7f090246;
	public static final int spacer=0x7f090247;
	public static final int split_action_bar=0x7f090248;
	public static final int spread=0x7f090249;
	public static final int spread_inside=0x7f09024a;
	public static final int spreadlayout=0x7f09024b;
	public static final int src_atop=0x7f09024c;
	public static final int src_in=0x7f09024d;
	public static final int src_over=0x7f09024e;
	public static final int standard=0x7f09024f;
	public static final int start=0x7f090250;
	public static final int status_bar_latest_event_content=0x7f090251;
	public static final int statusbarutil_fake_status_bar_view=0x7f090252;
	public static final int statusbarutil_translucent_view=0x7f090253;
	public static final int stretch=0x7f090254;
	public static final int submenuarrow=0x7f090255;
	public static final int submit_area=0x7f090256;
	public static final int tabMode=0x7f090257;
	public static final int tab_layout=0x7f090258;
	public static final int tag_accessibility_actions=0x7f090259;
	public static final int tag_accessibility_clickable_spans=0x7f09025a;
	public static final int tag_accessibility_heading=0x7f09025b;
	public static final int tag_accessibility_pane_title=0x7f09025c;
	public static final int tag_screen_reader_focusable=0x7f09025d;
	public static final int tag_transition_group=0x7f09025e;
	public static final int tag_unhandled_key_event_manager=0x7f09025f;
	public static final int tag_unhandled_key_listeners=0x7f090260;
	public static final int tap_btn=0x7f090261;
	public static final int tap_numbs_rlt=0x7f090262;
	public static final int text=0x7f090263;
	public static final int text2=0x7f090264;
	public static final int textEnd=0x7f090265;
	public static final int textSpacerNoButtons=0x7f090266;
	public static final int textSpacerNoTitle=0x7f090267;
	public static final int textStart=0x7f090268;
	public static final int text_input_end_icon=0x7f090269;
	public static final int text_input_start_icon=0x7f09026a;
	public static final int textinput_counter=0x7f09026b;
	public static final int textinput_error=0x7f09026c;
	public static final int textinput_helper_text=0x7f09026d;
	public static final int time=0x7f09026e;
	public static final int time_txt=0x7f09026f;
	public static final int tipTextView=0x7f090270;
	public static final int title=0x7f090271;
	public static final int titleDividerNoCustom=0x7f090272;
	public static final int titleView=0x7f090273;
	public static final int title_bar=0x7f090274;
	public static final int title_template=0x7f090275;
	public static final int title_txt=0x7f090276;
	public static final int toolbar=0x7f090277;
	public static final int top=0x7f090278;
	public static final int topPanel=0x7f090279;
	public static final int top_toolbar=0x7f09027a;
	public static final int touch_outside=0x7f09027b;
	public static final int transition_current_scene=0x7f09027c;
	public static final int transition_layout_save=0x7f09027d;
	public static final int transition_position=0x7f09027e;
	public static final int transition_scene_layoutid_cache=0x7f09027f;
	public static final int transition_transform=0x7f090280;
	public static final int transparent=0x7f090281;
	public static final int tt=0x7f090282;
	public static final int tvContent=0x7f090283;
	public static final int tvTitle=0x7f090284;
	/**
	 * tv_a and tv_b are not adjacent. tv_about_info sorts between them because tv_a is its prefix,
	 * which gives tv_a 0x285, tv_about_info 0x286 and tv_b 0x287. tv_g is 0x28a and tv_r is 0x28d,
	 * with other tv_ names in between. So the value of one of these ids can never be reached by
	 * adding a fixed step to tv_a.
	 */
	public static final int tv_a=0x7f090285;
	public static final int tv_about_info=0x7f090286;
	public static final int tv_b=0x7f090287;
	public static final int tv_cancel=0x7f090288;
	public static final int tv_desc=0x7f090289;
	public static final int tv_g=0x7f09028a;
	public static final int tv_loginout=0x7f09028b;
	public static final int tv_ok=0x7f09028c;
	public static final int tv_r=0x7f09028d;
	public static final int tv_save_form=0x7f09028e;
	public static final int tv_save_path=0x7f09028f;
	public static final int tv_version_info=0x7f090290;
	public static final int txtDescription=0x7f090291;
	public static final int txtRecommendAppName=0x7f090292;
	public static final int txtStatements=0x7f090293;
	public static final int txtTitle=0x7f090294;
	public static final int txt_background_img_path=0x7f090295;
	public static final int txt_bar_code=0x7f090296;
	public static final int txt_content=0x7f090297;
	public static final int txt_date_time=0x7f090298;
	public static final int txt_desc=0x7f090299;
	public static final int txt_earn_balance=0x7f09029a;
	public static final int txt_every_day=0x7f09029b;
	public static final int txt_function_name=0x7f09029c;
	public static final int txt_generate_img_path=0x7f09029d;
	public static final int txt_h5_title=0x7f09029e;
	public static final int txt_h5_type=0x7f09029f;
	public static final int txt_help=0x7f0902a0;
	public static final int txt_img_path=0x7f0902a1;
	public static final int txt_inneruserid=0x7f0902a2;
	public static final int txt_invite=0x7f0902a3;
	public static final int txt_invite_friend=0x7f0902a4;
	public static final int txt_invite_record=0x7f0902a5;
	public static final int txt_invite_status=0x7f0902a6;
	public static final int txt_join_user_experience=0x7f0902a7;
	public static final int txt_letter_counter=0x7f0902a8;
	public static final int txt_linear=0x7f0902a9;
	public static final int txt_login_or_balance=0x7f0902aa;
	public static final int txt_logo_img_path=0x7f0902ab;
	public static final int txt_love_times=0x7f0902ac;
	public static final int txt_love_times_number=0x7f0902ad;
	public static final int txt_make_times=0x7f0902ae;
	public static final int txt_make_times_number=0x7f0902af;
	public static final int txt_message=0x7f0902b0;
	public static final int txt_message_before=0x7f0902b1;
	public static final int txt_music_select=0x7f0902b2;
	public static final int txt_nickname=0x7f0902b3;
	public static final int txt_path=0x7f0902b4;
	public static final int txt_privacy=0x7f0902b5;
	public static final int txt_privacy_link=0x7f0902b6;
	public static final int txt_qr_result=0x7f0902b7;
	/**
	 * txt_reward_1 to txt_reward_6 take 0x2b8 to 0x2bd, and txt_reward_ad follows at 0x2be. This
	 * is the same layout as the btn_reward and img_reward runs. Here, the value minus 0x7f0902b8,
	 * plus one, gives the number in the name.
	 */
	public static final int txt_reward_1=0x7f0902b8;
	public static final int txt_reward_2=0x7f0902b9;
	public static final int txt_reward_3=0x7f0902ba;
	public static final int txt_reward_4=0x7f0902bb;
	public static final int txt_reward_5=0x7f0902bc;
	public static final int txt_reward_6=0x7f0902bd;
	public static final int txt_reward_ad=0x7f0902be;
	/**
	 * txt_scan_times at 0x2bf comes directly before txt_scan_times_number at 0x2c0, because the
	 * shorter name is a prefix of the longer one. The love_times and make_times pairs above follow
	 * the same pattern: txt_love_times at 0x2ac before txt_love_times_number at 0x2ad, and
	 * txt_make_times at 0x2ae before txt_make_times_number at 0x2af.
	 */
	public static final int txt_scan_times=0x7f0902bf;
	public static final int txt_scan_times_number=0x7f0902c0;
	public static final int txt_share_app=0x7f0902c1;
	public static final int txt_share_app_status=0x7f0902c2;
	public static final int txt_signin=0x7f0902c3;
	public static final int txt_signin_status=0x7f0902c4;
	public static final int txt_tap_liked_numbs=0x7f0902c5;
	public static final int txt_theme=0x7f0902c6;
	public static final int txt_time=0x7f0902c7;
	public static final int txt_tips=0x7f0902c8;
	public static final int txt_title=0x7f0902c9;
	public static final int txt_togetherDate=0x7f0902ca;
	public static final int txt_useragreement=0x7f0902cb;
	public static final int txt_view_numbs=0x7f0902cc;
	public static final int umeng_back=0x7f0902cd;
	public static final int umeng_del=0x7f0902ce;
	public static final int umeng_image_edge=0x7f0902cf;
	public static final int umeng_share_btn=0x7f0902d0;
	public static final int umeng_share_icon=0x7f0902d1;
	public static final int umeng_socialize_follow=0x7f0902d2;
	public static final int umeng_socialize_follow_check=0x7f0902d3;
	public static final int umeng_socialize_share_bottom_area=0x7f0902d4;
	public static final int umeng_socialize_share_edittext=0x7f0902d5;
	public static final int umeng_socialize_share_titlebar=0x7f0902d6;
	public static final int umeng_socialize_share_word_num=0x7f0902d7;
	public static final int umeng_socialize_titlebar=0x7f0902d8;
	public static final int umeng_title=0x7f0902d9;
	public static final int umeng_web_title=0x7f0902da;
	public static final int unchecked=0x7f0902db;
	public static final int uniform=0x7f0902dc;
	public static final int unlabeled=0x7f0902dd;
	public static final int up=0x7f0902de;
	public static final int url_edt=0x7f0902df;
	public static final int useLogo=0x7f0902e0;
	public static final int video_duration=0x7f0902e1;
	public static final int video_play_button=0x7f0902e2;
	public static final int view_numb=0x7f0902e3;
	public static final int view_numbs_rlt=0x7f0902e4;
	public static final int view_offset_helper=0x7f0902e5;
	public static final int view_pager=0x7f0902e6;
	public static final int viewfinder_view=0x7f0902e7;
	public static final int visible=0x7f0902e8;
	public static final int webView=0x7f0902e9;
	public static final int web_view_content=0x7f0902ea;
	public static final int web_view_frame_layout=0x7f0902eb;
	public static final int wechat_edt=0x7f0902ec;
	public static final int weixin_contents_edt=0x7f0902ed;
	public static final int weixin_linear=0x7f0902ee;
	public static final int wep_btn=0x7f0902ef;
	public static final int whiteMargin=0x7f0902f0;
	public static final int wifi_account_edt=0x7f0902f1;
	public static final int wifi_linear=0x7f0902f2;
	public static final int wifi_password_edt=0x7f0902f3;
	public static final int withText=0x7f0902f4;
	/**
	 * wpa_btn comes before wrap because p is below r. wrap then comes before wrap_content as its
	 * prefix, which gives 0x2f5, 0x2f6 and 0x2f7.
	 */
	public static final int wpa_btn=0x7f0902f5;
	public static final int wrap=0x7f0902f6;
	/**
	 * wrap_content is the last name, at index 0x2f7, which is 759. The class therefore declares
	 * 760 fields, with values running without gaps from 0x7f090000 to 0x7f0902f7. A simple
	 * consistency check follows from this: the low sixteen bits of the last field, plus one, must
	 * equal the number of fields.
	 */
	public static final int wrap_content=0x7f0902f7;
}
