package com.cm.infoc;

import com.cm.kinfoc.KInfocClientAssist;
import com.cm.util.DeviceUtils;
import com.telrivio.baomi.App;
import com.flurry.android.FlurryAgent;

public class InfoC {

    private static InfoC mInst = null;
    private final boolean INFOC_OPEN = true;
    
    /**
     * Created lazily, once. The inner check stops two racing threads from each building an
     * instance.
     */
    public static InfoC getInstance() {
        if (null == mInst) {
            synchronized (InfoC.class) {
                if (null == mInst) {
                    mInst = new InfoC();
                }
            }
        }
        return mInst;
    }
    
    /**
     * Fields are joined as key=value pairs with & and are not escaped. Every value passed by the
     * methods below is numeric.
     */
    public void report(String tbl, String str) {
        // Constant switch. When it is false, nothing is sent to either channel.
        if (INFOC_OPEN) {
            KInfocClientAssist.getInstance().forceReportData(tbl, str);
            
            // Flurry receives only the table name as the event, not the field string.
            FlurryAgent.logEvent(tbl);
        }
    }
    
    
    public void reportActive(Byte value) {
        
        // The payload looks like "vga=1080x1920&dpi=480&value=1". A null value is sent as the text
        // "null".
        int width = App.getInstance().getScreenWidth();
        int height = App.getInstance().getScreenHeight();
        int density = DeviceUtils.getDensityDpi(App.getInstance());
        String svalue = String.valueOf(value);
        
        
        getInstance().report("popcorn_act","vga="+width +"x"+height+"&dpi="+density+"&value="+svalue);
    }
    
    /**
     * 服务心跳
     * @param value 1,开启状态 2，关闭状态
     */
    public void reportServiceActive(Byte value) {
        getInstance().report("popcorn_act_s", "value=" + value);
    }
    
    /**
     * 通知栏点击
     */
    public void reportMenuOpen() {
        getInstance().report("popcorn_menu_click", "click=1");
    }
    
    /**
     * 主界面夜间模式
     * @param status 1开 2闭
     */
    public void reportMenuNight(byte status) {
        getInstance().report("popcorn_menu_night", "status=" + status);
    }
    
    /**
     * 主界面推送开关
     * @param status 1开 2闭
     */
    public void reportMenuPush(byte status) {
        getInstance().report("popcorn_menu_push", "status=" + status);
    }
    
    /**
     * 主界面检查更新
     */
    public void reportMenuUpdate() {
        int versionCode = DeviceUtils.getAndroidVersionCode(App.getInstance());
        // Reports the installed version code under appver_new, with click fixed at 1.
        getInstance().report("popcorn_menu_update", "appver_new=" + versionCode + "&click=1");
    }
    
    /**
     * 主界面关于
     */
    public void reportMenuAbout() {
        getInstance().report("popcorn_menu_about", "click=1");
    }
    
    /**
     * 普通页和热度页加载更多点击
     * @param click 点击1 null0
     * @param jokeid1 热度表中值最大的一个自增id feedtype 1 或者2
     * @param jokeid2 热度表中值最小的一个自增id feedtype 1 或者2
     * @param joketype 热度表 1或者2
     */
    public void reportLoadMore(int click,int jokeid1,int jokeid2,int joketype) {
        getInstance().report("popcorn_load_more", "click=" + click + "&jokeid1=" + jokeid1 + 
                "&jokeid2=" + jokeid2 + "&joketype=" + joketype);
    }
    
    /**
     * 分享按钮弹出 和现实
     * @param value 1弹出 0显隐
     * @param jokeid 自增id
     */
    public void reportShareClick(int value,int jokeid) {
        getInstance().report("popcorn_share_click", "value=" + value + "&jokeid=" + jokeid);
    }
    
    /**
     * 分享按钮分享平台
     * @param click 选择分享方式 1，微信点击 2，朋友圈 3，新浪微博 4，短信分享
     * @param jokeid 自增id
     */
    public void reportShareAction(int click,int jokeid) {
        getInstance().report("popcorn_share_action", "click=" + click + "&jokeid=" + jokeid);
    }
    
    /**
     * 详情页进入
     * @param jokeid 自增id
     */
    public void reportDetailShow(int jokeid) {
        getInstance().report("popcorn_detail_show", "jokeid=" + jokeid);
    }
    
    /**
     * 详情页点击分享
     * @param click 点击分享 1
     * @param jokeid 自增id
     */
    public void reportDetailClick(int click,int jokeid) {
        getInstance().report("popcorn_detail_click", "click=" + click + "&jokeid=" + jokeid);
    }
    
    /**
     * 详情页打开图片
     * @param jokeid 自增id
     */
    public void reportDetailPho(int jokeid) {
        getInstance().report("popcorn_detail_pho", "jokeid=" + jokeid);
    }
    
    /**
     * 详情页下一个
     * @param jokeid 自增id
     */
    public void reportDetailNext(int jokeid) {
        getInstance().report("popcorn_detail_next", "jokeid=" + jokeid);
    }
    
    /**
     * 普通页和热度页item点击
     * @param jokeid 自增id
     * @param joketype 1或者2
     */
    public void reportListClick(int jokeid,byte joketype) {
        // click is always 1 here, unlike reportLoadMore, which takes it as a parameter.
        getInstance().report("popcorn_list_click", "click=1&jokeid=" + jokeid + "&joketype=" + joketype);
    }
    
    /**
     * 普通列表和热度列表顶踩
     * @param click 1，赞 2，踩 3，取消赞 4，取消踩
     * @param ownPage 1，普通 2，热度 3，详情
     * @param table 1，新闻 2，笑话 3，内涵
     * @param jokeid 自增id
     */
    public void reportLikeClick(byte click,byte ownPage,byte table,int jokeid) {
        // The field names differ from the parameter names: ownPage is sent as value and table as
        // joketype.
        getInstance().report("popcorn_like_click", "click=" + click + "&value=" + ownPage + "&joketype=" + table +
                "&jokeid=" + jokeid);
    }
    
    /**
     * 大图保存
     * @param jokeid
     */
    public void reportImageSave(int jokeid) {
        getInstance().report("popcorn_pho_save", "jokeid=" + jokeid);
    }
    
    /**
     * 新闻页面进入
     * @param joketype
     */
    public void reportPageShow(byte joketype) {
        getInstance().report("popcorn_list_show", "joketype=" + joketype);
    }
    
    /**
     * 新闻tab切换
     * @param joketype
     */
    public void reportTabChange(byte joketype) {
        getInstance().report("popcorn_tab_click", "joketype=" + joketype);
    }
    
}
