/*
 * Feeds a list of JokeBean items to a ListView, choosing one of three row layouts from each item's
 * style: text only, one image beside the title, or three images under it. getItemViewType maps the
 * style to a type index, and getView either inflates that layout and caches its child views in a
 * matching holder, or reuses the holder kept on a recycled row. getView then binds text, vote
 * counts, images and click handlers. Up, down and share taps go to the owning FunFragment and are
 * reported through InfoC. The heart and snow flags on a JokeBean work once: getView plays the
 * animation and clears the flag on the same item.
 */
package com.telrivio.baomi.adapter;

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
import com.cm.volley.VolleyManager;
import com.telrivio.baomi.R;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.fragment.FunFragment;
import com.telrivio.baomi.utils.ToolUtils;

import java.util.List;

public class FunAdapter extends BaseAdapter
{
	Context mContext;
	/**
	 * Backing list, held by reference and read directly by getCount and getView, so it must not be
	 * null.
	 */
	List<JokeBean> list;
	LayoutInflater inflater;
	/**
	 * Receives the share and vote actions from every row's click handlers.
	 */
	FunFragment funFragment;
	/**
	 * Number of row layouts, which must cover every value getItemViewType returns (0, 1 and 2),
	 * since ListView recycles rows per type index.
	 */
	final int VIEW_TYPE = 3;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;
	final int TYPE_3 = 2;

	public FunAdapter(Context context, FunFragment fragment, List<JokeBean> list)
	{
		this.mContext = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.funFragment = fragment;
	}

	public int getCount() {
		return this.list.size();
	}

	public int getViewTypeCount() {
		return VIEW_TYPE;
	}

	/**
	 * Maps an item's style to a row type: style 2 gives 0, style 3 gives 1, style 4 gives 2, and
	 * any other style falls back to 0, the text layout. For example, an item with style 4 gets the
	 * three-image layout and ViewHolder3.
	 */
	public int getItemViewType(int position)
	{
		int type = (this.list.get(position)).getStyle();

		if (type == 2) {
			return TYPE_1;
		}
		if (type == 3) {
			return TYPE_2;
		}
		if (type == 4) {
			return TYPE_3;
		}
		return 0;
	}

	public Object getItem(int position)
	{
		return this.list.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Only the holder for this row's type is filled in; the other two stay null and are never
	 * touched. Casting the recycled view's tag is sound because ListView only passes back a
	 * convertView built for the same view type.
	 */
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder1 holder1 = null;
		ViewHolder2 holder2 = null;
		ViewHolder3 holder3 = null;

		int type = getItemViewType(position);

		// New row: inflate the layout for this type, look up each child once, and store the holder
		// as the view's tag so later binds of a recycled row skip findViewById.
		if (convertView == null) {
			switch (type) {
			case 0:
				convertView = this.inflater.inflate(R.layout.fun_title_content_item, null);
				holder1 = new ViewHolder1();
				holder1.title = ((TextView)convertView.findViewById(R.id.title));
				holder1.content = ((TextView)convertView.findViewById(R.id.content));
				holder1.text_up = ((TextView)convertView.findViewById(R.id.text_up));
				holder1.text_down = ((TextView)convertView.findViewById(R.id.text_down));
				holder1.image_up = ((ImageView)convertView.findViewById(R.id.image_up));
				holder1.image_down = ((ImageView)convertView.findViewById(R.id.image_down));
				holder1.image_share = ((LinearLayout)convertView.findViewById(R.id.image_share));
				holder1.layout_up = ((LinearLayout)convertView.findViewById(R.id.layout_up));
				holder1.layout_down = ((LinearLayout)convertView.findViewById(R.id.layout_down));

				convertView.setTag(holder1);
				break;
			case 1:
				convertView = this.inflater.inflate(R.layout.fun_image_left_title_item, null);
				holder2 = new ViewHolder2();
				holder2.title = ((TextView)convertView.findViewById(R.id.title));
				holder2.image_joke = ((ImageView)convertView.findViewById(R.id.image_joke));
				holder2.text_up = ((TextView)convertView.findViewById(R.id.text_up));
				holder2.text_down = ((TextView)convertView.findViewById(R.id.text_down));
				holder2.image_up = ((ImageView)convertView.findViewById(R.id.image_up));
				holder2.image_down = ((ImageView)convertView.findViewById(R.id.image_down));
				holder2.image_share = ((LinearLayout)convertView.findViewById(R.id.image_share));
				holder2.layout_up = ((LinearLayout)convertView.findViewById(R.id.layout_up));
				holder2.layout_down = ((LinearLayout)convertView.findViewById(R.id.layout_down));

				convertView.setTag(holder2);
				break;
			case 2:
				convertView = this.inflater.inflate(R.layout.fun_image_bottom_item, null);
				holder3 = new ViewHolder3();
				holder3.title = ((TextView)convertView.findViewById(R.id.title));
				holder3.image_joke1 = ((ImageView)convertView.findViewById(R.id.image_joke1));
				holder3.image_joke2 = ((ImageView)convertView.findViewById(R.id.image_joke2));
				holder3.image_joke3 = ((ImageView)convertView.findViewById(R.id.image_joke3));
				holder3.text_up = ((TextView)convertView.findViewById(R.id.text_up));
				holder3.text_down = ((TextView)convertView.findViewById(R.id.text_down));
				holder3.image_up = ((ImageView)convertView.findViewById(R.id.image_up));
				holder3.image_down = ((ImageView)convertView.findViewById(R.id.image_down));
				holder3.image_share = ((LinearLayout)convertView.findViewById(R.id.image_share));
				holder3.layout_up = ((LinearLayout)convertView.findViewById(R.id.layout_up));
				holder3.layout_down = ((LinearLayout)convertView.findViewById(R.id.layout_down));

				convertView.setTag(holder3);
				break;
			}
		} else {
			// Recycled row: its tag already holds the holder of the matching type, set when the
			// row was first inflated.
			switch (type) {
			case 0:
				holder1 = (ViewHolder1)convertView.getTag();
				break;
			case 1:
				holder2 = (ViewHolder2)convertView.getTag();
				break;
			case 2:
				holder3 = (ViewHolder3)convertView.getTag();
			}
		}

		final JokeBean item = this.list.get(position);
		String title = item.getTitle();
		String content = item.getContent();
		item.getUrl();
		// Captured as final so the click listeners created below report the id of the item this
		// row was bound to.
		final int jokeid = item.getJoke_id();
		int attitude = item.getAttitude();

		switch (type) {
		case 0:
			holder1.title.setText(title);
			holder1.content.setText(content);
			holder1.text_up.setText(item.getUp()+"");
			holder1.text_down.setText(item.getDown()+"");

			// Listeners are replaced on every bind so that a recycled row acts on its current item
			// and position, not the one it showed before.
			holder1.image_share.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					FunAdapter.this.funFragment.setShareContent(FunAdapter.this.funFragment.getActivity(), item);
					InfoC.getInstance().reportShareClick(1, jokeid);
				}
			});
			holder1.layout_up.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					// Up taps pass 4 and down taps pass 5, with the row position, the joke id and
					// the tapped view, so the fragment can update that row.
					FunAdapter.this.funFragment.initJokeUPorDown(4, position, jokeid, "up", v);
					// The first byte tells a like (1) from a dislike (2); the other two values are
					// the same for every row type.
					InfoC.getInstance().reportLikeClick((byte)1, (byte)1, (byte)3, jokeid);
				}
			});
			holder1.layout_down.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					FunAdapter.this.funFragment.initJokeUPorDown(5, position,item.getJoke_id(), "down", v);
					InfoC.getInstance().reportLikeClick((byte)2, (byte)1, (byte)3, jokeid);
				}
			});
			// Both icons are set for each attitude, so a recycled row never keeps the previous
			// item's highlight.
			switch (attitude) {
			case JokeBean.ATTITUDE_NONE:
				holder1.image_up.setImageResource(R.drawable.home_up_default);
				holder1.image_down.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_GOOD:
				holder1.image_up.setImageResource(R.drawable.home_up_focus);
				holder1.image_down.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_BAD:
				holder1.image_up.setImageResource(R.drawable.home_up_default);
				holder1.image_down.setImageResource(R.drawable.home_down_facus);
			}

			// Each flag is cleared right after its animation starts, so rebinding this row on a
			// later scroll does not replay it.
			if (item.isHeartAnimation()) {
				ToolUtils.setScaleAnimation(this.mContext, holder1.image_up);
				item.setHeartAnimation(false);
			}

			if (item.isSnowAnimation()) {
				ToolUtils.setRotatAnimation(this.mContext, holder1.image_down);
				item.setSnowAnimation(false);
			}
			break;
		case 1:
			holder2.title.setText(title);

			holder2.text_up.setText(item.getUp()+"");
			holder2.text_down.setText(item.getDown()+"");
			// Style 3 rows show only the first cut picture, so the array must hold at least one
			// URL or this indexing throws.
			VolleyManager.displayImage(holder2.image_joke, item.getPicurl_cut()[0]);

			holder2.image_share.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					FunAdapter.this.funFragment.setShareContent(FunAdapter.this.funFragment.getActivity(), item);
					InfoC.getInstance().reportShareClick(1, jokeid);
				}
			});
			holder2.layout_up.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					FunAdapter.this.funFragment.initJokeUPorDown(4, position, item.getJoke_id(), "up", v);
					InfoC.getInstance().reportLikeClick((byte)1, (byte)1, (byte)3, jokeid);
				}
			});
			holder2.layout_down.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					FunAdapter.this.funFragment.initJokeUPorDown(5, position, item.getJoke_id(), "down", v);
					InfoC.getInstance().reportLikeClick((byte)2, (byte)1, (byte)3, jokeid);
				}
			});
			switch (attitude) {
			case JokeBean.ATTITUDE_NONE:
				holder2.image_up.setImageResource(R.drawable.home_up_default);
				holder2.image_down.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_GOOD:
				holder2.image_up.setImageResource(R.drawable.home_up_focus);
				holder2.image_down.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_BAD:
				holder2.image_up.setImageResource(R.drawable.home_up_default);
				holder2.image_down.setImageResource(R.drawable.home_down_facus);
			}

			if (item.isHeartAnimation()) {
				ToolUtils.setScaleAnimation(this.mContext, holder2.image_up);
				item.setHeartAnimation(false);
			}

			if (item.isSnowAnimation()) {
				ToolUtils.setRotatAnimation(this.mContext, holder2.image_down);
				item.setSnowAnimation(false);
			}
			break;
		case 2:
			holder3.title.setText(item.getTitle());
			holder3.text_up.setText(item.getUp()+"");
			holder3.text_down.setText(item.getDown()+"");
			// Style 4 rows need at least three cut picture URLs; a shorter array throws
			// ArrayIndexOutOfBoundsException here.
			String img1 = item.getPicurl_cut()[0];
			String img2 = item.getPicurl_cut()[1];
			String img3 = item.getPicurl_cut()[2];

			// Each of the three slots loads its own URL by position; the title and counts are
			// already bound above.
			VolleyManager.displayImage(holder3.image_joke1, img1);
			VolleyManager.displayImage(holder3.image_joke2, img2);
			VolleyManager.displayImage(holder3.image_joke3, img3);

			holder3.image_share.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					FunAdapter.this.funFragment.setShareContent(FunAdapter.this.funFragment.getActivity(), item);
					InfoC.getInstance().reportShareClick(1, jokeid);
				}
			});
			holder3.layout_up.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					FunAdapter.this.funFragment.initJokeUPorDown(4, position, item.getJoke_id(), "up", v);
					InfoC.getInstance().reportLikeClick((byte)1, (byte)1, (byte)3, jokeid);
				}
			});
			holder3.layout_down.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) {
					FunAdapter.this.funFragment.initJokeUPorDown(5, position, item.getJoke_id(), "down", v);
					InfoC.getInstance().reportLikeClick((byte)2, (byte)1, (byte)3, jokeid);
				}
			});
			switch (attitude) {
			case JokeBean.ATTITUDE_NONE:
				holder3.image_up.setImageResource(R.drawable.home_up_default);
				holder3.image_down.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_GOOD:
				holder3.image_up.setImageResource(R.drawable.home_up_focus);
				holder3.image_down.setImageResource(R.drawable.home_down_default);
				break;
			case JokeBean.ATTITUDE_BAD:
				holder3.image_up.setImageResource(R.drawable.home_up_default);
				holder3.image_down.setImageResource(R.drawable.home_down_facus);
			}

			// As in the other layouts, the flag is cleared on the item once the animation starts,
			// so it plays only once per vote.
			if (item.isHeartAnimation()) {
				ToolUtils.setScaleAnimation(this.mContext, holder3.image_up);
				item.setHeartAnimation(false);
			}

			if (item.isSnowAnimation()) {
				ToolUtils.setRotatAnimation(this.mContext, holder3.image_down);
				item.setSnowAnimation(false);
			}
		}

		return convertView;
	}

	/**
	 * Child views of the text row layout, found once when the row is inflated and kept in its tag.
	 */
	class ViewHolder1
	{
		TextView title;
		TextView content;
		TextView text_up;
		TextView text_down;
		ImageView image_up;
		ImageView image_down;
		LinearLayout image_share;
		LinearLayout layout_up;
		LinearLayout layout_down;

		ViewHolder1()
		{
		}
	}

	/**
	 * Holder for the one-image row layout; image_joke shows the first cut picture.
	 */
	class ViewHolder2
	{
		TextView title;
		ImageView image_joke;
		TextView text_up;
		TextView text_down;
		ImageView image_up;
		ImageView image_down;
		LinearLayout image_share;
		LinearLayout layout_up;
		LinearLayout layout_down;

		ViewHolder2()
		{
		}
	}

	/**
	 * Holder for the three-image row layout; image_joke1 to image_joke3 show the first three cut
	 * pictures in order.
	 */
	class ViewHolder3
	{
		TextView title;
		ImageView image_joke1;
		ImageView image_joke2;
		ImageView image_joke3;
		TextView text_up;
		TextView text_down;
		ImageView image_up;
		ImageView image_down;
		LinearLayout image_share;
		LinearLayout layout_up;
		LinearLayout layout_down;

		ViewHolder3()
		{
		}
	}
}
