/*
 * Shows a ranked list of jokes for one navigation tab, first from a locally cached list and then
 * from a network fetch run on pull-down refresh or onUpdate. Requests go through the inherited
 * executeRequest, and every reply comes back to onVolleySuccess, which tells vote replies from
 * list replies by the tag given to onSuccessListener. rankingList is the shared state: it is
 * replaced by fetched data, changed in place by successful votes, pushed into the adapter and
 * saved back to the cache after each change. mPosition and v must be set before a vote request is
 * sent, because the reply handler reads them to find the row and anchor its popup.
 */
package com.telrivio.baomi.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cm.infoc.InfoC;
import com.cm.util.ToastUtils;
import com.cm.widget.pulltorefresh.AutoPullToRefreshListView;
import com.cm.widget.pulltorefresh.PullToRefreshBase;
import com.telrivio.baomi.App;
import com.telrivio.baomi.R;
import com.telrivio.baomi.activity.JokeDetailActivity;
import com.telrivio.baomi.activity.WebViewActivity;
import com.telrivio.baomi.adapter.RankingAdapter;
import com.telrivio.baomi.config.BaomiConstant;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.utils.ToolUtils;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingFragment extends OnlineListFragment {

	RankingAdapter rankingAdapter;
	List<JokeBean> rankingList;

	/**
	 * Passed to getJokeURL as the id bounds of the fetch; nothing in this class changes either
	 * from 0.
	 */
	int maxid = 0;
	int minid = 0;
	/**
	 * Static, so shared by every instance; set when a top-like request starts and cleared when a
	 * reply with a tag other than 4 or 5 gets a non-zero status with a message.
	 */
	public static boolean rankingUp = false;
	/**
	 * Default only; initLocalCache overwrites it with the tab id from mNavInfo before any request
	 * is built.
	 */
	int tabId = 4;

	/**
	 * Index into rankingList of the row that a pending vote or a web-view click refers to; a newer
	 * request overwrites it, so a reply updates whichever row was set last.
	 */
	int mPosition;
	View v;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		initLocalCache();
	}

	/**
	 * The cache is read only when nothing is held in memory, so a list kept across view
	 * re-creation is reused; an empty cache leaves the adapter unset.
	 */
	private void initLocalCache() {
		tabId = mNavInfo.getTabId();
		if (rankingList == null || rankingList.size() == 0) {
			rankingList = ToolUtils.getJokeList(getActivity(), tabId);
		}
		if (rankingList != null && rankingList.size() > 0) {
			updateRankingAdapter();
		}
	}

	private void initRanking() {
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
				getJokeURL(tabId, maxid, minid, 1), null, onSuccessListener(""), onErrorListener(""));
		executeRequest(jsObjRequest);
	}

	/**
	 * tag decides how the reply is applied (4 adds an up vote, 5 a down vote), and v anchors the
	 * popup shown when the server refuses the vote.
	 */
	public void initJokeUPorDown(int tag, int position, int joke_id, String types, View v) {
		this.v = v;
		mPosition = position;
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET,
				getJokeCommentURL(joke_id, types), null, onSuccessListener(tag),
				onErrorListener(""));
		executeRequest(jsObjRequest);
	}

	/**
	 * Reads top_hash from the row at position, so position must be a valid rankingList index; a
	 * tag of 6 makes the reply add an up vote.
	 */
	public void initRankingComment(int tag, int position) {
		mPosition = position;
		rankingUp = true;
		String url = BaomiConstant.getURL(getActivity(),
				"http://api.example/appapi.php?c=joke&a=topLike&top_hash=" + rankingList.get(mPosition).getTop_hash());
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
				onSuccessListener(tag), onErrorListener(""));
		executeRequest(jsObjRequest);
	}

	/**
	 * Redraws the rows from the beans already held; nothing is fetched.
	 */
	public void initShareNum() {
		rankingAdapter.notifyDataSetChanged();
	}

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist, so the
	 * wrapper is unwrapped to reach the RankingAdapter; any other adapter type yields null.
	 */
	private RankingAdapter getListAdapter(AutoPullToRefreshListView listview) {
		RankingAdapter mAdapter = null;
		if (listview == null) {
			return mAdapter;
		}
		if (listview != null && listview.getViewAdapter() != null) {
			if (listview.getViewAdapter() instanceof HeaderViewListAdapter) {
				HeaderViewListAdapter adapter = (HeaderViewListAdapter) listview.getViewAdapter();
				if (adapter != null && adapter.getWrappedAdapter() instanceof RankingAdapter) {
					mAdapter = (RankingAdapter) adapter.getWrappedAdapter();
				}
			} else if (listview.getViewAdapter() instanceof RankingAdapter) {
				mAdapter = (RankingAdapter) listview.getViewAdapter();
			}
		}
		return mAdapter;
	}

	/**
	 * A null or empty list shows the no-network layout instead of rows; otherwise an attached
	 * adapter gets the new list, and a new adapter is created only when none is attached.
	 */
	private void updateRankingAdapter() {
		if (getActivity() == null) {
			return;
		}
		if (rankingList == null || rankingList.size() <= 0) {
			noNetWorkLayout.setVisibility(View.VISIBLE);
		} else {
			if (mListView.getHeight() == 0) {
				onRestListViewHeight();
			}
			noNetWorkLayout.setVisibility(View.GONE);
			rankingAdapter = getListAdapter(mListView);
			if (rankingAdapter != null) {
				rankingAdapter.setList(rankingList);
				rankingAdapter.notifyDataSetChanged();
			} else {
				rankingAdapter = new RankingAdapter(getActivity(), this, rankingList);
				mListView.setAdapter(rankingAdapter);
			}

		}
	}

	@Override
	protected boolean onVolleySuccess(Object tag, JSONObject response) {
		try {
			int status = response.getInt("status");
			if (status == 0) {
				// Tags are compared by their text: "4" is an up vote, "5" a down vote, "6" a
				// top-like.
				if (tag.toString().equals("" + 4)) {
					// For mPosition 2 and up 10, the bean at index 2 becomes up 11 with a good
					// attitude and a heart animation, then rows are redrawn and the list is cached
					// again.
					JokeBean bean = rankingList.get(mPosition);
					bean.setUp(bean.getUp() + 1);
					bean.setAttitude(JokeBean.ATTITUDE_GOOD);
					bean.setHeartAnimation(true);
					rankingAdapter.notifyDataSetChanged();
					ToolUtils.saveJokeList(App.getInstance(), tabId, rankingList, 51);
				} else if (tag.toString().equals("" + 5)) {
					JokeBean bean = rankingList.get(mPosition);
					bean.setDown(bean.getDown() + 1);
					bean.setAttitude(JokeBean.ATTITUDE_BAD);
					bean.setSnowAnimation(true);
					rankingAdapter.notifyDataSetChanged();
					ToolUtils.saveJokeList(App.getInstance(), tabId, rankingList, 51);
				} else if (tag.toString().equals("" + 6)) {
					JokeBean bean = rankingList.get(mPosition);
					bean.setUp(bean.getUp() + 1);
					bean.setAttitude(JokeBean.ATTITUDE_GOOD);
					bean.setHeartAnimation(true);
					rankingAdapter.notifyDataSetChanged();
					ToolUtils.saveJokeList(App.getInstance(), tabId, rankingList, 51);
				} else {
					// Any other tag, including the empty one from initRanking, is a list fetch,
					// and the data array replaces rankingList entirely.
					JSONArray jsonArray;
					jsonArray = response.getJSONArray("data");
					if (jsonArray != null) {
						Gson gson = new Gson();
						Type type = new TypeToken<List<JokeBean>>() {
						}.getType();
						rankingList = gson.fromJson(jsonArray.toString(), type);
						updateRankingAdapter();
						ToolUtils.saveJokeList(App.getInstance(),tabId, rankingList, 51);
					}
				}
				// Ends the pull-to-refresh state after every successful reply, votes included.
				if (mListView != null) {
					mListView.onRefreshComplete();
				}
			} else {
				// A refusal that arrives after the user left this tab is consumed without a toast
				// or popup.
				if (!isCurrentFragment()) {
					return true;
				}
				String errmsg = response.getString("msg");
				if (TextUtils.isEmpty(errmsg)) {
					ToastUtils.toastShort(getActivity(), R.string.server_error);
				} else {
					// Refused votes show a popup anchored on the tapped view instead of the server
					// message.
					if (tag.toString().equals("" + 4)) {
						ToolUtils.showPopUp(getActivity(), v);
					}else if (tag.toString().equals("" + 5)) {
						ToolUtils.showPopUp(getActivity(), v);
					} else {
						rankingUp = false;
						ToastUtils.toastShort(getActivity(), errmsg);
					}

				}
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected boolean onVolleyError(Object tag, VolleyError volleyError) {
		// Rows already held stay on screen; the no-network layout appears only when nothing was
		// ever loaded.
		if (rankingList == null) {
			noNetWorkLayout.setVisibility(View.VISIBLE);
		}
		mListView.onRefreshComplete();
		return false;
	}

	@Override
	protected void onOnlineItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if (rankingList == null || rankingList.size() <= 0) {
			return;
		}
		// Click positions run one ahead of list indexes, so position 1 is rankingList index 0.
		JokeBean item = rankingList.get(arg2 - 1);
		int type = item.getCategory();
		InfoC.getInstance().reportListClick(item.getJoke_id(),(byte)tabId);
		// Category 4 opens a web view; every other category opens the detail screen with the tab
		// id, tab name and the bean itself.
		if(type == 4){
			mPosition = arg2 - 1;
			startWebView(item.getUrl());
		}else{
			Intent intent;
			if (arg2 <= rankingList.size()) {
				intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("tabid", tabId);
				bundle.putString("tabname", mNavInfo.getTabName());
				bundle.putSerializable("jokebean", item);
				intent.putExtras(bundle);
				intent.setClass(getActivity(), JokeDetailActivity.class);
				startActivity(intent);
			}
		}
	}
	
	private void startWebView(String url) {
		if (rankingList == null || rankingList.size() <= 0) {
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Sends the bean at mPosition under the url key, which is why the click handler sets
		// mPosition first.
		bundle.putSerializable("url", rankingList.get(mPosition));
		intent.putExtras(bundle);
		intent.setClass(getActivity(), WebViewActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onListPullUpToRefresh(PullToRefreshBase<AutoPullToRefreshListView> refreshView) {
	}

	@Override
	protected void onListPullDownToRefresh(PullToRefreshBase<AutoPullToRefreshListView> refreshView) {
		initRanking();
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message code 1 rebuilds the adapter from rankingList on this handler's thread; other
			// codes are ignored.
			switch (msg.what) {
			case 1:
				updateRankingAdapter();
				break;
			}
		}
	};

	@Override
	protected void onUpdate() {
		initRanking();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (getActivity() != null) {
			// Each session started here is ended in onStop, keeping the Flurry calls paired with
			// the fragment's visible lifetime.
			FlurryAgent.onStartSession(getActivity(), getString(R.string.flurry_api_key));
		}
	}

	@Override
	public void onStop() {
		if (getActivity() != null) {
			FlurryAgent.onEndSession(getActivity());
		}
		super.onStop();
	}

	@Override
	protected JokeBean getListItem(int index) {
		JokeBean jokeBean = null;
		// Returns null for any index outside the list, and when no list is loaded.
		if (rankingList != null && rankingList.size() > index && index >= 0) {
			jokeBean = rankingList.get(index);
		}
		return jokeBean;
	}
}
