/*
 * Fetches the service message list, loads one conversation's messages page by page, and posts a
 * reply into that conversation. The detail and reply requests both send the conversation id,
 * member id, user id, and the service content id stored in the app-wide config. The reply's result
 * is read as a Boolean.
 */
package com.taltevio.zhongdu.work.biz;

import android.content.Context;

import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.taltevio.zhongdu.work.model.ChatListItem;
import com.taltevio.zhongdu.work.model.MessageChatResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServiceMessageBiz extends HttpBizBase {

	public ServiceMessageBiz(Context mCtx) {
		super(mCtx);
	}

	/**
	 * 服务消息列表
	 * @param page
	 * @param page_count
	 */
	public void getServiceList(int page,int page_count){
		List<NameValuePair> mParams = new ArrayList<NameValuePair>();
		// The user id here comes from the inherited config field, whereas getMessageDetail reads
		// it from MyApplication.mDbConfig.
		mParams.add(new BasicNameValuePair("user_id",config.getUserId()));
		mParams.add(new BasicNameValuePair("page",String.valueOf(page)));
		mParams.add(new BasicNameValuePair("page_count",String.valueOf(page_count)));
		doPost(HttpConstants.URL_SERVER_FEEDBACK_LIST, ChatListItem.class, mParams);
	}
	
	/**
	 * 获取消息对话详情
	 * @param id
	 * @param member_id
	 * @param page
	 * @param page_count
	 * API：/v_1_app/ServiceMemberMessage/getMessageDetail
	 */
	public void getMessageDetail(String id,String member_id,int page,String page_count){
		List<NameValuePair> mParams = new ArrayList<NameValuePair>();
		mParams.add(new BasicNameValuePair("page",page+""));
		// page_count is taken as a String and sent unchanged, while page is an int turned into
		// text.
		mParams.add(new BasicNameValuePair("page_count",page_count));
		mParams.add(new BasicNameValuePair("id",id));
		mParams.add(new BasicNameValuePair("member_id",member_id));
		mParams.add(new BasicNameValuePair("service_content_id",MyApplication.mDbConfig.getService_content_id()));
		mParams.add(new BasicNameValuePair("user_id",MyApplication.mDbConfig.getUserId()));
		doPost(HttpConstants.URL_GETMESSAGEDETAIL, MessageChatResponse.class, mParams);
	}
	
	/**
	 * 在消息对话详情下发送消息
	 * @param id
	 * @param member_id
	 * @param message
	 * API：/v_1_app/ServiceMemberMessage/MessageReply
	 */
	public void commitMessage(String id, String member_id, String message){
		List<NameValuePair> mParams = new ArrayList<NameValuePair>();
		mParams.add(new BasicNameValuePair("id", id));
		mParams.add(new BasicNameValuePair("member_id", member_id));
		// This request draws from both stores: user_id from the inherited config and
		// service_content_id from MyApplication.mDbConfig.
		mParams.add(new BasicNameValuePair("user_id", config.getUserId()));
		mParams.add(new BasicNameValuePair("service_content_id", MyApplication.mDbConfig.getService_content_id()));
		mParams.add(new BasicNameValuePair("message", message));
		doPost(HttpConstants.URL_COMMITMESSAGE, Boolean.class, mParams);
	}
	
}
