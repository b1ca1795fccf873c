/*
 * Issues repair-order and meeting-order requests through HttpBizBase.doPost: paged lists, details,
 * state changes and the staff list. The meeting calls add the token to their parameters
 * themselves, read decoded from MyApplication.mDbConfig, because doPost adds only incubator_id.
 * getNewBiz returns an instance with its listener already attached, ready to send a request.
 */
package com.taltevio.zhongdu.work.biz;

import android.content.Context;
import android.text.TextUtils;

import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.taltevio.zhongdu.work.model.MeetingOrderDetail;
import com.taltevio.zhongdu.work.model.MeetingOrderList;
import com.taltevio.zhongdu.work.model.PropertyDetail;
import com.taltevio.zhongdu.work.model.PropertyModle;
import com.taltevio.zhongdu.work.model.RepairWorker;
import com.landatia.library.http.OnHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PropertyBiz extends HttpBizBase {

    public PropertyBiz(Context context) {
        super(context);

    }

    /**
     * Sets the listener on the new instance's manager before returning it, so replies to its first
     * request reach the caller.
     */
    public static PropertyBiz getNewBiz(Context context, OnHttpListener onHttpListener){
        PropertyBiz notificationBiz = new PropertyBiz(context);
        notificationBiz.setHttpListener(onHttpListener);
        return notificationBiz;
    }

    public void getPropertyRepairList(int page, int page_count) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The numbers are turned into strings by concatenation, so a page of 2 is sent as "2".
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("page_count", page_count + ""));
        doPost(HttpConstants.URL_PROPERTY_REPARI_LIST, PropertyModle.class, params);
    }

    public void getpropertyRepair(String maintion_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("maintion_id", maintion_id));
        doPost(HttpConstants.PROPERTY_REPAIR_DETAIL, PropertyDetail.class, params);
    }

    public void submitRepairState(String type,String id,String staff_id){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("type", type));
        params.add(new BasicNameValuePair("id", id));
        // The acting user's id is read from the app-wide config, while staff_id is the worker
        // given by the caller.
        params.add(new BasicNameValuePair("user_id", MyApplication.mDbConfig.getUserId()));
        params.add(new BasicNameValuePair("staff_id", staff_id));
        // Boolean.class means the reply is read as a single success flag.
        doPost(HttpConstants.URL_CHAGE_REAPAIR_STATE, Boolean.class, params);

    }
    public void getWorkerList(){
        doPost(HttpConstants.URL_STAFF_LIST, RepairWorker.class, null);
    }

    public void getMeetingOrderList(int page, int page_count,String all){
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // A null or empty `all` falls back to the stored log type, which is 1 when none is stored;
        // any other value, such as "all", is sent unchanged.
        if (TextUtils.isEmpty(all)){
            params.add(new BasicNameValuePair("login_type", MyApplication.mDbConfig.getLogType()+""));
        }else{
            params.add(new BasicNameValuePair("login_type", all));
        }
        params.add(new BasicNameValuePair("page", page + ""));
        params.add(new BasicNameValuePair("page_count", page_count + ""));
        // Read from storage on each call, not from HttpBizBase's static cache, so it reflects the
        // most recent setToken.
        params.add(new BasicNameValuePair("token", MyApplication.mDbConfig.getToken()));
        doPost(HttpConstants.URL_MEETING_ORDER_LIST, MeetingOrderList.class, params);
    }
    public void getMeetingOrderDetail(String order_id){

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("order_id", order_id));
        // The detail request always asks with login_type "all", whatever log type is stored.
        params.add(new BasicNameValuePair("login_type","all"));
        params.add(new BasicNameValuePair("token", MyApplication.mDbConfig.getToken()));
        doPost(HttpConstants.URL_MEETING_ORDER_DETAIL, MeetingOrderDetail.class, params);
    }
    public void unsubscribeMeeting(String order_id,int state){

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The state is sent as its decimal text, so 2 is sent as "2", next to the stored log type
        // and token.
        params.add(new BasicNameValuePair("state", String.valueOf(state) ));
        params.add(new BasicNameValuePair("order_id", order_id));
        params.add(new BasicNameValuePair("login_type", MyApplication.mDbConfig.getLogType()+""));
        params.add(new BasicNameValuePair("token", MyApplication.mDbConfig.getToken()));
        doPost(HttpConstants.URL_UNSUBSCRIBE_MEETING, Boolean.class, params);
    }
}
