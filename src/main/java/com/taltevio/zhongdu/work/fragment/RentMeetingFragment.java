/*
 * Lists rentable meeting rooms in a RecyclerView. initialize sets up the adapter and asks
 * RentMeetingBiz for the room list once. onResponse keeps the whole response and hands its list to
 * the adapter. Tapping a row reads the room id at the same position in the stored response and
 * opens MeetingRoomOrderActivity with it.
 */
package com.taltevio.zhongdu.work.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.activity.MeetingRoomOrderActivity;
import com.taltevio.zhongdu.work.adapter.RentMeetingAdapter;
import com.taltevio.zhongdu.work.biz.RentMeetingBiz;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.MeetingRoomResponse;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;

public class RentMeetingFragment extends BaseFragment implements OnItemClickListner, OnHttpListener {
    private RelativeLayout layout_title;
    private TextView tv_title;
    private RecyclerView meeting_recycler;
    private RentMeetingAdapter mAdapter;

    private RentMeetingBiz mRentMeetingBiz;
    /**
     * Stays null until the first successful response. Taps read from it, so rows can only be
     * tapped after a response has filled the adapter.
     */
    private MeetingRoomResponse mResponse;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
        return inflater.inflate(R.layout.activity_rent_meeting, container, false);
    }

    @Override
    protected void findView() {
        layout_title = (RelativeLayout) findViewById(R.id.layout_title);
        layout_title.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        meeting_recycler = (RecyclerView) findViewById(R.id.meeting_recycler);

    }

    @Override
    protected void initialize() {
        // The title text is set even though findView hid the title layout.
        tv_title.setText("租赁会议室");
        initAdapter();
        mRentMeetingBiz = new RentMeetingBiz(getActivity());
        mRentMeetingBiz.setHttpListener(this);
        // The list is fetched only here. This fragment has no refresh path, so the rooms shown
        // come from a single response.
        mRentMeetingBiz.getMeetingRoomList();
    }

    private void initAdapter() {
        mAdapter = new RentMeetingAdapter(getActivity());
        meeting_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        meeting_recycler.setAdapter(mAdapter);
        mAdapter.setOnItemClickListner(this);
    }

    @Override
    public void onItemClickListner(View v, int position) {
        String room_id = mResponse.getList().get(position).getId();
        Bundle mBundle = new Bundle();
        // The order screen receives only the room id, under the key "room_id".
        mBundle.putString("room_id", room_id);
        startIntent(MeetingRoomOrderActivity.class, mBundle);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        if (response instanceof MeetingRoomResponse) {
            mResponse = (MeetingRoomResponse) response;
            // The adapter gets the same list that onItemClickListner indexes, which keeps row
            // positions and room ids aligned.
            mAdapter.updata(mResponse.getList());
        }
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        // A failure only shows a toast, and the list keeps whatever it showed before.
        ToastUtils.showLongTost(getActivity(), msg);
    }
}
