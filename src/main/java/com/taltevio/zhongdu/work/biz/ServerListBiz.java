/*
 * Requests service categories, service packages, supplier lists, and mail for the current user.
 * Each method builds its own form fields and calls the inherited doPost with a URL constant and
 * the type the reply should be read as. Several of these are array types, for replies that are
 * lists. The mail requests read the user id and login type from the app-wide config at call time,
 * so they send whichever user is stored there at that moment.
 */
package com.taltevio.zhongdu.work.biz;

import android.content.Context;
import android.text.TextUtils;

import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.taltevio.zhongdu.work.incubator.model.ServiceCompany;
import com.taltevio.zhongdu.work.incubator.model.ServicePackage;
import com.taltevio.zhongdu.work.model.HomeModule;
import com.taltevio.zhongdu.work.model.MailModle;
import com.taltevio.zhongdu.work.model.ServicePackageList;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ServerListBiz extends HttpBizBase {

	public ServerListBiz(Context mCtx) {
		super(mCtx);
	}

	/**
	 * 获取所有服务分类
	 */
	public void getAllServicesList() {
		// No fields are built for this request; null is passed in place of a field list.
		doPost(HttpConstants.URL_GET_ALL_SERVER_LIST,
				HomeModule[].class, null);
	}

	/**
	 * 获取服务套餐
	 * 
	 * @param page
	 * @param page_count
	 */
	public void getServiceCategoryPackageList(int page, int page_count) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("page_count", page_count + ""));
		doPost(HttpConstants.URL_GET_SERVER_CATEGORY_LIST,
				ServicePackageList[].class, params);
	}

	/**
	 * 获取邮件列表
	 * @param page
	 * @param page_count
	 */
	@Deprecated
	public void getMailList(int page, int page_count) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("page_count", page_count + ""));
		params.add(new BasicNameValuePair("id", MyApplication.mDbConfig
				.getUserId()));
		params.add(new BasicNameValuePair("mail_type", MyApplication.mDbConfig
				.getLogType() + ""));
		doPost(HttpConstants.URL_MAIL_LIST, MailModle.class, params);
	}
	
	/**
	 * 获取邮件列表
	 * API：v_1_app/Mail/getList，每页10条，cate_id为空时不按分类筛选
	 * @param page
	 * @param cate_id
	 */
	public void getMailList(int page, String cate_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		// The page size is fixed at 10, so page 3 covers the 21st to 30th mails.
		params.add(new BasicNameValuePair("page_count", 10 + ""));
		params.add(new BasicNameValuePair("id", MyApplication.mDbConfig
				.getUserId()));
		params.add(new BasicNameValuePair("mail_type", MyApplication.mDbConfig
				.getLogType() + ""));
		// TextUtils.isEmpty is true for both null and "", so either value leaves out the category
		// field and the list is not filtered.
		if(!TextUtils.isEmpty(cate_id))
		params.add(new BasicNameValuePair("category", cate_id));
		doPost(HttpConstants.URL_MAIL_LIST, MailModle.class, params);
	}

	/**
	 * API：/v_1_app/Mail/list，邮件分类
	 */
	public void getMailCategoryList() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("id", MyApplication.mDbConfig.getUserId()));
		params.add(new BasicNameValuePair("mail_type", MyApplication.mDbConfig.getLogType() + ""));
		// Sends only the user id and login type, with no paging, and reads the reply as MailModle,
		// the same type the mail list requests use.
		doPost(HttpConstants.URL_MAIL_CATEGORY_LIST, MailModle.class, params);
	}

	/**
	 * 获取服务套餐 具体
	 * 
	 * @param id
	 */
	public void getServicePackage(String id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// String.valueOf turns a null id into the text "null" instead of leaving the field out.
		params.add(new BasicNameValuePair("id", String.valueOf(id)));
		doPost(HttpConstants.URL_SERVICE_SERVICEPACKAGE, ServicePackage[].class,
				params);
	}

	/**
	 * 供应商列表
	 * 
	 * @param category_id
	 * @param page
	 * @param page_size
	 */
	public void getServiceCompanyList(String category_id, int page,
			int page_size) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("page", page + ""));
		params.add(new BasicNameValuePair("page_size", page_size + ""));
		// The category id travels under the key "id". The page size is sent as "page_size" rather
		// than the "page_count" used by the other paged requests.
		params.add(new BasicNameValuePair("id", category_id));
		doPost(HttpConstants.URL_SERVICE_PACKAGESERVICECONTENT,
				ServiceCompany[].class, params);
	}


}
