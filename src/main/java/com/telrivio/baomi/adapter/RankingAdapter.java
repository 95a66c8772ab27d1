/*
 * Binds a ranked list of JokeBean items to ListView rows and picks one of six row layouts for each
 * item from its style value. getItemViewType maps the style to a row type. getView then inflates
 * or reuses a row of that type, caches its child views in a matching holder kept as the view tag,
 * and fills in text, images, vote icons and click handlers. Clicks pass share, up/down and
 * repeat-ranking actions to the owning RankingFragment and report them through InfoC. In types 0
 * to 4 the first three positions show a numbered badge and every later row hides it.
 */
package com.telrivio.baomi.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cm.infoc.InfoC;
import com.cm.util.Common;
import com.cm.volley.VolleyManager;
import com.cm.widget.RoundProgressBar;
import com.telrivio.baomi.R;
import com.telrivio.baomi.config.BaomiConstant;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.fragment.RankingFragment;
import com.telrivio.baomi.utils.ToolUtils;
import com.telrivio.baomi.widget.GifLayout;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Every bind resets badge visibility, texts, counts and click listeners on the row it fills, so a
 * recycled row does not keep the previous item's badge, counts or handlers.
 */
@SuppressLint("ResourceAsColor")
public class RankingAdapter extends BaseAdapter {
	Context mContext;
	LayoutInflater inflater;
	/**
	 * Held by reference, not copied, so changes the caller makes to this list show up here on the
	 * next bind.
	 */
	List<JokeBean> list;
	
	/**
	 * Must match the number of distinct values getItemViewType can return (0 through 5). ListView
	 * keeps one recycling pool per type, and a type equal to or above this count breaks recycling.
	 */
	final int VIEW_TYPE = 6;
	final int TYPE_0 = 0;
	final int TYPE_1 = 1;
	final int TYPE_2 = 2;
	final int TYPE_3 = 3;
	final int TYPE_4 = 4;
	final int TYPE_5 = 5;
	
	/**
	 * Receives every row action: sharing, up/down votes, the repeat-ranking request and the
	 * share-count update.
	 */
	RankingFragment rankingFragment;

	/**
	 * The inflater is created once here and reused for every row inflated in getView.
	 */
	public RankingAdapter(Context mContext, RankingFragment rankingFragment,List<JokeBean> list) {
		this.mContext = mContext;
		this.rankingFragment = rankingFragment;
		this.list = list;
		this.inflater = LayoutInflater.from(mContext);
	}
	/**
	 * Only swaps the reference and does not notify the ListView, so the caller must trigger
	 * notifyDataSetChanged for the rows to change.
	 */
	public void setList(List<JokeBean> list){
		this.list=list;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, so ListView never calls getView, which reads the list
		// without a null check.
		return (list == null ? 0 : list.size());
	}
	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	@Override
	public int getItemViewType(int position) {
		// Defaults to TYPE_0 when the list is null; that case only arises if ListView asks before
		// getCount has reported zero rows.
		int type=0;
		if(list!=null){
			int sytle = list.get(position).getStyle();
			System.out.println("sytle==="+sytle);
			// Styles 0 to 4 map one-to-one onto types 0 to 4; any other value falls through to
			// TYPE_5, so style 7 or -1 both render the bottom-button row.
			if(sytle==0){
				type=TYPE_0;//纯文字
			}else if(sytle==1){
				type=TYPE_1;//底部图片
			}else if(sytle==2){
				type=TYPE_2;//标题文字
			}else if(sytle==3){
				type=TYPE_3;//左图文字
			}else if(sytle==4){
				type=TYPE_4;//底部3张图片
			}else {
				type=TYPE_5;//底部按钮
			}
		}
		return type;
	}


	@Override
	public Object getItem(int position) {
		// Returns null instead of throwing when no list is set; with a list present, an
		// out-of-range position still throws.
		return (list == null ? null : list.get(position));
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across list changes.
		return position;
	}
	/**
	 * Caches the views of the type 0 row so rebinding skips findViewById; ivMore is handed to
	 * ToolUtils.setContentText together with the content view.
	 */
	class ViewHolder0 {
		TextView num;
		TextView content;

		ImageView ivMore;
		TextView text_up, text_down;
		ImageView image_up, image_down;
		LinearLayout image_share, layout_up, layout_down;
	}
	/**
	 * The image row shows a single picture through a GifLayout, plus a superscript label whose
	 * visibility follows ToolUtils.cutImg.
	 */
	class ViewHolder1 {
		 GifLayout image_joke = null;
		TextView num, title;
		TextView image_superscript;
		TextView text_up, text_down;
		ImageView image_up, image_down;
		LinearLayout image_share, layout_up, layout_down;
	}
	class ViewHolder2 {
		TextView num, title, content;
		TextView text_up, text_down;
		ImageView image_up, image_down;
		LinearLayout image_share, layout_up, layout_down;
	}
	class ViewHolder3 {
		TextView num, title;
		ImageView image_joke;
		TextView text_up, text_down;
		ImageView image_up, image_down;
		LinearLayout image_share, layout_up, layout_down;
	}
	/**
	 * Holds three image views, filled from the first three entries of picurl_cut.
	 */
	class ViewHolder4 {
		TextView num, title;
		ImageView image_joke1,image_joke2,image_joke3;
		TextView text_up, text_down;
		ImageView image_up, image_down;
		LinearLayout image_share, layout_up, layout_down;
	}
	/**
	 * The bottom-button row has no rank badge and no vote controls, only the repeat and share
	 * buttons with their count labels.
	 */
	class ViewHolder5 {
		TextView again_num;
		LinearLayout againLayout;
		
		TextView share_num;
		LinearLayout shareLayout;
	}
	
	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder0 holder0 = null;
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;
		ViewHolder4 holder4 = null;
		ViewHolder5 holder5 = null;
		
		// The same type drives both the create-or-reuse switch and the binding switch, so the
		// holder filled here is always the one the binding branch reads.
		final int type = getItemViewType(position);
		View view = null;
		// A new row is inflated for its type, and its child views are looked up once and stored in
		// a fresh holder.
		if (convertView == null) {
			view = convertView;
			switch (type) {
			case 0:
				view = inflater.inflate(R.layout.ranking_content_item_0, null);
				holder0 = new ViewHolder0();
				holder0.num = (TextView) view.findViewById(R.id.num);
				holder0.content = (TextView) view.findViewById(R.id.content);

				holder0.ivMore = (ImageView) view.findViewById(R.id.joke_icon_more);

				holder0.text_up = (TextView) view.findViewById(R.id.text_up);
				holder0.text_down = (TextView) view.findViewById(R.id.text_down);
				holder0.image_up = (ImageView) view.findViewById(R.id.image_up);
				holder0.image_down = (ImageView) view.findViewById(R.id.image_down);
				holder0.image_share = (LinearLayout) view.findViewById(R.id.image_share);
				holder0.layout_up = (LinearLayout) view.findViewById(R.id.layout_up);
				holder0.layout_down = (LinearLayout) view.findViewById(R.id.layout_down);

				// The tag stores the holder so a later reuse of this view can skip the lookups.
				view.setTag(holder0);
				break;
			case 1:
				view = inflater.inflate(R.layout.ranking_image_bottom_item_1, null);
				holder1 = new ViewHolder1();
				holder1.num = (TextView) view.findViewById(R.id.num);
				holder1.title = (TextView) view.findViewById(R.id.title);

				holder1.image_joke = (GifLayout) view.findViewById(R.id.rank_giflayout);
				holder1.image_superscript = (TextView) view.findViewById(R.id.image_superscript);

				holder1.text_up = (TextView) view.findViewById(R.id.text_up);
				holder1.text_down = (TextView) view.findViewById(R.id.text_down);
				holder1.image_up = (ImageView) view.findViewById(R.id.image_up);
				holder1.image_down = (ImageView) view.findViewById(R.id.image_down);
				holder1.image_share = (LinearLayout) view.findViewById(R.id.image_share);
				holder1.layout_up = (LinearLayout) view.findViewById(R.id.layout_up);
				holder1.layout_down = (LinearLayout) view.findViewById(R.id.layout_down);

				view.setTag(holder1);
				break;
			case 2:
				view = inflater.inflate(R.layout.ranking_title_content_item_2, null);
				holder2 = new ViewHolder2();
				holder2.num = (TextView) view.findViewById(R.id.num);
				holder2.title = (TextView) view.findViewById(R.id.title);
				holder2.content = (TextView) view.findViewById(R.id.content);
				holder2.text_up = (TextView) view.findViewById(R.id.text_up);
				holder2.text_down = (TextView) view.findViewById(R.id.text_down);
				holder2.image_up = (ImageView) view.findViewById(R.id.image_up);
				holder2.image_down = (ImageView) view.findViewById(R.id.image_down);
				holder2.image_share = (LinearLayout) view.findViewById(R.id.image_share);
				holder2.layout_up = (LinearLayout) view.findViewById(R.id.layout_up);
				holder2.layout_down = (LinearLayout) view.findViewById(R.id.layout_down);

				view.setTag(holder2);
				break;
			case 3:
				view = inflater.inflate(R.layout.ranking_image_left_title_content_item_3, null);
				holder3 = new ViewHolder3();
				holder3.num = (TextView) view.findViewById(R.id.num);
				holder3.title = (TextView) view.findViewById(R.id.title);
				holder3.image_joke = (ImageView) view.findViewById(R.id.image_joke);
				holder3.text_up = (TextView) view.findViewById(R.id.text_up);
				holder3.text_down = (TextView) view.findViewById(R.id.text_down);
				holder3.image_up = (ImageView) view.findViewById(R.id.image_up);
				holder3.image_down = (ImageView) view.findViewById(R.id.image_down);
				holder3.image_share = (LinearLayout) view.findViewById(R.id.image_share);
				holder3.layout_up = (LinearLayout) view.findViewById(R.id.layout_up);
				holder3.layout_down = (LinearLayout) view.findViewById(R.id.layout_down);

				view.setTag(holder3);
				break;
			case 4:
				view = inflater.inflate(R.layout.ranking_image_bottom_item_4, null);
				holder4 = new ViewHolder4();
				holder4.num = (TextView) view.findViewById(R.id.num);
				holder4.title = (TextView) view.findViewById(R.id.title);
				
				holder4.image_joke1 = (ImageView) view.findViewById(R.id.image_joke1);
				holder4.image_joke2 = (ImageView) view.findViewById(R.id.image_joke2);
				holder4.image_joke3 = (ImageView) view.findViewById(R.id.image_joke3);
				holder4.text_up = (TextView) view.findViewById(R.id.text_up);
				holder4.text_down = (TextView) view.findViewById(R.id.text_down);
				holder4.image_up = (ImageView) view.findViewById(R.id.image_up);
				holder4.image_down = (ImageView) view.findViewById(R.id.image_down);
				holder4.image_share = (LinearLayout) view.findViewById(R.id.image_share);
				holder4.layout_up = (LinearLayout) view.findViewById(R.id.layout_up);
				holder4.layout_down = (LinearLayout) view.findViewById(R.id.layout_down);

				view.setTag(holder4);
				break;
			case 5:
				view = inflater.inflate(R.layout.ranking_title_content_item_5, null);
				holder5 = new ViewHolder5();
				holder5.againLayout = (LinearLayout) view.findViewById(R.id.up_layout);
				holder5.again_num = (TextView) view.findViewById(R.id.again_num);
				holder5.shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);
				holder5.share_num = (TextView) view.findViewById(R.id.share_num);
				
				view.setTag(holder5);
				break;

			default:
				break;
			}
		} else {
			// Reuse relies on ListView handing back a convertView that was built for the same
			// type, which it does because getItemViewType and getViewTypeCount are consistent; a
			// mismatched tag would throw ClassCastException.
			view = convertView;
			switch (type) {
			case 0:
				holder0 = (ViewHolder0)view.getTag();
				break;
			case 1:
				holder1 = (ViewHolder1)view.getTag();
				break;
			case 2:
				holder2 = (ViewHolder2)view.getTag();
				break;
			case 3:
				holder3 = (ViewHolder3)view.getTag();
				break;
			case 4:
				holder4 = (ViewHolder4)view.getTag();
				break;
			case 5:
				holder5 = (ViewHolder5)view.getTag();
				break;
			default:
				break;
			}
		}
		
		
		
		
		// The list cannot be null here because getCount returned a positive size for this position
		// to be requested.
		final JokeBean item = list.get(position);
		
		// Rank shown to the user is one-based: position 0 displays "1".
		int index = position+1;
		
		String title = item.getTitle();
		String content = item.getContent();
		final int jokeid = item.getJoke_id();
		int attitude = item.getAttitude();
		
		
		
		
		
		
		switch (type) {
		case 0:
			 // Only positions 0, 1 and 2 get a badge, each with its own background colour;
			 // position 1, for example, shows "2" on ranking_num2_bg.
			 if (position < 3) {
				holder0.num.setVisibility(View.VISIBLE);
				holder0.num.setText(index + "");
				switch (position) {
				case 0:
					holder0.num.setBackgroundResource(R.color.ranking_num1_bg);
					break;
				case 1:
					holder0.num.setBackgroundResource(R.color.ranking_num2_bg);
					break;
				case 2:
					holder0.num.setBackgroundResource(R.color.ranking_num3_bg);
					break;
				}
				holder0.content.setText("        " + content);
				// Uses MAX_CONTENT_LEN for the same purpose in every branch of this style. Text set here
				// replaces the plain setText above.
				ToolUtils.setContentText(holder0.content,
						holder0.ivMore, "      " + content, BaomiConstant.MAX_CONTENT_LEN);
				
			} else {
				holder0.content.setText(content);
				ToolUtils.setContentText(holder0.content,
						holder0.ivMore, content , BaomiConstant.MAX_CONTENT_LEN);
				
				// Hiding is required on every non-top row because a recycled view may come from a
				// top-three row whose badge was visible.
				holder0.num.setVisibility(View.GONE);
			}
			holder0.text_up.setText(item.getUp() + "");
			holder0.text_down.setText(item.getDown() + "");
			
			// 分享
			holder0.image_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener captures item and jokeid from this bind and is replaced on
					// every bind, so a recycled row always acts on the item it currently shows.
					rankingFragment.setShareContent(
							rankingFragment.getActivity(), item);
					InfoC.getInstance().reportShareClick(1,jokeid);//点击分享按钮
				}
			});

			// up
			holder0.layout_up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Up votes go to the fragment with code 4 and "up" and down votes with code 5
					// and "down", together with the clicked view and the row position.
					rankingFragment.initJokeUPorDown(4, position,
							item.getJoke_id(), "up",v);
					// Only the first byte differs between the two vote reports: 1 here and 2 for
					// the down button.
					InfoC.getInstance().reportLikeClick((byte)1, (byte)1, (byte)4,jokeid);//点击喜欢按钮
				}
			});
			// down
			holder0.layout_down.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.initJokeUPorDown(5, position,
							item.getJoke_id(), "down",v);
					InfoC.getInstance().reportLikeClick((byte)2, (byte)1, (byte)4,jokeid);//点击不喜欢按钮
				}
			});
			// Sets both vote icons from the item's attitude: a good attitude highlights the up
			// icon, a bad one highlights the down icon, and none shows both as default.
			switch (attitude) {
			case JokeBean.ATTITUDE_NONE:
				holder0.image_up.setImageResource(R.drawable.home_up_default);
				holder0.image_down
						.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_GOOD:
				holder0.image_up.setImageResource(R.drawable.home_up_focus);
				holder0.image_down
						.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_BAD:
				holder0.image_up.setImageResource(R.drawable.home_up_default);
				holder0.image_down.setImageResource(R.drawable.home_down_facus);
				break;
			}
			// The animation flags are one-shot: each plays once and is cleared, so a later rebind
			// while scrolling does not replay it.
			if (item.isHeartAnimation()) {
				ToolUtils.setScaleAnimation(mContext, holder0.image_up);
				item.setHeartAnimation(false);
			}
			if (item.isSnowAnimation()) {
				ToolUtils.setRotatAnimation(mContext, holder0.image_down);
				item.setSnowAnimation(false);
			}
			break;
		case 1:
			if (position < 3) {
				holder1.num.setVisibility(View.VISIBLE);
				holder1.num.setText(index + "");
				switch (position) {
				case 0:
					holder1.num.setBackgroundResource(R.color.ranking_num1_bg);
					break;
				case 1:
					holder1.num.setBackgroundResource(R.color.ranking_num2_bg);
					break;
				case 2:
					holder1.num.setBackgroundResource(R.color.ranking_num3_bg);
					break;
				}
				// The title gets leading spaces only while the badge is shown; rows below the top
				// three use the bare title.
				holder1.title.setText("       " + item.getTitle());
			} else {
				holder1.num.setVisibility(View.GONE);
				holder1.title.setText(item.getTitle());
			}
			
			holder1.text_up.setText(item.getUp() + "");
			holder1.text_down.setText(item.getDown() + "");

			// Requires picurl_cut to have at least one entry. The cut URL is the default source
			// and is replaced only for an uncut, non-GIF image on Wi-Fi, where it becomes
			// picurl[0] followed by ".src.jpg".
			String imageUrl = item.getPicurl_cut()[0];
			boolean isCutImage = ToolUtils.cutImg(imageUrl);
			if (!isCutImage && !imageUrl.endsWith(".gif")
					&& Common.isWifiAvailable(mContext)) {
				imageUrl = item.getPicurl()[0] + ".src.jpg";
			}
			
			// The superscript label follows the same cutImg result used above, not the URL finally
			// chosen.
			if(isCutImage){
				holder1.image_superscript.setVisibility(View.VISIBLE);
			}else {
				holder1.image_superscript.setVisibility(View.GONE);
			}
			
			// The chosen URL, whether the cut one, a GIF or the ".src.jpg" one, is handed to the
			// GifLayout, which loads it.
			holder1.image_joke.setGifUrl(imageUrl);
			
			// 分享
			holder1.image_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.setShareContent(
							rankingFragment.getActivity(), item);
					InfoC.getInstance().reportShareClick(1,jokeid);//点击分享按钮
				}
			});

			// up
			holder1.layout_up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.initJokeUPorDown(4, position,
							item.getJoke_id(), "up",v);
					InfoC.getInstance().reportLikeClick((byte)1, (byte)1, (byte)4,jokeid);//点击喜欢按钮
				}
			});
			// down
			holder1.layout_down.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.initJokeUPorDown(5, position,
							item.getJoke_id(), "down",v);
					InfoC.getInstance().reportLikeClick((byte)2, (byte)1, (byte)4,jokeid);//点击不喜欢按钮
				}
			});
			switch (attitude) {
			case JokeBean.ATTITUDE_NONE:
				holder1.image_up.setImageResource(R.drawable.home_up_default);
				holder1.image_down
						.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_GOOD:
				holder1.image_up.setImageResource(R.drawable.home_up_focus);
				holder1.image_down
						.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_BAD:
				holder1.image_up.setImageResource(R.drawable.home_up_default);
				holder1.image_down.setImageResource(R.drawable.home_down_facus);
				break;
			}
			if (item.isHeartAnimation()) {
				ToolUtils.setScaleAnimation(mContext, holder1.image_up);
				item.setHeartAnimation(false);
			}
			if (item.isSnowAnimation()) {
				ToolUtils.setRotatAnimation(mContext, holder1.image_down);
				item.setSnowAnimation(false);
			}
			break;
		case 2:
			if (position < 3) {
				holder2.num.setVisibility(View.VISIBLE);
				holder2.num.setText(index+ "");
				switch (position) {
				case 0:
					holder2.num.setBackgroundResource(R.color.ranking_num1_bg);
					break;
				case 1:
					holder2.num.setBackgroundResource(R.color.ranking_num2_bg);
					break;
				case 2:
					holder2.num.setBackgroundResource(R.color.ranking_num3_bg);
					break;
				}
			} else {
				holder2.num.setVisibility(View.GONE);
			}
			// Type 2 sets title and content as given, with no padding and no length limit, unlike
			// type 0.
			holder2.title.setText(title);
			holder2.content.setText(content);
			holder2.text_up.setText(item.getUp() + "");
			holder2.text_down.setText(item.getDown() + "");

			// 分享
			holder2.image_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.setShareContent(
							rankingFragment.getActivity(), item);
					InfoC.getInstance().reportShareClick(1,jokeid);//点击分享按钮
				}
			});

			// up
			holder2.layout_up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.initJokeUPorDown(4, position,
							item.getJoke_id(), "up",v);
					InfoC.getInstance().reportLikeClick((byte)1, (byte)1, (byte)4,jokeid);//点击喜欢按钮
				}
			});
			// down
			holder2.layout_down.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.initJokeUPorDown(5, position,
							item.getJoke_id(), "down",v);
					InfoC.getInstance().reportLikeClick((byte)2, (byte)1, (byte)4,jokeid);//点击不喜欢按钮
				}
			});
			switch (attitude) {
			case JokeBean.ATTITUDE_NONE:
				holder2.image_up.setImageResource(R.drawable.home_up_default);
				holder2.image_down
						.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_GOOD:
				holder2.image_up.setImageResource(R.drawable.home_up_focus);
				holder2.image_down
						.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_BAD:
				holder2.image_up.setImageResource(R.drawable.home_up_default);
				holder2.image_down.setImageResource(R.drawable.home_down_facus);
				break;
			}
			if (item.isHeartAnimation()) {
				ToolUtils.setScaleAnimation(mContext, holder2.image_up);
				item.setHeartAnimation(false);
			}
			if (item.isSnowAnimation()) {
				ToolUtils.setRotatAnimation(mContext, holder2.image_down);
				item.setSnowAnimation(false);
			}
			break;
		case 3:
			if (position < 3) {
				holder3.num.setVisibility(View.VISIBLE);
				holder3.num.setText(index + "");
				switch (position) {
				case 0:
					holder3.num.setBackgroundResource(R.color.ranking_num1_bg);
					break;
				case 1:
					holder3.num.setBackgroundResource(R.color.ranking_num2_bg);
					break;
				case 2:
					holder3.num.setBackgroundResource(R.color.ranking_num3_bg);
					break;
				}
			} else {
				holder3.num.setVisibility(View.GONE);
			}
			holder3.title.setText(title);
			holder3.text_up.setText(item.getUp() + "");
			holder3.text_down.setText(item.getDown() + "");
			// Type 3 loads only the first cut image into its left-hand image view through
			// VolleyManager.
			VolleyManager.displayImage(holder3.image_joke,
					item.getPicurl_cut()[0]);

			// 分享
			holder3.image_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.setShareContent(
							rankingFragment.getActivity(), item);
					InfoC.getInstance().reportShareClick(1,jokeid);//点击分享按钮
				}
			});

			// up
			holder3.layout_up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.initJokeUPorDown(4, position,
							item.getJoke_id(), "up",v);
					InfoC.getInstance().reportLikeClick((byte)1, (byte)1, (byte)4,jokeid);//点击喜欢按钮
				}
			});
			// down
			holder3.layout_down.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.initJokeUPorDown(5, position,
							item.getJoke_id(), "down",v);
					InfoC.getInstance().reportLikeClick((byte)2, (byte)1, (byte)4,jokeid);//点击不喜欢按钮
				}
			});
			switch (attitude) {
			case JokeBean.ATTITUDE_NONE:
				holder3.image_up.setImageResource(R.drawable.home_up_default);
				holder3.image_down
						.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_GOOD:
				holder3.image_up.setImageResource(R.drawable.home_up_focus);
				holder3.image_down
						.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_BAD:
				holder3.image_up.setImageResource(R.drawable.home_up_default);
				holder3.image_down.setImageResource(R.drawable.home_down_facus);
				break;
			}
			if (item.isHeartAnimation()) {
				ToolUtils.setScaleAnimation(mContext, holder3.image_up);
				item.setHeartAnimation(false);
			}
			if (item.isSnowAnimation()) {
				ToolUtils.setRotatAnimation(mContext, holder3.image_down);
				item.setSnowAnimation(false);
			}
			break;
		case 4:
			if (position < 3) {
				holder4.num.setVisibility(View.VISIBLE);
				holder4.num.setText(index + "");
				switch (position) {
				case 0:
					holder4.num.setBackgroundResource(R.color.ranking_num1_bg);
					break;
				case 1:
					holder4.num.setBackgroundResource(R.color.ranking_num2_bg);
					break;
				case 2:
					holder4.num.setBackgroundResource(R.color.ranking_num3_bg);
					break;
				}
			} else {
				holder4.num.setVisibility(View.GONE);
			}
			holder4.title.setText(item.getTitle());
			holder4.text_up.setText(item.getUp() + "");
			holder4.text_down.setText(item.getDown() + "");
			// Type 4 reads indexes 0 to 2 of picurl_cut, so an item of this style with fewer than
			// three cut URLs throws ArrayIndexOutOfBoundsException.
			String imageUrl1 = item.getPicurl_cut()[0];
			String imageUrl2 = item.getPicurl_cut()[1];
			String imageUrl3 = item.getPicurl_cut()[2];
			VolleyManager.displayImage(holder4.image_joke1, imageUrl1);
			VolleyManager.displayImage(holder4.image_joke2, imageUrl2);
			VolleyManager.displayImage(holder4.image_joke3, imageUrl3);
			
			// 分享
			holder4.image_share.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.setShareContent(
							rankingFragment.getActivity(), item);
					InfoC.getInstance().reportShareClick(1,jokeid);//点击分享按钮
				}
			});

			// up
			holder4.layout_up.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.initJokeUPorDown(4, position,
							item.getJoke_id(), "up",v);
					InfoC.getInstance().reportLikeClick((byte)1, (byte)1, (byte)4,jokeid);//点击喜欢按钮
				}
			});
			// down
			holder4.layout_down.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					rankingFragment.initJokeUPorDown(5, position,
							item.getJoke_id(), "down",v);
					InfoC.getInstance().reportLikeClick((byte)2, (byte)1, (byte)4,jokeid);//点击不喜欢按钮
				}
			});
			switch (attitude) {
			case JokeBean.ATTITUDE_NONE:
				holder4.image_up.setImageResource(R.drawable.home_up_default);
				holder4.image_down
						.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_GOOD:
				holder4.image_up.setImageResource(R.drawable.home_up_focus);
				holder4.image_down
						.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_BAD:
				holder4.image_up.setImageResource(R.drawable.home_up_default);
				holder4.image_down.setImageResource(R.drawable.home_down_facus);
				break;
			}
			if (item.isHeartAnimation()) {
				ToolUtils.setScaleAnimation(mContext, holder4.image_up);
				item.setHeartAnimation(false);
			}
			if (item.isSnowAnimation()) {
				ToolUtils.setRotatAnimation(mContext, holder4.image_down);
				item.setSnowAnimation(false);
			}
			break;
		case 5:
			// The share count comes from the value ToolUtils stores, not from the item, so it is
			// read again on each bind.
			int shareNum = ToolUtils.getRankingShareNum(mContext);
			// The repeat button's label shows the item's up count in parentheses, for example
			// "(12)".
			holder5.again_num.setText("("+item.getUp()+")");
			holder5.share_num.setText("("+shareNum+")");
			//再来一次
			holder5.againLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//排行接口请求
					if(!RankingFragment.rankingUp){
					   // Runs only while the static RankingFragment.rankingUp flag is false;
					   // otherwise both the ranking request with code 6 and the report are
					   // skipped.
					   rankingFragment.initRankingComment(6,position);
					   InfoC.getInstance().reportLikeClick((byte)1, (byte)1, (byte)4,jokeid);//点击喜欢按钮
					}
				}
			});
			//分享
			holder5.shareLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 默认分享文本
					String defaultShareContent = mContext.getString(R.string.share_default);
					// The item's url is copied into its share URL before setShareContent so the
					// share uses it.
					String shareUrl =item.getUrl();
					item.setShareUrl(shareUrl);
					rankingFragment.setShareContent(rankingFragment.getActivity(), item);
					
					// The stored count is read again at click time rather than reusing shareNum
					// from the bind, then saved plus one: a stored 4 becomes 5.
					rankingFragment.initShareNum();
					int num = ToolUtils.getRankingShareNum(mContext);
					ToolUtils.saveRankingShareNum(mContext, num+1);
					// Reports with 3 as the first argument, unlike the value 1 the vote-row share
					// buttons send.
					InfoC.getInstance().reportShareClick(3, jokeid);// 底部按钮
				}
			});
			
			
			break;
		}

		// For a type without a case in the creation switch, view would stay null; getItemViewType
		// only returns 0 to 5, so this does not happen.
		return view;
	}
	
	/**
	 * Links GIF load events to a RoundProgressBar, updating it only when the event comes from the
	 * load its own GifImageView currently shows.
	 */
	class GifListener implements GifImageView.OnGifListener {

		private GifImageView gifView;
		private RoundProgressBar tvProgress;

		public GifListener(GifImageView gif, RoundProgressBar t) {
			this.gifView = gif;
			this.tvProgress = t;
		}

		@Override
		public void onProgress(GifImageView v, int progress) {

			String progressViewTag = v.getKey();
			String displayViewTag = gifView.getKey();
			// Keys are compared so that progress from another load, once the view has been reused,
			// does not move this bar.
			if (displayViewTag.equals(progressViewTag)) {
				tvProgress.setProgress(progress);
			}
		}

		@Override
		public void onSuccess(GifImageView v) {
			String progressViewTag = v.getKey();
			String displayViewTag = gifView.getKey();
			if (displayViewTag.equals(progressViewTag)) {
				// On success the bar is hidden, but only for the matching load, so an older load
				// finishing cannot hide the bar of a newer one.
				tvProgress.setVisibility(View.GONE);
			}
		}

		@Override
		public void onFail(GifImageView v) {
		}
	}
}
