/*
 * Posts a room search with type, price, orientation and status filters plus a page number, and
 * expects a RoomInforResponse. Unlike the meeting-room requests, it sends no token or login type.
 */
package com.taltevio.zhongdu.work.biz;

import android.content.Context;

import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.taltevio.zhongdu.work.model.RoomInforResponse;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RoomInforBiz extends HttpBizBase {

	public RoomInforBiz(Context mCtx) {
		super(mCtx);
	}
	
	public void getRoonInforList(String mType,String mPrice,String mOrientation ,String mStatus,int mPage){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("type", mType));
		params.add(new BasicNameValuePair("price", mPrice));
		params.add(new BasicNameValuePair("orientation", mOrientation));
		// Only the page number is converted to text. The filter strings are passed through exactly
		// as given, empty ones included.
		params.add(new BasicNameValuePair("page", String.valueOf(mPage)));
		params.add(new BasicNameValuePair("status", mStatus));
		doPost(HttpConstants.URL_ROOMINFORLIST, RoomInforResponse.class, params);
	}
}
