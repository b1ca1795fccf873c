/*
 * Signs the user in with a phone or name and a password, then saves the server's user record and
 * opens the main screen. initialize fills both fields from DbConfig, and login checks the input
 * and calls UserBiz.login. onResponse copies each field of the UserResponse into DbConfig before
 * starting MainActivity, sending the login-success broadcast and closing itself. Failures only
 * show the server's message.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.biz.DbConfig;
import com.taltevio.zhongdu.work.biz.UserBiz;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.model.UserResponse;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

public class LoginActiviy extends BaseActivity implements View.OnClickListener, OnHttpListener {
	private static final long COUNT_DOWN_INTERVAL = 1000;//时间间隔
	private static final int HANDLER_CODE_TIMING = 1;
	private static final int SECURITY_CODE_REGIST_TYPE = 1;//注册
	private static final int HTTP_REQUEST_CODE_SEND = 1;//发送验证码
	private static final int HTTP_REQUEST_CODE_REGISTER = 2;//注册
	private static final long MAX_TRY_AGAIN_TIME = 2 * 60 * 1000;
	private UserBiz mUserBiz;
	private Button mSendAuthCodeBtn;//点击发送按钮
	private CountDownTimer mCountDownTimer;
	private long milliseconds = MAX_TRY_AGAIN_TIME;
	/**
	 * Set to 1, so the verification-code check in login is skipped.
	 */
	private int type = SECURITY_CODE_REGIST_TYPE;
	private String pattern = "%s秒后重发";
	private Button btn_login;
	private RadioGroup rg_login;
	private EditText et_password;
	private EditText et_mobile;
	private EditText et_verifi_code;
	private boolean isTryAgain = true;
	/**
	 * Local store read in initialize to prefill the form and written in onResponse after a
	 * successful login.
	 */
	private DbConfig mDbConfig;
	/**
	 * The password as typed, kept for onResponse because it is saved from here, not from the
	 * response.
	 */
	String password;
	private View ll_verif_code;
	private View forget_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.login);
	}

	@Override
	protected void findView() {
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		et_password = (EditText) findViewById(R.id.et_password);
		et_verifi_code = (EditText) findViewById(R.id.et_verifi_code);
		forget_pwd = findViewById(R.id.tv_forget_pwd);
		forget_pwd.setOnClickListener(this);
	}

	@Override
	protected void initialize() {
		mUserBiz = new UserBiz(this);
		mUserBiz.setHttpListener(this);
		mDbConfig = new DbConfig(this);
		// Prefills both fields with the user name and password that onResponse saved.
		et_mobile.setText(mDbConfig.getUserName());
		et_password.setText(mDbConfig.getPassword());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_login:
				login();
				break;
			case R.id.tv_forget_pwd:
				startIntent(ForgetPWDActivity.class);
				break;
			default:
				break;
		}
	}

	private void login() {
		String phone = et_mobile.getText().toString();
		// Only an empty phone is rejected here; unlike the reset screen there is no format check,
		// and an empty password is still sent.
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, "请输入用户吗");
		} else {
			password = et_password.getText().toString();
			if (type == 0) {
				Editable text = et_verifi_code.getText();
				if (TextUtils.isEmpty(text)) {
					ToastUtil.show(this, "请输入验证码");
					return;
				}
			}
			mUserBiz.login(phone, password);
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
				milliseconds = millisUntilFinished;
				handler.sendEmptyMessage(HANDLER_CODE_TIMING);
			}

		}.start();
	}

	private void endCountdown() {
		mSendAuthCodeBtn.setEnabled(true);
		milliseconds = 0;
		isTryAgain = true;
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
	public void onResponse(Object response, int requestCode) {
		// Only a UserResponse is acted on; any other answer leaves the screen as it is.
		if (response instanceof UserResponse) {
			UserResponse resp = (UserResponse) response;
			// setPassword gets the typed password while setPWDState gets the password field of the
			// response; the two are kept apart.
			mDbConfig.setPassword(password);
			mDbConfig.setPWDState(resp.password);
			mDbConfig.setUserMobile(resp.mobile);
			mDbConfig.setIncubator_id(resp.incubator_id);
			mDbConfig.setUserId(resp.id);
			mDbConfig.setService_content_id(resp.service_content_id);
			mDbConfig.setToken(resp.token);
			mDbConfig.setUserName(resp.name);
			mDbConfig.setUser_type(resp.user_type);
			mDbConfig.setRole_id(resp.role_id);
			mDbConfig.setUserAvatar(resp.avatar);
			mDbConfig.setReal_name(resp.real_name);
			// Every value is stored before this line, so the new session is saved before
			// MainActivity starts and the broadcast is sent.
			startIntent(MainActivity.class);
			sendBroadcast(Constants.BROADCASE_INTENT_LOGIN_SUCCESS);
			finish();
		}
	}


	@Override
	public void onFailure(String msg, int responseCode, int requestCode) {
		// Uses Utils.showToast rather than ToastUtil, showing the message as given.
		Utils.showToast(this, msg);
	}
}
