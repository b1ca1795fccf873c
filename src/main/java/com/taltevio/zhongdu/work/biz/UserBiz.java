/*
 * Handles account requests: login, avatar upload, password and nickname changes, sending a code to
 * a mobile number, and resetting a forgotten password. The class keeps its own DbConfig, built
 * from the context, and reads the device id, token, login type and incubator id from it. Most
 * requests are form posts through the inherited doPost. The avatar instead goes as a multipart
 * upload through the HTTP manager.
 */
package com.taltevio.zhongdu.work.biz;

import android.content.Context;

import com.taltevio.zhongdu.work.model.UserResponse;
import com.taltevio.zhongdu.work.constants.HttpConstants;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.message.BasicNameValuePair;

public class UserBiz extends HttpBizBase {
	/**
	 * Created once in the constructor from the same context passed to the base class, and read by
	 * every request method in this class.
	 */
	DbConfig mDbConfig;

	public UserBiz(Context mCtx) {
		super(mCtx);
		mDbConfig = new DbConfig(mCtx);
	}

	public void login(String name, String pwd) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Login always sends login_type "1", while the other methods send the stored login type.
		// Every device field after device_id is also the fixed value "1".
		params.add(new BasicNameValuePair("login_type", "1"));
		params.add(new BasicNameValuePair("user_name", name));
		params.add(new BasicNameValuePair("password", pwd));
		params.add(new BasicNameValuePair("device_id", mDbConfig.getDeviceId()));
		params.add(new BasicNameValuePair("source_type", "1"));
		params.add(new BasicNameValuePair("phone_model", "1"));
		params.add(new BasicNameValuePair("app_name", "1"));
		params.add(new BasicNameValuePair("app_version", "1"));
		params.add(new BasicNameValuePair("phone_edition", "1"));
		params.add(new BasicNameValuePair("ip", "1"));
		doPost(HttpConstants.URL_LOGIN, UserResponse.class, params);
	}
	
	public void uploadHead(String path) throws UnsupportedEncodingException{
		// The image, token, login type and incubator id each go as a separate part. The text parts
		// are UTF-8 encoded, and the StringBody constructor is what can throw
		// UnsupportedEncodingException.
		MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);  
        FileBody contentBody = new FileBody(new File(path), "image/jpeg");  
        StringBody token = new StringBody(mDbConfig.getToken(), Charset.forName("UTF-8"));  
        StringBody login_type = new StringBody("" + mDbConfig.getLogType(), Charset.forName("UTF-8"));  
        StringBody incubator_id = new StringBody(mDbConfig.getIncubator_id(), Charset.forName("UTF-8"));  
        entity.addPart("avatar", contentBody);
        entity.addPart("token", token);
        entity.addPart("login_type", login_type);
        entity.addPart("incubator_id", incubator_id);
        // The full URL is built here by joining BASE_URL and the avatar path, and the reply is
        // read as a String.
        getHttpManager().executeUpload(HttpConstants.BASE_URL + HttpConstants.URL_CHANGE_MY_AVATAR, entity, String.class);
	}
	
	public void changePassword(String pwd,String old){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_type", "" + mDbConfig.getLogType()));
		params.add(new BasicNameValuePair("token", mDbConfig.getToken()));
		params.add(new BasicNameValuePair("old_password",old));
		params.add(new BasicNameValuePair("new_password", pwd));
		// The same new password fills both new_password and repeat_password, so any check that two
		// typed entries match has to happen before this call.
		params.add(new BasicNameValuePair("repeat_password", pwd));
		doPost(HttpConstants.URL_CHANGE_PASSWORD, Boolean.class, params);
	}
	/**
	 * 修改昵称
	 * @param name
	 */
	public void changeName(String name) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_type", "" + mDbConfig.getLogType()));
		params.add(new BasicNameValuePair("token", mDbConfig.getToken()));
		params.add(new BasicNameValuePair("nickname", name));
		doPost(HttpConstants.URL_CHANGE_USER_NAME, Boolean.class, params);
	}
	public void sendAuthCode(String moble,int type){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", moble));
		params.add(new BasicNameValuePair("login_type",  "" + mDbConfig.getLogType()));
		doPost(HttpConstants.URL_SEND_MESSAGE, Boolean.class, params);
	}
	public void forgetPWD(String moble,String auth,String pwd){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mobile", moble));
		params.add(new BasicNameValuePair("password", pwd));
		params.add(new BasicNameValuePair("code",  auth));
		// No token is sent; the request carries only the mobile number, the received code, the new
		// password and the stored login type.
		params.add(new BasicNameValuePair("login_type",  "" + mDbConfig.getLogType()));
		doPost(HttpConstants.URL_FORGET_PWD, Boolean.class, params);
	}
}
