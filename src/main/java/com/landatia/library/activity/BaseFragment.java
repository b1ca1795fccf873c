/*
 * Mirrors BaseActivity for fragments. Its receiver is added in onCreate and removed in onDestroy
 * on the same app-local action, and onCreateView stores the subclass view so findViewById can
 * search it.
 */
package com.landatia.library.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of every fragment: its view comes from onCreateView(.., String), then findView and
 * initialize run. It hears the codes sent with BaseActivity.sendBroadcast while it lives.
 */
public abstract class BaseFragment extends Fragment {
	private View mView;
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			onReceiveBroadcast(intent.getIntExtra(BaseActivity.BROADCAST_INTENT, 0),
					intent.getBundleExtra(BaseActivity.BROADCAST_DATA));
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getActivity() serves as the context, so the fragment must already be attached here.
		BaseActivity.registerBroadcast(getActivity(), mReceiver);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mView is stored before findView runs, so findViewById works inside findView and
		// initialize.
		mView = onCreateView(inflater, container, savedInstanceState, getClass().getSimpleName());
		findView();
		initialize();
		return mView;
	}

	protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag);

	protected abstract void findView();

	protected abstract void initialize();

	public View findViewById(int id) {
		// Works only after onCreateView has stored the view; before that mView is null and this
		// throws.
		return mView.findViewById(id);
	}

	protected void onReceiveBroadcast(int action, Bundle data) {
		// The default drops data. A subclass that needs it overrides this two-argument form.
		onReceiveBroadcast(action);
	}

	/**
	 * The default ignores every code, so unlike screens, fragments do not react to the exit codes.
	 */
	protected void onReceiveBroadcast(int action) {
	}

	public void startIntent(Class<?> cls) {
		startIntent(cls, null);
	}

	public void startIntent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(getActivity(), cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
