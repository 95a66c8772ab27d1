package com.telrivio.baomi.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.cm.util.LogUtils;
import com.cm.util.ToastUtils;
import com.cm.widget.pulltorefresh.AutoPullToRefreshListView;
import com.cm.widget.pulltorefresh.PullToRefreshBase;
import com.telrivio.baomi.R;
import com.telrivio.baomi.activity.MainActivity;
import com.telrivio.baomi.config.BaomiConstant;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.entity.NavBean;

import org.json.JSONObject;

/**
 * Base of the tab pages in MainActivity's ViewPager: the pull-to-refresh list of fragment_joke, the
 * no-network view and the "n new" note. Flags of requests may be any Object (the subclasses use
 * Strings and ints); BaseFragment's String callbacks are handed to the Object ones.
 */
public abstract class OnlineListFragment extends BaseFragment {

	protected NavBean mNavInfo = null;
	protected AutoPullToRefreshListView mListView = null;
	protected View noNetWorkLayout = null;
	private TextView mUpdateText = null;

	private String mTitle = null;
	private boolean mFirstEntry = true;
	private boolean mViewCreated = false;
	// onFragmentEntry came before the view existed: run it once the view is made
	private boolean mEntryPending = false;
	private int mLastFirstItem = 0;
	// R.java names no string for the note
	private static final String UPDATE_NOTE = "为您更新了%d条内容";

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getTitle() {
		return mTitle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mNavInfo = (NavBean) getArguments().getSerializable("navinfo");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_joke, container, false);
		mListView = (AutoPullToRefreshListView) view.findViewById(R.id.product_listview);
		noNetWorkLayout = view.findViewById(R.id.no_network);
		mUpdateText = (TextView) view.findViewById(R.id.update_text);
		mLastFirstItem = 0;

		view.findViewById(R.id.refurbish_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				noNetWorkLayout.setVisibility(View.GONE);
				onUpdate();
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				onOnlineItemClick(parent, v, position, id);
			}
		});

		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<AutoPullToRefreshListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<AutoPullToRefreshListView> refreshView) {
				onListPullDownToRefresh(refreshView);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<AutoPullToRefreshListView> refreshView) {
				onListPullUpToRefresh(refreshView);
			}
		});

		// Scrolling down the list hides MainActivity's header, scrolling back up shows it.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem != mLastFirstItem && isCurrentFragment()) {
					// posted: a scroll may come in the middle of a layout, and the header's move
					// lays out again
					final boolean show = firstVisibleItem < mLastFirstItem;
					view.post(new Runnable() {
						@Override
						public void run() {
							if (getActivity() instanceof MainActivity) {
								((MainActivity) getActivity()).showHeader(show);
							}
						}
					});
				}
				mLastFirstItem = firstVisibleItem;
			}
		});

		mViewCreated = true;
		initView(view, savedInstanceState);
		if (mEntryPending) {
			mEntryPending = false;
			onFragmentEntry();
		}
		return view;
	}

	@Override
	public void onDestroyView() {
		mViewCreated = false;
		super.onDestroyView();
	}

	/**
	 * The page is shown (MainActivity on page select; GenantFragment for tab 1). The first entry
	 * loads the list, and an entry before the view exists waits for it.
	 */
	public void onFragmentEntry() {
		if (!mViewCreated) {
			mEntryPending = true;
			return;
		}
		if (isFirstEntry()) {
			onUpdate();
		}
	}

	public boolean isFirstEntry() {
		return mFirstEntry;
	}

	public void setFirstEntry(boolean firstEntry) {
		mFirstEntry = firstEntry;
	}

	/** Shows the "n new" note. */
	protected void setUpdateText(int count) {
		if (mUpdateText != null) {
			mUpdateText.setText(String.format(UPDATE_NOTE, count));
			mUpdateText.setVisibility(View.VISIBLE);
		}
	}

	protected void setUpdateTextVisible(int visibility) {
		if (mUpdateText != null) {
			mUpdateText.setVisibility(visibility);
		}
	}

	/** True when this is the page MainActivity shows (pages are in tab id order). */
	protected boolean isCurrentFragment() {
		Activity activity = getActivity();
		if (activity instanceof MainActivity && mNavInfo != null) {
			return ((MainActivity) activity).getCurrentItem() == mNavInfo.getTabId() - 1;
		}
		return false;
	}

	/**
	 * The load-more footer shows once the list has rows; a batch that brought nothing says so.
	 */
	protected void checkListFooter(int batchSize, int total) {
		if (mListView != null) {
			mListView.setFooterState(total > 0, batchSize > 0);
		}
	}

	protected void onRefreshComplete() {
		if (mListView != null) {
			mListView.onRefreshComplete();
		}
	}

	/**
	 * A list not laid out yet takes the page's height as it is with the header scrolled away.
	 */
	protected void onRestListViewHeight() {
		if (mListView == null || !(getActivity() instanceof MainActivity)) {
			return;
		}
		MainActivity main = (MainActivity) getActivity();
		int height = main.getViewPageHeight();
		if (main.isHeaderShow()) {
			height += main.getHeaderHeight();
		}
		if (height > 0) {
			ViewGroup.LayoutParams params = mListView.getLayoutParams();
			params.height = height;
			mListView.setLayoutParams(params);
		}
	}

	protected String getJokeURL(int tabId, int maxId, int minId, int action) {
		return BaomiConstant.getURL(getActivity(), BaomiConstant.URL_JOKE_LIST + "&tabid=" + tabId
				+ "&maxid=" + maxId + "&minid=" + minId + "&action=" + action);
	}

	protected String getJokeCommentURL(int jokeId, String op) {
		return BaomiConstant.getURL(getActivity(), BaomiConstant.URL_COMMENT_UP_DOWN + "&joke_id=" + jokeId
				+ "&op=" + op);
	}

	/**
	 * Shares the joke through Android's chooser: its text (else its title), its title as the
	 * subject, and its link (the share url, else its page, else its picture). The detail page shares
	 * through it too.
	 */
	public static void setShareContent(Activity activity, JokeBean bean) {
		if (activity == null || bean == null) {
			return;
		}
		String text = !TextUtils.isEmpty(bean.getContent()) ? bean.getContent() : bean.getTitle();
		if (TextUtils.isEmpty(text)) {
			text = activity.getString(R.string.share_default);
		}
		String link = bean.getShareUrl();
		if (TextUtils.isEmpty(link)) {
			link = bean.getUrl();
		}
		if (TextUtils.isEmpty(link) && bean.getPicurl() != null && bean.getPicurl().length > 0) {
			link = bean.getPicurl()[0];
		}
		if (!TextUtils.isEmpty(link)) {
			text = text + "\n" + link;
		}

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		if (!TextUtils.isEmpty(bean.getTitle())) {
			intent.putExtra(Intent.EXTRA_SUBJECT, bean.getTitle());
		}
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_share_title)));
	}

	protected Response.Listener<JSONObject> onSuccessListener(final Object flag) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d("Response______" + response.toString());
				onVolleySuccess(flag, response);
			}
		};
	}

	protected Response.ErrorListener onErrorListener(final Object flag) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (!onVolleyError(flag, error) && getActivity() != null) {
					ToastUtils.toastShort(getActivity(), R.string.cm_error_network);
				}
			}
		};
	}

	@Override
	protected boolean onVolleySuccess(String flag, JSONObject response) {
		return onVolleySuccess((Object) flag, response);
	}

	@Override
	protected boolean onVolleyError(String flag, VolleyError error) {
		return onVolleyError((Object) flag, error);
	}

	protected abstract boolean onVolleySuccess(Object flag, JSONObject response);

	protected abstract boolean onVolleyError(Object flag, VolleyError error);

	protected abstract void initView(View view, Bundle savedInstanceState);

	protected abstract void onUpdate();

	protected abstract void onOnlineItemClick(AdapterView<?> parent, View view, int position, long id);

	protected abstract void onListPullDownToRefresh(PullToRefreshBase<AutoPullToRefreshListView> refreshView);

	protected abstract void onListPullUpToRefresh(PullToRefreshBase<AutoPullToRefreshListView> refreshView);

	protected abstract JokeBean getListItem(int position);
}
