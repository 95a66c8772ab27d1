/*
 * Backs a list of JokeBean rows built from one layout. The list can be replaced, prepended to or
 * appended to, and updateComments changes vote counts in place. getView shows either the text
 * content, with a "more" icon when the raw text is over a length limit, or the item's first image.
 * For a non-GIF image on Wi-Fi it loads a full-size URL instead. The adapter is the click listener
 * for every row: each clickable view carries its row position as its tag, and onClick reads it
 * back to send up, down or share to the GenantFragment. updateComments sets flags that the next
 * getView plays once and clears.
 */
package com.telrivio.baomi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cm.infoc.InfoC;
import com.cm.util.Common;
import com.cm.widget.AlignTextView;
import com.telrivio.baomi.R;
import com.telrivio.baomi.config.BaomiConstant;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.fragment.GenantFragment;
import com.telrivio.baomi.utils.ToolUtils;
import com.telrivio.baomi.widget.GifLayout;

import java.util.ArrayList;
import java.util.List;

public class GenantAdapter extends BaseAdapter implements View.OnClickListener {
	private Context mContext = null;
	private List<JokeBean> mList = null;
	private GenantFragment mFragment = null;

	public GenantAdapter(Context context, GenantFragment fragment, List<JokeBean> list) {
		this.mContext = context;
		this.mList = list;
		this.mFragment = fragment;
	}

	/**
	 * Applies a vote to the item at position. A positive upNum takes priority: it adds to the up
	 * count, marks the attitude good and sets the heart animation. Otherwise a positive downNum
	 * does the same for down. Zero counts, a null list or a position at or past the end change
	 * nothing. Only the data changes, so the caller must refresh the list to show it.
	 */
	public void updateComments(int position, int upNum, int downNum) {
		if (this.mList != null && position < this.mList.size()) {
			JokeBean data = this.mList.get(position);
			if (upNum > 0) {
				data.setHeartAnimation(true);
				data.addUp(upNum);
				data.setAttitude(JokeBean.ATTITUDE_GOOD);
			} else if (downNum > 0) {
				data.setSnowAnimation(true);
				data.addDown(downNum);
				data.setAttitude(JokeBean.ATTITUDE_BAD);
			}
		}
	}

	public void setList(List<JokeBean> list) {
		this.mList = list;
	}

	public List<JokeBean> getList() {
		return this.mList;
	}

	/**
	 * Prepends the new items in their given order, creating the list on first use. For example,
	 * [a, b] added to [c] gives [a, b, c].
	 */
	public void addTop(List<JokeBean> list) {
		if (this.mList == null) {
			this.mList = new ArrayList<JokeBean>();
		}
		this.mList.addAll(0, list);
	}

	/**
	 * Appends the new items after the existing ones; with an empty list both branches give the
	 * same result.
	 */
	public void addBottom(List<JokeBean> list) {
		if (this.mList == null) {
			this.mList = new ArrayList<JokeBean>();
		}
		if (this.mList.size() == 0) {
			this.mList.addAll(list);
		} else {
			this.mList.addAll(this.mList.size(), list);
		}
	}

	public int getCount() {
		return this.mList == null ? 0 : this.mList.size();
	}

	public Object getItem(int position) {
		return this.mList == null ? null : this.mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if ((this.mList == null) || (this.mList.size() <= 0)) {
			return null;
		}
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(this.mContext).inflate(R.layout.genant_list_item, parent, false);
			holder = new ViewHolder();
			holder.tvContent = ((AlignTextView) convertView.findViewById(R.id.joke_content));
			holder.gifLayout = ((GifLayout) convertView.findViewById(R.id.joke_image));
			holder.layoutImg = ((RelativeLayout) convertView.findViewById(R.id.layout_image));
			holder.ivNote = ((TextView) convertView.findViewById(R.id.joke_long_image));
			holder.ivMore = ((ImageView) convertView.findViewById(R.id.joke_icon_more));
			holder.tvGood = ((TextView) convertView.findViewById(R.id.text_up));
			holder.ivGood = ((ImageView) convertView.findViewById(R.id.image_up));
			holder.tvBad = ((TextView) convertView.findViewById(R.id.text_down));
			holder.ivBad = ((ImageView) convertView.findViewById(R.id.image_down));
			holder.layoutGood = ((LinearLayout) convertView.findViewById(R.id.layout_up));
			holder.layoutBad = ((LinearLayout) convertView.findViewById(R.id.layout_down));
			holder.ivShare = ((LinearLayout) convertView.findViewById(R.id.image_share));
			// Listeners are attached once per inflated row; the clicked row is found at click time
			// from the position tag set on each bind below.
			holder.layoutGood.setOnClickListener(this);
			holder.layoutBad.setOnClickListener(this);
			holder.ivShare.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JokeBean data = this.mList.get(position);
		String[] images = data.getPicurl_cut();
		// Items with no image URLs show text only and hide the whole image area.
		if ((images == null) || (images.length == 0)) {
			holder.layoutImg.setVisibility(View.GONE);
			this.setContentText(holder.tvContent, holder.ivMore, data.getContent(), data.getModifyContent(), BaomiConstant.MAX_CONTENT_LEN);
		} else {
			String imageUrl = images[0];
			holder.ivMore.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(data.getTitle())) {
				holder.tvContent.setText(data.getTitle());
			} else {
				holder.tvContent.setText("");
			}
			holder.layoutImg.setVisibility(View.VISIBLE);
			// A first URL containing ".cut" shows the note view. Otherwise, on Wi-Fi and when the
			// URL does not end in ".gif", the first full picture URL plus ".src.jpg" is loaded
			// instead. So if getPicurl()[0] is p, the image becomes p + ".src.jpg".
			if (images[0].contains(".cut")) {
				holder.ivNote.setVisibility(View.VISIBLE);
			} else {
				if ((!images[0].endsWith(".gif")) && (Common.isWifiAvailable(this.mContext))) {
					imageUrl = data.getPicurl()[0] + ".src.jpg";
				}
				holder.ivNote.setVisibility(View.GONE);
			}
			holder.gifLayout.setGifUrl(imageUrl);
		}
		// Positions are tagged again on every bind, because a recycled row can now stand for a
		// different position.
		holder.layoutGood.setTag(Integer.valueOf(position));
		holder.layoutBad.setTag(Integer.valueOf(position));
		holder.ivShare.setTag(Integer.valueOf(position));
		if (data.getAttitude() == JokeBean.ATTITUDE_GOOD) {
			holder.ivGood.setImageResource(R.drawable.home_up_focus);
			holder.ivBad.setImageResource(R.drawable.home_down_default);
		} else if (data.getAttitude() == JokeBean.ATTITUDE_BAD) {
			holder.ivGood.setImageResource(R.drawable.home_up_default);
			holder.ivBad.setImageResource(R.drawable.home_down_facus);
		} else {
			holder.ivGood.setImageResource(R.drawable.home_up_default);
			holder.ivBad.setImageResource(R.drawable.home_down_default);
		}
		// The flags are cleared once played, so scrolling the row back into view does not repeat
		// the animation.
		if (data.isSnowAnimation()) {
			ToolUtils.setRotatAnimation(this.mContext, holder.ivBad);
			data.setSnowAnimation(false);
		}
		if (data.isHeartAnimation()) {
			ToolUtils.setScaleAnimation(this.mContext, holder.ivGood);
			data.setHeartAnimation(false);
		}
		// Count labels come from the item's getTextUp and getTextDown strings rather than the raw
		// numbers.
		holder.tvGood.setText(data.getTextUp());
		holder.tvBad.setText(data.getTextDown());
		return convertView;
	}

	class ViewHolder {
		AlignTextView tvContent = null;
		RelativeLayout layoutImg = null;
		TextView ivNote = null;
		ImageView ivMore = null;
		ImageView ivGood = null;
		TextView tvGood = null;
		ImageView ivBad = null;
		TextView tvBad = null;
		LinearLayout ivShare = null;
		LinearLayout layoutGood = null;
		LinearLayout layoutBad = null;
		GifLayout gifLayout;

		ViewHolder() {
		}
	}

	/**
	 * Decides the "more" icon from the length of the raw content, but displays modifyStrContext.
	 * For example, with a limit of 100, content of 150 characters shows the icon. Null or empty
	 * content blanks the view and hides the icon, whatever modifyStrContext holds.
	 */
	private void setContentText(AlignTextView tv, ImageView moreIcon, String strContext, String modifyStrContext, int limitLen) {
		if (TextUtils.isEmpty(strContext)) {
			tv.setText("");
			moreIcon.setVisibility(View.GONE);
			return;
		}
		int len = strContext.length();
		if (len > limitLen) {
			moreIcon.setVisibility(View.VISIBLE);
		} else {
			moreIcon.setVisibility(View.GONE);
		}
		tv.setText(modifyStrContext);
	}

	/**
	 * Reads the row position from the Integer tag that getView put on the clicked view, then
	 * dispatches on the view id; any other id does nothing.
	 */
	public void onClick(View v) {
		int position = ((Integer) v.getTag()).intValue();
		JokeBean data = this.mList.get(position);
		switch (v.getId()) {
		case R.id.layout_up:
			this.mFragment.postComment(position, data.getJoke_id(), "up", v);
			break;
		case R.id.layout_down:
			this.mFragment.postComment(position, data.getJoke_id(), "down", v);
			break;
		case R.id.image_share:
			this.mFragment.setShareContent(this.mFragment.getActivity(), data);
			InfoC.getInstance().reportShareClick(1, data.getJoke_id());
			break;
		}
	}

}
