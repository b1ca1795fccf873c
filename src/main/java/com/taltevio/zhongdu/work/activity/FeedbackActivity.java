/*
 * Shows the feedback layout with its title set; initialize is empty, so the screen sends no
 * requests and holds no state.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.landatia.library.activity.BaseActivity;

public class FeedbackActivity extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag) {
		setContentView(R.layout.activity_feedback);
	}

	@Override
	protected void findView() {
		((TextView)findViewById(R.id.tv_title)).setText("意见与反馈");
	}

	@Override
	protected void initialize() {
		
	}

}
