/*
 * Holds one joke item together with display fields derived from it. Setting content also rebuilds
 * a preview cut to BaomiConstant.MAX_CONTENT_LEN chars. Setting or adding to the up or down counts
 * rebuilds their string forms. These derived fields stay in step only while writes go through the
 * setters. When the raw fields were filled another way, such as by reflection, the no-argument
 * setModifyContent, setTextUp and setTextDown rebuild them from the current values.
 */
package com.telrivio.baomi.entity;

import android.text.TextUtils;

import com.telrivio.baomi.config.BaomiConstant;
import com.google.gson.Gson;

import java.io.Serializable;

public class JokeBean implements Serializable {
	public static final int ATTITUDE_NONE = 0;// 没有赞
	public static final int ATTITUDE_GOOD = 1;// 赞
	public static final int ATTITUDE_BAD = 2;// 踩
	private int joke_id;// 段子id
	private String title;// 标题
	private String content;// 内容
	private String[] picurl;//大图
	private String[] picurl_cut;//小图
	private String url;// H5 web 地址
	private int up;
	/**
	 * Text form of up, kept current by setUp, addUp and setTextUp; it is null until one of them
	 * runs.
	 */
	private String sUp;//点赞数字
	private int down;
	private String sDown;//踩数字
	private int category;//类型
	private String source;//来源
	private int source_id;//源id
	private int style; //样式
	private int next_id; //下一id
	private String top_hash;//热度hash
	/**
	 * Meant to hold one of the ATTITUDE_* values, but setAttitude accepts any int without
	 * checking.
	 */
	private int attitude = ATTITUDE_NONE;//点赞状态 0 未点赞, 1点赞, 2踩
	private String shareurl = null;
	/**
	 * isSnow and isHeart each have two setter and getter pairs that read and write the same field.
	 */
	private boolean isSnow = false;
	private boolean isHeart = false;
	/**
	 * Preview of content; it is empty when content is null or empty.
	 */
	private String modifyContent = "";//截取字符串

	public void setAttitude(int attitude) {
		if (this.attitude != attitude) {
			this.attitude = attitude;
		}
	}

	public int getAttitude() {
		return this.attitude;
	}

	public void setHeartAnimation(boolean isHeart) {
		this.isHeart = isHeart;
	}

	public boolean isHeartAnimation() {
		return this.isHeart;
	}

	public void setSnowAnimation(boolean isSnow) {
		this.isSnow = isSnow;
	}

	public boolean isSnowAnimation() {
		return this.isSnow;
	}

	public int getJoke_id() {
		return joke_id;
	}

	public void setJoke_id(int joke_id) {
		this.joke_id = joke_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
		setModifyContent(content, BaomiConstant.MAX_CONTENT_LEN);
	}

	public String getModifyContent() {
		return modifyContent;
	}

	public void setModifyContent() {
		setModifyContent(this.content, BaomiConstant.MAX_CONTENT_LEN);
	}

	private void setModifyContent(final String content, final int maxConLen) {
		if (TextUtils.isEmpty(content)) {
			modifyContent = "";
			return;
		}
		final int charCount = content.length();
		// The cut is by UTF-16 char count: a 300-char content keeps chars 0 to 229, and a 230-char
		// content is kept whole.
		if (charCount > maxConLen) {
			modifyContent = content.substring(0, maxConLen);
		}else{
			modifyContent = content;
		}
	}

	public String[] getPicurl() {
		return picurl;
	}

	public void setPicurl(String[] picurl) {
		this.picurl = picurl;
	}

	public String[] getPicurl_cut() {
		return picurl_cut;
	}

	public void setPicurl_cut(String[] picurl_cut) {
		this.picurl_cut = picurl_cut;
	}

	public static int getAttitudeNone() {
		return ATTITUDE_NONE;
	}

	public static int getAttitudeGood() {
		return ATTITUDE_GOOD;
	}

	public static int getAttitudeBad() {
		return ATTITUDE_BAD;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getUp() {
		return up;
	}

	public void setUp(int up) {
		this.up = up;
		setTextUp(this.up);
	}

	/**
	 * num may be negative to take back a vote; the sum wraps around on int overflow.
	 */
	public void addUp(int num) {
		this.up += num;
		setTextUp(this.up);
	}

	public void addDown(int num) {
		this.down += num;
		setTextDown(this.down);
	}

	public int getDown() {
		return down;
	}

	public void setDown(int down) {
		this.down = down;
		setTextDown(this.down);
	}

	private void setTextUp(final int up) {
		sUp = String.valueOf(up);
	}

	private void setTextDown(final int down) {
		sDown = String.valueOf(down);
	}

	public void setTextUp() {
		setTextUp(this.up);
	}

	public void setTextDown() {
		setTextDown(this.down);
	}

	public String getTextUp() {
		return sUp;
	}

	public String getTextDown() {
		return sDown;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getSource_id() {
		return source_id;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}

	public int getNext_id() {
		return next_id;
	}

	public void setNext_id(int next_id) {
		this.next_id = next_id;
	}

	public boolean isSnow() {
		return isSnow;
	}

	public void setSnow(boolean isSnow) {
		this.isSnow = isSnow;
	}

	public boolean isHeart() {
		return isHeart;
	}

	public void setShareUrl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getShareUrl() {
		return this.shareurl;
	}

	public void setHeart(boolean isHeart) {
		this.isHeart = isHeart;
	}

	public String getTop_hash() {
		return top_hash;
	}

	public void setTop_hash(String top_hash) {
		this.top_hash = top_hash;
	}

	/**
	 * Gson writes every non-transient field, so the derived sUp, sDown and modifyContent appear in
	 * the JSON alongside the raw values, while a null shareurl is left out under Gson's default
	 * settings.
	 */
	public String toJSONString() {
		Gson gson = new Gson();
		return gson.toJson(this);
	}
}
