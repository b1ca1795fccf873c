/*
 * Builds the "me" screen, showing the stored user's real name and avatar, the app version and the
 * total cache size, and routes taps to the account screen, the appointment screen, cache clearing
 * or a version re-read. The views are looked up in findView, and initialize uses them, so
 * initialize has to run after findView. Broadcasts for login, avatar change or name change re-run
 * intUsrInfo, so the header is read again from DbConfig.
 */
package com.taltevio.zhongdu.work.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.taltevio.zhongdu.work.activity.MYAppointmentActivity;
import com.taltevio.zhongdu.work.activity.MyAccountActivity;
import com.taltevio.zhongdu.work.biz.DbConfig;
import com.taltevio.zhongdu.work.utils.DataCleanManager;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.taltevio.zhongdu.work.widget.CommenItem;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.utils.APPUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * 我的
 */
public class MyFragment extends BaseFragment implements View.OnClickListener
{
	private CommenItem cleanCache;
	private CommenItem appVersion;
	private CircleImageView icon_logo;
	TextView company_name;
	/**
	 * Holds the last measured cache size text, so the toast can report how much was removed after
	 * the cache is cleared.
	 */
	private String Cache_size="0";
	/**
	 * 我的预约
	 */
	private View rl_yuyue;
	/**
	 * The default logo is shown while loading, on failure and for an empty URI, which intUsrInfo
	 * passes when no avatar is stored.
	 */
	private DisplayImageOptions imageOptiions;
	/**数据库*/
	private DbConfig mDbConfig;
	@Override protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.frag_me, container, false);
	}

	@Override protected void findView() {
		company_name = (TextView) findViewById(R.id.company_name);
		company_name.setOnClickListener(this);
		rl_yuyue = findViewById(R.id.rl_yuyue);
		rl_yuyue.setOnClickListener(this);
		icon_logo = (CircleImageView) findViewById(R.id.icon_logo);
		icon_logo.setOnClickListener(this);
		cleanCache = (CommenItem) findViewById(R.id.ci_five);
		appVersion = (CommenItem) findViewById(R.id.ci_six);
		// This right text stays only if measuring the cache size in initialize throws; otherwise
		// the measured size replaces it.
		cleanCache.initView(true, true, "清除缓存", "4.1M", 0, R.mipmap.next);
		cleanCache.setOnClickListener(this);
		appVersion.initView(false, true, "应用版本", null, 0, 0);
		appVersion.setOnClickListener(this);
	}

	@Override protected void initialize() {
		  imageOptiions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.mipmap.default_logo)
	        .showImageOnFail(R.mipmap.default_logo).showImageOnLoading(R.mipmap.default_logo).build();
		// Must be created before intUsrInfo and the user-type check below, because both read from
		// it.
		mDbConfig = new DbConfig(getActivity());
		appVersion.setRightText(APPUtils.getAppVersionName(getActivity()));
			// A failed size lookup is only logged, and the row keeps the text set in findView.
			try {
				Cache_size=DataCleanManager.getTotalCacheSize(getActivity());
				cleanCache.setRightText(Cache_size);
			} catch(Exception e){
				e.printStackTrace();
			}
		intUsrInfo();
		// Hides the appointment row only when the user type is 1 and shows it for any other value.
		rl_yuyue.setVisibility(mDbConfig.getUser_type()==1?View.GONE:View.VISIBLE);
	}


	@Override public void onClick(View v) {
		switch(v.getId()){
			// The avatar and the name both open the same account screen.
			case R.id.icon_logo:
			case R.id.company_name:
				startIntent(MyAccountActivity.class);
				break;
			case R.id.rl_yuyue:
				startIntent(MYAppointmentActivity.class);
				break;
			case R.id.ci_five:
				cleanCache();
				break;

			case R.id.ci_six:
				// Tapping the version row reads the version name again and shows it.
				appVersion.setRightText(APPUtils.getAppVersionName(getActivity()));
				break;
		}
		
	}
	private void cleanCache(){
		try {
			// The size is measured before clearing, so the toast reports the amount removed.
			Cache_size = DataCleanManager.getTotalCacheSize(getActivity());
			DataCleanManager.clearAllCache(getActivity());
			// After clearing, the row shows a fresh measurement and the toast the amount cleared.
			// If clearing throws, the old text stays and no toast is shown.
			cleanCache.setRightText(DataCleanManager.getTotalCacheSize(getActivity()));
			ToastUtil.show(getActivity(), "清除了"+Cache_size+"缓存");
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	

	@Override protected void onReceiveBroadcast(int what, Bundle data) {
		super.onReceiveBroadcast(what, data);
		switch (what) {
		// 刷新用户信息
		case Constants.BROADCASE_INTENT_LOGIN_SUCCESS:
		case Constants.AVATOR_HAS_CHNNGE:
		case Constants.NAME_HAS_CHANGE:
			intUsrInfo();
			break;

		default:
			break;
		}
	}

	private void intUsrInfo(){
			company_name.setText(mDbConfig.getReal_name());
			 // With no stored avatar an empty URI is passed. Otherwise the stored path is joined
			 // to BASE_URL with a slash, so "a/b.png" becomes BASE_URL + "/a/b.png".
			 ImageLoader.getInstance().displayImage(TextUtils.isEmpty(mDbConfig.getUserAvatar())?"":HttpConstants.BASE_URL + "/"+mDbConfig.getUserAvatar(), icon_logo,imageOptiions);
	}
	
}
