package com.telrivio.baomi.config;

/***
 * 保米数据上报
 */
public class InfocConstants {
	/*** 页面启动/退出 */
	public final static String INFOC_ACT = "popcorn_act";
	/*** 页面 启动/退出速度 */
	public final static String INFOC_ACT_S = "popcorn_act_s";
	/*** 页面标签点击 */
	public final static String INFOC_TAB_CLICK = "popcorn_tab_click";
	/*** 列表点击 */
	public final static String INFOC_LIST_CLICK = "popcorn_list_click";
	/*** 点赞点击 */
	public final static String INFOC_LIKE_CLICK = "popcorn_like_click";
	/*** 搞笑详情页点击 */
	public final static String INFOC_DETAIL_CLICK = "popcorn_detail_click";
	/*** 加载更多 */
	public final static String INFOC_LOAD_MORE = "popcorn_load_more";
	/*** 分享点击 */
	public final static String INFOC_SHARE_CLICK = "popcorn_share_click";
	/*** 分享动作 */
	public final static String INFOC_SHARE_ACTION = "popcorn_share_action";
	/*** 菜单动作 */
	public final static String INFOC_MENU_CLICK = "popcorn_menu_click";
	/*** 盒子升级 */
	public final static String INFOC_MENU_UPDATE = "popcorn_menu_update";
	/*** 免打扰 */
	public final static String INFOC_MENU_NIGHT = "popcorn_menu_night";
	/*** 推送开关 */
	public final static String INFOC_MENU_PUSH = "popcorn_menu_push";
	/*** 关于点击 */
	public final static String INFOC_MENU_ABOUT = "popcorn_menu_about";
	/*** 详情页首次看到内容曝光 */
	public final static String INFOC_DETAIL_SHOW = "popcorn_detail_show";
	/*** 详情页下一页操作 */
	public final static String INFOC_DETAIL_NEXT = "popcorn_detail_next";
	/*** 详情页的照片点击图展示 */
	public final static String INFOC_DETAIL_PHOTO = "popcorn_detail_pho";
	/*** 详情页照片保存 */
	public final static String INFOC_PHOTO_SAVE = "popcorn_pho_save";
	/*** 首页曝光 */
	public final static String INFOC_LIST_SHOW = "popcorn_list_show";
}
