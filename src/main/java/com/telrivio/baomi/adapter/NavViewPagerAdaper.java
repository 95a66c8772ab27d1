/*
 * Supplies a ViewPager with a replaceable list of OnlineListFragment pages, each titled by its own
 * fragment. setFragments removes the old fragments in one committed transaction before installing
 * the new list. getItemPosition reports every page as gone, so the pager rebuilds all pages after
 * notifyDataSetChanged.
 */
package com.telrivio.baomi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;

import com.telrivio.baomi.fragment.OnlineListFragment;

import java.util.Iterator;
import java.util.List;

public class NavViewPagerAdaper extends FragmentPagerAdapter{
	private List<OnlineListFragment> m_fragments=null;

	public NavViewPagerAdaper(FragmentManager fm,
			List<OnlineListFragment> fragments) {
		super(fm);
		m_fragments=fragments;
	}

	/**
	 * Pending transactions run at once so the old fragments are gone before the pager asks for new
	 * ones; otherwise FragmentPagerAdapter would find an old fragment by its tag and reuse it.
	 */
	public void setFragments(FragmentManager fm, List<OnlineListFragment> list)
    {
		if (this.m_fragments != null)
	      {
	        FragmentTransaction transaction = fm.beginTransaction();
	        Iterator<OnlineListFragment> iterator = this.m_fragments.iterator();
	        do
	        {
	          if (!iterator.hasNext())
	          {
	            transaction.commit();
	            fm.executePendingTransactions();
	            break;
	          }
	          OnlineListFragment fragment = iterator.next();
	          transaction.remove(fragment);
	        }
	        while (true);
	      }
	      this.m_fragments = list;
	      notifyDataSetChanged();
    }
	
	@Override
	public CharSequence getPageTitle(int position) {
		return m_fragments.get(position).getTitle();
	}

	@Override
	public Fragment getItem(int arg0) {
		return m_fragments.get(arg0);
	}

	@Override
	public int getCount() {
		return m_fragments.size();
	}

	/**
	 * POSITION_NONE makes the pager drop and request again every page on each data change.
	 */
	@Override
	public int getItemPosition(Object object) {
		 return POSITION_NONE;
	}
	 
 
}
