/*
 * Lists the user's meeting-room bookings, ten per page, with pull-to-refresh and automatic
 * load-more, reusing the appointment screen's layout with its title bar hidden. Every onStart runs
 * refreshView, which resets to page 1 and clears the rows, so the list reloads each time the page
 * starts. onLoadMore asks for the next page. Non-empty replies are appended to mCurentList and
 * advance the page counter, and tapping a row opens MeetingAppointmentActivity with that booking.
 */
package com.taltevio.zhongdu.work.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.activity.MYAppointmentActivity;
import com.taltevio.zhongdu.work.activity.MeetingAppointmentActivity;
import com.taltevio.zhongdu.work.adapter.MyMeetingOrderLIstAdapter;
import com.taltevio.zhongdu.work.biz.PropertyBiz;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.model.MeetingOrderList;
import com.taltevio.zhongdu.work.model.OrderListItem;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

public class MeetingFragmet  extends BaseFragment implements OnHttpListener, AdapterView.OnItemClickListener, RefreshLoadMoreLayout.CallBack{
    private RefreshLoadMoreLayout refresh;
    private ListView          lv_order_list;
    private MyMeetingOrderLIstAdapter adapter;
    private List<OrderListItem> mlist = null;
    private PropertyBiz       mPropertyBiz = null;
    /**
     * The next page to fetch; it advances only when a reply carries rows.
     */
    private int               loading_more_page = 1;
    private MeetingOrderList mMeetingOrderList;
    private List<MeetingOrderList.MeetingOrderItem>  mCurentList;
    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
        return inflater.inflate(R.layout.activity_my_appointment, container, false);
    }

    @Override
    protected void findView() {
        // The borrowed layout brings its own title bar, which is hidden here because the page sits
        // inside MessageManageFragment's tabs.
        findViewById(R.id.tittle_include).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("我的预约");
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        mlist = new ArrayList<>();
        adapter = new MyMeetingOrderLIstAdapter(getActivity());
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
    }

    @Override
    protected void initialize() {
        mCurentList =new ArrayList<>();
        mPropertyBiz = new PropertyBiz(getActivity());
        mPropertyBiz.setHttpListener(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        // The last refresh time is recorded under the MYAppointmentActivity class rather than this
        // one.
        refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(MYAppointmentActivity.class).autoLoadMore());
        refresh.setCanLoadMore(true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // Position i indexes mCurentList directly, because the adapter is always given that list.
        bundle.putSerializable(Constants.PROPERTY_MEETING_ITEM, mCurentList.get(i));
        startIntent(MeetingAppointmentActivity.class, bundle);

    }

    @Override
    public void onRefresh() {
        refreshView();
    }

    private void refreshView() {
        // The page is reset and the list cleared before the request, shown rows too, so the reply
        // replaces old rows.
        loading_more_page=1;
        if (mCurentList != null) {
            mCurentList.clear();
        }
        adapter.update(mCurentList);
        // The filter "all" is sent on every request, for refresh and load-more alike.
        mPropertyBiz.getMeetingOrderList(loading_more_page,10,"all");
    }

    @Override
    public void onLoadMore() {
        mPropertyBiz.getMeetingOrderList(loading_more_page,10,"all");
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        refresh.stopLoadMore();
        refresh.stopRefresh();

        if (response instanceof MeetingOrderList) {
            mMeetingOrderList = (MeetingOrderList) response;
            // An empty or missing list leaves the rows and the page number unchanged; a reply of
            // any other type is dropped without a message.
            if (mMeetingOrderList != null && mMeetingOrderList.list != null && mMeetingOrderList.list.size() > 0) {
                reShow(mMeetingOrderList.list);
                loading_more_page++;
            }
        }
    }
    private void reShow(List<MeetingOrderList.MeetingOrderItem> list) {
        if (mCurentList != null) {
            mCurentList.addAll(list);
        } else {
            mCurentList = list;
        }
        adapter.update(mCurentList);

    }

    @Override
    public void onStart() {
        super.onStart();
        // The first load happens here rather than in initialize, and it repeats on every start,
        // always from page 1.
        refreshView();
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtil.show(getActivity(), msg);
    }
}
