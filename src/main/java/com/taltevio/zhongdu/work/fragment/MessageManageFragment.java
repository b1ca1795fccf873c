/*
 * Hosts two tabs, meeting-room bookings and property repair orders, in a ViewPager linked to a
 * TabLayout. The pager adapter asks initFragmet for each position. On first use it creates
 * MeetingFragmet for 0 and PropertyOrder for 1, and keeps them in mListFragment so that later
 * requests for the same position return the same instance.
 */
package com.taltevio.zhongdu.work.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltevio.zhongdu.work.R;
import com.landatia.library.activity.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
@title:   消息管理
*/

public class MessageManageFragment  extends BaseFragment {
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private List<String> mlistTittle = null;
	/**
	 * Cache of child pages keyed by tab position; it is built anew on every initialize.
	 */
	private HashMap<Integer, BaseFragment> mListFragment;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.my_order_fragment, container, false);
	}
	@Override
	protected void findView() {
		mTabLayout = (TabLayout) findViewById(R.id.tb);
		mViewPager = (ViewPager) findViewById(R.id.vp);
	}
	@Override
	protected void initialize() {
		mlistTittle = new ArrayList<String>();
		mlistTittle.add("会议室");
		// The title order must match initFragmet's positions: 0 is meeting, 1 is repair.
		mlistTittle.add("物业报修");
		// Each visit builds new tabs in a new child manager, so the pager restores no saved state
		// that names the earlier ones.
		mViewPager.setSaveEnabled(false);
		mViewPager.setAdapter(new MyFragmentAdapter(getChildFragmentManager(), mlistTittle));
		mTabLayout.setupWithViewPager(mViewPager);
		mListFragment =new HashMap<Integer, BaseFragment>();
	}

	private class MyFragmentAdapter extends FragmentStatePagerAdapter{
		private List<String> mtittle = null;
		/**
		 * Scratch field for the instance being returned; it carries no meaning between calls.
		 */
		private BaseFragment mfragment;
		public MyFragmentAdapter(FragmentManager fm, List<String> mtittle) {
			super(fm);
			this.mtittle = mtittle;
		}

		@Override  // 按位置懒创建 fragment，创建后缓存复用
		public Fragment getItem(int position) {
			return initFragmet(position);
		}

		private Fragment initFragmet(int position){
			mfragment =mListFragment.get(position);
			// Any position other than 0 or 1 would stay null, but getCount limits positions to the
			// two titles.
			if(mfragment ==null) {
				switch (position) {
					case 0:
						mfragment =new MeetingFragmet();
						mListFragment.put(position,mfragment);
						break;
					case 1:
						mfragment =new PropertyOrder();
						mListFragment.put(position,mfragment);
						break;
				}
			}
			return mfragment;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			return  mtittle.get(position);
		}
		@Override
		public int getCount() {
			return mtittle.size();
		}


	}
}
