/*
 * Shows the user's meeting orders in a paged list with pull-to-refresh and load-more. initialize
 * creates the PropertyBiz helper, registers this activity as its listener and asks for page 1 of
 * 10 items. Each non-empty page that arrives in onResponse is appended by reShow and moves
 * loading_more_page on, while onRefresh clears everything and starts again from page 1. Tapping a
 * row opens MeetingAppointmentActivity with that item and a show_cancel flag.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.adapter.MyMeetingOrderLIstAdapter;
import com.taltevio.zhongdu.work.biz.PropertyBiz;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.model.MeetingOrderList;
import com.taltevio.zhongdu.work.model.OrderListItem;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

public class MYAppointmentActivity extends BaseActivity implements
        AdapterView.OnItemClickListener, OnHttpListener, RefreshLoadMoreLayout.CallBack {
    private List<OrderListItem> mlist = null;
    private ListView lv_order_list;
    private MyMeetingOrderLIstAdapter adapter;
    private MeetingOrderList mMeetingOrderList;
    private List<MeetingOrderList.MeetingOrderItem> mCurentList;
    private PropertyBiz mPropertyBiz = null;
    private RefreshLoadMoreLayout refresh;
    /**
     * Next page to request. It starts at 1 and only moves on after a non-empty page arrives, so an
     * empty or failed response makes the next load-more ask for the same page again.
     */
    private int loading_more_page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState, String category) {
        setContentView(R.layout.activity_my_appointment);
    }

    @Override
    protected void findView() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的预约");
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        mlist = new ArrayList<OrderListItem>();
        adapter = new MyMeetingOrderLIstAdapter(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
    }

    @Override
    protected void initialize() {
        // Created before the first request so reShow can append to it. Its positions must match
        // the adapter rows, because onItemClick indexes it with the tapped position.
        mCurentList = new ArrayList<MeetingOrderList.MeetingOrderItem>();
        mPropertyBiz = new PropertyBiz(this);
        mPropertyBiz.setHttpListener(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        refresh.init(new RefreshLoadMoreLayout.Config(MYAppointmentActivity.this)
                .showLastRefreshTime(MYAppointmentActivity.class)
                .autoLoadMore());
        refresh.setCanLoadMore(true);
        // First request: page 1, 10 items, empty third argument. The result comes back through
        // onResponse or onFailure because of the listener set just above.
        mPropertyBiz.getMeetingOrderList(loading_more_page, 10, "");

    }

    @Override
    public void onItemClick(android.widget.AdapterView<?> v, View arg1, int pos, long arg3) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_cancel", true);
        // pos indexes mCurentList directly, which holds only while the adapter shows exactly this
        // list.
        bundle.putSerializable(Constants.PROPERTY_MEETING_ITEM,
                mCurentList.get(pos));
        startIntent(MeetingAppointmentActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // Restart from page 1 and drop the old items, shown rows too, so the fresh first page
        // replaces them instead of being appended after them.
        loading_more_page = 1;
        if (mCurentList != null)
            mCurentList.clear();
        adapter.update(mCurentList);
        mPropertyBiz.getMeetingOrderList(loading_more_page, 10, "");
    }

    @Override
    public void onLoadMore() {
        mPropertyBiz.getMeetingOrderList(loading_more_page, 10, "");
    }

    @Override
    public void onResponse(Object data, int type) {
        // Both indicators are stopped first, whichever one started the request, so the spinner
        // ends even when the page is empty or the data is of another type.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        if (data instanceof MeetingOrderList) {
            mMeetingOrderList = (MeetingOrderList) data;
            if (mMeetingOrderList != null
                    && mMeetingOrderList.list != null
                    && mMeetingOrderList.list.size() > 0) {
                reShow(mMeetingOrderList.list);
                // Advances only after items arrive. With pages 1 and 2 loaded the counter is 3,
                // and an empty page 3 leaves it at 3.
                loading_more_page++;
            }
        }

    }

    /**
     * Appends the page to the accumulated list and hands the whole list to the adapter. If
     * mCurentList were null, the response list itself would become the list.
     */
    private void reShow(List<MeetingOrderList.MeetingOrderItem> list) {

        if (mCurentList != null)
            mCurentList.addAll(list);
        else
            mCurentList = list;
        adapter.update(mCurentList);

    }

    @Override
    public void onFailure(String reason, int method, int type) {
        // A failure leaves loading_more_page unchanged, so the next load-more retries the same
        // page.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtil.show(this, reason);

    }
}
