/*
 * Static helpers for the joke screens: a short-lived popup with a bounce and fade animation, a
 * random count, text truncation with a more icon, and view animations loaded from resources. They
 * also persist small settings and truncated joke lists in several named SharedPreferences files,
 * each opened with MODE_PRIVATE and written with a synchronous commit. Joke lists are serialized
 * to JSON with Gson and read back as JokeBean lists, and reading gives null when nothing is
 * stored.
 */
package com.telrivio.baomi.utils;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.BounceInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrivio.baomi.R;
import com.telrivio.baomi.entity.JokeBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ToolUtils {

	/**
	 * 简单的Popwindow
	 * @param context
	 */
	public static void showPopUp(Context context,View v) {
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 View popView = layoutInflater.inflate(R.layout.pop_toast, null,true); 
			// The popup is a fixed 250 pixels tall so it can be placed directly above the anchor,
			// and its width wraps the content.
			final PopupWindow popupWindow = new PopupWindow(popView,
					 LinearLayout.LayoutParams.WRAP_CONTENT, 250);
		
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			
			int[]  pos = new int[2];
			v.getLocationOnScreen(pos);
			LinearLayout layout = (LinearLayout) popView.findViewById(R.id.layout);
			// Places the popup so its bottom edge meets the top of v, e.g. an anchor at screen y
			// 800 puts the popup top at 550.
			popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, pos[0], pos[1]-popupWindow.getHeight());
			setTranslateAlpha(layout);
			// The popup closes after 1.2 seconds, before the 4 second animation started on its
			// layout has run out.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					popupWindow.dismiss();
				}
			}, 1200);
	}
	/**
	 * 是否是裁剪过的图片
	 * @param str
	 * @return
	 */
	public static boolean cutImg(String str){
		// True when ".cut" appears anywhere in str, not only at the end; str must not be null.
		return str.indexOf(".cut")!=-1;
	}
	
	
	/**
	 * 修改笑话图表数字
	 */
	public static int updateJokeSize(){
		// 更新图表数字数量
		int min = 100;
		int max = 500;
		Random random = new Random();
		// nextInt(500) gives 0 to 499, and the modulo by 401 folds 401 to 499 back onto 0 to 98,
		// so the result is always 100 to 500; e.g. a draw of 450 gives 100 + 49 = 149.
		return min + (random.nextInt(max) % (max - min + 1));
	}
	
	/**
	 * 保存页面要显示的分享图片的数量
	 * @param context
	 * @param shareNum
	 */
	public static void saveRankingShareNum(Context context,int shareNum){
		SharedPreferences sp = context.getSharedPreferences(
				"ranking_share_num", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("share_num", shareNum);
		edit.commit();
		
	}
	/**
	 * 取出排行榜要显示的图片数量
	 * @param context
	 * @return
	 */
	public static int getRankingShareNum(Context context){
		SharedPreferences sp = context.getSharedPreferences(
				"ranking_share_num", Context.MODE_PRIVATE);
		// Returns 200 until a count is saved.
		return sp.getInt("share_num", 200);
	}
	/**
	 * 获取夜间模式开关状态
	 * @param context
	 * @return
	 */
	public static boolean getNightOnOffStatus(Context context) {
		SharedPreferences sp = context.getSharedPreferences(
				"night_on_off_status", Context.MODE_PRIVATE);
		// Night mode reads as on until a value is saved; it uses the same key name as the message
		// setting but a different preference file.
		return sp.getBoolean("msg_onoff",true);
	}
	/**
	 * 保存夜间模式开关状态
	 * @param context
	 * @param b
	 */
	public static void saveNightOnOffIsFirst(Context context, boolean b) {
		System.out.println("保存夜间模式开关 =======>"+b);
		SharedPreferences sp = context.getSharedPreferences(
				"night_on_off_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("msg_onoff", b);
		edit.commit();
	}
	/**
	 * 从sharedpreference中获取是否开启关闭消息读取
	 * @param context
	 * @return
	 */
	public static boolean getMsgOnOffStatus(Context context) {
			SharedPreferences sp = context.getSharedPreferences(
					"msg_on_off_status", Context.MODE_PRIVATE);
			// Message notifications also default to on.
			boolean b = sp.getBoolean("msg_onoff",true);
			System.out.println("取出消息通知开关 =======>"+b);
			return b;
	}
	
	public static void saveMsgOnOffIsFirst(Context context, boolean b) {
		System.out.println("保存消息通知开关 =======>"+b);
		SharedPreferences sp = context.getSharedPreferences(
				"msg_on_off_status", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean("msg_onoff", b);
		edit.commit();
	}
	
	public static void saveJokeList(Context context, int tabId,
			List<JokeBean> list, int tabListSaveNum) {
		List<JokeBean> topList = new ArrayList< JokeBean>();
		Gson gson = new Gson();
		String json = null;
		if (list != null) {
			int size = list.size();
			// Only the first tabListSaveNum items are kept, e.g. 50 items with a limit of 20 store
			// items 0 to 19; a null list leaves json null.
			if (size > tabListSaveNum) {
				for (int i = 0; i < tabListSaveNum; i++) {
					JokeBean jokeBean = list.get(i);
					topList.add(jokeBean);
				}
				json = gson.toJson(topList);
			}else{
				json = gson.toJson(list);
			}
		}
		SharedPreferences sp = context.getSharedPreferences("tab_joke_list", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		// Only tab ids 1 to 4 are written, and any other id commits without changing anything;
		// under SharedPreferences rules, putting a null string removes the key.
		switch (tabId) {
		case 1:
			edit.putString("list"+tabId, json);
			break;
		case 2:
			edit.putString("list"+tabId, json);
			break;
		case 3:
			edit.putString("list"+tabId, json);
			break;
		case 4:
			edit.putString("list"+tabId, json);
			break;
		}
		edit.commit();
	}
	
	public static List<JokeBean> getJokeList(Context context, int tabId) {
		SharedPreferences sp = context.getSharedPreferences("tab_joke_list", Context.MODE_PRIVATE);
		// A missing key reads as empty text, so the method returns null rather than an empty list;
		// unlike DataHelper.parseJokeList, the beans are returned without post-processing.
		String json = sp.getString("list"+tabId, "");
		Gson gson = new Gson();
		List<JokeBean> list = null;
		if (TextUtils.isEmpty(json)) {

		}else{
			Type actorsListType = new TypeToken<List<JokeBean>>(){}.getType();
			list = gson.fromJson(json, actorsListType);			
		}
		return list;

	}
	
	@SuppressLint("NewApi")
	public static void setTranslateAlpha(final View view){
		// The value runs from 0 to 1 over 4 seconds with a bouncing interpolator.
		ValueAnimator anim = ValueAnimator.ofFloat(0,1);
		anim.setTarget(view);
		anim.setInterpolator(new BounceInterpolator());
		anim.setDuration(4000).start();
		anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Float value = (Float)animation.getAnimatedValue()	;
				System.out.println("value==="+value);
				// Shifts the view by value times its height less 300 and fades it out, e.g. height
				// 400 and value 0.5 give a shift of 50 pixels and alpha 0.5; a view shorter than
				// 300 moves upward.
				view.setTranslationY(value*(view.getHeight()-300));
				view.setAlpha(1-value);
				
			}
		});
	}
	public static void setScaleAnimation(Context context , View iv){
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_out_animation);
		iv.startAnimation(animation);
		
	}
	public static void setRotatAnimation(Context context, View iv) {
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_rotate_animation);
		iv.startAnimation(animation);
		
	}
	/**
	 * 将笑话文字显示到控件上
	 * @param tv
	 * @param text
	 * @param limitLen
	 */
	public static void setContentText(TextView tv,ImageView ivMore ,String text,int limitLen){
		// Null or empty text clears the view and hides the more icon; text of exactly limitLen
		// characters is shown whole with the icon hidden.
		if(TextUtils.isEmpty(text)){
			tv.setText("");
			ivMore.setVisibility(View.GONE);
		}else{
			int len = text.length();
			if(len > limitLen){
				// Shows limitLen characters when cut, e.g. a limit of 10 on a 15-char text
				// shows 10 plus the more icon.
				String  result =  text.substring(0, limitLen);
				tv.setText(result);
				ivMore.setVisibility(View.VISIBLE);
			}else{
				tv.setText(text);
				ivMore.setVisibility(View.GONE);
			}
		}
	}

}
