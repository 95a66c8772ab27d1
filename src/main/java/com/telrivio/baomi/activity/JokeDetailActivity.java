/*
 * Shows one joke at a time and replaces it in place: showJoke fills the views from a JokeBean and
 * keeps it in mBean, which the vote, share, picture and next handlers all read. Votes and the next
 * joke are fetched with GET requests whose flag, "vote-up", "vote-down" or "next", lets
 * onVolleySuccess tell the replies apart. A successful vote changes mBean's counts and attitude,
 * and a next reply runs showJoke again. Without a bean in the extras the activity closes at once.
 */
package com.telrivio.baomi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cm.infoc.InfoC;
import com.cm.util.Common;
import com.cm.util.ToastUtils;
import com.telrivio.baomi.R;
import com.telrivio.baomi.config.BaomiConstant;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.entity.MessageCenterBean;
import com.telrivio.baomi.fragment.OnlineListFragment;
import com.telrivio.baomi.utils.DataHelper;
import com.telrivio.baomi.utils.ToolUtils;
import com.telrivio.baomi.widget.GifLayout;

import org.json.JSONObject;

import java.util.List;

/**
 * One joke: title, text and picture, votes, share and the next joke. Opened from a list row
 * (extras tabid, tabname, jokebean) or from a push message (msgbean).
 */
public class JokeDetailActivity extends BaseActivity implements View.OnClickListener {
	private static final String FLAG_NEXT = "next";
	private static final String FLAG_VOTE = "vote-";

	/**
	 * Tab the joke came from; passed, cast to a byte, in the like reports.
	 */
	private int mTabId = 0;
	private JokeBean mBean = null;
	private TextView mTitle = null;
	private TextView mContent = null;
	private GifLayout mGifLayout = null;
	private ImageView mImageUp = null;
	private ImageView mImageDown = null;
	private TextView mTextUp = null;
	private TextView mTextDown = null;
	/**
	 * The button last voted with; the pop-up for a refused vote is anchored to it.
	 */
	private View mVoteView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.joke_detail);
		mTitle = (TextView) findViewById(R.id.title);
		mContent = (TextView) findViewById(R.id.content);
		mGifLayout = (GifLayout) findViewById(R.id.detail_giflayout);
		mImageUp = (ImageView) findViewById(R.id.image_up);
		mImageDown = (ImageView) findViewById(R.id.image_down);
		mTextUp = (TextView) findViewById(R.id.text_up);
		mTextDown = (TextView) findViewById(R.id.text_down);
		findViewById(R.id.title_left).setOnClickListener(this);
		findViewById(R.id.title_right).setOnClickListener(this);
		findViewById(R.id.layout_up).setOnClickListener(this);
		findViewById(R.id.layout_down).setOnClickListener(this);
		findViewById(R.id.joke_next).setOnClickListener(this);
		mGifLayout.setOnClickListener(this);

		Bundle extras = getIntent().getExtras();
		String tabName = null;
		if (extras != null) {
			MessageCenterBean msg = (MessageCenterBean) extras.getSerializable("msgbean");
			// A push message takes precedence over the list extras when both are present.
			if (msg != null) {
				// 推送消息打开
				mTabId = msg.getTabid();
				tabName = msg.getTitle();
				mBean = msg.getJoke();
			} else {
				mTabId = extras.getInt("tabid");
				tabName = extras.getString("tabname");
				mBean = (JokeBean) extras.getSerializable("jokebean");
			}
		}
		((TextView) findViewById(R.id.title_text)).setText(tabName);
		// Without a joke nothing can be shown, and every handler reads mBean, so the activity
		// closes.
		if (mBean == null) {
			finish();
			return;
		}
		showJoke(mBean);
	}

	private void showJoke(JokeBean bean) {
		mBean = bean;
		mTitle.setText(bean.getTitle());
		// An empty title or text hides its view, so a picture-only joke shows no blank lines.
		mTitle.setVisibility(TextUtils.isEmpty(bean.getTitle()) ? View.GONE : View.VISIBLE);
		mContent.setText(bean.getContent());
		mContent.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
		String pic = getPicUrl(bean);
		if (TextUtils.isEmpty(pic)) {
			mGifLayout.setVisibility(View.GONE);
		} else {
			mGifLayout.setVisibility(View.VISIBLE);
			// On Wi-Fi a still picture is shown in its ".src.jpg" quality, as in the lists.
			if (!mGifLayout.isGifImage(pic) && Common.isWifiAvailable(this)) {
				pic = pic + ".src.jpg";
			}
			mGifLayout.setGifUrl(pic);
		}
		showVotes();
		InfoC.getInstance().reportDetailShow(bean.getJoke_id());
	}

	private String getPicUrl(JokeBean bean) {
		String[] pics = bean.getPicurl();
		// Only the first picture is used; no array or an empty one means no picture.
		return (pics == null || pics.length == 0) ? null : pics[0];
	}

	private void showVotes() {
		int attitude = mBean.getAttitude();
		// The attitude selects which icon is highlighted; any value other than GOOD or BAD leaves
		// both in their default look.
		mImageUp.setImageResource(attitude == JokeBean.ATTITUDE_GOOD ? R.drawable.home_up_focus : R.drawable.home_up_default);
		mImageDown.setImageResource(attitude == JokeBean.ATTITUDE_BAD ? R.drawable.home_down_facus : R.drawable.home_down_default);
		mTextUp.setText(String.valueOf(mBean.getUp()));
		mTextDown.setText(String.valueOf(mBean.getDown()));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			OnlineListFragment.setShareContent(this, mBean);
			InfoC.getInstance().reportDetailClick(1, mBean.getJoke_id());
			break;
		case R.id.layout_up:
			vote(v, "up");
			break;
		case R.id.layout_down:
			vote(v, "down");
			break;
		case R.id.joke_next:
			loadNext();
			break;
		case R.id.detail_giflayout:
			Intent intent = new Intent(this, ImagePreviewActivity.class);
			intent.putExtra("pic", getPicUrl(mBean));
			intent.putExtra("jokeid", mBean.getJoke_id());
			startActivity(intent);
			InfoC.getInstance().reportDetailPho(mBean.getJoke_id());
			break;
		}
	}

	private void vote(View v, String op) {
		mVoteView = v;
		String url = BaomiConstant.getURL(this, BaomiConstant.URL_COMMENT_UP_DOWN + "&joke_id=" + mBean.getJoke_id()
				+ "&op=" + op);
		// The flag is "vote-" plus the op, e.g. "vote-up", which onVolleySuccess splits again by
		// prefix and suffix.
		executeRequest(new JsonObjectRequest(Method.GET, url, null, onSuccessListener(FLAG_VOTE + op),
				onErrorListener(FLAG_VOTE + op)));
	}

	private void loadNext() {
		InfoC.getInstance().reportDetailNext(mBean.getJoke_id());
		// Asks for the joke named by the current bean's next id.
		String url = BaomiConstant.getURL(this, BaomiConstant.URL_JOKE_DETAIL + "&joke_id=" + mBean.getNext_id());
		executeRequest(new JsonObjectRequest(Method.GET, url, null, onSuccessListener(FLAG_NEXT),
				onErrorListener(FLAG_NEXT)));
	}

	@Override
	protected boolean onVolleySuccess(String flag, JSONObject json) {
		try {
			int status = json.getInt("status");
			if (flag.startsWith(FLAG_VOTE)) {
				// A nonzero status on a vote leaves the counts alone; the pop-up appears only when
				// the server sent a message.
				if (status != 0) {
					// 顶踩次数超限
					if (!TextUtils.isEmpty(json.optString("msg"))) {
						ToolUtils.showPopUp(this, mVoteView);
					}
				} else if (flag.endsWith("up")) {
					// The count is raised locally by one instead of reloading, then the icons and
					// numbers are redrawn.
					mBean.addUp(1);
					mBean.setAttitude(JokeBean.ATTITUDE_GOOD);
					showVotes();
					ToolUtils.setScaleAnimation(this, mImageUp);
					InfoC.getInstance().reportLikeClick((byte) 1, (byte) 3, (byte) mTabId, mBean.getJoke_id());
				} else {
					mBean.addDown(1);
					mBean.setAttitude(JokeBean.ATTITUDE_BAD);
					showVotes();
					ToolUtils.setRotatAnimation(this, mImageDown);
					InfoC.getInstance().reportLikeClick((byte) 2, (byte) 3, (byte) mTabId, mBean.getJoke_id());
				}
			} else if (status == 0) {
				// The data object is wrapped in brackets so the list parser can read it, and its
				// single entry becomes the shown joke.
				List<JokeBean> list = DataHelper.getInstance().parseJokeList(
						"[" + json.getJSONObject("data").toString() + "]");
				showJoke(list.get(0));
			} else {
				String msg = json.optString("msg");
				if (TextUtils.isEmpty(msg)) {
					ToastUtils.toastShort(this, R.string.server_error);
				} else {
					ToastUtils.toastShort(this, msg);
				}
			}
		} catch (Exception e) {
			// Any parse failure, including an empty list from the parser, is only printed and the
			// current joke stays shown.
			e.printStackTrace();
		}
		return true;
	}

	@Override
	protected boolean onVolleyError(String flag, VolleyError error) {
		return false;
	}
}
