/*
 * Shows property repair orders as a paged list inside a pull-to-refresh layout that loads more
 * automatically. PropertyBiz fetches pages of 10 rows and reports back through onResponse and
 * onFailure. loading_more_page is the next page to request. A refresh from onStart, a pull or a
 * broadcast resets it to 1 and empties mCurentList, and each non-empty response appends its rows
 * and advances it. Tapping a row opens the repair detail for the item at the same index in
 * mCurentList, so that list and the adapter must stay in step.
 */
package com.taltevio.zhongdu.work.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.activity.PropertyRepairActivity;
import com.taltevio.zhongdu.work.activity.PropertyRepairListActivity;
import com.taltevio.zhongdu.work.adapter.MyOrderLIstAdapter;
import com.taltevio.zhongdu.work.biz.PropertyBiz;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.model.OrderListItem;
import com.taltevio.zhongdu.work.model.PropertyModle;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 物业报修
 */
public class PropertyOrder extends BaseFragment implements AdapterView.OnItemClickListener, OnHttpListener,
        RefreshLoadMoreLayout.CallBack {
    private ListView lv_order_list;
    private List<OrderListItem> mlist = null;
    private MyOrderLIstAdapter adapter;
    /**
     * 物业报修数据
     */
    private PropertyModle mPropertyRepairListItem;
    /**
     * 物业报修BIZ
     */
    private PropertyBiz mPropertyBiz = null;
    /**
     * Holds the items from every page loaded since the last reset. The same list is handed to
     * adapter.update after each change, so list positions match row positions.
     */
    private List<PropertyModle.PropertyItem> mCurentList;
    private RefreshLoadMoreLayout refresh;
    /**
     * 控制加载更多加载第几页
     */
    private int loading_more_page = 1;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
        return inflater.inflate(R.layout.activity_property_repair_listxml, container, false);
    }

    @Override
    protected void findView() {
        findViewById(R.id.tittle_include).setVisibility(View.GONE);
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        mlist = new ArrayList<OrderListItem>();
        adapter = new MyOrderLIstAdapter(getActivity());
        lv_order_list.setAdapter(adapter);

        lv_order_list.setOnItemClickListener(this);


    }

    @Override
    protected void initialize() {
        mCurentList = new ArrayList<PropertyModle.PropertyItem>();
        mPropertyBiz = new PropertyBiz(getActivity());
        mPropertyBiz.setHttpListener(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        // This Config is built with the fragment itself as its callback, so pulling calls
        // onRefresh and reaching the end calls onLoadMore.
        refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(PropertyRepairListActivity.class)
                .autoLoadMore());
        refresh.setCanLoadMore(true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The position indexes mCurentList, which holds the same items the adapter was last given.
        bundle.putSerializable("item", mCurentList.get(position));
        startIntent(PropertyRepairActivity.class, bundle);
    }

    @Override
    protected void onReceiveBroadcast(int what) {
        super.onReceiveBroadcast(what);
        switch (what) {
            // 重新加载第一页
            case Constants.need_refresh_property_order:
                // The null check skips the reload if this broadcast arrives before initialize has
                // created the biz. The steps match refreshView.
                if (mPropertyBiz != null) {
                    loading_more_page = 1;
                    if (mCurentList != null) {
                        mCurentList.clear();
                    }
                    adapter.update(mCurentList);
                    mPropertyBiz.getPropertyRepairList(loading_more_page, 10);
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

    private void refreshView() {
        // Resetting the page and clearing before the request, shown rows too, means the first
        // page's response starts a new list instead of being appended.
        loading_more_page = 1;
        if (mCurentList != null) {
            mCurentList.clear();
        }
        adapter.update(mCurentList);
        mPropertyBiz.getPropertyRepairList(loading_more_page, 10);
    }

    @Override
    public void onLoadMore() {
        // Requests whatever page is next. After pages 1 and 2 have loaded, loading_more_page is 3.
        mPropertyBiz.getPropertyRepairList(loading_more_page, 10);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Both indicators are stopped, because the response could belong to either a refresh or a
        // load-more.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        if (response instanceof PropertyModle) {
            mPropertyRepairListItem = (PropertyModle) response;
            // A null or empty list leaves the page number unchanged, so the next load-more asks
            // for the same page again. For example, if page 3 comes back empty, the next request
            // is still page 3.
            if (mPropertyRepairListItem != null && mPropertyRepairListItem.list != null && mPropertyRepairListItem.list.size() > 0) {
                reShow(mPropertyRepairListItem.list);
                loading_more_page++;
            }
        }
    }

    private void reShow(List<PropertyModle.PropertyItem> list) {
        if (mCurentList != null) {
            mCurentList.addAll(list);
        } else {
            // When there is no working list yet, the response's own list becomes it, and later
            // pages are added to that object.
            mCurentList = list;
        }
        adapter.update(mCurentList);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the fragment starts, the list is reloaded from page 1.
        refreshView();
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        // On failure the page number and the loaded rows stay as they were, so a later load-more
        // retries the same page.
        ToastUtil.show(getActivity(), msg);
    }
}
