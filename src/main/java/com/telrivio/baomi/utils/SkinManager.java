/*
 * Holds the current skin type in a lazily created singleton, set through setSkinType, and supplies
 * the color resource ids for tab text, highlighted tab text and the tab underline. The day and
 * night constants are the values DataHelper persists.
 */
package com.telrivio.baomi.utils;

import com.telrivio.baomi.R;

public class SkinManager {
	private static SkinManager mManager = null;
	public static final int SKIN_TYPE_DAY = 1;
	public static final int SKIN_TYPE_NIGHT = 2;
	
	private int mSkinType = SKIN_TYPE_DAY;
	  
	private SkinManager(){
		
	}
	public static SkinManager getInstance(){
		if(mManager == null){
			synchronized (SkinManager.class) {
				mManager = new SkinManager();
			}
		}
		return mManager;
	}
	public void setSkinType(int type){
		mSkinType = type;
	}
	public int getTabNormalColor(){
		return R.color.main_tab_normal_color;
	}
	public int getTabHighlightColor(){
		return R.color.main_tab_hl_color;
	}
	public int getTabUnderLineColor(){
		return R.color.main_tab_underline_color;
	}
	

}
