/*
 * Gives each screen a fixed startup order, an app-local broadcast channel, Intent starters and one
 * reusable progress dialog. onCreate registers mReceiver before the subclass hooks run, and
 * onDestroy unregisters it, so a screen hears codes for its whole life. Each received code goes
 * through onReceiveBroadcast, which closes the screen on either exit code and which subclasses may
 * override.
 */
package com.landatia.library.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;

/**
 * Base of every screen: onCreate(Bundle) runs onCreate(Bundle, String), then findView, then
 * initialize. Codes sent with sendBroadcast reach every live screen and fragment of the app.
 */
public abstract class BaseActivity extends FragmentActivity {
	/**
	 * The action is the package name plus this suffix, and BaseFragment registers the same action,
	 * so every receiver in the app matches one action.
	 */
	static final String BROADCAST_ADDRESS = ".broadcast";
	/**
	 * Extra keys are package-private so BaseFragment can read the code and data the same way.
	 */
	static final String BROADCAST_INTENT = "intent";
	static final String BROADCAST_DATA = "data";
	/** Exit codes: a screen that hears one of them closes. */
	private static final int BROADCAST_EXIT = 703;
	/**
	 * Both exit codes close a screen in the same way.
	 */
	private static final int BROADCAST_MORE_EXIT = 713;

	/**
	 * Created on the first show and then reused for every later show.
	 */
	private ProgressDialog mProgressDialog;
	private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing code reads as 0. sendBroadcast puts no data extra, so data is null for
			// codes sent through it.
			onReceiveBroadcast(intent.getIntExtra(BROADCAST_INTENT, 0), intent.getBundleExtra(BROADCAST_DATA));
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registering before the subclass hooks means a code broadcast from one of them also
		// reaches this screen.
		registerBroadcast(this, mReceiver);
		// The tag is the subclass's simple name, e.g. a screen class LoginActivity gets
		// "LoginActivity".
		onCreate(savedInstanceState, getClass().getSimpleName());
		// findView runs after the subclass has set its layout in onCreate(Bundle, String), and
		// initialize runs after the views are found.
		findView();
		initialize();
	}

	protected abstract void onCreate(Bundle savedInstanceState, String tag);

	protected abstract void findView();

	protected abstract void initialize();

	static void registerBroadcast(Context context, BroadcastReceiver receiver) {
		LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
				new IntentFilter(context.getPackageName() + BROADCAST_ADDRESS));
	}

	/**
	 * LocalBroadcastManager delivers only inside this app's process.
	 */
	public void sendBroadcast(int code) {
		Intent intent = new Intent(getPackageName() + BROADCAST_ADDRESS);
		intent.putExtra(BROADCAST_INTENT, code);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}

	protected void onReceiveBroadcast(int action, Bundle data) {
		// An override that skips super loses this, and the screen then stays open on exit codes.
		if (action == BROADCAST_EXIT || action == BROADCAST_MORE_EXIT) {
			finish();
		}
	}

	public void startIntent(Class<?> cls) {
		startIntent(cls, null);
	}

	public void startIntent(Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(this, cls);
		// A null bundle starts the screen with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void showMyProgressDialog(boolean cancelable) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("加载中…");
		}
		// Cancelable is applied again on every call, because the same dialog is reused with a
		// possibly different setting.
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.show();
	}

	public void dismissMyProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before the screen goes so its window is not left attached to the
		// destroyed activity.
		dismissMyProgressDialog();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
		super.onDestroy();
	}
}
