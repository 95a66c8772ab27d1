/*
 * Wraps one shared preference store in a lazily created singleton, built from App.getInstance(),
 * and keeps app settings and cached JSON in it. Tab lists and joke lists are stored as JSON
 * strings and turned back into NavBean and JokeBean lists with Gson, and each joke is
 * post-processed after parsing. Per-tab values use keys made by appending the tab id, so each tab
 * has its own cache and id range. Missing or empty stored text gives a null list rather than an
 * empty one, so callers must check for null.
 */
package com.telrivio.baomi.utils;

import android.content.Context;
import android.text.TextUtils;

import com.cm.util.DataSharedPreferences;
import com.cm.util.FileUtils;
import com.telrivio.baomi.App;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.entity.NavBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataHelper {
	
	private static DataHelper mDataHelper = null;
	private DataSharedPreferences mDataShare = null;
	
	private DataHelper(){
		if(mDataShare == null){
			mDataShare = new DataSharedPreferences(App.getInstance());
		}
	}
	public static DataHelper getInstance(){
		if(mDataHelper == null){
			synchronized (DataHelper.class) {
				mDataHelper = new DataHelper();
			}
		}
		return mDataHelper;
	}
	/**
	 * 设置首页列表样式
	 * @param type
	 */
	public void setPageDisplayType(int type){
		// Uses the same key as getPageDisplayType, which returns 0 until a value is saved.
		mDataShare.putInt("diaplay_type", type);
	}
	/**
	 * 获取列表样式
	 * @return
	 */
	public int getPageDisplayType(){
		return mDataShare.getInt("diaplay_type", 0);
	}
	/**
	 * 存储tab json数据
	 * @param tablist
	 */
	public void saveTableList(String tablist){
		mDataShare.putString("tablist", tablist);
	}
	/**
	 * 获取tab列表
	 */
	public List<NavBean> loadTabList(){
		String tabData = mDataShare.getString("tablist");
		return parseTablist(tabData);
	}
	
	/**
	 * 解析Tab json
	 * @param jsonArrayString
	 * @return
	 */
	public List<NavBean> parseTablist(String jsonArrayString){
		List<NavBean> list = null;
		// Null and empty input both give null instead of an empty list.
		if(TextUtils.isEmpty(jsonArrayString)){
			
		}else{
			Gson gson = new Gson();
			Type actorsListType = new TypeToken<List<NavBean>>(){}.getType();
			list = gson.fromJson(jsonArrayString, actorsListType);
		}
		return list;
	}
	/**
	 * 将缓存数据保存
	 * @param tabid
	 * @param data
	 */
	public void setJokeCache(int tabid,String data){
		// Keys are per tab, e.g. tab 3 is stored under "joke_cache3" and read back by
		// getJokeCache(3).
		mDataShare.putString("joke_cache"+tabid, data);
	}
	/**
	 * 获取缓存数据
	 * @param tabid
	 * @return
	 */
	public List<JokeBean> getJokeCache(int tabid){
		String jokelist = mDataShare.getString("joke_cache"+tabid);
		return parseJokeList(jokelist);
		
	}
	
	public List<JokeBean>  getLocalJoke(){
		List<JokeBean> list = null;
		try {
			// Any read or parse failure is printed and yields null.
			String data = FileUtils.readAssetsFileToString(App.getInstance(), "defualt_joke.txt");
			list = parseJokeList(data);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		return list;
		
	}

	/**
	 * 解析小笑话数据
	 * @param jsonArrayString
	 * @return
	 */
	public List<JokeBean> parseJokeList(String jsonArrayString){
		List<JokeBean> list = null;
		if(TextUtils.isEmpty(jsonArrayString)){
			
		}else{
				Gson gson = new Gson();
				Type actorsListType = new TypeToken<List<JokeBean>>(){}.getType();
				list = gson.fromJson(jsonArrayString, actorsListType);
				 // Each parsed bean has setModifyContent, setTextDown and setTextUp run in that
				 // order, so beans from the cache and from the asset file both get them.
				 for(JokeBean bean : list){
		        	bean.setModifyContent();
		        	bean.setTextDown();
		        	bean.setTextUp();
		        	
		        }	
		}
		
		
		return list;
	}
	/**
	 * 将List对象转成JSON string
	 * @param list
	 * @param max
	 * @return
	 */
	public String getJSONString(List<JokeBean> list,int max){
		if(list != null){
			int size;
			// Keeps at most max items from the front, e.g. 30 items with max 20 serialize the
			// first 20; a max of 0 or less gives "[]".
			if(list.size() > max){
				size = max;
			}else{
				size = list.size();
			}
			List<JokeBean> newList = new ArrayList<JokeBean>();
			for(int i=0;i<size;i++){
				JokeBean item = list.get(i);
				newList.add(item);
			}
			Gson gson = new Gson();
			
			return gson.toJson(newList);
		}
		
		
		// A null list gives null, not "[]".
		return null;
	}
	
	public void saveMaxId(Context context, int tabId,int maxId){
		// Ids are kept per tab under "maxid"+tabId and "minid"+tabId, and both read back as 0
		// until saved.
		mDataShare.putInt("maxid"+tabId, maxId);
		
	}
	public void saveMinId(Context context, int tabId,int minId){
		mDataShare.putInt("minid"+tabId, minId);
		
	}
	public int getMaxId(Context context, int tabId){
		return mDataShare.getInt("maxid"+tabId, 0);
	}
	public int getMinId(Context context, int tabId){
		return mDataShare.getInt("minid"+tabId, 0);
	}
	public boolean getOnOffStatus(Context context) {
		
			// Defaults to false until saveOnOffIsFirst writes the same "on_off" key.
			return mDataShare.getBoolean("on_off", false);
	}
	public void saveOnOffIsFirst(Context context, boolean b) {
		System.out.println("保存第一次开关状态 =======>"+b);
		mDataShare.putBoolean("on_off", b);
	}
	/**
	 * 设置皮肤
	 * @param type
	 */
	public void setSkinType(int type){
		mDataShare.putInt("skin", type);
	}
	/**
	 * 获取皮肤类型
	 * @return
	 */
	public int getSkinType(){
		// Defaults to SkinManager.SKIN_TYPE_DAY when no skin has been saved.
		return mDataShare.getInt("skin", SkinManager.SKIN_TYPE_DAY);
	}
}
