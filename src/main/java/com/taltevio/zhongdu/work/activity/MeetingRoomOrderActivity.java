/*
 * Lets the user book time slots in one meeting room, given by the "room_id" extra. RentMeetingBiz
 * loads the slots under request code 200, either for the default date or for the date picked in
 * CalendarPopupWindow. A four-column grid shows the slots, and onItemClickListner toggles them
 * between free (1) and picked (4). The service row opens MeetingServiceActivity, whose result
 * fills list with the chosen packages. Confirm sends the room, the packages, all slots and the
 * company name under request code 201. onResponse tells the two replies apart by request code, and
 * a successful booking reloads the slots.
 */
package com.taltevio.zhongdu.work.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.adapter.MeetingRoomOrderAdapter;
import com.taltevio.zhongdu.work.biz.RentMeetingBiz;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.MeeingRoomInforResponse;
import com.taltevio.zhongdu.work.model.MeetingPackage;
import com.taltevio.zhongdu.work.model.MeetingRoomTimeState;
import com.taltevio.zhongdu.work.model.RentMeetingOrderResponse;
import com.taltevio.zhongdu.work.widget.CalendarPopupWindow;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * des:会议室预约
 */


public class MeetingRoomOrderActivity extends BaseActivity implements View.OnClickListener, CalendarPopupWindow.OnCallback, OnItemClickListner, OnHttpListener {
    private TextView tv_title;
    private ImageView calendar;
    private String room_id;
    private RecyclerView recycler;
    private CalendarPopupWindow popupWindow;
    private MeetingRoomOrderAdapter mAdapter;
    /**
     * The calendar selection string from onSelection. It is handed back through setData when the
     * calendar opens again; while it is null, the popup gets setCurrentData instead.
     */
    private String data = null;
    private RelativeLayout service_layout;
    private Button confirm_order;
    private RentMeetingBiz mRentMeetingBiz;
    /**
     * Slots from the last 200 response, none until it arrives. State 1 slots can be picked; state 4
     * slots count as picked for services and ordering.
     */
    private List<MeetingRoomTimeState> mDataSource = new ArrayList<>();
    /**
     * Packages chosen in MeetingServiceActivity. The field is null until that screen returns
     * RESULT_OK and is reset to null after a booking. It is sent as is with the order, so the
     * order may carry null.
     */
    private List<MeetingPackage> list;
    private RentMeetingOrderResponse mOrderResponse;
    private EditText edt_company;

    @Override
    protected void onCreate(Bundle savedInstanceState, String mActivityTitle) {
        setContentView(R.layout.activity_meeting_room_order);
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        calendar = (ImageView) findViewById(R.id.calendar);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        edt_company = (EditText) findViewById(R.id.edt_company);
        service_layout = (RelativeLayout) findViewById(R.id.service_layout);
        confirm_order = (Button) findViewById(R.id.confirm_order);
    }

    /**
     * 对各种数据的初始化操作，如接收从上一个Activity传进来的值。新建集合，对界面控件的配置操作。
     */
    @Override
    protected void initialize() {
        tv_title.setText("会议室信息");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            room_id = bundle.getString("room_id");
        }
        calendar.setVisibility(View.VISIBLE);
        popupWindow = new CalendarPopupWindow(this);
        popupWindow.setResultCallBack(this);
        setListener();
        initAdapter();
        mRentMeetingBiz = new RentMeetingBiz(this);
        mRentMeetingBiz.setHttpListener(this);
        // Each request opens a progress dialog, which onResponse or onFailure dismisses.
        showMyProgressDialog(false);
        mRentMeetingBiz.addRequestCode(200);
        // A null date asks for the slots of the default day.
        mRentMeetingBiz.getMeetingRoomTimeState(room_id, null);


    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new MeetingRoomOrderAdapter(this);
            recycler.setLayoutManager(new GridLayoutManager(this, 4));
            recycler.setAdapter(mAdapter);
            mAdapter.setOnItemClickListner(this);
        }

    }

    private void setListener() {
        calendar.setOnClickListener(this);
        service_layout.setOnClickListener(this);
        confirm_order.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_layout:

                String room_start_time = null;
                // The first picked slot in list order is taken as the booking start.
                for (MeetingRoomTimeState mState : mDataSource) {
                    if (mState.getRoom_use_state() == 4) {
                        room_start_time = mState.getRoom_start_time();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(room_start_time)) {
                    //1.获取24小时后的时间，转换成yyyyMMddHHmmss的格式
                    long curren = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
                    // Both times are in yyyyMMddHHmmss, whose digits run from year down to second,
                    // so comparing them as longs orders them in time. The service screen opens
                    // only when the start is strictly more than 24 hours away.
                    Date da = new Date(curren);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                    //2.转换成long进行比较
                    if (Long.parseLong(room_start_time) - Long.parseLong(dateFormat.format(da)) > 0) {
                        Intent mIntent = new Intent(this, MeetingServiceActivity.class);
                        // Passes the current package list, possibly null, under
                        // "meetingServiceList"; onActivityResult matches request code 100.
                        mIntent.putExtra("meetingServiceList", (Serializable) list);
                        startActivityForResult(mIntent, 100);
                    } else {
                        ToastUtils.showLongTost(this, "增值服务需要提前24小时预订");
                    }
                } else {
                    ToastUtils.showLongTost(this, "请选择租赁时间");
                }

                break;
            case R.id.confirm_order:
                String company_name = edt_company.getText().toString().trim();
                boolean isSelect = false;
                // Unlike the service check, this only needs some picked slot to exist; the loop
                // does not stop at the first one.
                for (MeetingRoomTimeState mState : mDataSource) {
                    if (mState.getRoom_use_state() == 4) {
                        isSelect = true;
                    }
                }
                if (!isSelect) {
                    ToastUtils.showLongTost(this, "请选择租赁时间");
                } else if (TextUtils.isEmpty(company_name)) {
                    ToastUtils.showLongTost(this, "请输入租赁公司名称");
                } else {
                    showMyProgressDialog(false);
                    mRentMeetingBiz.addRequestCode(201);
                    // Sends every slot, picked or not, together with the packages and the trimmed
                    // company name.
                    mRentMeetingBiz.rentMeetingRoom(room_id, list, mDataSource, company_name);
                }


                break;
            case R.id.calendar:
                popupWindow.builder();
                if (data == null) {
                    popupWindow.setCurrentData();
                } else {
                    popupWindow.setData(data);
                }
                break;
        }

    }

    @Override
    public void onSelection(CalendarPopupWindow popupWindow, String data, String reserve_date) {
        // Keeps the popup's string for reopening the calendar; reserve_date is the value the
        // server is asked for.
        this.data = data;
        showMyProgressDialog(false);
        mRentMeetingBiz.addRequestCode(200);
        mRentMeetingBiz.getMeetingRoomTimeState(room_id, reserve_date);

    }

    @Override
    public void onItemClickListner(View v, int position) {


        // Deselecting frees the tapped slot, then a sweep frees any picked slot left with no
        // picked neighbour, so no run of a single picked slot remains. With only 3, 4 and 5
        // picked, tapping 4 frees all three, while tapping 5 leaves 3 and 4. Taps on slots in any
        // state other than 1 and 4 change nothing.
        if (mDataSource.get(position).getRoom_use_state() == 4) {
            mDataSource.get(position).setRoom_use_state(1);
            for (int i = 0; i < mDataSource.size(); i++) {
                if (mDataSource.get(i).getRoom_use_state() == 4) {
                    // The first and last slots have only one neighbour to check.
                    if (i == 0) {
                        if (mDataSource.get(i + 1).getRoom_use_state() != 4) {
                            mDataSource.get(i).setRoom_use_state(1);
                        }
                    } else if (i == mDataSource.size() - 1) {
                        if (mDataSource.get(i - 1).getRoom_use_state() != 4) {
                            mDataSource.get(i).setRoom_use_state(1);
                        }
                    } else {
                        if (mDataSource.get(i - 1).getRoom_use_state() != 4 && mDataSource.get(i + 1).getRoom_use_state() != 4) {
                            mDataSource.get(i).setRoom_use_state(1);
                        }
                    }
                }
            }
            mAdapter.update(mDataSource);
        } else if (mDataSource.get(position).getRoom_use_state() == 1) {
            if (position - 1 > -1 && mDataSource.get(position - 1).getRoom_use_state() == 4) {
                mDataSource.get(position).setRoom_use_state(4);
            } else if (position + 1 < mDataSource.size() && mDataSource.get(position + 1).getRoom_use_state() == 4) {
                mDataSource.get(position).setRoom_use_state(4);
            } else if (position + 1 < mDataSource.size() && mDataSource.get(position + 1).getRoom_use_state() == 1) {
                mDataSource.get(position).setRoom_use_state(4);
                mDataSource.get(position + 1).setRoom_use_state(4);
            }
            mAdapter.update(mDataSource);
        }

    }

    @Override
    public void onResponse(Object object, int requestCode) {
        dismissMyProgressDialog();
        switch (requestCode) {
            case 200:
                if (object instanceof MeeingRoomInforResponse) {
                    MeeingRoomInforResponse mInforResponse = (MeeingRoomInforResponse) object;
                    // The reply's list replaces the old one, dropping any picks made for the
                    // previous date.
                    mDataSource = mInforResponse.getList();
                    mAdapter.update(mDataSource);
                }
                break;
            case 201:
                if (object instanceof RentMeetingOrderResponse) {
                    mOrderResponse = (RentMeetingOrderResponse) object;
                    ToastUtils.showLongTost(this, "预约成功");
                    // After booking, slots reload for the default date, and the calendar pick,
                    // company field and chosen services are cleared.
                    showMyProgressDialog(false);
                    mRentMeetingBiz.addRequestCode(200);
                    mRentMeetingBiz.getMeetingRoomTimeState(room_id, null);
                    data = null;
                    list = null;
                    edt_company.setText("");
                }
                break;
        }


    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        dismissMyProgressDialog();
        ToastUtils.showLongTost(this, msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the service screen leaves the earlier package list as it was.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            list = (List<MeetingPackage>) data.getSerializableExtra("meetingPackageList");
        }
    }
}
