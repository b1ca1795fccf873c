/*
 * Shows the repair orders as a paged list, ten per page, and opens the detail screen for a tapped
 * row. Every load, refresh and restart sends request 501 for page `loading_more_page`. The page
 * number moves on only when a reply brings rows, and those rows are appended to `mCurentList`,
 * which the adapter displays. Refresh and `onRestart` clear the rows and go back to page 1. When a
 * 501 reply leaves the list empty, a placeholder replaces the list view.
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
import com.taltevio.zhongdu.work.adapter.MyOrderLIstAdapter;
import com.taltevio.zhongdu.work.biz.PropertyBiz;
import com.taltevio.zhongdu.work.model.PropertyModle;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业报修申请
 */

public class PropertyRepairListActivity extends BaseActivity implements AdapterView.OnItemClickListener
        , RefreshLoadMoreLayout.CallBack, OnHttpListener {
    private ListView lv_order_list;
    private TextView tv_title;
    private RefreshLoadMoreLayout refresh;
    private MyOrderLIstAdapter adapter;
    private PropertyBiz mPropertyBiz = null;
    /**
     * Next page to request, starting at 1. For example, after page 1 returns rows it becomes 2,
     * and if page 2 returns nothing it stays 2, so the next load asks for page 2 again.
     */
    private int loading_more_page = 1;
    private PropertyModle mPropertyRepairListItem;
    private List<PropertyModle.PropertyItem> mCurentList;
    private RelativeLayout not_available;
    private ImageView img_icon;
    private TextView tev_content;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.activity_property_repair_listxml);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        adapter = new MyOrderLIstAdapter(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
    }

    @Override
    protected void initialize() {
        tv_title.setText("物业报修");
        mCurentList = new ArrayList<PropertyModle.PropertyItem>();
        mPropertyBiz = new PropertyBiz(this);
        mPropertyBiz.setHttpListener(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tev_content = (TextView) findViewById(R.id.tev_content);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        // The last-refresh time is keyed by this activity's class. With auto load-more on,
        // reaching the bottom of the list calls `onLoadMore`.
        refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(PropertyRepairListActivity.class).autoLoadMore());
        refresh.setCanLoadMore(true);
        mPropertyBiz.addRequestCode(501);
        mPropertyBiz.getPropertyRepairList(loading_more_page, 10);
    }

    /**
     * 列表单击事件
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // Position `i` indexes `mCurentList` directly, because that list is the one handed to the
        // adapter. The whole item is passed, and the detail screen takes the order id from it.
        bundle.putSerializable("item", mCurentList.get(i));
        startIntent(PropertyRepairActivity.class, bundle);
    }

    /**
     * 刷新
     */
    @Override
    public void onRefresh() {
        // Clears before fetching page 1, shown rows too, so that the reply replaces the rows
        // instead of being appended to them.
        loading_more_page = 1;
        if (mCurentList != null)
            mCurentList.clear();
        adapter.update(mCurentList);
        mPropertyBiz.addRequestCode(501);
        mPropertyBiz.getPropertyRepairList(loading_more_page, 10);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // Does not advance the page here; `onResponse` does that only after rows arrive.
        mPropertyBiz.addRequestCode(501);
        mPropertyBiz.getPropertyRepairList(loading_more_page, 10);
    }

    /**
     * 数据返回
     */
    @Override
    public void onResponse(Object response, int requestCode) {
        // Both indicators are stopped on every reply, whichever one was running.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        switch (requestCode) {
            case 501:
                if (response instanceof PropertyModle) {
                    mPropertyRepairListItem = (PropertyModle) response;
                    if (mPropertyRepairListItem != null && mPropertyRepairListItem.list != null &&
                            mPropertyRepairListItem.list.size() > 0) {
                        reShow(mPropertyRepairListItem.list);
                        loading_more_page++;
                    }
                }
                // This also runs when the reply is not a `PropertyModle`. So an empty or
                // unexpected first answer shows the "暂无物业报修信息" placeholder.
                if (Utils.isCollectionEmpty(mCurentList)) {
                    lv_order_list.setVisibility(View.GONE);
                    not_available.setVisibility(View.VISIBLE);
                    img_icon.setImageResource(R.mipmap.not_available_company);
                    tev_content.setText("暂无物业报修信息");
                }
                break;
        }
    }

    private void reShow(List<PropertyModle.PropertyItem> list) {
        // Rows after an empty answer take the place of the placeholder.
        lv_order_list.setVisibility(View.VISIBLE);
        not_available.setVisibility(View.GONE);
        if (mCurentList != null) {
            mCurentList.addAll(list);
        } else
            mCurentList = list;
        adapter.update(mCurentList);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mPropertyBiz == null) {
            mPropertyBiz = new PropertyBiz(this);
            mPropertyBiz.setHttpListener(this);
        }
        loading_more_page = 1;
        if (mCurentList != null)
            mCurentList.clear();
        adapter.update(mCurentList);
        mPropertyBiz.addRequestCode(501);
        mPropertyBiz.getPropertyRepairList(loading_more_page, 10);
    }

    /**
     * A failure keeps the rows and the page number, so the next load retries the same page.
     */
    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtil.show(PropertyRepairListActivity.this, msg);
    }
}
