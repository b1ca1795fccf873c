/*
 * Stand-in for com.qbw.customview.RefreshLoadMoreLayout, which is not served here: a
 * pull-to-refresh / load-more container around its one content view, written from its callers.
 * Pulling down while the content is at its top calls onRefresh; pulling up at its end, or (with
 * autoLoadMore) scrolling to its end, calls onLoadMore when allowed. Unless multiTask is set, no
 * new task starts while one runs; stopRefresh and stopLoadMore end them.
 */
package com.qbw.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Inserts a hidden tip TextView above its first inflated child (index 0) and another below it
 * (index 2), so the content sits at index 1 and takes the leftover height. Each gesture is judged
 * on ACTION_UP, by its distance from the last ACTION_DOWN measured against 48dp, and the scroll
 * listener is registered only while the layout is attached. init must come before setCanRefresh
 * and setCanLoadMore, which write into the Config. The flags set by startRefresh and startLoadMore
 * stay set until stopRefresh or stopLoadMore clears them, and stopRefresh also stores the time
 * under the Config's key for the next refresh tip.
 */
public class RefreshLoadMoreLayout extends LinearLayout implements ViewTreeObserver.OnScrollChangedListener {

	public interface CallBack {
		void onRefresh();

		void onLoadMore();
	}

	public static class Config {
		private final CallBack callBack;
		private boolean canRefresh = true;
		private boolean canLoadMore;
		private boolean autoLoadMore;
		private boolean multiTask;
		private String lastRefreshKey;
		private String timeFormat = "MM-dd HH:mm";

		public Config(CallBack callBack) {
			this.callBack = callBack;
		}

		public Config showLastRefreshTime(Class<?> cls) {
			lastRefreshKey = cls.getName();
			return this;
		}

		public Config showLastRefreshTime(Class<?> cls, String format) {
			timeFormat = format;
			return showLastRefreshTime(cls);
		}

		public Config autoLoadMore() {
			autoLoadMore = true;
			canLoadMore = true;
			return this;
		}

		public Config canRefresh(boolean canRefresh) {
			this.canRefresh = canRefresh;
			return this;
		}

		public Config canLoadMore(boolean canLoadMore) {
			this.canLoadMore = canLoadMore;
			return this;
		}

		public Config multiTask() {
			multiTask = true;
			return this;
		}
	}

	private static final String PREFERENCES = "refresh_load_more";
	private Config mConfig;
	private View mContentView;
	private TextView mHeader;
	private TextView mFooter;
	private boolean mRefreshing;
	private boolean mLoadingMore;
	private float mDownY;
	private final float mPullDistance;

	public RefreshLoadMoreLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mPullDistance = 48 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContentView = getChildAt(0);
		mContentView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		mHeader = addTip(0);
		mFooter = addTip(2);
	}

	private TextView addTip(int index) {
		TextView tip = new TextView(getContext());
		tip.setGravity(android.view.Gravity.CENTER);
		tip.setPadding(0, 16, 0, 16);
		tip.setVisibility(GONE);
		addView(tip, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return tip;
	}

	public void init(Config config) {
		mConfig = config;
	}

	public void setCanRefresh(boolean canRefresh) {
		mConfig.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		mConfig.canLoadMore = canLoadMore;
	}

	public View getContentView() {
		return mContentView;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		} else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
			float pulled = ev.getY() - mDownY;
			if (pulled > mPullDistance && !mContentView.canScrollVertically(-1)) {
				startRefresh();
			} else if (pulled < -mPullDistance && !mContentView.canScrollVertically(1)) {
				startLoadMore();
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onScrollChanged() {
		if (mConfig != null && mConfig.autoLoadMore && mContentView.canScrollVertically(-1)
				&& !mContentView.canScrollVertically(1)) {
			startLoadMore();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		getViewTreeObserver().addOnScrollChangedListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		getViewTreeObserver().removeOnScrollChangedListener(this);
		super.onDetachedFromWindow();
	}

	private boolean busy() {
		return (mRefreshing || mLoadingMore) && !mConfig.multiTask;
	}

	private void startRefresh() {
		if (mConfig == null || !mConfig.canRefresh || busy()) {
			return;
		}
		mRefreshing = true;
		String tip = "正在刷新…";
		if (mConfig.lastRefreshKey != null) {
			long last = preferences().getLong(mConfig.lastRefreshKey, 0);
			tip += last == 0 ? "" : "  上次刷新 " + new SimpleDateFormat(mConfig.timeFormat).format(new Date(last));
		}
		mHeader.setText(tip);
		mHeader.setVisibility(VISIBLE);
		mConfig.callBack.onRefresh();
	}

	private void startLoadMore() {
		if (mConfig == null || !mConfig.canLoadMore || busy()) {
			return;
		}
		mLoadingMore = true;
		mFooter.setText("正在加载…");
		mFooter.setVisibility(VISIBLE);
		mConfig.callBack.onLoadMore();
	}

	public void stopRefresh() {
		if (mRefreshing && mConfig.lastRefreshKey != null) {
			preferences().edit().putLong(mConfig.lastRefreshKey, System.currentTimeMillis()).apply();
		}
		mRefreshing = false;
		mHeader.setVisibility(GONE);
	}

	public void stopLoadMore() {
		mLoadingMore = false;
		mFooter.setVisibility(GONE);
	}

	private SharedPreferences preferences() {
		return getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
