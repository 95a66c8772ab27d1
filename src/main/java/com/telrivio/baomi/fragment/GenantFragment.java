/*
 * Shows the joke list for one tab, with a GenantAdapter owning the items and mMaxId and mMinId
 * tracking the id range that the list covers. Lists come from a cache or a local joke set and then
 * from GET requests flagged with the action as a String; votes use flags of the form
 * "comments-op-position". onVolleySuccess routes by that prefix. Every successful list or vote
 * response rewrites the cache and the stored id range from the adapter. The adapter's list is kept
 * in mSavedList across view destruction and reused when initView runs again.
 */
package com.telrivio.baomi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cm.infoc.InfoC;
import com.cm.util.ToastUtils;
import com.cm.widget.pulltorefresh.AutoPullToRefreshListView;
import com.cm.widget.pulltorefresh.PullToRefreshBase;
import com.telrivio.baomi.App;
import com.telrivio.baomi.R;
import com.telrivio.baomi.activity.JokeDetailActivity;
import com.telrivio.baomi.adapter.GenantAdapter;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.net.NetOperation;
import com.telrivio.baomi.utils.DataHelper;
import com.telrivio.baomi.utils.ToolUtils;
import com.flurry.android.FlurryAgent;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GenantFragment extends OnlineListFragment {

	View v;
	/**
	 * A value of 0 means no ids are known. Both ids are sent with every list request.
	 */
	private int mMaxId = 0;
	private int mMinId = 0;
	private List<JokeBean> mSavedList = null;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {

		List<JokeBean> list = mSavedList;
		if (list == null || list.size() == 0) {
			list = loadLocalCache();
		}

		// When there is no list, a tab above 1 with no network shows the no-network layout and
		// stops before any adapter or first update. Tab 1 always goes on and triggers
		// onFragmentEntry.
		if (list == null || list.size() == 0) {
			if (mNavInfo.getTabId() > 1) {
				if (NetOperation.hasNetwork(getActivity()) == false) {
					noNetWorkLayout.setVisibility(View.VISIBLE);
					return;
				}
			}
		}

		// A null list leaves the view without an adapter.
		updateListView(list, 1);
		// 首次更新
		if (mNavInfo.getTabId() == 1) {
			onFragmentEntry();
		}
	}

	@Override
	public void onDestroyView() {
		// The list is captured before the superclass tears down the view.
		GenantAdapter adapter = getListAdapter(mListView);
		if (null != adapter) {
			mSavedList = adapter.getList();
		}

		super.onDestroyView();
	}

	/**
	 * Action 1 asks for newer jokes (update and pull-down) and 2 for older ones. The action
	 * travels as the flag String and is parsed back in onJokeResponse.
	 */
	private void loadJokeList(int action) {
		if (mNavInfo != null) {
			String url = getJokeURL(mNavInfo.getTabId(), mMaxId, mMinId,
					action);
			JsonObjectRequest jsObjRequest = new JsonObjectRequest(
					Method.GET,
					url, null, onSuccessListener("" + action),
					onErrorListener("" + action));
			executeRequest(jsObjRequest);

			InfoC.getInstance().reportLoadMore(action, mMinId, mMaxId,
					mNavInfo.getTabId());
		}
	}

	/**
	 * The first item is taken as the newest and the last as the oldest. For example, ids 100 and
	 * 40 with a batch 130..101 become 130 and 40. When mMinId is 0, the last id is taken as it is.
	 */
	private void parseLimitId(List<JokeBean> list) {
		if (null != list && list.size() > 0) {
			try {
				mMaxId = Math.max(mMaxId, list.get(0).getJoke_id());
				if (0 == mMinId) {
					mMinId = list.get(list.size() - 1).getJoke_id();
				} else {
					mMinId = Math.min(mMinId, list.get(list.size() - 1)
							.getJoke_id());
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A list with header or footer views wraps its adapter in a HeaderViewListAdapter, so the
	 * GenantAdapter is unwrapped from it.
	 */
	private GenantAdapter getListAdapter(AutoPullToRefreshListView listView) {
		if (listView != null && listView.getViewAdapter() != null) {
			if (mListView.getViewAdapter() instanceof HeaderViewListAdapter) {
				HeaderViewListAdapter adapter = (HeaderViewListAdapter) mListView
						.getViewAdapter();
				if (null != adapter
						&& adapter.getWrappedAdapter() instanceof GenantAdapter) {
					return (GenantAdapter) adapter.getWrappedAdapter();
				}
			} else if (mListView.getViewAdapter() instanceof GenantAdapter) {
				return (GenantAdapter) mListView.getViewAdapter();
			}
		}

		return null;
	}

	/**
	 * The first batch becomes the adapter's list. Later batches are added on top for action 1 and
	 * at the bottom otherwise.
	 */
	private void updateListView(List<JokeBean> list, int action) {
		if (list != null) {
			GenantAdapter adapter = getListAdapter(mListView);
			if (null == adapter) {
				adapter = new GenantAdapter(getActivity(), this, list);
				mListView.setAdapter(adapter);
			} else {
				if (action == 1) {
					adapter.addTop(list);
				} else {
					adapter.addBottom(list);
				}
				adapter.notifyDataSetChanged();
			}

			checkListFooter(list.size(), adapter.getCount());

		}
	}

	private void saveLocalCache() {
		GenantAdapter adapter = getListAdapter(mListView);

		if (adapter != null) {
			// The adapter list is serialized with a limit of 50. The id fields are written
			// alongside it so that the stored range matches the cached list.
			String json = DataHelper.getInstance().getJSONString(
					adapter.getList(), 50);
			DataHelper.getInstance().setJokeCache(mNavInfo.getTabId(), json);

			DataHelper.getInstance().saveMaxId(App.getInstance(),
					mNavInfo.getTabId(), mMaxId);
			DataHelper.getInstance().saveMinId(App.getInstance(),
					mNavInfo.getTabId(), mMinId);
		}
	}

	private List<JokeBean> loadLocalCache() {
		// Loading the cache also resets both id fields from storage.
		mMaxId = DataHelper.getInstance().getMaxId(App.getInstance(),
				mNavInfo.getTabId());
		mMinId = DataHelper.getInstance().getMinId(App.getInstance(),
				mNavInfo.getTabId());

		List<JokeBean> list = DataHelper.getInstance().getJokeCache(
				mNavInfo.getTabId());

		// 第1个标签没有缓存时取本地笑话
		if (list == null && mNavInfo.getTabId() == 1) {
			list = DataHelper.getInstance().getLocalJoke();
		}

		return list;
	}

	/**
	 * op is the second field of the flag, for example "up", and position is the adapter index. The
	 * error flag also starts with "comments".
	 */
	public void postComment(int position, int joke_id, String op, View view) {
		v = view;
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Method.GET,
				getJokeCommentURL(joke_id, op), null,
				onSuccessListener("comments-" + op + "-" + position),
				onErrorListener("comments" + position));
		executeRequest(jsObjRequest);
	}

	private void onJokeResponse(JSONObject json, String flag) {
		// The refresh ends before parsing, so the spinner stops on every path. A flag that is not
		// a number throws in Integer.valueOf and is caught below.
		onRefreshComplete();
		setUpdateTextVisible(View.GONE);
		if (json != null) {
			if (!TextUtils.isEmpty(json.toString())) {
				try {
					int action = Integer.valueOf(flag);
					final int status = json.getInt("status");
					if (status != 0) {
						if (isCurrentFragment()) {
							final String msg = json.getString("msg");
							if (TextUtils.isEmpty(msg)) {
								ToastUtils.toastShort(getActivity(),
										R.string.server_error);
							} else {
								ToastUtils.toastShort(getActivity(), msg);
							}
							setFirstEntry(false);
						}
						// An error status returns before checkNetError, so the no-network state is
						// left as it is.
						return;
					} else {
						final JSONArray dataArray = json.getJSONArray("data");
						List<JokeBean> list = DataHelper.getInstance()
								.parseJokeList(dataArray.toString());
						if (list != null) {
							if (isFirstEntry()) {
								setUpdateText(list.size());
								setFirstEntry(false);
							}

							// The ids are merged before the list update, and the cache is saved
							// after it.
							parseLimitId(list);
							updateListView(list, action);
							saveLocalCache();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				checkNetError();
			}
		}
	}

	private void onCommentResponse(JSONObject json, String flag) {
		// Without an adapter the response is dropped. Any parse or index failure below is
		// swallowed.
		final GenantAdapter adapter = getListAdapter(mListView);
		if (adapter != null) {
			try {
				// flag 格式: comments-操作-位置
				final String[] split = flag.split("-");

				int status = json.getInt("status");
				if (status != 0) {
					String msg = json.getString("msg");
					if (!TextUtils.isEmpty(msg)) {
						if ("up".equals(split[1])) {
							// 点赞次数超限
							ToolUtils.showPopUp(getActivity(), v);
						} else {
							// 踩次数超限
							ToolUtils.showPopUp(getActivity(), v);
						}

					}
				} else {
					int position = Integer.valueOf(split[2]);
					JokeBean jokeBean = (JokeBean) adapter.getItem(position);
					int joke_id = jokeBean.getJoke_id();
					if ("up".equals(split[1])) {
						// An up vote passes 1 and 0 and reports kind 1; any other op passes 0 and
						// 1 and reports kind 2. The cache is then saved.
						adapter.updateComments(position, 1, 0);
						InfoC.getInstance().reportLikeClick(
								(byte) 1, (byte) 1,
								(byte) mNavInfo.getTabId(), joke_id);
					} else {
						adapter.updateComments(position, 0, 1);
						InfoC.getInstance().reportLikeClick(
								(byte) 2, (byte) 1,
								(byte) mNavInfo.getTabId(), joke_id);
					}
					adapter.notifyDataSetChanged();
					this.saveLocalCache();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * The no-network layout shows whenever there is no adapter or it holds no items.
	 */
	private void checkNetError() {
		// 判断网络错误
		GenantAdapter adapter = getListAdapter(mListView);
		if (adapter == null) {
			noNetWorkLayout.setVisibility(View.VISIBLE);
		} else if (adapter.getCount() == 0) {
			noNetWorkLayout.setVisibility(View.VISIBLE);
		} else {
			noNetWorkLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean onVolleySuccess(Object flag, JSONObject responseJSON) {
		if (getActivity() == null) {
			return false;
		}
		// Every flag this class sends is a String, so the cast holds.
		String sFlag = (String) flag;
		if (sFlag.startsWith("comments")) {
			onCommentResponse(responseJSON, sFlag);
		} else {
			onJokeResponse(responseJSON, sFlag);
		}

		return true;
	}

	@Override
	protected boolean onVolleyError(Object flag, VolleyError error) {
		this.onRefreshComplete();
		checkNetError();
		return false;
	}

	@Override
	protected void onOnlineItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		GenantAdapter adapter = getListAdapter(mListView);
		if (adapter == null) {
			return;
		}

		// Positions past the item count are ignored. Otherwise position minus one is the adapter
		// index.
		if (arg2 > adapter.getCount()) {
			return;
		}

		JokeBean bean = (JokeBean) adapter.getItem(arg2 - 1);

		Intent intent = new Intent(getActivity(), JokeDetailActivity.class);

		Bundle mBundle = new Bundle();
		mBundle.putInt("tabid", this.mNavInfo.getTabId());
		mBundle.putString("tabname", this.mNavInfo.getTabName());
		mBundle.putSerializable("jokebean", bean);
		intent.putExtras(mBundle);
		startActivity(intent);

		// 点击报告
		InfoC.getInstance().reportListClick(bean.getJoke_id(),
				(byte) mNavInfo.getTabId());
	}

	@Override
	protected void onListPullUpToRefresh(
			PullToRefreshBase<AutoPullToRefreshListView> pullUpListView) {
		loadJokeList(2);
	}

	@Override
	protected void onListPullDownToRefresh(
			PullToRefreshBase<AutoPullToRefreshListView> pullDownListView) {
		loadJokeList(1);
	}

	@Override
	protected void onUpdate() {
		loadJokeList(1);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Flurry is skipped when the fragment has no activity.
		if (getActivity() != null) {
			FlurryAgent.onStartSession(getActivity(),
					getString(R.string.flurry_api_key));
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
	protected JokeBean getListItem(int position) {
		// Out-of-range positions, and a missing adapter or list, return null.
		GenantAdapter adapter = getListAdapter(mListView);
		if (adapter != null) {
			List<JokeBean> list = adapter.getList();
			if (list != null && list.size() > position && position >= 0) {
				return list.get(position);
			}
		}
		return null;
	}

}
