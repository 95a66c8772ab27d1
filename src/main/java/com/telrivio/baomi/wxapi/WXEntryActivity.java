package com.telrivio.baomi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

/**
 * 
 * @Description: 微信回调activity
 * 
 */
public class WXEntryActivity extends WXCallbackActivity {

}
