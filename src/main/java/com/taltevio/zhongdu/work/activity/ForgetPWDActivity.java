/*
 * Resets a password using a phone number, an SMS code and a new password. The send button checks
 * the phone, starts a two-minute countdown that disables it, and requests a code under request
 * code 100; the submit button checks all three fields and sends the reset under 101. The countdown
 * runs on a CountDownTimer whose ticks store the remaining milliseconds and post a message, and
 * the handler turns that into the button label. onDestroy cancels the timer so no ticks arrive
 * after the screen is gone.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.biz.UserBiz;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

public class ForgetPWDActivity extends BaseActivity implements View.OnClickListener, OnHttpListener {
	private static final long COUNT_DOWN_INTERVAL = 1000;//时间间隔
	private static final int HANDLER_CODE_TIMING = 1;
	private static final int SECURITY_CODE_REGIST_TYPE = 1;//注册
	private static final int HTTP_REQUEST_CODE_SEND = 1;//发送验证码
	private static final int HTTP_REQUEST_CODE_REGISTER = 2;//注册
	/**
	 * 120000 ms, the wait before a new code can be asked for.
	 */
	private static final long MAX_TRY_AGAIN_TIME = 2 * 60 * 1000;
	private UserBiz mUserBiz;
	private Button mSendAuthCodeBtn;//点击发送按钮
	private CountDownTimer mCountDownTimer;
	/**
	 * Remaining time shared by the timer and the handler; 0 means the countdown is over and the
	 * default label should show.
	 */
	private long milliseconds = MAX_TRY_AGAIN_TIME;
	/**
	 * Stays 0 here, so login always asks for the verification code.
	 */
	private int type = 0;
	private String pattern = "%s秒后重发";
	private Button btn_login;
	private RadioGroup rg_login;
	private EditText et_password;
	private EditText et_mobile;
	private EditText et_verifi_code;
	private String verif_code;
	/**
	 * True when no countdown is running; cleared by startCountdown and set again by endCountdown.
	 */
	private boolean isTryAgain = true;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.forget_pwd);
	}

	@Override
	protected void findView() {
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		mSendAuthCodeBtn = (Button) findViewById(R.id.btn_send_auth_code);
		mSendAuthCodeBtn.setOnClickListener(this);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		et_verifi_code = (EditText) findViewById(R.id.et_verifi_code);
	}

	@Override
	protected void initialize() {
		mUserBiz = new UserBiz(this);
		mUserBiz.setHttpListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_send_auth_code:
				String phone = et_mobile.getText().toString();
				if (TextUtils.isEmpty(phone)) {
					ToastUtil.show(this, R.string.faild_register_empty_phone);
				} else if (!Utils.isTel(phone)) {
					ToastUtil.show(this, R.string.faild_register_pattern_phone);
				} else {
					// A countdown starts only when none is running; since startCountdown clears
					// isTryAgain, the next line disables the button.
					if (isTryAgain) {
						startCountdown();
						mSendAuthCodeBtn.setEnabled(isTryAgain);
					}
					mUserBiz.unReceiverBroadcast();
					mUserBiz.addRequestCode(100);
					mUserBiz.sendAuthCode(phone, 1);

				}
				break;
			case R.id.btn_login:
				login();
				break;
			default:
				break;
		}
	}

	private void login() {
		String phone = et_mobile.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, R.string.faild_register_empty_phone);
		} else if (!Utils.isTel(phone)) {
			ToastUtil.show(this, R.string.faild_register_pattern_phone);
		} else {
			String password = et_password.getText().toString();
			if (TextUtils.isEmpty(password)) {
				ToastUtil.show(this, "请输入密码");
			} else {
				if (type == 0) {
					// Stored in a field rather than a local and passed to forgetPWD below.
					verif_code = et_verifi_code.getText().toString();
					if (TextUtils.isEmpty(verif_code)) {
						ToastUtil.show(this, "请输入验证码");
						return;
					}
				}
				mUserBiz.addRequestCode(101);
				mUserBiz.forgetPWD(phone, verif_code, password);
			}
		}
	}

	private void startCountdown() {
		isTryAgain = false;
		mCountDownTimer = new CountDownTimer(MAX_TRY_AGAIN_TIME, COUNT_DOWN_INTERVAL) {
			@Override
			public void onFinish() {
				endCountdown();
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// E.g. 95400 ms left shows 95 in the label, since the handler divides by 1000 and
				// drops the remainder.
				milliseconds = millisUntilFinished;
				handler.sendEmptyMessage(HANDLER_CODE_TIMING);
			}

		}.start();
	}

	private void endCountdown() {
		mSendAuthCodeBtn.setEnabled(true);
		milliseconds = 0;
		isTryAgain = true;
		// Posting with milliseconds at 0 makes the handler restore the default label and re-enable
		// the button.
		handler.sendEmptyMessage(HANDLER_CODE_TIMING);
	}

	Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case HANDLER_CODE_TIMING:
					if (milliseconds != 0) {
						mSendAuthCodeBtn.setText(String.format(pattern, String.valueOf(milliseconds / 1000)));
					} else {
						mSendAuthCodeBtn.setText(R.string.get_verification_code);
						mSendAuthCodeBtn.setEnabled(isTryAgain);
					}
					break;

				default:
					break;
			}
			super.dispatchMessage(msg);
		}

	};


	@Override
	protected void onDestroy() {
		if (mCountDownTimer != null)
			mCountDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		switch (requestCode) {
			case 100:
				ToastUtil.show(this, "验证码已发送");
				break;
			case 101:
				// A successful reset only shows a toast; the screen stays open.
				ToastUtil.show(this, "密码修改成功");
				break;
		}
	}


	@Override
	public void onFailure(String msg, int responseCode, int requestCode) {

		ToastUtil.show(this, msg);
	}
}
