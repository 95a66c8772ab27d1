/*
 * Hosts the main tabbed screen. onCreate parses the tab list from a JSON string resource and
 * builds one OnlineListFragment page per tab in a ViewPager, binds that pager to a NavTabView,
 * then starts a version check, handles a push-launch extra and reports activation to InfoC. Page
 * switches pass through mNavPageChangeListener, which reports either a tab change or a page show
 * depending on DataHelper's page display type. onResume uses the same type to jump to a requested
 * page, and both paths hold mPageObject while they read, report and reset the type. showHeader
 * scrolls the header out of view and grows the pager, and two back presses within two seconds
 * leave the screen.
 */
package com.telrivio.baomi.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.cm.download.VersionChecker;
import com.cm.infoc.InfoC;
import com.cm.util.DeviceUtils;
import com.cm.util.ToastUtils;
import com.cm.widget.NavTabView;
import com.cm.widget.ScrollLinearLayout;
import com.telrivio.baomi.R;
import com.telrivio.baomi.adapter.NavViewPagerAdaper;
import com.telrivio.baomi.entity.CallBackParameter;
import com.telrivio.baomi.entity.MessageCenterBean;
import com.telrivio.baomi.entity.NavBean;
import com.telrivio.baomi.fragment.FunFragment;
import com.telrivio.baomi.fragment.GenantFragment;
import com.telrivio.baomi.fragment.OnlineListFragment;
import com.telrivio.baomi.fragment.RankingFragment;
import com.telrivio.baomi.net.PublicData;
import com.telrivio.baomi.utils.DataHelper;
import com.telrivio.baomi.utils.SkinManager;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 导航界面
 * 
 */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener {

	protected static final String TAG = "MainActivity";
	
	private NavTabView mNavTab = null;
	private ViewPager mViewPager = null;
	
	/**
	 * Lock shared by onPageSelected and onResume, so that reading, reporting and resetting the
	 * DataHelper page display type happens as one step and is not interleaved between them.
	 */
	private Object mPageObject = new Object();
	
	private ScrollLinearLayout mLayoutRoot = null;
	private LinearLayout mLayoutHeader = null;
	
	MessageCenterBean msgBean;
	PublicData pd = PublicData.getInstance();
	
	/**
	 * Handed to mNavTab rather than to the pager. On each selection it reports the page to InfoC,
	 * then calls onFragmentEntry on the newly selected fragment.
	 */
	private ViewPager.OnPageChangeListener mNavPageChangeListener = new ViewPager.OnPageChangeListener() {
		
		@Override
		public void onPageSelected(int position) {
			synchronized (mPageObject) {
				// Type 0 is an ordinary swipe, reported as a tab change. Types 1–4 mean the page
				// was opened on request; it is reported as a page show and the type is reset to 0,
				// so the next swipe counts as a tab change. Reported positions are 1-based, so the
				// third page is reported as 3.
				int type = DataHelper.getInstance().getPageDisplayType();
				if (type == 0) { //切页
					InfoC.getInstance().reportTabChange((byte)(mViewPager.getCurrentItem() + 1));
				} else if (type >= 1 && type <= 4) {
					InfoC.getInstance().reportPageShow((byte)(mViewPager.getCurrentItem() + 1));
					DataHelper.getInstance().setPageDisplayType(0);
				}
			}
			
			
			NavViewPagerAdaper adapter = (NavViewPagerAdaper)mViewPager.getAdapter();
			if (adapter != null) {
				// initNavViewPager builds every page as an OnlineListFragment subclass, so this
				// cast holds for adapters set up there.
				OnlineListFragment fragment = (OnlineListFragment) adapter.getItem(position);
				fragment.onFragmentEntry();
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};
	
	/**
	 * True during the two seconds after the first back press; a second press in that window goes
	 * to the default handling.
	 */
	boolean isExit ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		mLayoutRoot = (ScrollLinearLayout) findViewById(R.id.layout_root);
		mLayoutHeader = (LinearLayout) findViewById(R.id.layout_header);
		
		mLayoutRoot.setFocusable(false);

		// init page nav TAG
		mNavTab = (NavTabView) findViewById(R.id.main_nav);
		mNavTab.setTextColorResource(SkinManager.getInstance().getTabNormalColor());
		mNavTab.setTextHLColorResource(SkinManager.getInstance().getTabHighlightColor());
		mNavTab.setIndicatorColorResource(SkinManager.getInstance().getTabUnderLineColor());
		
		// init page
		mViewPager = (ViewPager) findViewById(R.id.main_viewpager);
		// The listener only takes effect once initNavViewPager passes the pager to the tab view
		// through setViewPager.
		mNavTab.setOnPageChangeListener(mNavPageChangeListener);
		
		// 设置btn
		ImageButton btnSetting = (ImageButton) findViewById(R.id.main_btn_setting);
		btnSetting.setOnClickListener(this);
		
		String tablist = getString(R.string.json_tab_list);
		// If parseTablist returns null, initNavViewPager returns at once and the screen has no
		// pages.
		List<NavBean> lists = DataHelper.getInstance().parseTablist(tablist);
		initNavViewPager(lists);
		
		VersionChecker checker = new VersionChecker(this, false, false, true);
		checker.check();
		
		getBundle();
		
		InfoC.getInstance().reportActive((byte) 0);
	}
	
	/**
	 * Only an intent whose "flag" extra equals "push" reads the MessageCenterBean and sends the
	 * click callback; every other launch skips this.
	 */
	private void getBundle() {
		Bundle bundle = getIntent().getExtras();
		if(bundle != null ) {
			String flag = bundle.getString("flag");
			if("push".equals(flag)) {
				msgBean = (MessageCenterBean) bundle.getSerializable("msgbean");
				callBackOnOffMsg(msgBean);
			}
		}
	}
	
	
	/**
	 * Runs on a new thread so that the callback request made through PublicData stays off the UI
	 * thread. The result is only logged: errno 0 counts as success and anything else as failure.
	 */
	private void callBackOnOffMsg(final MessageCenterBean nb) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					CallBackParameter cbp = new CallBackParameter();
					// Expects nb to be non-null. The push task id becomes the callback's msgid,
					// and the action is fixed at 2.
					int msgid = nb.getTaskid();
					String did = DeviceUtils.getDid(MainActivity.this);
					int action = 2;
					int net = DeviceUtils.getNetworkType(MainActivity.this);
					String version = DeviceUtils.getAndroidVersion(MainActivity.this);
					cbp.setAction(action); 
					cbp.setDid(did);
					cbp.setMsgid(msgid);
					cbp.setNet(net);
					cbp.setVersion(version);
					
					int errno = pd.getCallBackMsg(MainActivity.this, cbp, "http://push.example/rpc/callback/task");
					if(errno == 0) {
						Log.d(TAG,"callBackOnOffMsg--------------------点击上报成功..");
					}else {
						Log.d(TAG,"callBackOnOffMsg--------------------点击上报失败..");
					}
				}
			}).start();
	}
	
	

	@Override
	protected void onSaveInstanceState(Bundle outState) {		
		super.onSaveInstanceState(outState);
	}

	
	
	@Override
	protected void onResume() {
		super.onResume();
		synchronized (mPageObject) {
			int type = DataHelper.getInstance().getPageDisplayType();
			// Type 3, for example, selects index 2. If the requested page is already current,
			// ViewPager fires no selection event, and the report below is made here instead.
			if (type >= 1 && type <= 4) {
				mViewPager.setCurrentItem(type - 1);
				// onPageSelected has already reported a page change and reset the type
				if (DataHelper.getInstance().getPageDisplayType() != 0) {
					InfoC.getInstance().reportPageShow((byte)(mViewPager.getCurrentItem() + 1));
					DataHelper.getInstance().setPageDisplayType(0);
				}
			}
		}

	}
	
	
	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	/**
	 * Set view page controller
	 */
	private void initNavViewPager(List<NavBean> lists) {

		List<OnlineListFragment> listFragments = null;

		if (lists == null) {
			return;
		}

		mViewPager.removeAllViews();

		listFragments = new ArrayList<OnlineListFragment>();
		// The page class depends only on the index, not on the NavBean. With five tabs, indexes 0,
		// 1 and 4 get GenantFragment, 2 gets FunFragment and 3 gets RankingFragment.
		for(int j = 0 ; j < lists.size() ; j ++) {
			NavBean item = lists.get(j);
			OnlineListFragment fragment;
			if(j == 2) {
				fragment = new FunFragment();
			}else if(j == 3) {
				fragment = new RankingFragment();
			}else {
				fragment = new GenantFragment();
			}
			// Each page receives its NavBean under the key "navinfo", and the tab name becomes its
			// title.
			Bundle bundle = new Bundle();
			bundle.putSerializable("navinfo", item);
			fragment.setArguments(bundle);
			fragment.setTitle(item.getTabName());
			listFragments.add(fragment);
		}

		// Reuses an existing adapter by swapping in the new fragment list and notifying it, or
		// else creates one. In both cases the tab view is rebound afterwards so its tabs match the
		// new pages.
		NavViewPagerAdaper pageAdapter = (NavViewPagerAdaper) mViewPager.getAdapter();
		if (pageAdapter == null) {
			NavViewPagerAdaper newPageAdapter = new NavViewPagerAdaper(getSupportFragmentManager(), listFragments);
			mViewPager.setAdapter(newPageAdapter);
		} else {
			pageAdapter.setFragments(getSupportFragmentManager(), listFragments);
			pageAdapter.notifyDataSetChanged();
		}

		mNavTab.setViewPager(mViewPager);
	}

	@Override
	protected boolean onVolleySuccess(String flag, JSONObject json) {
		return true;
	}

	@Override
	protected boolean onVolleyError(String flag, VolleyError error) {
		return false;
	}
	
	/**
	 * 获取顶部布局的高度
	 */
	public int getHeaderHeight() {
		// Returns 0 before the header is found, and also before layout, when its height is still
		// 0.
		return mLayoutHeader != null ? mLayoutHeader.getHeight() : 0;
	}

	/**
	 * Header是否显示
	 */
	private boolean mHeaderShow = true;
	public boolean isHeaderShow() {
		return mHeaderShow;
	}
	
	public void showHeader(boolean show) {
		// Acts only when the state changes. Hiding scrolls the root down by the header height and
		// grows the pager by the same amount, so the pager still fills the visible area. Showing
		// restores both.
		if (show != mHeaderShow) {
			mHeaderShow = show;
			if (show) {
				resetPageViewPosition(mViewPager, 0);
				mLayoutRoot.smoothScrollTo(0, 0);
			} else {
				resetPageViewPosition(mViewPager, mLayoutHeader.getHeight());
				mLayoutRoot.smoothScrollTo(0, mLayoutHeader.getHeight());
			}
		}
	}
	
	/**
	 * Returns null when no adapter has been set.
	 */
	private OnlineListFragment getCurrentFragment() {
		NavViewPagerAdaper adapter = (NavViewPagerAdaper)mViewPager.getAdapter();
		OnlineListFragment fragment;
		if (adapter != null) {
			int position = mViewPager.getCurrentItem();
			fragment = (OnlineListFragment) (adapter.getItem(position));
		} else {
			fragment = null;
		}
		return fragment;
	}
	
	public int getViewPageHeight() {
		return mViewPager == null ? 0 : mViewPager.getHeight();	
	}
	
	private int mPageViewHeight = 0;
	
	/**
	 * The first nonzero pager height is cached as the base, so each call sets height to base plus
	 * offset instead of adding up. For example, base 800 and header 120 give 920 when hidden and
	 * 800 again when shown. Calls made before layout, while the height is 0, change nothing.
	 */
	private void resetPageViewPosition(View v, int height) {
		if (v != null) {
			if (v.getHeight() != 0) {
				if (mPageViewHeight == 0) {
					mPageViewHeight = v.getHeight();
				}
				
				// The cast requires the pager's parent to be a LinearLayout.
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)v.getLayoutParams(); 
				linearParams.height = mPageViewHeight + height;
				v.setLayoutParams(linearParams);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
		
		if(v.getId() == R.id.main_btn_setting) {
			Intent intent = new Intent(this,SettingActivity.class);
			startActivity(intent);
		}
		
	}
	
	/**
	 * 退出软件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		// The first press is not passed to super, so the screen stays open and only the exit toast
		// appears. isExit is cleared two seconds later.
		if (keyCode == KeyEvent.KEYCODE_BACK && !isExit) {
			isExit = true;
			ToastUtils.toastShort(this, getString(R.string.exit));
			new Handler().postDelayed(new Runnable() {
				public void run() {
					isExit = false;
					// On one specific device model the delayed task also ends the process, two
					// seconds after the first press, whether or not a second press came.
					if("Nexus 5".equals(Build.MODEL)) {
						System.exit(0);
					}
				}
			}, 2000);
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// A Flurry session is opened with the key from resources and closed in onStop before
		// super.onStop.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_api_key));
	}

	@Override
	public void onStop() {
		FlurryAgent.onEndSession(this);
		super.onStop();
	}
}
