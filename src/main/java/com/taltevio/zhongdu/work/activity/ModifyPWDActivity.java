/*
 * Sets or changes the user's password. initialize reads from MyApplication.mDbConfig whether a
 * password is already set. submitChange checks the fields in order and stops at the first one that
 * is empty or mismatched, asking for the old password only when a password exists, then sends the
 * change through UserBiz. A Boolean reply shows success, broadcasts PWD_HAS_CHANGE and closes the
 * screen; a failure shows the server's message.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.biz.UserBiz;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;

/**
 * 密码设置/修改
 *
 */
public class ModifyPWDActivity extends BaseActivity implements OnHttpListener {
	private EditText old_pwd;
	private EditText new_pwd;
	private EditText new_old_ensure;

	private UserBiz mUserBiz;

	/**
	 * While false, the old-password field may be left empty.
	 */
	private boolean has_set_pwd = false;

	private TextView submit;

	@Override
	protected void onCreate(Bundle savedInstanceState, String myTag) {
		setContentView(R.layout.set_pwd);
	}

	@Override
	protected void findView() {
		((TextView) findViewById(R.id.tv_title)).setText("密码");
		submit = (TextView) findViewById(R.id.submit);
		submit.setVisibility(View.VISIBLE);
		old_pwd = (EditText) findViewById(R.id.mobile_et);
		old_pwd.requestFocus();
		// Keeps the soft keyboard open with focus on the first field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		new_pwd = (EditText) findViewById(R.id.et_verifi_code);
		new_old_ensure = (EditText) findViewById(R.id.password_et);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submitChange();
			}
		});
	}

	private void submitChange() {

		String old_password = old_pwd.getText().toString().trim();
		String new_password = new_pwd.getText().toString().trim();
		String new_ensure_password = new_old_ensure.getText().toString().trim();
		// Fields are trimmed first, so input of only spaces counts as empty.
		if (has_set_pwd && TextUtils.isEmpty(old_password)) {
			ToastUtil.show(this, "请输入旧密码");
			return;
		} else if (TextUtils.isEmpty(new_password)) {
			ToastUtil.show(this, "请输入新密码");
			return;
		} else if (TextUtils.isEmpty(new_ensure_password)) {
			ToastUtil.show(this, "请输入确认密码");
			return;
		} else if (!new_password.equals(new_ensure_password)) {
			ToastUtil.show(this, "新密码与确认密码不一致");
			return;
		}
		// 密码设置
		mUserBiz.changePassword(new_password, old_password);
	}

	@Override
	protected void initialize() {
		mUserBiz = new UserBiz(this);
		mUserBiz.setHttpListener(this);
		has_set_pwd = MyApplication.mDbConfig.getPWDState();
	}

	@Override
	public void onResponse(Object response, int requestCode) {

		// Any Boolean reply, whatever its value, is handled as success.
		if (response instanceof Boolean) {
			ToastUtils.showLongTost(this, "密码修改成功");
			sendBroadcast(Constants.PWD_HAS_CHANGE);
			finish();
		}

	}

	@Override
	public void onFailure(String meg, int errorNo, int requestCode) {
		ToastUtils.showLongTost(this, meg);
	}
}
