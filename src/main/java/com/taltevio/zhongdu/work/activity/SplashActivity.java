/*
 * Shows a full-screen splash for one second, then opens the login screen when no user id is
 * stored, or the main screen otherwise, and finishes itself.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.biz.DbConfig;
import com.landatia.library.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity
{

	/**
	 * Delay before the runnable routes onward, in milliseconds.
	 */
	private static final long DELAY_MILLIS = 1000L;
	private Handler mHandler;

	/**
	 * Runs once on the main thread after the delay. It picks the next screen, marks the app as no
	 * longer first-run, and closes the splash.
	 */
	private Runnable runnable = new Runnable()
	{
		@Override
		public void run()
		{
			DbConfig dbConfig = new DbConfig(SplashActivity.this);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			if (TextUtils.isEmpty(dbConfig.getUserId()))
			{
				startIntent(LoginActiviy.class);
			}
			else
			{
				startIntent(MainActivity.class);
			}
			// Marks the first run as done whichever screen was opened.
			dbConfig.setIsFirst(false);

			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.splash);
	}

	@Override
	protected void findView()
	{
	}

	@Override
	protected void initialize()
	{
		// The handler is kept in a field so onDestroy can cancel the pending runnable.
		mHandler = new Handler();
		mHandler.postDelayed(runnable, DELAY_MILLIS);

		MobclickAgent.setDebugMode(false);
		MobclickAgent.openActivityDurationTrack(true);
		MobclickAgent.updateOnlineConfig(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// JPush is told when the screen resumes and pauses, paired with onPause.
		JPushInterface.onResume(this);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		JPushInterface.onPause(this);
	}

	@Override
	protected void onDestroy()
	{
		// Removing the callback stops the routing from running after the splash is destroyed, for
		// example if it is closed within the first second.
		if (mHandler != null)
		{
			mHandler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}

}
