// Stand-in for the Umeng social SDK's WeChat callback activity (not served by any registry): a
// plain Activity, since no WeChat app or share service is present here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
