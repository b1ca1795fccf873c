/*
 * Lists the rentable meeting rooms and opens the booking screen for a tapped one. `initialize`
 * sets up the list, shows a progress dialog and requests the room list. The reply is kept in
 * `mResponse` and passed to the adapter. A click reads the room id at the same position from
 * `mResponse` and passes it as "room_id" to `MeetingRoomOrderActivity`.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.adapter.RentMeetingAdapter;
import com.taltevio.zhongdu.work.biz.RentMeetingBiz;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.MeetingRoomResponse;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;

/**
 * 租赁会议室
 */

public class RentMeetingActivity extends BaseActivity implements OnItemClickListner,OnHttpListener {

    private TextView tv_title;
    private RecyclerView meeting_recycler;
    private MeetingRoomResponse mResponse;
    private RentMeetingAdapter mAdapter;
    private RentMeetingBiz mRentMeetingBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.activity_rent_meeting);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        meeting_recycler = (RecyclerView) findViewById(R.id.meeting_recycler);
    }

    @Override
    protected void initialize() {
        tv_title.setText("租赁会议室");
        initAdapter();
        mRentMeetingBiz = new RentMeetingBiz(this);
        mRentMeetingBiz.setHttpListener(this);
        showMyProgressDialog(false);
        mRentMeetingBiz.getMeetingRoomList();

    }

    private void initAdapter() {
        // The guard makes the layout manager, adapter and click listener get set only once, even
        // if this is called again.
        if (mAdapter==null) {
            mAdapter = new RentMeetingAdapter(this);
            meeting_recycler.setLayoutManager(new LinearLayoutManager(this));
            meeting_recycler.setAdapter(mAdapter);
            mAdapter.setOnItemClickListner(this);

        }
    }

    @Override
    public void onItemClickListner(View v, int position) {
        // The position indexes `mResponse.getList()`, the same list given to the adapter, so both
        // refer to the same room.
        String room_id = mResponse.getList().get(position).getId();
        Bundle mBundle =new Bundle();
        mBundle.putString("room_id",room_id);
        startIntent(MeetingRoomOrderActivity.class,mBundle);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // The dialog is dismissed for every reply. A reply of any other type leaves the list
        // unchanged.
        dismissMyProgressDialog();
        if (response instanceof MeetingRoomResponse) {
            mResponse = (MeetingRoomResponse) response;
            mAdapter.updata(mResponse.getList());
        }
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        dismissMyProgressDialog();
        ToastUtils.showLongTost(this,msg);
    }
}
