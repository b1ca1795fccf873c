/*
 * Sends the meeting-room rental requests: listing rooms, checking a room's time slots for a date,
 * fetching service packages, and placing a rental order. Every request starts from
 * getDefaultParam, which carries the login type and token. It then adds its own fields and hands
 * the list, a URL constant and a response class to the inherited doPost. The order call packs the
 * chosen services and time slots into JSON array strings before posting.
 */
package com.taltevio.zhongdu.work.biz;

import android.content.Context;

import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.taltevio.zhongdu.work.model.MeeingRoomInforResponse;
import com.taltevio.zhongdu.work.model.MeetingPackage;
import com.taltevio.zhongdu.work.model.MeetingRoomResponse;
import com.taltevio.zhongdu.work.model.MeetingRoomTimeState;
import com.taltevio.zhongdu.work.model.MeetingServiceResponse;
import com.taltevio.zhongdu.work.model.RentMeetingOrderResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class RentMeetingBiz extends HttpBizBase {

	public RentMeetingBiz(Context mCtx) {
		super(mCtx);
	}

	/**
	 * Builds a new list on each call, so callers can append their own fields without affecting
	 * other requests. login_type comes from the app-wide MyApplication.mDbConfig, while token
	 * comes from the inherited config field.
	 */
	private List<NameValuePair> getDefaultParam() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("login_type",MyApplication.mDbConfig.getLogType()+""));
		params.add(new BasicNameValuePair("token",config.getToken()));
		return params;
	}
	
	/**
	 * 获取租会议室列表
	 */
	public void getMeetingRoomList(){
		List<NameValuePair> params = getDefaultParam();
		doPost(HttpConstants.URL_MEETINGROOMLIST, MeetingRoomResponse.class, params);
	}
	
	/**
	 * 获取租会议室时间状态
	 * @param roomId
	 * @param date
	 */
	public void getMeetingRoomTimeState(String roomId,String date){
		List<NameValuePair> params = getDefaultParam();
		params.add(new BasicNameValuePair("room_id",roomId));
		params.add(new BasicNameValuePair("reserve_date",date));
		doPost(HttpConstants.URL_MEETINGROOM_TIMESTATE, MeeingRoomInforResponse.class, params);
	}
	
	/**
	 * 获取会议服务套餐
	 */
	public void meetingService(){
		List<NameValuePair> mParams = getDefaultParam();
		doPost(HttpConstants.URL_LEASEMEETINGROOM_SERVICE, MeetingServiceResponse.class, mParams);
	}
	
	/**
	 * 提交预约租会议室
	 * @param roomId
	 * @param packages
	 * @param leaseDataSource
	 * @param companyName
	 */
	public void rentMeetingRoom(String roomId,List<MeetingPackage> packages,List<MeetingRoomTimeState> leaseDataSource,String companyName){
		List<NameValuePair> mParams = getDefaultParam();
		mParams.add(new BasicNameValuePair("room_id",roomId));
		mParams.add(new BasicNameValuePair("company_name",companyName));
		try {
			//room_service     服务对象数组 格式为：[{'service_id':1,'service_number':1},{'service_id':2,'service_number':2},]
			if(packages!=null){
				JSONArray root = new JSONArray();
				for(int i = 0 ; i < packages.size();i++){
					// Packages whose count is the text "0" are skipped. For counts "2", "0" and
					// "1" on ids 5, 6 and 7, the array holds two objects, for ids 5 and 7.
					if(!packages.get(i).getNum().equals("0")){
						JSONObject json = new JSONObject();
						json.put("service_id", packages.get(i).getId());
						json.put("service_number", packages.get(i).getNum());
						root.put(json);
					}
				}
				mParams.add(new BasicNameValuePair("room_service",String.valueOf(root)));
			}
			//lease_date        预约租借日期数组  格式为：[{'start_time':'9:00','end_time':'10:00'},{'start_time':'11:00','end_time':'12:00'},]
			JSONArray root = new JSONArray();
			
			for(int i = 0 ; i < leaseDataSource.size();i++){
				// Only slots whose state equals 4 are sent as leased times; every other slot in
				// the list is ignored.
				if(leaseDataSource.get(i).getRoom_use_state() == 4){
					JSONObject json = new JSONObject();
					json.put("start_time",leaseDataSource.get(i).getRoom_start_time());
					json.put("end_time",leaseDataSource.get(i).getRoom_end_time());
					root.put(json);
				}
			}
			mParams.add(new BasicNameValuePair("lease_date",String.valueOf(root)));
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		
		doPost(HttpConstants.URL_LEASEMEETINGROOM_ORDER, RentMeetingOrderResponse.class, mParams);
	}
	
}
