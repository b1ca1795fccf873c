/*
 * Runs the home page: a two-column grid whose first four positions open the repair, meeting-room,
 * room-information and statistics screens, and above it an auto-scrolling banner pager with
 * position dots. initialize wires a MessageBiz, and its replies come back through onResponse
 * tagged 301 for banners, 302 for unread mail and 303 for pending repair and meeting counts. A
 * banner reply feeds initViewPager. For more than one banner, initViewPager builds the dots and
 * hands the list to AuToRunTask. That runnable and the touch listener share the flag field and
 * mHandler to advance one page every five seconds. onPause stops the rotation, onResume restarts
 * it once banners exist, and onDestroy drops any pending post.
 */
package com.taltevio.zhongdu.work.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.activity.MeetingRoomListActivity;
import com.taltevio.zhongdu.work.activity.PropertyRepairListActivity;
import com.taltevio.zhongdu.work.activity.RoomInformationActivity;
import com.taltevio.zhongdu.work.activity.StatisticsActivity;
import com.taltevio.zhongdu.work.adapter.HomeFragAdapter;
import com.taltevio.zhongdu.work.adapter.HomeViewPagerAdapter;
import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.biz.MessageBiz;
import com.taltevio.zhongdu.work.constants.ConstantBean;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.HomeBanner;
import com.taltevio.zhongdu.work.model.HomeInfor;
import com.taltevio.zhongdu.work.model.MailReadResponse;
import com.taltevio.zhongdu.work.model.MessageResponse;
import com.taltevio.zhongdu.work.widget.DividerGridItemDecoration;
import com.taltevio.zhongdu.work.widget.MyViewPager;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as both the grid's click listener and the HTTP listener, so every MessageBiz reply and
 * every grid tap lands in this class.
 */
public class HomeFragment extends BaseFragment implements OnItemClickListner,OnHttpListener {
	private RecyclerView frag_home_recy;
	private HomeFragAdapter mAdapter;
	private Handler mHandler;
	private MessageBiz  mMessageBiz;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container,
								Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.frag_home, container, false);
	}
	@Override
	protected void findView() {
		frag_home_recy = (RecyclerView) findViewById(R.id.frag_home_recy);
		homeViewPager = (MyViewPager) findViewById(R.id.homeViewPager);
		homeDotsLayout = (LinearLayout) findViewById(R.id.homeDotsLayout);
	}

	@Override
	protected void initialize() {
		// runTask must exist before any banner reply arrives, because initViewPager and onPause
		// both call into it.
		runTask = new AuToRunTask();
		mHandler = new Handler();
		mMessageBiz = new MessageBiz(getActivity());
		// Registers this fragment so that the three replies requested in initNoReadMessage reach
		// onResponse.
		mMessageBiz.setHttpListener(this);
		initAdapter();
		initNoReadMessage();
	}
	/**
	 * 初始化适配器
	 */
	private void initAdapter() {
		mAdapter = new HomeFragAdapter(getActivity());
		frag_home_recy.setAdapter(mAdapter);
		frag_home_recy.setLayoutManager(new GridLayoutManager(getActivity(),2));
		frag_home_recy.addItemDecoration(new DividerGridItemDecoration(getActivity()));
		mAdapter.setOnItemClickListner(this);
	}

	public void initNoReadMessage() {
		// Requests go out only for user type 0; for any other type nothing is fetched and
		// onResponse is never reached.
		if(MyApplication.mDbConfig.getUser_type()==0){
			// Being public, this can run before initialize has built the MessageBiz, so in that
			// case it builds one itself.
			if(mMessageBiz==null){
				mMessageBiz = new MessageBiz(getActivity());
				mMessageBiz.setHttpListener(this);
			}
			// Each addRequestCode call comes just before its request, pairing the request with the
			// code onResponse switches on: 301 banners, 302 unread mail, 303 counts.
			mMessageBiz.addRequestCode(301);
			mMessageBiz.getHomeBanner();
			mMessageBiz.addRequestCode(302);
			mMessageBiz.getNoReadMail();
			mMessageBiz.addRequestCode(303);
			mMessageBiz.getNoReadMessage();
		}
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// Codes other than 301 to 303, and replies of an unexpected type, are ignored.
		switch (requestCode) {
			case 301:
				if (response instanceof HomeBanner[]) {
					HomeBanner[] mHomeBanner = (HomeBanner[]) response;
					initViewPager(Arrays.asList(mHomeBanner));
				}
			break;
			case 302:
				if (response instanceof MailReadResponse) {
					// The cast on the next line requires the host activity to be MainActivity; the
					// reply is handed to its initTitleNoReadMessage.
					MailReadResponse  mailReadResponse = (MailReadResponse) response;
					((MainActivity)getActivity()).initTitleNoReadMessage(mailReadResponse);
				}
				break;
			case 303:
				if (response instanceof MessageResponse) {
					MessageResponse  messageResponse = (MessageResponse) response;
					// Entry 0 is repair and entry 1 is meeting, the same order onItemClickListner
					// uses for positions 0 and 1.
					ArrayList<HomeInfor> homeIforList= ConstantBean.getHomeData();
					int   mMaintain= 0;
					int   mMeeting= 0;
					// An empty or null count counts as 0 and is then shown as received; a
					// non-numeric count makes parseInt throw.
					if(!TextUtils.isEmpty(messageResponse.getMaintain())){
						mMaintain =Integer.parseInt(messageResponse.getMaintain());
					}
					if(!TextUtils.isEmpty(messageResponse.getMeeting())){
						mMeeting =Integer.parseInt(messageResponse.getMeeting());
					}
					// Counts above 99 are capped for display: "150" shows as "99+", while "7" is
					// shown as the original string.
					homeIforList.get(0).setNum(mMaintain>99 ?"99+":messageResponse.getMaintain());
					homeIforList.get(1).setNum(mMeeting>99 ?"99+":messageResponse.getMeeting());
					mAdapter.updata(homeIforList);
				}
				break;
		}
	}
	/**
	 * A failed request leaves the banner, badges and counts as they were.
	 */
	@Override
	public void onFailure(String msg, int responseCode, int requestCode) {
	}
	@Override
	public void onItemClickListner(View v, int position) {
			// Positions follow the grid order; any position past 3 does nothing.
			switch (position) {
				case 0:
					startIntent(PropertyRepairListActivity.class);
					break;
				case 1:
					startIntent(MeetingRoomListActivity.class);
					break;
				case 2:
					startIntent(RoomInformationActivity.class);
					break;
				case 3:
					// Only the statistics screen gets a bundle, which carries its screen title
					// under "title_name".
					Bundle mBundle = new Bundle();
					mBundle.putString("title_name", "数据统计");
					startIntent(StatisticsActivity.class, mBundle);
					break;
				default:
					break;
			}
	}

	private MyViewPager homeViewPager;
	/**
	 * One dot per banner, rebuilt by initDots and indexed by page number modulo the banner count.
	 */
	private ArrayList<ImageView>  dots;
	private LinearLayout homeDotsLayout;
	private AuToRunTask  runTask;
	/**
	 * True while a rotation is scheduled; start, stop and run all check it, so a run that fires
	 * after stop does nothing.
	 */
	private boolean  flag;

	private void initViewPager(final List<HomeBanner>  listBanner){
		homeViewPager.setAdapter(new HomeViewPagerAdapter(getActivity(), listBanner));
		// 设置viewpager 滑动到多少
		homeViewPager.setCurrentItem(listBanner.size() * 2000);
		if (!Utils.isCollectionEmpty(listBanner)) {
			// A single banner gets no dots, no listeners and no rotation, and swiping is switched
			// off.
			if (listBanner.size() > 1) {
				initDots(listBanner);
				homeViewPager.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						int action = event.getAction();
						switch (action) {
							case MotionEvent.ACTION_DOWN:
							case MotionEvent.ACTION_MOVE:
								// Touching pauses the rotation so pages don't jump under the
								// finger; release or cancel restarts it with a fresh five-second
								// delay.
								runTask.stop();
								break;
							case MotionEvent.ACTION_CANCEL:
							case MotionEvent.ACTION_UP:
								runTask.start();
								break;
						}
						// Returning false leaves the touch to the pager's own swipe handling.
						return false;
					}
			});
			homeViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					for (int i = 0; i < dots.size(); i++) {
						// Worked example: with 3 banners, page 6004 highlights dot 1.
						if (i == position % listBanner.size()) {
							dots.get(i).setImageResource(R.mipmap.banner_dots_noml);
						} else {
						dots.get(i).setImageResource(R.mipmap.banner_dots_fnoml);
					}
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
			homeViewPager.setOffscreenPageLimit(2);
			homeViewPager.setScrollble(true);
			// The task needs the list to compute the dot index, and onResume checks for it before
			// restarting.
			runTask.updata(listBanner);
			runTask.start();
		} else {
			homeViewPager.setScrollble(false);
		}
	} else {
			homeViewPager.setScrollble(false);
		}
	}

	private void initDots(List<HomeBanner> listBanner) {
		// The list is new on each call and old dot views are removed first, so repeated banner
		// replies don't stack dots.
		dots = new ArrayList<ImageView>();
		dots.clear();
		homeDotsLayout.removeAllViews();
		// Falls back to one dot for an empty list, although initViewPager calls this only with two
		// or more banners.
		int  size =1;
		if(Utils.isCollectionEmpty(listBanner)){
			size =1;
		}else{
			size =listBanner.size();
		}
		for (int i = 0; i < size; i++) {
			ImageView  iv = new ImageView(getActivity());
			iv.setImageResource(i == 0 ? R.mipmap.banner_dots_noml: R.mipmap.banner_dots_fnoml);
			// The sizes are raw pixels: 10 by 10, with 5 px margins on the left, right and bottom.
			LinearLayout.LayoutParams  param = new LinearLayout.LayoutParams(10,10);
			param.setMargins(5, 0, 5, 5);
			dots.add(iv);
			homeDotsLayout.addView(iv, param);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		runTask.stop();
	}
	@Override
	public void onResume() {
		super.onResume();
		// Auto-scroll stopped by onPause starts again once the banners have set it up.
		if (runTask != null && runTask.homeBanners != null)
			runTask.start();
	}
	@Override
	public void onDestroy() {
		// Answers still on their way are dropped: the page and its activity are gone.
		if (mMessageBiz != null)
			mMessageBiz.unReceiverBroadcast();
		if(mHandler!=null)
		{
			// Removes any pending rotation so it cannot run against the views after destruction.
			mHandler.removeCallbacks(runTask);
			mHandler = null;
		}
		super.onDestroy();
	}
    /**
     * Advances the banner one page every 5000 ms on mHandler by re-posting itself from run; start
     * and stop toggle the shared flag, and each post is preceded by removeCallbacks, so at most
     * one run is queued.
     */
    public  class AuToRunTask implements Runnable {
		List<HomeBanner> homeBanners;
		public void updata(List<HomeBanner> homeBanners) {
			this.homeBanners = homeBanners;
		}
		@Override
		public void run() {
			if (flag) {
				mHandler.removeCallbacks(this);
				int   currentItem = homeViewPager.getCurrentItem();
				// Worked example: from page 6000 with 3 banners it moves to 6001 and highlights
				// dot 1.
				homeViewPager.setCurrentItem(++currentItem);
				for (int i = 0; i < homeBanners.size(); i++) {
					if (i == currentItem % homeBanners.size()) {
						dots.get(i).setImageResource(R.mipmap.banner_dots_noml);
					} else {
						dots.get(i).setImageResource(R.mipmap.banner_dots_fnoml);
					}
				}
				mHandler.postDelayed(this, 5000);
			}
		}
		/**
		 * 启动轮播图
		 */
		public void start() {
			if (!flag) {
				// start does nothing while already running; otherwise the first advance comes
				// after 5 s, not at once.
				mHandler.removeCallbacks(this);
				flag = true;
				mHandler.postDelayed(this, 5000);
			}
		}
		/**
		 * 关闭轮播图
		 */
		public void stop() {
			if (flag) {
				flag = false;
				mHandler.removeCallbacks(this);
			}
		}
	}

}
