/*
 * Sends the home screen's unread-count, banner and hot-service requests through
 * HttpBizBase.doPost, passing for each the class the response should be mapped to; the array
 * classes mark replies that are lists.
 */
package com.taltevio.zhongdu.work.biz;

import android.content.Context;

import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.taltevio.zhongdu.work.model.HomeBanner;
import com.taltevio.zhongdu.work.model.HomeModule;
import com.taltevio.zhongdu.work.model.MailReadResponse;
import com.taltevio.zhongdu.work.model.MessageResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MessageBiz extends HttpBizBase {

    public MessageBiz(Context context) {
        super(context);
    }
    //获取未读邮件数量
    public void getNoReadMail(){
        List<NameValuePair> params = new ArrayList<>();
        // The log type comes from the app-wide config and the user id from this instance's config;
        // both read the same "config" file, so they agree.
        params.add(new BasicNameValuePair("mail_type", MyApplication.mDbConfig.getLogType()+""));
        params.add(new BasicNameValuePair("id", config.getUserId()));
        doPost(HttpConstants.URL_HOME_NOREADMAIL, MailReadResponse.class, params);
    }


    //获取未读消息数量
    public void getNoReadMessage(){
        // Passing null makes doPost build its own list, so this request carries only incubator_id,
        // and only when one is stored.
        doPost(HttpConstants.URL_HOME_NOREADMESSAGE, MessageResponse.class,null);
    }
    //获取未读服务消息数量
    public void getNoReadServiceMessage(){
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("user_id", config.getUserId()));
        doPost(HttpConstants.URL_HOME_SERVICE_NO_READ_NUMBER, MessageResponse.class, params);
    }



    //首页轮播
    public void getHomeBanner(){
        // HomeBanner[].class tells the manager to expect a list of banners, not a single object.
        doPost(HttpConstants.URL_HOME_BANNER, HomeBanner[].class,null);
    }

    //首页热门服务数据
    public void getHomeHotService(){
        doPost(HttpConstants.URL_HOME_HOTSERVICE, HomeModule[].class,null);
    }
}
