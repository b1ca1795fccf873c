/*
 * Lets the user edit their name and sends it to the server through UserBiz. findView wires the
 * submit button to submitChange, which validates and sends. onResponse then broadcasts the change,
 * stores the name locally and closes the screen, while onFailure only shows the message.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

public class ChangeNameActivity extends BaseActivity implements OnHttpListener{
	private EditText et_name;
	private TextView submit=null;
	private UserBiz mUserBiz=null;
	/**
	 * Holds the trimmed name that was sent, so onResponse can store exactly that value after
	 * success.
	 */
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.change_name);
	}

	@Override
	protected void findView() {
		((TextView)findViewById(R.id.tv_title)).setText("用户名称");
		mUserBiz=new UserBiz(this);
		mUserBiz.setHttpListener(this);
		submit=(TextView)findViewById(R.id.submit);
		submit.setVisibility(View.VISIBLE);
		et_name=(EditText)findViewById(R.id.mobile_et);
		
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				submitChange();
			}

			
		});
	}
	private void submitChange(){
		name=et_name.getText().toString().trim();
		// Blank or whitespace-only input stops here with a toast, since trim leaves it empty.
		if(TextUtils.isEmpty(name)){
			ToastUtil.show(this, "请输入名字");
			return ;
		}
		mUserBiz.changeName(name);
	}
	@Override
	protected void initialize() {
		
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		// Only a Boolean answer is acted on; any other response leaves the screen open with no
		// message.
		if(response instanceof Boolean){
			ToastUtils.showLongTost(this, "用户名修改成功");
			sendBroadcast(Constants.NAME_HAS_CHANGE);
			MyApplication.mDbConfig.setReal_name(name);
			finish();
		}
		
	}

	@Override
	public void onFailure(String msg, int responseCode, int requestCode) {
		ToastUtils.showLongTost(this, msg);
	}


}
