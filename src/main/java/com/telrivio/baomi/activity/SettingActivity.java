/*
 * Settings screen with back, feedback, version, about and message-toggle controls. On creation, if
 * a network is present, it requests an update check. onVolleySuccess stores the result in status
 * and appBean and posts message 1 or 2 to mHandler, which sets the version text. The version
 * button reads those fields: status 1 shows a toast, while a parsed appBean opens a full-screen
 * popup with the change log, whose update button starts DownloadApkService with the download URL.
 * The message toggle reads its saved state and writes the opposite.
 */
package com.telrivio.baomi.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cm.util.DeviceUtils;
import com.cm.util.ToastUtils;
import com.telrivio.baomi.R;
import com.telrivio.baomi.entity.AppUpdateBean;
import com.telrivio.baomi.net.NetOperation;
import com.telrivio.baomi.service.DownloadApkService;
import com.telrivio.baomi.utils.ToolUtils;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class SettingActivity extends BaseActivity implements View.OnClickListener{
	
	Button feedbaceBtn;
	Button updateBtn;
	Button aboutBtn;
	ImageView msgLogoBtn;
	TextView versionInfoText;
	TextView titleText;
	/**
	 * Error code from the update check; it stays 0 until a response arrives.
	 */
	int status;
	boolean msgOnOff;
	/**
	 * Set only after a response with error 0 whose "data" object parsed.
	 */
	AppUpdateBean appBean;
	
	/**
	 * Handler created on the main thread. Message 1 shows the already-latest text, message 2 the
	 * new-version text, and other codes are ignored.
	 */
	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				versionInfoText.setText(getString(R.string.already_new_version));
				break;
			case 2:
				versionInfoText.setText(getString(R.string.have_new_version));
				break;

			default:
				break;
			}
		}
		
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		initView();
		initApp();

	}

	private void initView() {
		
		LinearLayout backBtn = (LinearLayout) findViewById(R.id.title_left);
		feedbaceBtn = (Button) findViewById(R.id.feedback);
		updateBtn = (Button) findViewById(R.id.version);
		aboutBtn = (Button) findViewById(R.id.about);
		msgLogoBtn = (ImageView) findViewById(R.id.msg_logo);
		versionInfoText = (TextView) findViewById(R.id.version_info);
		titleText = (TextView) findViewById(R.id.title_text);
		titleText.setText(getString(R.string.setting));
		
		backBtn.setOnClickListener(this);
		feedbaceBtn.setOnClickListener(this);
		updateBtn.setOnClickListener(this);
		aboutBtn.setOnClickListener(this);
		msgLogoBtn.setOnClickListener(this);
		
		// The icon starts from the saved toggle state.
		msgOnOff = ToolUtils.getMsgOnOffStatus(this);
		if(msgOnOff) {
			msgLogoBtn.setImageResource(R.drawable.setting_on);
		}else {
			msgLogoBtn.setImageResource(R.drawable.setting_off);
		}

	}
	
	/**
	 * 初始化版本信息
	 */
	private void initApp() {
		// Without a network no request is sent and the version line is hidden. status and appBean
		// then keep their defaults, and the version button does nothing while a network is
		// present.
		if(NetOperation.hasNetwork(this)) {
			// Sends the installed version code as trunk_version.
			String url = "http://api.example/update/check_new_version.json?app_id=5&trunk_version=" + DeviceUtils.getAndroidVersionCode(this);
			JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, 
					onSuccessListener(""), onErrorListener(""));
			executeRequest(request);
		}else {
			versionInfoText.setVisibility(View.GONE);
		}
	}
	
	
	
	@Override
	protected boolean onVolleySuccess(String flag, JSONObject json) {
		try {
			// Any nonzero error is treated as already up to date: message 1 is posted and true is
			// returned. With error 0, "data" is parsed into appBean, message 2 is posted and false
			// is returned. A missing key throws JSONException, which is printed; fields set before
			// the throw keep their new values.
			status = json.getInt("error");
			if(status != 0) {
				mHandler.sendEmptyMessage(1);
				return true;
			}
			
			JSONObject obj = json.getJSONObject("data");
			Gson gson = new Gson();
			Type type = new TypeToken<AppUpdateBean>(){}.getType();
			appBean = gson.fromJson(obj.toString(), type);
			mHandler.sendEmptyMessage(2);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
	@Override
	protected boolean onVolleyError(String flag, VolleyError error) {
		return false;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.msg_logo:
			// Rereads the saved state instead of relying on the field, so the toggle always flips
			// what is stored.
			msgOnOff = ToolUtils.getMsgOnOffStatus(this);
			initMsgOperOrClose(msgOnOff);
			break;
		case R.id.feedback:
			Intent intent = new Intent(this, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.version:
			updateApp(v);
			break;
		case R.id.about:
			goActivity(this,AboutActivity.class);
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Writes the opposite of b: true becomes off and false becomes on. The icon is switched to
	 * match the new state.
	 */
	private void initMsgOperOrClose(boolean b) {
		System.out.println("消息开关=="+b);
		if(b) {
			msgLogoBtn.setImageResource(R.drawable.setting_off);
			ToolUtils.saveMsgOnOffIsFirst(this,false);
		}else {
			msgLogoBtn.setImageResource(R.drawable.setting_on);
			ToolUtils.saveMsgOnOffIsFirst(this,true);
		}
		
	}
	
	/**
	 * 版本更新
	 */
	private void updateApp(View view) {
		if(NetOperation.hasNetwork(this)) {
			// Acts only once the check has answered. Status 1 shows a toast. Any other status with
			// appBean set opens the popup, skipped while the activity is finishing so it is not
			// attached to a closing window. With status 0 and no appBean yet, nothing happens.
			if(appBean != null || status == 1) {
				String appNew = getString(R.string.app_new);

				if(status == 1) {
					ToastUtils.toastShort(this, appNew);
					
				}else {
					if(!isFinishing()) {
						showApp(this,view);
					}
				}
			}
		}else {
			versionInfoText.setVisibility(View.GONE);
			ToastUtils.toastShort(this, getString(R.string.no_network));
		}
	}
	
	/**
	 * Requires appBean to be non-null; updateApp checks this before calling.
	 */
	public void showApp(Context context,View parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
		View vPW = inflater.inflate(R.layout.app_update_activity, null, true);
		final PopupWindow pw = new PopupWindow(vPW, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, true);
		// The background drawable lets the popup close on outside touches and on back.
		pw.setBackgroundDrawable(new BitmapDrawable());
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				pw.dismiss();
			}
		});

		LinearLayout layout = (LinearLayout) vPW.findViewById(R.id.layout);
		TextView appMsg = (TextView) vPW.findViewById(R.id.app_msg);
		Button appUpdate = (Button) vPW.findViewById(R.id.app_update);
		Button appCancel = (Button) vPW.findViewById(R.id.app_cancel);
		
		// The change log uses '|' as its line separator, so "a|b" shows on two lines.
		appMsg.setText(appBean.getApp_change_log().replace("|", "\n"));
		
		appUpdate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				System.out.println("onClick---------------");
				// The download itself runs in DownloadApkService, which receives the URL under the
				// extra "url"; the popup closes right after the service starts.
				String url = appBean.getDownload_url();
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this, DownloadApkService.class);
				intent.putExtra("url", url);
				startService(intent);
				pw.dismiss();
			}
		});
		
		appCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (pw != null) {
					pw.dismiss();
				}
			}
		});
		
		// Tapping anywhere on the popup's root layout closes it, just as cancel does.
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pw != null) {
					pw.dismiss();
				}
			}
		});
		
		pw.showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
	}
	
	
	@Override
	protected void onStart() {
		super.onStart();
		// Same Flurry session handling as the main screen, closed in onStop before super.onStop.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

}
