package com.telrivio.baomi;

public final class R {
    public static final class anim {
        public static final int dialog_enter_anim = 2130968576;
        public static final int dialog_exit_anim = 2130968577;
        public static final int down_rotate_animation = 2130968578;
        public static final int loading_animation = 2130968579;
        public static final int pop_alpha = 2130968580;
        public static final int pop_translate = 2130968581;
        public static final int slide_in_from_bottom = 2130968582;
        public static final int slide_in_from_top = 2130968583;
        public static final int slide_out_to_bottom = 2130968584;
        public static final int slide_out_to_top = 2130968585;
        public static final int umeng_socialize_fade_in = 2130968586;
        public static final int umeng_socialize_fade_out = 2130968587;
        public static final int umeng_socialize_shareboard_animation_in = 2130968588;
        public static final int umeng_socialize_shareboard_animation_out = 2130968589;
        public static final int umeng_socialize_slide_in_from_bottom = 2130968590;
        public static final int umeng_socialize_slide_out_from_bottom = 2130968591;
        public static final int up_out_animation = 2130968592;
    }
    public static final class attr {
        public static final int itemWidth = 2130771998;
        public static final int max = 2130772009;
        public static final int pstsDividerColor = 2130771989;
        public static final int pstsDividerPadding = 2130771992;
        public static final int pstsIndicatorColor = 2130771987;
        public static final int pstsIndicatorHeight = 2130771990;
        public static final int pstsScrollOffset = 2130771994;
        public static final int pstsShouldExpand = 2130771996;
        public static final int pstsTabBackground = 2130771995;
        public static final int pstsTabPaddingLeftRight = 2130771993;
        public static final int pstsTextAllCaps = 2130771997;
        public static final int pstsUnderlineColor = 2130771988;
        public static final int pstsUnderlineHeight = 2130771991;
        public static final int ptrAdapterViewBackground = 2130771984;
        public static final int ptrAnimationStyle = 2130771980;
        public static final int ptrDrawable = 2130771974;
        public static final int ptrDrawableBottom = 2130771986;
        public static final int ptrDrawableEnd = 2130771976;
        public static final int ptrDrawableStart = 2130771975;
        public static final int ptrDrawableTop = 2130771985;
        public static final int ptrHeaderBackground = 2130771969;
        public static final int ptrHeaderSubTextColor = 2130771971;
        public static final int ptrHeaderTextAppearance = 2130771978;
        public static final int ptrHeaderTextColor = 2130771970;
        public static final int ptrListViewExtrasEnabled = 2130771982;
        public static final int ptrMode = 2130771972;
        public static final int ptrOverScroll = 2130771977;
        public static final int ptrRefreshableViewBackground = 2130771968;
        public static final int ptrRotateDrawableWhilePulling = 2130771983;
        public static final int ptrScrollingWhileRefreshingEnabled = 2130771981;
        public static final int ptrShowIndicator = 2130771973;
        public static final int ptrSubHeaderTextAppearance = 2130771979;
        public static final int roundColor = 2130772004;
        public static final int roundProgressColor = 2130772005;
        public static final int roundWidth = 2130772006;
        public static final int spaceExtra = 2130772001;
        public static final int spaceMultiplier = 2130772002;
        public static final int style = 2130772011;
        public static final int text = 2130772003;
        public static final int textColor = 2130772000;
        public static final int textIsDisplayable = 2130772010;
        public static final int textSize = 2130771999;
        public static final int txtColor = 2130772007;
        public static final int txtSize = 2130772008;
    }
    public static final class color {
        public static final int background_tab_pressed = 2131361792;
        public static final int black = 2131361795;
        public static final int detail_next_text_bg = 2131361798;
        public static final int detail_source_text_bg = 2131361799;
        public static final int home_bg = 2131361797;
        public static final int home_pop_item_text_bg = 2131361809;
        public static final int home_split_line_bg = 2131361802;
        public static final int home_tab_text_bg = 2131361801;
        public static final int home_top_bottom_offwhite_bg = 2131361800;
        public static final int list_item_bg_color = 2131361830;
        public static final int list_item_line_color = 2131361832;
        public static final int list_item_text_color = 2131361831;
        public static final int load_page_bg = 2131361796;
        public static final int main_tab_hl_color = 2131361828;
        public static final int main_tab_normal_color = 2131361827;
        public static final int main_tab_underline_color = 2131361829;
        public static final int main_title_bg_color = 2131361826;
        public static final int main_title_focus_bg_color = 2131361805;
        public static final int no_network_text_bg = 2131361819;
        public static final int notice_bg = 2131361814;
        public static final int pop_bg = 2131361813;
        public static final int ranking_content_bg = 2131361822;
        public static final int ranking_down_focus_bg = 2131361824;
        public static final int ranking_num1_bg = 2131361815;
        public static final int ranking_num2_bg = 2131361816;
        public static final int ranking_num3_bg = 2131361817;
        public static final int ranking_up_focus_bg = 2131361823;
        public static final int ranking_up_num_bg = 2131361821;
        public static final int ranking_up_text_bg = 2131361820;
        public static final int red = 2131361804;
        public static final int red_local = 2131361793;
        public static final int setting_app_msg_bg = 2131361811;
        public static final int setting_app_text_bg = 2131361812;
        public static final int setting_app_update_line = 2131361810;
        public static final int setting_app_version_text_bg = 2131361808;
        public static final int setting_line_bg = 2131361807;
        public static final int setting_page_bg = 2131361806;
        public static final int theme_bg_color = 2131361825;
        public static final int translucent = 2131361803;
        public static final int umeng_socialize_color_group = 2131361834;
        public static final int umeng_socialize_comments_bg = 2131361833;
        public static final int umeng_socialize_divider = 2131361837;
        public static final int umeng_socialize_edit_bg = 2131361844;
        public static final int umeng_socialize_grid_divider_line = 2131361845;
        public static final int umeng_socialize_list_item_bgcolor = 2131361836;
        public static final int umeng_socialize_list_item_textcolor = 2131361835;
        public static final int umeng_socialize_text_friends_list = 2131361840;
        public static final int umeng_socialize_text_share_content = 2131361841;
        public static final int umeng_socialize_text_time = 2131361838;
        public static final int umeng_socialize_text_title = 2131361839;
        public static final int umeng_socialize_text_ucenter = 2131361843;
        public static final int umeng_socialize_ucenter_bg = 2131361842;
        public static final int update_bg = 2131361818;
        public static final int white = 2131361794;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int alphabet_size = 2131099665;
        public static final int font_large = 2131099656;
        public static final int font_mid = 2131099657;
        public static final int font_mid_litter = 2131099658;
        public static final int font_small = 2131099659;
        public static final int header_footer_left_right_padding = 2131099654;
        public static final int header_footer_top_bottom_padding = 2131099655;
        public static final int indicator_corner_radius = 2131099652;
        public static final int indicator_internal_padding = 2131099653;
        public static final int indicator_right_padding = 2131099651;
        public static final int list_item_height = 2131099660;
        public static final int page_boader = 2131099661;
        public static final int page_boader_half = 2131099662;
        public static final int page_boader_litter = 2131099663;
        public static final int page_padding_boader = 2131099664;
        public static final int slidingmenu_offset = 2131099650;
        public static final int umeng_socialize_pad_window_height = 2131099666;
        public static final int umeng_socialize_pad_window_width = 2131099667;
    }
    public static final class drawable {
        public static final int app_icon = 2130837504;
        public static final int arrow_right = 2130837505;
        public static final int back = 2130837506;
        public static final int back_black = 2130837507;
        public static final int back_black_bg = 2130837508;
        public static final int back_selector = 2130837509;
        public static final int background_tab = 2130837510;
        public static final int barcolor = 2130837511;
        public static final int black_back_selector = 2130837512;
        public static final int btn_saveimage = 2130837513;
        public static final int cancel_selector = 2130837514;
        public static final int cheetah_logo = 2130837515;
        public static final int close = 2130837516;
        public static final int close_bg = 2130837517;
        public static final int close_selector = 2130837518;
        public static final int default_ptr_flip = 2130837519;
        public static final int default_ptr_rotate = 2130837520;
        public static final int detail_next = 2130837521;
        public static final int detail_next_logo = 2130837522;
        public static final int detail_share = 2130837523;
        public static final int go_next = 2130837524;
        public static final int go_next_bg = 2130837525;
        public static final int home_back_top = 2130837526;
        public static final int home_down_default = 2130837527;
        public static final int home_down_facus = 2130837528;
        public static final int home_share = 2130837529;
        public static final int home_up_default = 2130837530;
        public static final int home_up_focus = 2130837531;
        public static final int ic_launcher = 2130837532;
        public static final int ic_stub = 2130837533;
        public static final int icon_about = 2130837534;
        public static final int icon_more = 2130837535;
        public static final int icon_setting = 2130837536;
        public static final int icon_share = 2130837537;
        public static final int indicator_bg_bottom = 2130837538;
        public static final int indicator_bg_top = 2130837539;
        public static final int item_selector = 2130837540;
        public static final int joke_item_bg = 2130837541;
        public static final int loading_one = 2130837542;
        public static final int loading_two = 2130837543;
        public static final int next_selector = 2130837544;
        public static final int playbutton = 2130837545;
        public static final int preview_bg = 2130837546;
        public static final int ranking_down_selector = 2130837547;
        public static final int ranking_share = 2130837548;
        public static final int ranking_share_focus = 2130837549;
        public static final int ranking_up = 2130837550;
        public static final int ranking_up_focus = 2130837551;
        public static final int ranking_up_selector = 2130837552;
        public static final int refurbish = 2130837553;
        public static final int refurbish_bg = 2130837554;
        public static final int refurbish_btn_bg = 2130837555;
        public static final int refurbish_selector = 2130837556;
        public static final int search_line = 2130837557;
        public static final int setting_app_msg_bg = 2130837558;
        public static final int setting_app_msg_left = 2130837559;
        public static final int setting_app_msg_left_bg = 2130837560;
        public static final int setting_app_msg_right = 2130837561;
        public static final int setting_app_msg_right_bg = 2130837562;
        public static final int setting_close = 2130837563;
        public static final int setting_feedback_message_bg = 2130837564;
        public static final int setting_feedback_qq_bg = 2130837565;
        public static final int setting_off = 2130837566;
        public static final int setting_on = 2130837567;
        public static final int superscript_logo = 2130837568;
        public static final int tab_up = 2130837569;
        public static final int tranparent = 2130837650;
        public static final int umeng_socialize_action_back = 2130837570;
        public static final int umeng_socialize_action_back_normal = 2130837571;
        public static final int umeng_socialize_action_back_selected = 2130837572;
        public static final int umeng_socialize_at_button = 2130837573;
        public static final int umeng_socialize_at_normal = 2130837574;
        public static final int umeng_socialize_at_selected = 2130837575;
        public static final int umeng_socialize_bind_bg = 2130837576;
        public static final int umeng_socialize_button_blue = 2130837577;
        public static final int umeng_socialize_button_grey = 2130837578;
        public static final int umeng_socialize_button_grey_blue = 2130837579;
        public static final int umeng_socialize_button_login = 2130837580;
        public static final int umeng_socialize_button_login_normal = 2130837581;
        public static final int umeng_socialize_button_login_pressed = 2130837582;
        public static final int umeng_socialize_button_red = 2130837583;
        public static final int umeng_socialize_button_red_blue = 2130837584;
        public static final int umeng_socialize_button_white = 2130837585;
        public static final int umeng_socialize_button_white_blue = 2130837586;
        public static final int umeng_socialize_default_avatar = 2130837587;
        public static final int umeng_socialize_douban_off = 2130837588;
        public static final int umeng_socialize_douban_on = 2130837589;
        public static final int umeng_socialize_facebook = 2130837590;
        public static final int umeng_socialize_fetch_image = 2130837591;
        public static final int umeng_socialize_follow_check = 2130837592;
        public static final int umeng_socialize_follow_off = 2130837593;
        public static final int umeng_socialize_follow_on = 2130837594;
        public static final int umeng_socialize_google = 2130837595;
        public static final int umeng_socialize_light_bar_bg = 2130837596;
        public static final int umeng_socialize_light_bar_bg_pad = 2130837597;
        public static final int umeng_socialize_location_ic = 2130837598;
        public static final int umeng_socialize_location_off = 2130837599;
        public static final int umeng_socialize_location_on = 2130837600;
        public static final int umeng_socialize_nav_bar_bg = 2130837601;
        public static final int umeng_socialize_nav_bar_bg_pad = 2130837602;
        public static final int umeng_socialize_oauth_check = 2130837603;
        public static final int umeng_socialize_oauth_check_off = 2130837604;
        public static final int umeng_socialize_oauth_check_on = 2130837605;
        public static final int umeng_socialize_qq_off = 2130837606;
        public static final int umeng_socialize_qq_on = 2130837607;
        public static final int umeng_socialize_qzone_off = 2130837608;
        public static final int umeng_socialize_qzone_on = 2130837609;
        public static final int umeng_socialize_refersh = 2130837610;
        public static final int umeng_socialize_renren_off = 2130837611;
        public static final int umeng_socialize_renren_on = 2130837612;
        public static final int umeng_socialize_search_icon = 2130837613;
        public static final int umeng_socialize_shape_solid_black = 2130837614;
        public static final int umeng_socialize_shape_solid_grey = 2130837615;
        public static final int umeng_socialize_share_music = 2130837616;
        public static final int umeng_socialize_share_pic = 2130837617;
        public static final int umeng_socialize_share_to_button = 2130837618;
        public static final int umeng_socialize_share_transparent_corner = 2130837619;
        public static final int umeng_socialize_share_video = 2130837620;
        public static final int umeng_socialize_shareboard_item_background = 2130837621;
        public static final int umeng_socialize_sidebar_normal = 2130837622;
        public static final int umeng_socialize_sidebar_selected = 2130837623;
        public static final int umeng_socialize_sidebar_selector = 2130837624;
        public static final int umeng_socialize_sina_off = 2130837625;
        public static final int umeng_socialize_sina_on = 2130837626;
        public static final int umeng_socialize_title_back_bt = 2130837627;
        public static final int umeng_socialize_title_back_bt_normal = 2130837628;
        public static final int umeng_socialize_title_back_bt_selected = 2130837629;
        public static final int umeng_socialize_title_right_bt = 2130837630;
        public static final int umeng_socialize_title_right_bt_normal = 2130837631;
        public static final int umeng_socialize_title_right_bt_selected = 2130837632;
        public static final int umeng_socialize_title_tab_button_left = 2130837633;
        public static final int umeng_socialize_title_tab_button_right = 2130837634;
        public static final int umeng_socialize_title_tab_left_normal = 2130837635;
        public static final int umeng_socialize_title_tab_left_pressed = 2130837636;
        public static final int umeng_socialize_title_tab_right_normal = 2130837637;
        public static final int umeng_socialize_title_tab_right_pressed = 2130837638;
        public static final int umeng_socialize_twitter = 2130837639;
        public static final int umeng_socialize_tx_off = 2130837640;
        public static final int umeng_socialize_tx_on = 2130837641;
        public static final int umeng_socialize_wechat = 2130837642;
        public static final int umeng_socialize_wechat_gray = 2130837643;
        public static final int umeng_socialize_window_shadow_pad = 2130837644;
        public static final int umeng_socialize_wxcircle = 2130837645;
        public static final int umeng_socialize_wxcircle_gray = 2130837646;
        public static final int umeng_socialize_x_button = 2130837647;
        public static final int update_close = 2130837648;
        public static final int update_selector = 2130837649;
    }
    public static final class id {
        public static final int FILL = 2131296266;
        public static final int STROKE = 2131296265;
        public static final int about = 2131296287;
        public static final int about_version = 2131296272;
        public static final int action_settings = 2131296440;
        public static final int again = 2131296348;
        public static final int again_num = 2131296349;
        public static final int app_cancel = 2131296290;
        public static final int app_msg = 2131296289;
        public static final int app_update = 2131296291;
        public static final int back = 2131296293;
        public static final int both = 2131296259;
        public static final int bottom = 2131296311;
        public static final int center = 2131296344;
        public static final int close_layout = 2131296302;
        public static final int content = 2131296313;
        public static final int detail_giflayout = 2131296323;
        public static final int disabled = 2131296256;
        public static final int edit_content = 2131296296;
        public static final int edit_qq = 2131296297;
        public static final int feedback = 2131296284;
        public static final int fl_inner = 2131296338;
        public static final int flip = 2131296264;
        public static final int gif_progress = 2131296320;
        public static final int gif_startloading = 2131296321;
        public static final int gif_view = 2131296319;
        public static final int go_next = 2131296428;
        public static final int go_previous = 2131296427;
        public static final int go_refresht = 2131296429;
        public static final int gridview = 2131296267;
        public static final int header = 2131296322;
        public static final int image_down = 2131296330;
        public static final int image_joke = 2131296312;
        public static final int image_joke1 = 2131296308;
        public static final int image_joke2 = 2131296309;
        public static final int image_joke3 = 2131296310;
        public static final int image_share = 2131296337;
        public static final int image_superscript = 2131296346;
        public static final int image_up = 2131296327;
        public static final int img_scale = 2131296275;
        public static final int joke_content = 2131296314;
        public static final int joke_icon_more = 2131296315;
        public static final int joke_image = 2131296317;
        public static final int joke_long_image = 2131296318;
        public static final int joke_next = 2131296332;
        public static final int laughing = 2131296359;
        public static final int layout = 2131296288;
        public static final int layout_down = 2131296329;
        public static final int layout_header = 2131296278;
        public static final int layout_image = 2131296316;
        public static final int layout_root = 2131296277;
        public static final int layout_up = 2131296326;
        public static final int listView = 2131296377;
        public static final int list_gotop = 2131296305;
        public static final int main_btn_setting = 2131296279;
        public static final int main_nav = 2131296280;
        public static final int main_viewpager = 2131296281;
        public static final int manualOnly = 2131296260;
        public static final int message = 2131296282;
        public static final int msg_logo = 2131296283;
        public static final int no_network = 2131296303;
        public static final int notificationImage = 2131296333;
        public static final int notificationPercent = 2131296335;
        public static final int notificationProgress = 2131296336;
        public static final int notificationTitle = 2131296334;
        public static final int num = 2131296343;
        public static final int preimage_bg = 2131296274;
        public static final int preview_giflayout = 2131296276;
        public static final int preview_layout = 2131296273;
        public static final int product_listview = 2131296299;
        public static final int progress_bar_parent = 2131296401;
        public static final int progressbar = 2131296430;
        public static final int pullDownFromTop = 2131296261;
        public static final int pullFromEnd = 2131296258;
        public static final int pullFromStart = 2131296257;
        public static final int pullUpFromBottom = 2131296262;
        public static final int pull_to_refresh_image = 2131296339;
        public static final int pull_to_refresh_progress = 2131296340;
        public static final int pull_to_refresh_sub_text = 2131296342;
        public static final int pull_to_refresh_text = 2131296341;
        public static final int qq_on = 2131296357;
        public static final int qzone_on = 2131296358;
        public static final int rank_giflayout = 2131296345;
        public static final int ranking_share = 2131296351;
        public static final int refurbish_btn = 2131296304;
        public static final int root_layout = 2131296353;
        public static final int rotate = 2131296263;
        public static final int scrapped_view = 2131296271;
        public static final int scrollview = 2131296269;
        public static final int search_text = 2131296376;
        public static final int section = 2131296374;
        public static final int send_btn = 2131296298;
        public static final int share_layout = 2131296350;
        public static final int share_num = 2131296352;
        public static final int sina = 2131296356;
        public static final int slideBar = 2131296378;
        public static final int text_down = 2131296331;
        public static final int text_line = 2131296324;
        public static final int text_source = 2131296325;
        public static final int text_up = 2131296328;
        public static final int title = 2131296306;
        public static final int title_left = 2131296292;
        public static final int title_right = 2131296295;
        public static final int title_text = 2131296294;
        public static final int top = 2131296307;
        public static final int umeng_socialize_alert_body = 2131296381;
        public static final int umeng_socialize_alert_button = 2131296383;
        public static final int umeng_socialize_alert_footer = 2131296382;
        public static final int umeng_socialize_avatar_imv = 2131296365;
        public static final int umeng_socialize_bind_cancel = 2131296390;
        public static final int umeng_socialize_bind_douban = 2131296388;
        public static final int umeng_socialize_bind_no_tip = 2131296389;
        public static final int umeng_socialize_bind_qzone = 2131296384;
        public static final int umeng_socialize_bind_renren = 2131296387;
        public static final int umeng_socialize_bind_sina = 2131296386;
        public static final int umeng_socialize_bind_tel = 2131296385;
        public static final int umeng_socialize_first_area = 2131296393;
        public static final int umeng_socialize_first_area_title = 2131296392;
        public static final int umeng_socialize_follow = 2131296398;
        public static final int umeng_socialize_follow_check = 2131296399;
        public static final int umeng_socialize_follow_layout = 2131296405;
        public static final int umeng_socialize_full_alert_dialog_divider = 2131296396;
        public static final int umeng_socialize_full_alert_dialog_item_icon = 2131296367;
        public static final int umeng_socialize_full_alert_dialog_item_status = 2131296369;
        public static final int umeng_socialize_full_alert_dialog_item_text = 2131296368;
        public static final int umeng_socialize_line_serach = 2131296375;
        public static final int umeng_socialize_list_fds = 2131296362;
        public static final int umeng_socialize_list_fds_root = 2131296364;
        public static final int umeng_socialize_list_progress = 2131296363;
        public static final int umeng_socialize_list_recently_fds_root = 2131296361;
        public static final int umeng_socialize_location_ic = 2131296407;
        public static final int umeng_socialize_location_progressbar = 2131296408;
        public static final int umeng_socialize_platforms_lv = 2131296372;
        public static final int umeng_socialize_platforms_lv_second = 2131296373;
        public static final int umeng_socialize_post_fetch_image = 2131296415;
        public static final int umeng_socialize_progress = 2131296379;
        public static final int umeng_socialize_second_area = 2131296395;
        public static final int umeng_socialize_second_area_title = 2131296394;
        public static final int umeng_socialize_share_at = 2131296409;
        public static final int umeng_socialize_share_bottom_area = 2131296404;
        public static final int umeng_socialize_share_edittext = 2131296413;
        public static final int umeng_socialize_share_info = 2131296371;
        public static final int umeng_socialize_share_location = 2131296406;
        public static final int umeng_socialize_share_previewImg = 2131296410;
        public static final int umeng_socialize_share_previewImg_progressbar = 2131296412;
        public static final int umeng_socialize_share_previewImg_remove = 2131296411;
        public static final int umeng_socialize_share_root = 2131296402;
        public static final int umeng_socialize_share_titlebar = 2131296403;
        public static final int umeng_socialize_share_word_num = 2131296414;
        public static final int umeng_socialize_shareboard_image = 2131296416;
        public static final int umeng_socialize_shareboard_pltform_name = 2131296417;
        public static final int umeng_socialize_spinner_img = 2131296418;
        public static final int umeng_socialize_spinner_txt = 2131296419;
        public static final int umeng_socialize_switcher = 2131296360;
        public static final int umeng_socialize_text_view = 2131296366;
        public static final int umeng_socialize_tipinfo = 2131296380;
        public static final int umeng_socialize_title = 2131296370;
        public static final int umeng_socialize_title_bar_leftBt = 2131296420;
        public static final int umeng_socialize_title_bar_middleTv = 2131296421;
        public static final int umeng_socialize_title_bar_middle_tab = 2131296422;
        public static final int umeng_socialize_title_bar_rightBt = 2131296425;
        public static final int umeng_socialize_title_bar_rightBt_progress = 2131296426;
        public static final int umeng_socialize_title_middle_left = 2131296423;
        public static final int umeng_socialize_title_middle_right = 2131296424;
        public static final int umeng_socialize_titlebar = 2131296397;
        public static final int umeng_xp_ScrollView = 2131296391;
        public static final int up_layout = 2131296347;
        public static final int update_layout = 2131296300;
        public static final int update_text = 2131296301;
        public static final int version = 2131296285;
        public static final int version_info = 2131296286;
        public static final int viewpager = 2131296270;
        public static final int webView = 2131296400;
        public static final int webview = 2131296268;
        public static final int wechat = 2131296354;
        public static final int wxcircle = 2131296355;
        public static final int xlistview_footer_content = 2131296431;
        public static final int xlistview_footer_hint_textview = 2131296433;
        public static final int xlistview_footer_progressbar = 2131296432;
        public static final int xlistview_header_arrow = 2131296438;
        public static final int xlistview_header_content = 2131296434;
        public static final int xlistview_header_hint_textview = 2131296436;
        public static final int xlistview_header_progressbar = 2131296439;
        public static final int xlistview_header_text = 2131296435;
        public static final int xlistview_header_time = 2131296437;
    }
    public static final class layout {
        public static final int activity_about = 2130903040;
        public static final int activity_imagepreview = 2130903041;
        public static final int activity_main = 2130903042;
        public static final int activity_setting = 2130903043;
        public static final int app_update_activity = 2130903044;
        public static final int common_header = 2130903045;
        public static final int common_setting_line = 2130903046;
        public static final int feedback_activity = 2130903047;
        public static final int fragment_joke = 2130903048;
        public static final int fun_image_bottom_item = 2130903049;
        public static final int fun_image_left_title_item = 2130903050;
        public static final int fun_title_content_item = 2130903051;
        public static final int genant_list_item = 2130903052;
        public static final int gif_layout = 2130903053;
        public static final int joke_detail = 2130903054;
        public static final int notification_view_sample = 2130903055;
        public static final int notification_view_sample2 = 2130903056;
        public static final int pop_toast = 2130903057;
        public static final int public_joke_bottom = 2130903058;
        public static final int pull_to_refresh_header_horizontal = 2130903059;
        public static final int pull_to_refresh_header_vertical = 2130903060;
        public static final int pull_to_refresh_header_vertical_animation = 2130903061;
        public static final int ranking_content_item_0 = 2130903062;
        public static final int ranking_image_bottom_item_1 = 2130903063;
        public static final int ranking_image_bottom_item_4 = 2130903064;
        public static final int ranking_image_left_title_content_item_3 = 2130903065;
        public static final int ranking_title_content_item_2 = 2130903066;
        public static final int ranking_title_content_item_5 = 2130903067;
        public static final int share = 2130903068;
        public static final int start = 2130903069;
        public static final int umeng_bak_at_list = 2130903070;
        public static final int umeng_bak_at_list_item = 2130903071;
        public static final int umeng_bak_platform_item_simple = 2130903072;
        public static final int umeng_bak_platform_selector_dialog = 2130903073;
        public static final int umeng_socialize_at_item = 2130903074;
        public static final int umeng_socialize_at_overlay = 2130903075;
        public static final int umeng_socialize_at_view = 2130903076;
        public static final int umeng_socialize_base_alert_dialog = 2130903077;
        public static final int umeng_socialize_base_alert_dialog_button = 2130903078;
        public static final int umeng_socialize_bind_select_dialog = 2130903079;
        public static final int umeng_socialize_composer_header = 2130903080;
        public static final int umeng_socialize_failed_load_page = 2130903081;
        public static final int umeng_socialize_full_alert_dialog = 2130903082;
        public static final int umeng_socialize_full_alert_dialog_item = 2130903083;
        public static final int umeng_socialize_full_curtain = 2130903084;
        public static final int umeng_socialize_oauth_dialog = 2130903085;
        public static final int umeng_socialize_post_share = 2130903086;
        public static final int umeng_socialize_shareboard_item = 2130903087;
        public static final int umeng_socialize_simple_spinner_item = 2130903088;
        public static final int umeng_socialize_titile_bar = 2130903089;
        public static final int webview = 2130903090;
        public static final int xlistview_footer = 2130903091;
        public static final int xlistview_header = 2130903092;
    }
    public static final class menu {
        public static final int main = 2131427328;
    }
    public static final class string {
        public static final int about_contactus = 2131165263;
        public static final int about_contactus_details = 2131165264;
        public static final int about_kingsoft = 2131165244;
        public static final int action_settings = 2131165185;
        public static final int again = 2131165236;
        public static final int already_new_version = 2131165250;
        public static final int also = 2131165237;
        public static final int app_name = 2131165184;
        public static final int app_new = 2131165246;
        public static final int app_share_title = 2131165231;
        public static final int app_update = 2131165243;
        public static final int at_once_update = 2131165252;
        public static final int back = 2131165232;
        public static final int btn_save = 2131165266;
        public static final int cm_error_network = 2131165217;
        public static final int cm_network_disconnect = 2131165221;
        public static final int cm_pull_to_refresh_from_bottom_pull_label = 2131165190;
        public static final int cm_pull_to_refresh_from_bottom_refreshing_label = 2131165192;
        public static final int cm_pull_to_refresh_from_bottom_release_label = 2131165191;
        public static final int cm_pull_to_refresh_pull_label = 2131165187;
        public static final int cm_pull_to_refresh_refreshing_label = 2131165189;
        public static final int cm_pull_to_refresh_release_label = 2131165188;
        public static final int com_facebook_loading = 2131165328;
        public static final int common_cancel = 2131165218;
        public static final int common_exit = 2131165219;
        public static final int common_ok = 2131165220;
        public static final int contact_way = 2131165256;
        public static final int download_apk = 2131165215;
        public static final int download_apk_failed = 2131165216;
        public static final int exit = 2131165229;
        public static final int feed_back_content = 2131165255;
        public static final int feedback = 2131165253;
        public static final int feedback_contact_not_empty = 2131165259;
        public static final int feedback_content_not_empty = 2131165260;
        public static final int feedback_content_too_much_text = 2131165258;
        public static final int feedback_success = 2131165257;
        public static final int flurry_api_key = 2131165268;
        public static final int force_update_tip = 2131165210;
        public static final int have_new_version = 2131165249;
        public static final int hello_world = 2131165186;
        public static final int home_bangdian = 2131165241;
        public static final int home_qiuwen = 2131165238;
        public static final int home_quwen = 2131165240;
        public static final int home_tuwen = 2131165239;
        public static final int json_tab_list = 2131165227;
        public static final int later_on = 2131165245;
        public static final int message = 2131165247;
        public static final int network_loading_error = 2131165235;
        public static final int night_modle = 2131165248;
        public static final int no_need_update = 2131165209;
        public static final int no_network = 2131165228;
        public static final int no_sdcard = 2131165214;
        public static final int note_check_update = 2131165208;
        public static final int note_click_image = 2131165224;
        public static final int note_no_sdcard = 2131165225;
        public static final int note_save_image_success = 2131165226;
        public static final int ptr_last_updated = 2131165201;
        public static final int ptr_pull_to_refresh = 2131165198;
        public static final int ptr_refreshing = 2131165200;
        public static final int ptr_release_to_refresh = 2131165199;
        public static final int pull_to_refresh_empty_info_loadfail = 2131165194;
        public static final int pull_to_refresh_from_bottom_load_more_none = 2131165193;
        public static final int pull_to_refresh_load_more = 2131165195;
        public static final int pull_to_refresh_loading = 2131165196;
        public static final int pull_to_refresh_nomore = 2131165197;
        public static final int pull_to_refresh_pull_label = 2131165269;
        public static final int pull_to_refresh_refreshing_label = 2131165271;
        public static final int pull_to_refresh_release_label = 2131165270;
        public static final int pull_to_refresh_tap_label = 2131165272;
        public static final int send = 2131165254;
        public static final int server_error = 2131165223;
        public static final int setting = 2131165242;
        public static final int share_default = 2131165267;
        public static final int share_error = 2131165234;
        public static final int share_success = 2131165233;
        public static final int site = 2131165265;
        public static final int start_laughing = 2131165222;
        public static final int submit = 2131165261;
        public static final int title_about = 2131165262;
        public static final int umeng_example_home_btn_plus = 2131165321;
        public static final int umeng_socialize_back = 2131165276;
        public static final int umeng_socialize_cancel_btn_str = 2131165324;
        public static final int umeng_socialize_comment = 2131165274;
        public static final int umeng_socialize_comment_detail = 2131165275;
        public static final int umeng_socialize_content_hint = 2131165323;
        public static final int umeng_socialize_friends = 2131165278;
        public static final int umeng_socialize_img_des = 2131165326;
        public static final int umeng_socialize_login = 2131165289;
        public static final int umeng_socialize_login_qq = 2131165288;
        public static final int umeng_socialize_msg_hor = 2131165284;
        public static final int umeng_socialize_msg_min = 2131165283;
        public static final int umeng_socialize_msg_sec = 2131165282;
        public static final int umeng_socialize_near_At = 2131165277;
        public static final int umeng_socialize_network_break_alert = 2131165273;
        public static final int umeng_socialize_send = 2131165279;
        public static final int umeng_socialize_send_btn_str = 2131165325;
        public static final int umeng_socialize_share = 2131165327;
        public static final int umeng_socialize_share_content = 2131165287;
        public static final int umeng_socialize_text_add_custom_platform = 2131165320;
        public static final int umeng_socialize_text_authorize = 2131165291;
        public static final int umeng_socialize_text_choose_account = 2131165290;
        public static final int umeng_socialize_text_comment_hint = 2131165295;
        public static final int umeng_socialize_text_douban_key = 2131165317;
        public static final int umeng_socialize_text_friend_list = 2131165296;
        public static final int umeng_socialize_text_loading_message = 2131165311;
        public static final int umeng_socialize_text_login_fail = 2131165294;
        public static final int umeng_socialize_text_qq_key = 2131165314;
        public static final int umeng_socialize_text_qq_zone_key = 2131165315;
        public static final int umeng_socialize_text_renren_key = 2131165316;
        public static final int umeng_socialize_text_sina_key = 2131165313;
        public static final int umeng_socialize_text_tencent_key = 2131165312;
        public static final int umeng_socialize_text_tencent_no_connection = 2131165298;
        public static final int umeng_socialize_text_tencent_no_install = 2131165301;
        public static final int umeng_socialize_text_tencent_oauth_login_fail = 2131165299;
        public static final int umeng_socialize_text_tencent_version_no_match = 2131165300;
        public static final int umeng_socialize_text_ucenter = 2131165293;
        public static final int umeng_socialize_text_unauthorize = 2131165292;
        public static final int umeng_socialize_text_visitor = 2131165297;
        public static final int umeng_socialize_text_waitting = 2131165302;
        public static final int umeng_socialize_text_waitting_message = 2131165310;
        public static final int umeng_socialize_text_waitting_qq = 2131165307;
        public static final int umeng_socialize_text_waitting_qzone = 2131165308;
        public static final int umeng_socialize_text_waitting_redirect = 2131165309;
        public static final int umeng_socialize_text_waitting_share = 2131165322;
        public static final int umeng_socialize_text_waitting_weixin = 2131165303;
        public static final int umeng_socialize_text_waitting_weixin_circle = 2131165304;
        public static final int umeng_socialize_text_waitting_yixin = 2131165305;
        public static final int umeng_socialize_text_waitting_yixin_circle = 2131165306;
        public static final int umeng_socialize_text_weixin_circle_key = 2131165319;
        public static final int umeng_socialize_text_weixin_key = 2131165318;
        public static final int umeng_socialize_tip_blacklist = 2131165280;
        public static final int umeng_socialize_tip_loginfailed = 2131165281;
        public static final int umeng_socialize_ucenter_login_title_guide = 2131165285;
        public static final int umeng_socialize_ucenter_login_title_platform = 2131165286;
        public static final int update_app_hint = 2131165251;
        public static final int update_no_sdcard = 2131165213;
        public static final int update_version = 2131165211;
        public static final int updating = 2131165212;
        public static final int url_empty = 2131165230;
        public static final int xlistview_footer_hint_normal = 2131165206;
        public static final int xlistview_footer_hint_ready = 2131165207;
        public static final int xlistview_header_hint_loading = 2131165204;
        public static final int xlistview_header_hint_normal = 2131165202;
        public static final int xlistview_header_hint_ready = 2131165203;
        public static final int xlistview_header_last_time = 2131165205;
    }
    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int MyTheme = 2131230722;
        public static final int Theme_UMDefault = 2131230736;
        public static final int Theme_UMDialog = 2131230735;
        public static final int dialogWindowAnim = 2131230723;
        public static final int list_item_text_sytle = 2131230725;
        public static final int list_rakning_item_text_sytle = 2131230726;
        public static final int myDialog = 2131230724;
        public static final int umeng_socialize_action_bar_item_im = 2131230728;
        public static final int umeng_socialize_action_bar_item_tv = 2131230729;
        public static final int umeng_socialize_action_bar_itemlayout = 2131230727;
        public static final int umeng_socialize_dialog_anim_fade = 2131230733;
        public static final int umeng_socialize_dialog_animations = 2131230732;
        public static final int umeng_socialize_divider = 2131230737;
        public static final int umeng_socialize_edit_padding = 2131230739;
        public static final int umeng_socialize_list_item = 2131230738;
        public static final int umeng_socialize_popup_dialog = 2131230731;
        public static final int umeng_socialize_popup_dialog_anim = 2131230730;
        public static final int umeng_socialize_shareboard_animation = 2131230734;
    }
    public static final class styleable {
        /** 
           Attributes that can be used with a AlignText.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #AlignText_spaceExtra com.telrivio.baomi:spaceExtra}</code></td><td></td></tr>
           <tr><td><code>{@link #AlignText_spaceMultiplier com.telrivio.baomi:spaceMultiplier}</code></td><td></td></tr>
           <tr><td><code>{@link #AlignText_text com.telrivio.baomi:text}</code></td><td></td></tr>
           <tr><td><code>{@link #AlignText_textColor com.telrivio.baomi:textColor}</code></td><td></td></tr>
           <tr><td><code>{@link #AlignText_textSize com.telrivio.baomi:textSize}</code></td><td></td></tr>
           </table>
           @see #AlignText_spaceExtra
           @see #AlignText_spaceMultiplier
           @see #AlignText_text
           @see #AlignText_textColor
           @see #AlignText_textSize
         */
        public static final int[] AlignText = {
            0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
            0x7f010023
        };
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#spaceExtra}
          attribute's value can be found in the {@link #AlignText} array.
          @attr name com.telrivio.baomi:spaceExtra
        */
        public static final int AlignText_spaceExtra = 2;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#spaceMultiplier}
          attribute's value can be found in the {@link #AlignText} array.
          @attr name com.telrivio.baomi:spaceMultiplier
        */
        public static final int AlignText_spaceMultiplier = 3;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#text}
          attribute's value can be found in the {@link #AlignText} array.
          @attr name com.telrivio.baomi:text
        */
        public static final int AlignText_text = 4;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#textColor}
          attribute's value can be found in the {@link #AlignText} array.
          @attr name com.telrivio.baomi:textColor
        */
        public static final int AlignText_textColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#textSize}
          attribute's value can be found in the {@link #AlignText} array.
          @attr name com.telrivio.baomi:textSize
        */
        public static final int AlignText_textSize = 0;
        /** 
           Attributes that can be used with a NavTabStrip.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #NavTabStrip_itemWidth com.telrivio.baomi:itemWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsDividerColor com.telrivio.baomi:pstsDividerColor}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsDividerPadding com.telrivio.baomi:pstsDividerPadding}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsIndicatorColor com.telrivio.baomi:pstsIndicatorColor}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsIndicatorHeight com.telrivio.baomi:pstsIndicatorHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsScrollOffset com.telrivio.baomi:pstsScrollOffset}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsShouldExpand com.telrivio.baomi:pstsShouldExpand}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsTabBackground com.telrivio.baomi:pstsTabBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsTabPaddingLeftRight com.telrivio.baomi:pstsTabPaddingLeftRight}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsTextAllCaps com.telrivio.baomi:pstsTextAllCaps}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsUnderlineColor com.telrivio.baomi:pstsUnderlineColor}</code></td><td></td></tr>
           <tr><td><code>{@link #NavTabStrip_pstsUnderlineHeight com.telrivio.baomi:pstsUnderlineHeight}</code></td><td></td></tr>
           </table>
           @see #NavTabStrip_itemWidth
           @see #NavTabStrip_pstsDividerColor
           @see #NavTabStrip_pstsDividerPadding
           @see #NavTabStrip_pstsIndicatorColor
           @see #NavTabStrip_pstsIndicatorHeight
           @see #NavTabStrip_pstsScrollOffset
           @see #NavTabStrip_pstsShouldExpand
           @see #NavTabStrip_pstsTabBackground
           @see #NavTabStrip_pstsTabPaddingLeftRight
           @see #NavTabStrip_pstsTextAllCaps
           @see #NavTabStrip_pstsUnderlineColor
           @see #NavTabStrip_pstsUnderlineHeight
         */
        public static final int[] NavTabStrip = {
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e
        };
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#itemWidth}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:itemWidth
        */
        public static final int NavTabStrip_itemWidth = 11;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsDividerColor}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsDividerColor
        */
        public static final int NavTabStrip_pstsDividerColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsDividerPadding}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsDividerPadding
        */
        public static final int NavTabStrip_pstsDividerPadding = 5;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsIndicatorColor}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsIndicatorColor
        */
        public static final int NavTabStrip_pstsIndicatorColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsIndicatorHeight}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsIndicatorHeight
        */
        public static final int NavTabStrip_pstsIndicatorHeight = 3;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsScrollOffset}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsScrollOffset
        */
        public static final int NavTabStrip_pstsScrollOffset = 7;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsShouldExpand}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsShouldExpand
        */
        public static final int NavTabStrip_pstsShouldExpand = 9;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsTabBackground}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsTabBackground
        */
        public static final int NavTabStrip_pstsTabBackground = 8;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsTabPaddingLeftRight}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsTabPaddingLeftRight
        */
        public static final int NavTabStrip_pstsTabPaddingLeftRight = 6;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsTextAllCaps}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsTextAllCaps
        */
        public static final int NavTabStrip_pstsTextAllCaps = 10;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsUnderlineColor}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsUnderlineColor
        */
        public static final int NavTabStrip_pstsUnderlineColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#pstsUnderlineHeight}
          attribute's value can be found in the {@link #NavTabStrip} array.
          @attr name com.telrivio.baomi:pstsUnderlineHeight
        */
        public static final int NavTabStrip_pstsUnderlineHeight = 4;
        /** 
           Attributes that can be used with a PullToRefresh.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAdapterViewBackground com.telrivio.baomi:ptrAdapterViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrAnimationStyle com.telrivio.baomi:ptrAnimationStyle}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawable com.telrivio.baomi:ptrDrawable}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableBottom com.telrivio.baomi:ptrDrawableBottom}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableEnd com.telrivio.baomi:ptrDrawableEnd}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableStart com.telrivio.baomi:ptrDrawableStart}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrDrawableTop com.telrivio.baomi:ptrDrawableTop}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderBackground com.telrivio.baomi:ptrHeaderBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderSubTextColor com.telrivio.baomi:ptrHeaderSubTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextAppearance com.telrivio.baomi:ptrHeaderTextAppearance}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrHeaderTextColor com.telrivio.baomi:ptrHeaderTextColor}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrListViewExtrasEnabled com.telrivio.baomi:ptrListViewExtrasEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrMode com.telrivio.baomi:ptrMode}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrOverScroll com.telrivio.baomi:ptrOverScroll}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrRefreshableViewBackground com.telrivio.baomi:ptrRefreshableViewBackground}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrRotateDrawableWhilePulling com.telrivio.baomi:ptrRotateDrawableWhilePulling}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrScrollingWhileRefreshingEnabled com.telrivio.baomi:ptrScrollingWhileRefreshingEnabled}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrShowIndicator com.telrivio.baomi:ptrShowIndicator}</code></td><td></td></tr>
           <tr><td><code>{@link #PullToRefresh_ptrSubHeaderTextAppearance com.telrivio.baomi:ptrSubHeaderTextAppearance}</code></td><td></td></tr>
           </table>
           @see #PullToRefresh_ptrAdapterViewBackground
           @see #PullToRefresh_ptrAnimationStyle
           @see #PullToRefresh_ptrDrawable
           @see #PullToRefresh_ptrDrawableBottom
           @see #PullToRefresh_ptrDrawableEnd
           @see #PullToRefresh_ptrDrawableStart
           @see #PullToRefresh_ptrDrawableTop
           @see #PullToRefresh_ptrHeaderBackground
           @see #PullToRefresh_ptrHeaderSubTextColor
           @see #PullToRefresh_ptrHeaderTextAppearance
           @see #PullToRefresh_ptrHeaderTextColor
           @see #PullToRefresh_ptrListViewExtrasEnabled
           @see #PullToRefresh_ptrMode
           @see #PullToRefresh_ptrOverScroll
           @see #PullToRefresh_ptrRefreshableViewBackground
           @see #PullToRefresh_ptrRotateDrawableWhilePulling
           @see #PullToRefresh_ptrScrollingWhileRefreshingEnabled
           @see #PullToRefresh_ptrShowIndicator
           @see #PullToRefresh_ptrSubHeaderTextAppearance
         */
        public static final int[] PullToRefresh = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b,
            0x7f01000c, 0x7f01000d, 0x7f01000e, 0x7f01000f,
            0x7f010010, 0x7f010011, 0x7f010012
        };
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrAdapterViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrAdapterViewBackground
        */
        public static final int PullToRefresh_ptrAdapterViewBackground = 16;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrAnimationStyle}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrAnimationStyle
        */
        public static final int PullToRefresh_ptrAnimationStyle = 12;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrDrawable}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrDrawable
        */
        public static final int PullToRefresh_ptrDrawable = 6;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrDrawableBottom}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrDrawableBottom
        */
        public static final int PullToRefresh_ptrDrawableBottom = 18;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrDrawableEnd}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrDrawableEnd
        */
        public static final int PullToRefresh_ptrDrawableEnd = 8;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrDrawableStart}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrDrawableStart
        */
        public static final int PullToRefresh_ptrDrawableStart = 7;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrDrawableTop}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrDrawableTop
        */
        public static final int PullToRefresh_ptrDrawableTop = 17;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrHeaderBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrHeaderBackground
        */
        public static final int PullToRefresh_ptrHeaderBackground = 1;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrHeaderSubTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrHeaderSubTextColor
        */
        public static final int PullToRefresh_ptrHeaderSubTextColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrHeaderTextAppearance = 10;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrHeaderTextColor}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrHeaderTextColor
        */
        public static final int PullToRefresh_ptrHeaderTextColor = 2;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrListViewExtrasEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrListViewExtrasEnabled
        */
        public static final int PullToRefresh_ptrListViewExtrasEnabled = 14;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrMode}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrMode
        */
        public static final int PullToRefresh_ptrMode = 4;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrOverScroll}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrOverScroll
        */
        public static final int PullToRefresh_ptrOverScroll = 9;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrRefreshableViewBackground}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrRefreshableViewBackground
        */
        public static final int PullToRefresh_ptrRefreshableViewBackground = 0;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrRotateDrawableWhilePulling}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrRotateDrawableWhilePulling
        */
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = 15;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrScrollingWhileRefreshingEnabled}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrScrollingWhileRefreshingEnabled
        */
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = 13;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrShowIndicator}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrShowIndicator
        */
        public static final int PullToRefresh_ptrShowIndicator = 5;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#ptrSubHeaderTextAppearance}
          attribute's value can be found in the {@link #PullToRefresh} array.
          @attr name com.telrivio.baomi:ptrSubHeaderTextAppearance
        */
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = 11;
        /** 
           Attributes that can be used with a RoundProgressBar.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #RoundProgressBar_max com.telrivio.baomi:max}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundProgressBar_roundColor com.telrivio.baomi:roundColor}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundProgressBar_roundProgressColor com.telrivio.baomi:roundProgressColor}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundProgressBar_roundWidth com.telrivio.baomi:roundWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundProgressBar_style com.telrivio.baomi:style}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundProgressBar_textIsDisplayable com.telrivio.baomi:textIsDisplayable}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundProgressBar_txtColor com.telrivio.baomi:txtColor}</code></td><td></td></tr>
           <tr><td><code>{@link #RoundProgressBar_txtSize com.telrivio.baomi:txtSize}</code></td><td></td></tr>
           </table>
           @see #RoundProgressBar_max
           @see #RoundProgressBar_roundColor
           @see #RoundProgressBar_roundProgressColor
           @see #RoundProgressBar_roundWidth
           @see #RoundProgressBar_style
           @see #RoundProgressBar_textIsDisplayable
           @see #RoundProgressBar_txtColor
           @see #RoundProgressBar_txtSize
         */
        public static final int[] RoundProgressBar = {
            0x7f010024, 0x7f010025, 0x7f010026, 0x7f010027,
            0x7f010028, 0x7f010029, 0x7f01002a, 0x7f01002b
        };
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#max}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          @attr name com.telrivio.baomi:max
        */
        public static final int RoundProgressBar_max = 5;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#roundColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          @attr name com.telrivio.baomi:roundColor
        */
        public static final int RoundProgressBar_roundColor = 0;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#roundProgressColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          @attr name com.telrivio.baomi:roundProgressColor
        */
        public static final int RoundProgressBar_roundProgressColor = 1;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#roundWidth}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          @attr name com.telrivio.baomi:roundWidth
        */
        public static final int RoundProgressBar_roundWidth = 2;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#style}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          @attr name com.telrivio.baomi:style
        */
        public static final int RoundProgressBar_style = 7;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#textIsDisplayable}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          @attr name com.telrivio.baomi:textIsDisplayable
        */
        public static final int RoundProgressBar_textIsDisplayable = 6;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#txtColor}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          @attr name com.telrivio.baomi:txtColor
        */
        public static final int RoundProgressBar_txtColor = 3;
        /**
          <p>This symbol is the offset where the {@link com.telrivio.baomi.R.attr#txtSize}
          attribute's value can be found in the {@link #RoundProgressBar} array.
          @attr name com.telrivio.baomi:txtSize
        */
        public static final int RoundProgressBar_txtSize = 4;
    };
    public static final class xml {
        public static final int act_type = 2131034112;
    };
}
