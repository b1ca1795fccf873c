/*
 * Shows the message thread of one conversation and posts replies to it. The conversation id and
 * member id come from the launching Intent, either from a serialized ChatItem or from plain
 * strings, and every ServiceMessageBiz call uses them. Request codes route the replies: 303 loads
 * page 1 and replaces the list, 301 fetches the next page on pull-down and puts it in front, and
 * 302 posts a reply. The page field is shared by these paths. A CONSULT_TO_COMPANY broadcast for
 * the same id also reloads the thread.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.adapter.ChatAdapter;
import com.taltevio.zhongdu.work.biz.ServiceMessageBiz;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.model.ChatListItem;
import com.taltevio.zhongdu.work.model.MessageChatResponse;
import com.taltevio.zhongdu.work.model.MessageDetail;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 详情页 */
public class ServerConsultActivity extends BaseActivity implements View.OnClickListener, OnHttpListener, RefreshLoadMoreLayout.CallBack
{
	private Bundle bundle;
	private ChatListItem.ChatItem mChatItem;
	private EditText et_reply;
	private Button btn_reply;
	private ListView lv_chat;
	/** 控制刷新 */
	private RefreshLoadMoreLayout refresh;
	/** 标题 */
	private TextView tv_tittle, tv_right;
	private ServiceMessageBiz mServiceMessageBiz;
	private List<MessageDetail> mSource;
	/**
	 * These are set in initialize, only when the Intent carries extras.
	 */
	private String id, name, member_id, service_content_id;
	private int page = 1;

	private ChatAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag)
	{
		setContentView(R.layout.activity_server_consult);
	}

	@Override
	protected void findView()
	{
		btn_reply = (Button) findViewById(R.id.btn_reply);
		btn_reply.setOnClickListener(this);
		tv_tittle = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.submit);
		et_reply = (EditText) findViewById(R.id.et_reply);
		lv_chat = (ListView) findViewById(R.id.lv_chat);
		tv_right.setVisibility(View.VISIBLE);
		// The reply button, the send button and tv_right all call onClick. onClick does not check
		// which view was tapped, so each of them sends the typed text.
		findViewById(R.id.btn_send).setOnClickListener(this);
		refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
		// Load-more is turned off below. Only pull-down stays, and onRefresh uses it to page
		// further back.
		refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(ServerConsultActivity.class).autoLoadMore());
		refresh.setCanLoadMore(false);
		tv_right.setOnClickListener(this);
	}

	@Override
	protected void initialize()
	{
		bundle = getIntent().getExtras();
		// Without extras, no request is made and mServiceMessageBiz, mSource and the adapter stay
		// null.
		if (bundle != null)
		{
			if (bundle.containsKey("chatItem"))
			{
				mChatItem = (ChatListItem.ChatItem) bundle.getSerializable("chatItem");
				id = mChatItem.id;
				name = mChatItem.company_name;
				member_id = mChatItem.member_id;
			}
			else
			{
				name = bundle.getString("name");
				id = bundle.getString("id");
				member_id = bundle.getString("member_id");
			}
			tv_tittle.setText(name);
			mServiceMessageBiz = new ServiceMessageBiz(this);
			mServiceMessageBiz.setHttpListener(this);
			showMyProgressDialog(false);
			mServiceMessageBiz.addRequestCode(303);
			// Page size is sent as the string "10".
			mServiceMessageBiz.getMessageDetail(id, member_id, page, "10");

			mSource = new ArrayList<MessageDetail>();
			adapter = new ChatAdapter(this);

			lv_chat.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v)
	{
		// The text is trimmed, so input of only whitespace counts as empty and is not sent.
		String content = et_reply.getText().toString().trim();
		if (TextUtils.isEmpty(content))
		{
			ToastUtils.showLongTost(this, "请输入内容");
		}
		else
		{
			mServiceMessageBiz.addRequestCode(302);
			mServiceMessageBiz.commitMessage(id, member_id, content);
		}

	}

	@Override
	public void onResponse(Object response, int requestCode)
	{
		switch (requestCode)
		{
		case 301:
			refresh.stopRefresh();
			if (response instanceof MessageChatResponse)
			{
				MessageChatResponse mMessageChatList = (MessageChatResponse) response;
				// The fetched page is reversed in place and then inserted at index 0, so it sits
				// above the messages already shown.
				Collections.reverse(mMessageChatList.getList());
				mSource.addAll(0, mMessageChatList.getList());
				adapter.updates(mSource);
				// Selecting the count of inserted rows keeps the earlier first message in view.
				// For example, after 10 rows are prepended, row 10 is the old top.
				lv_chat.setSelection(mMessageChatList.getList().size());
			}
			break;
		case 302:
			if (response instanceof Boolean)
			{
				// After a successful send, the input is cleared and page 1 is reloaded with 303,
				// which replaces the whole list.
				et_reply.setText("");
				page = 1;
				mServiceMessageBiz.addRequestCode(303);
				mServiceMessageBiz.getMessageDetail(id, member_id, page, "10");
			}
			break;
		case 303:
			dismissMyProgressDialog();
			if (response instanceof MessageChatResponse)
			{
				MessageChatResponse mMessageChatList = (MessageChatResponse) response;
				Collections.reverse(mMessageChatList.getList());
				// The list is cleared before adding, so a reload replaces the whole thread.
				mSource.clear();
				mSource.addAll(mMessageChatList.getList());
				adapter.update(mSource);
				// Scrolls to the end of the list.
				lv_chat.setSelection(mSource.size());
			}

			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(String msg, int responseCode, int requestCode)
	{
		// A pulled page that failed is asked for again by the next pull.
		if (requestCode == 301)
			page--;
		// The refresh indicator and the dialog are closed for any failed request code.
		refresh.stopRefresh();
		dismissMyProgressDialog();
	}

	@Override
	public void onRefresh()
	{
		// Each pull-down asks for the next page number under code 301.
		page++;
		mServiceMessageBiz.addRequestCode(301);
		mServiceMessageBiz.getMessageDetail(id, member_id, page, "10");
	}

	@Override
	public void onLoadMore()
	{
	}

	@Override
	protected void onReceiveBroadcast(int code, Bundle bundle)
	{
		super.onReceiveBroadcast(code, bundle);
		switch (code)
		{
		case Constants.CONSULT_TO_COMPANY:
			if (bundle != null)
			{
				// The id in the broadcast is compared with the open conversation's id below.
				String content_id = bundle.getString("id");
				// Reloads only when the broadcast is for the open conversation. The reload starts
				// again from page 1, the newest messages.
				if (mServiceMessageBiz != null && content_id.equals(id))
				{
					// The name is stored, but the title shown is not updated here.
					name = bundle.getString("name");
					member_id = bundle.getString("member_id");
					page = 1;
					mServiceMessageBiz.addRequestCode(303);
					mServiceMessageBiz.getMessageDetail(id, member_id, page, "10");
				}
			}
			break;
		default:
			break;
		}
	}
}
