/*
 * Shows seven fixed message categories, each with an icon and title taken from the same index of
 * logo and message_title. initialize fills placeholder items so the list appears at once, then
 * initData requests the mail categories under request code 301. onResponse replaces the items with
 * the server's and gives each its id, icon and title by position. onRestart sends the request
 * again, and tapping a row opens MailActivity with that row's item.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.adapter.MessageCenterAdapter;
import com.taltevio.zhongdu.work.biz.ServerListBiz;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.MailModle;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

public class MessageCenterActivity extends BaseActivity implements OnHttpListener, OnItemClickListner {

	private ServerListBiz mServerListBiz = null;
	private RecyclerView recycler;
	private MessageCenterAdapter mAdapter;
	private TextView tv_title;
	private List<MailModle.MailItem> mMailModleList;
	/**
	 * logo and message_title are paired by index and both hold seven entries, the count the loop
	 * in initialize uses.
	 */
	private int[] logo = { R.mipmap.message_1, R.mipmap.message_2,R.mipmap.message_3, R.mipmap.message_4, R.mipmap.message_5, R.mipmap.message_6, R.mipmap.message_7 };
	private String[] message_title = { "平台消息", "孵化器政策通知","新闻通知", "活动通知", "报修通知", "会议室租赁通知", "缴费通知" };
	@Override
	protected void onCreate(Bundle savedInstanceState, String myTag) {
		setContentView(R.layout.activity_message_center);
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		recycler = (RecyclerView) findViewById(R.id.recycler);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		initData();
	}
	@Override
	protected void initialize() {
		tv_title.setText("消息中心");
		initAdapter();
		mAdapter.setOnItemClickListner(this);
		mMailModleList = new ArrayList<MailModle.MailItem>();
		for (int i = 0; i < 7; i++) {
			 // MailItem is an inner class, so each one needs an enclosing MailModle instance.
			 MailModle.MailItem mMailItem = new MailModle().new MailItem();
			 mMailItem.id = String.valueOf(i);
			 mMailItem.logo_id=logo[i];
			 mMailItem.mail_subject=message_title[i];
			 mMailModleList.add(mMailItem);
		}
		mAdapter.update(mMailModleList);
		initData();
	}

	private void initData() {
		// The biz is made once and reused when onRestart calls this again.
		if (mServerListBiz == null) {
			mServerListBiz = new ServerListBiz(this);
			mServerListBiz.setHttpListener(this);
		}
		// 301 is the code onResponse switches on to recognise this reply.
		mServerListBiz.addRequestCode(301);
		mServerListBiz.getMailCategoryList();
	}

	private void initAdapter() {
		if (mAdapter == null) {
			recycler.setLayoutManager(new LinearLayoutManager(this));
			mAdapter = new MessageCenterAdapter(this);
			recycler.setAdapter(mAdapter);
		}
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		switch (requestCode) {
		case 301:
			if (response instanceof MailModle) {
				MailModle mMailModle = (MailModle)response;
				mMailModleList.clear();
				// addAll puts the same item objects into mMailModleList, so the fields set through
				// mMailModle.list below also change the items the adapter shows.
				mMailModleList.addAll(mMailModle.list);
				for (int i = 0; i < mMailModleList.size(); i++) {
					 mMailModle.list.get(i).id = String.valueOf(i);
					 // Position i gets logo[i] and message_title[i]; the third item, for example,
					 // is titled "新闻通知".
					 mMailModle.list.get(i).logo_id=logo[i];
					 mMailModle.list.get(i).mail_subject=message_title[i];
				}
				mAdapter.update(mMailModleList);
			}

			break;
		}
	}

	@Override
	public void onFailure(String meg, int errorNo, int requestCode) {
	}

	@Override
	public void onItemClickListner(View v, int position) {
		Bundle mBundle = new Bundle();
		// position indexes mMailModleList, the same list handed to the adapter.
		mBundle.putSerializable("mMailItem", mMailModleList.get(position));
		startIntent(MailActivity.class, mBundle);
	}

}
