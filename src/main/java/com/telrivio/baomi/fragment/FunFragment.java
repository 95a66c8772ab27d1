/*
 * Shows the joke list for one tab, first from a locally cached list and then from GET requests
 * whose responses reach onVolleySuccess tagged with a flag. The flag is the String "1" for an
 * update, "2" for a pull-down or "3" for a pull-up, or the Integer 4 or 5 for an up or down vote.
 * Pull batches are parsed, their id range is stored by setMaxId, and they are then posted to the
 * handler, which merges them into funList, refreshes the adapter and rewrites the cache. funList
 * is the one list every path reads and changes. v and mPosition must be set before a vote response
 * arrives, because that response uses them.
 */
package com.telrivio.baomi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.cm.infoc.InfoC;
import com.telrivio.baomi.utils.DataHelper;
import com.cm.util.ToastUtils;
import com.cm.widget.pulltorefresh.AutoPullToRefreshListView;
import com.cm.widget.pulltorefresh.PullToRefreshBase;
import com.telrivio.baomi.App;
import com.telrivio.baomi.R;
import com.telrivio.baomi.activity.WebViewActivity;
import com.telrivio.baomi.adapter.FunAdapter;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.net.NetOperation;
import com.telrivio.baomi.utils.ToolUtils;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FunFragment extends OnlineListFragment {
	FunAdapter funAdapter;
	/**
	 * Holds the kind of the last list response: 1 for an update, PULL_DOWN or PULL_UP. setMaxId
	 * uses it to choose whether funList or moreFunList supplies the id bounds.
	 */
	int defaultTouchIndex = 1;
	final int PULL_DOWN = 2;
	final int PULL_UP = 3;
	/**
	 * maxid and minid are reread from DataHelper before each list request; setMaxId writes
	 * storage only, never these fields.
	 */
	int maxid = 0, minid = 0;
	/**
	 * These hold the first and last joke ids of the batch that setMaxId last examined. The stored
	 * ids change only when these widen the range that was read into maxid and minid.
	 */
	int newmaxid = 0, newminid = 0;

	/**
	 * This default is replaced by mNavInfo's tab in initLocalCache.
	 */
	int tabId = 3;
	List<JokeBean> moreFunList;
	List<JokeBean> funList;
	/**
	 * v and mPosition are the view that was tapped and the list index of the last vote or click. A
	 * vote response anchors its popup on v and updates funList at mPosition, so a later tap before
	 * the response arrives changes its target.
	 */
	View v;
	int mPosition;

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		// Only the cache is loaded here; network loads start from onUpdate or from a pull.
		initLocalCache();
	}

	@SuppressWarnings("deprecation")
	private void initLocalCache() {
		tabId = mNavInfo.getTabId();
		// The cache is read only while funList is empty, so a list kept across view recreation
		// keeps its in-memory items.
		if (funList == null || funList.size() == 0) {
			//本地缓存
			funList = ToolUtils.getJokeList(getActivity(), tabId);
		}

		if (funList != null && funList.size() > 0) {
			updateFunAdapter();
		} else {
			// An empty list, never null, lets later addAll calls work after a failed cache load.
			funList = new ArrayList<JokeBean>();
		}

	}

	/**
	 * op is passed on as the response flag. "3" maps to request action 2 and any other op maps to
	 * 1; for example "2" sends action 1 and the response arrives with flag "2".
	 */
	private void initJoke(String op) {
		//读取缓存的最大值、最小值
		maxid = DataHelper.getInstance().getMaxId(App.getInstance(), tabId);
		minid = DataHelper.getInstance().getMinId(App.getInstance(), tabId);

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Method.GET,
				getJokeURL(tabId, maxid,
						minid, "3".equals(op) ? 2 : 1), null, onSuccessListener(op),
				onErrorListener(""));
		executeRequest(jsObjRequest);
	}

	/**
	 * type becomes the response flag: 4 for up and 5 for down, as onVolleySuccess tests them. The
	 * int is boxed, so flag.toString() yields "4" or "5". position must be a valid funList index.
	 */
	public void initJokeUPorDown(int type, int position, int joke_id, String op,
			View view) {
		v = view;
		mPosition = position;
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(
				Method.GET,
				getJokeCommentURL(joke_id, op), null,
				onSuccessListener(type), onErrorListener(""));
		executeRequest(jsObjRequest);

	}

	@SuppressWarnings("deprecation")
	private void updateFunAdapter() {
		if (funList != null && funList.size() > 0) {
			//如果没有启动的时候高度是0
			if (mListView.getHeight() == 0) {
				onRestListViewHeight();
			}

			noNetWorkLayout.setVisibility(View.GONE);
			// Every call builds a new adapter over funList itself rather than notifying the old
			// one.
			funAdapter = new FunAdapter(getActivity(), this, funList);
			mListView.setAdapter(funAdapter);
			checkListFooter(funList.size(), funAdapter.getCount());

		} else {
			noNetWorkLayout.setVisibility(View.VISIBLE);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected boolean onVolleySuccess(Object flag, JSONObject responseJSON) {
		// When the fragment is detached, the method returns before touching any views.
		if (getActivity() == null) {
			return false;
		}

		String msg;
		try {
			int status = responseJSON.getInt("status");
			if (status != 0) {
				// A fragment that is not in front swallows the error without a toast and without
				// ending the refresh.
				if (!isCurrentFragment()) {
					return true;
				}
				msg = responseJSON.getString("msg");
				if (TextUtils.isEmpty(msg)) {
					ToastUtils.toastShort(getActivity(), R.string.server_error);
				} else {
					// For votes the server message is not shown; a popup anchored on v appears
					// instead.
					if (flag.toString().equals("4")) {
						//点赞次数超限
						ToolUtils.showPopUp(getActivity(), v);
					} else if (flag.toString().equals("5")) {
						//踩次数超限
						ToolUtils.showPopUp(getActivity(), v);
					} else {
						ToastUtils.toastShort(getActivity(), msg);
					}
				}
				mListView.onRefreshComplete();
				setFirstEntry(false);
				return true;
			}

			// With status 0, a vote raises the count of the bean at mPosition, sets its attitude
			// and animation flag, and rewrites the cache with a limit of 50.
			if (flag.toString().equals("4")) {
				//更新点赞状态
				JokeBean bean = funList.get(mPosition);
				bean.setUp(bean.getUp() + 1);
				bean.setAttitude(JokeBean.ATTITUDE_GOOD);
				bean.setHeartAnimation(true);
				funAdapter.notifyDataSetChanged();
				ToolUtils.saveJokeList(App.getInstance(), tabId, funList, 50);
			} else if (flag.toString().equals("5")) {
				//更新踩状态
				JokeBean bean = funList.get(mPosition);
				bean.setDown(bean.getDown() + 1);
				bean.setAttitude(JokeBean.ATTITUDE_BAD);
				bean.setSnowAnimation(true);
				funAdapter.notifyDataSetChanged();
				ToolUtils.saveJokeList(App.getInstance(), tabId, funList, 50);
			} else {
				JSONArray dataArray = responseJSON.getJSONArray("data");
				if (dataArray != null) {
					Gson gson = new Gson();
					Type listType = new TypeToken<List<JokeBean>>() {
					}.getType();
					//获取最新
					if (flag.equals("1")) {
						defaultTouchIndex = 1;
						List<JokeBean> data = gson.fromJson(dataArray.toString(), listType);
						// The newest batch is prepended at index 0 before setMaxId(1) reads the
						// new first and last ids from funList.
						funList.addAll(0, data);
						setMaxId(defaultTouchIndex);
						updateFunAdapter();
						ToolUtils.saveJokeList(App.getInstance(), tabId, funList, 50);

						if (isFirstEntry()) {
							setUpdateText(data.size());
							setFirstEntry(false);
						}
					} else if (flag.equals("2")) {
						setUpdateTextVisible(View.GONE);
						// With PULL_DOWN and PULL_UP, setMaxId reads moreFunList; the batch is
						// merged into funList later, in handleMessage.
						defaultTouchIndex = PULL_DOWN;
						moreFunList = null;
						moreFunList = gson.fromJson(dataArray.toString(),
								listType);
						setMaxId(defaultTouchIndex);
						// Merging is deferred to handleMessage. Until that message runs, funList
						// does not contain the batch.
						Message msg1 = new Message();
						msg1.what = PULL_DOWN;
						msg1.obj = moreFunList;
						handler.sendMessage(msg1);
					} else if (flag.equals("3")) {
						//上拉
						defaultTouchIndex = PULL_UP;
						moreFunList = null;
						moreFunList = gson.fromJson(dataArray.toString(),
								listType);
						setMaxId(defaultTouchIndex);
						Message msg1 = new Message();
						msg1.what = PULL_UP;
						msg1.obj = moreFunList;
						handler.sendMessage(msg1);
					}
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed body still ends the pull-to-refresh spinner.
			mListView.onRefreshComplete();
		}

		return false;
	}

	@Override
	protected boolean onVolleyError(Object flag, VolleyError error) {
		// The no-network layout appears only when there is nothing cached to show.
		if (funList == null || funList.size() == 0) {
			noNetWorkLayout.setVisibility(View.VISIBLE);
		}
		mListView.onRefreshComplete();
		return false;
	}

	@Override
	protected void onOnlineItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		if (funList != null && funList.size() > 0) {
			// The click position minus one indexes funList, so position 1 opens the first joke.
			// mPosition is set first because startWebView reads it.
			mPosition = arg2 - 1;
			JokeBean bean = funList.get(arg2 - 1);

			startWebView(bean.getUrl());

			// 点击报告
			InfoC.getInstance().reportListClick(bean.getJoke_id(), (byte) tabId);
		}
	}

	private void startWebView(String url) {
		if (funList != null && funList.size() > 0) {
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			// The extra under key "url" is the JokeBean at mPosition.
			mBundle.putSerializable("url", funList.get(mPosition));
			intent.putExtras(mBundle);
			intent.setClass(getActivity(), WebViewActivity.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onListPullUpToRefresh(
			PullToRefreshBase<AutoPullToRefreshListView> mPullListRefreshView) {
		initJoke("3");
		// The report uses type 2 with the ids that initJoke has just reread.
		InfoC.getInstance().reportLoadMore(2, minid, maxid, tabId);
	}

	@Override
	protected void onListPullDownToRefresh(
			PullToRefreshBase<AutoPullToRefreshListView> mPullListRefreshView) {
		// Without a network no request is sent. The refresh ends after a 100 ms post, and a toast
		// is shown.
		if (NetOperation.hasNetwork(getActivity())) {
			initJoke("2");
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mListView.onRefreshComplete();
				}
			}, 100);
			ToastUtils.toastShort(getActivity(), getString(R.string.no_network));
		}
		InfoC.getInstance().reportLoadMore(1, minid, maxid, tabId);
	}

	/**
	 * This compares the batch bounds with the maxid and minid read in initJoke and writes storage
	 * only when the range widens. For example, with stored ids 100 and 40, a pull-down batch
	 * 120..101 saves max 120 and keeps 40, and a pull-up batch 39..20 saves min 20. A minid of 0
	 * means nothing is stored yet, so the minimum is always saved.
	 */
	private void setMaxId(int type) {
		switch (type) {
			case PULL_DOWN:
				if (moreFunList != null && moreFunList.size() > 0) {
					int length = moreFunList.size();
					newmaxid = moreFunList.get(0).getJoke_id();
					newminid = moreFunList.get(length - 1).getJoke_id();
					if (newmaxid > maxid) {
						DataHelper.getInstance().saveMaxId(App.getInstance(),
								mNavInfo.getTabId(), newmaxid);
					}
					if (minid ==0 || newminid < minid) {
						DataHelper.getInstance().saveMinId(App.getInstance(),
								mNavInfo.getTabId(), newminid);
					}

				}
				break;
			case PULL_UP:
				if (moreFunList != null && moreFunList.size() > 0) {
					int length = moreFunList.size();
					newmaxid = moreFunList.get(0).getJoke_id();
					newminid = moreFunList.get(length - 1).getJoke_id();
					if (newmaxid > maxid) {
						DataHelper.getInstance().saveMaxId(App.getInstance(),
								mNavInfo.getTabId(), newmaxid);
					}
					if (minid ==0 || newminid < minid) {
						DataHelper.getInstance().saveMinId(App.getInstance(),
								mNavInfo.getTabId(), newminid);
					}
				}
				break;

			// This case runs after the prepend, so it reads funList. When maxid is 0, both bounds
			// are saved unconditionally.
			case 1:
				if (funList != null && funList.size() > 0) {
					int length = funList.size();
					newmaxid = funList.get(0).getJoke_id();
					newminid = funList.get(length - 1).getJoke_id();
					if(maxid ==0){
						DataHelper.getInstance().saveMaxId(App.getInstance(),
								mNavInfo.getTabId(), newmaxid);
						DataHelper.getInstance().saveMinId(App.getInstance(),
								mNavInfo.getTabId(), newminid);
					}else {
						if (newmaxid > maxid) {
							DataHelper.getInstance().saveMaxId(App.getInstance(),
									mNavInfo.getTabId(), newmaxid);
						}
						if (newminid < minid) {
							DataHelper.getInstance().saveMinId(App.getInstance(),
									mNavInfo.getTabId(), newminid);
						}
					}

				}
				break;
		}
	}

	@Override
	protected void onUpdate() {
		initJoke("1");
	}

	/**
	 * A pull-down batch is prepended and a pull-up batch is appended. Either creates the adapter
	 * if none exists and then rewrites the cache. what 1 rebuilds the adapter through
	 * updateFunAdapter.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case PULL_DOWN:
					moreFunList = null;
					moreFunList = (List<JokeBean>) msg.obj;
					funList.addAll(0, moreFunList);
					if (funAdapter == null) {
						funAdapter = new FunAdapter(getActivity(),
								FunFragment.this, funList);
						mListView.setAdapter(funAdapter);
					} else {
						funAdapter.notifyDataSetChanged();
					}

					mListView.onRefreshComplete();

					if (isFirstEntry()) {
						setUpdateText(moreFunList.size());
						setFirstEntry(false);
					}

					if (funList != null && funList.size() > 0) {
						noNetWorkLayout.setVisibility(View.GONE);
					}
					//save cache
					ToolUtils.saveJokeList(App.getInstance(), tabId, funList, 50);

					break;
				case PULL_UP:
					moreFunList = null;
					moreFunList = (List<JokeBean>) msg.obj;
					funList.addAll(moreFunList);
					if (funAdapter == null) {
						funAdapter = new FunAdapter(getActivity(),
								FunFragment.this, funList);
						mListView.setAdapter(funAdapter);
					} else {
						funAdapter.notifyDataSetChanged();
					}
					funAdapter.notifyDataSetChanged();
					mListView.onRefreshComplete();
					if (funList != null && funList.size() > 0) {
						noNetWorkLayout.setVisibility(View.GONE);
					}
					// For pull-ups the footer check gets the size of this batch, not the total.
					checkListFooter(moreFunList.size(), funAdapter.getCount());
					//save cache
					ToolUtils.saveJokeList(getActivity(), tabId, funList, 50);

					break;

				case 1:
					updateFunAdapter();
					break;
			}
		}
	};

	@Override
	public void onStart() {
		super.onStart();
		// Each onStart opens a Flurry session that the matching onStop closes.
		FlurryAgent.onStartSession(App.getInstance(), getString(R.string.flurry_api_key));
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(App.getInstance());
		super.onStop();
	}

	@Override
	protected JokeBean getListItem(int position) {
		// Out-of-range positions, and a null list, return null.
		if(funList != null && funList.size() > position && position >= 0){
			return funList.get(position);
		}
		return null;
	}

}
