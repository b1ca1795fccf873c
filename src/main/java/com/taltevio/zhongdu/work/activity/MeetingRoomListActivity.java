/*
 * Lists the user's meeting room orders in pages of ten, asking PropertyBiz with the filter "all"
 * and the page held in loading_more_page. Each page that has rows is appended to mCurentList, and
 * the page counter then advances. Pull-to-refresh and the need_refresh_property_order broadcast
 * both clear the list and start again from page 1. Load-more asks for the current page. Tapping a
 * row opens MeetingAppointmentActivity with that order item as a serialized extra.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.adapter.MyMeetingOrderLIstAdapter;
import com.taltevio.zhongdu.work.biz.PropertyBiz;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.model.MeetingOrderList;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * des:会议室订单列表
 */


public class MeetingRoomListActivity extends BaseActivity implements AdapterView.OnItemClickListener
        , OnHttpListener, RefreshLoadMoreLayout.CallBack {

    private TextView tv_title;
    private ListView lv_order_list;
    private PropertyBiz mPropertyBiz = null;
    private MyMeetingOrderLIstAdapter adapter;
    private RefreshLoadMoreLayout refresh;
    private List<MeetingOrderList.MeetingOrderItem> mCurentList;
    private MeetingOrderList mMeetingOrderList;
    private RelativeLayout not_available;
    private ImageView img_icon;
    private TextView tev_content;
    /**
     * The next page to request, starting at 1. It grows only after a page with rows arrives, so an
     * empty or failed reply leaves it in place and load-more asks for the same page again. For
     * example, replies of 10 and then 3 rows leave 13 orders shown and the counter at 3.
     */
    private int loading_more_page = 1;// 当前页

    @Override
    protected void onCreate(Bundle savedInstanceState, String mActivityTitle) {
        setContentView(R.layout.activity_property_repair_listxml);
    }

    /**
     * 初始化界面控件
     */
    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        adapter = new MyMeetingOrderLIstAdapter(this);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tev_content = (TextView) findViewById(R.id.tev_content);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
    }

    /**
     * 对各种数据的初始化操作，如接收从上一个Activity传进来的值。新建集合，对界面控件的配置操作。
     */
    @Override
    protected void initialize() {
        tv_title.setText("租赁会议室");
        mCurentList = new ArrayList<>();
        mPropertyBiz = new PropertyBiz(this);
        mPropertyBiz.setHttpListener(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(
                PropertyRepairListActivity.class).autoLoadMore());
        // Load-more stays enabled for the life of the screen. The end of the data shows only as
        // empty replies, which leave the list and the counter unchanged.
        refresh.setCanLoadMore(true);
        mPropertyBiz.getMeetingOrderList(loading_more_page, 10, "all");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // Indexes mCurentList, the same list the adapter was last given, so position maps to the
        // tapped order.
        bundle.putSerializable(Constants.PROPERTY_MEETING_ITEM, mCurentList.get(position));
        startIntent(MeetingAppointmentActivity.class, bundle);
    }

    @Override
    protected void onReceiveBroadcast(int action, Bundle intent) {
        super.onReceiveBroadcast(action, intent);
        switch (action) {
            // Does the same reset as refreshView, but only once initialize has created
            // mPropertyBiz.
            case Constants.need_refresh_property_order:
                if (mPropertyBiz != null) {
                    loading_more_page = 1;
                    if (mCurentList != null) {
                        mCurentList.clear();
                    }
                    adapter.update(mCurentList);
                    mPropertyBiz.getMeetingOrderList(loading_more_page, 10, "all");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        refreshView();
    }

    /**
     * 刷新页面
     */
    private void refreshView() {
        // Reset to page 1 and clear before requesting, shown rows too, since responses are
        // appended to mCurentList.
        loading_more_page = 1;
        if (mCurentList != null) {
            mCurentList.clear();
        }
        adapter.update(mCurentList);
        mPropertyBiz.getMeetingOrderList(loading_more_page, 10, "all");
    }

    @Override
    public void onLoadMore() {
        // Asks for loading_more_page as it stands; onResponse advances it only when the page has
        // rows.
        mPropertyBiz.getMeetingOrderList(loading_more_page, 10, "all");

    }

    @Override
    public void onResponse(Object object, int requestCode) {
        // Both spinners stop on every reply, whichever action started it.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        if (object instanceof MeetingOrderList) {
            mMeetingOrderList = (MeetingOrderList) object;
            if (mMeetingOrderList != null && mMeetingOrderList.list != null) {
                if (mMeetingOrderList.list.size() > 0) {
                    reShow(mMeetingOrderList.list);
                    loading_more_page++;
                }
            }
        }
        // Checked against the accumulated list rather than this reply. An empty later page
        // therefore leaves earlier rows on screen, and the empty view appears only when nothing
        // has loaded.
        if (Utils.isCollectionEmpty(mCurentList)) {
            lv_order_list.setVisibility(View.GONE);
            not_available.setVisibility(View.VISIBLE);
            img_icon.setImageResource(R.mipmap.not_available_company);
            tev_content.setText("暂无租赁信息");
        }
    }


    private void reShow(List<MeetingOrderList.MeetingOrderItem> list) {
        // Orders after an empty answer take the place of the empty view.
        lv_order_list.setVisibility(View.VISIBLE);
        not_available.setVisibility(View.GONE);
        if (mCurentList != null) {
            mCurentList.addAll(list);

        } else {
            // If the store were null, the reply's own list becomes the store and later pages are
            // appended to it.
            mCurentList = list;
        }
        adapter.update(mCurentList);
    }


    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        // The list and the page counter are left as they were, so the next pull or load-more
        // repeats the same request.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtil.show(this, msg);

    }
}
