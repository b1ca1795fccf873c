/*
 * Shows the user's mail as a pull-to-refresh, auto-load-more list, fetched ten items per page
 * through ServerListBiz, starting with page 1 in initialize. Replies arrive in onResponse, which
 * appends each non-empty page to mCurentList and advances loading_more_page. onRefresh resets the
 * page and clears the rows first, and tapping a row opens MailDetailActivity with that item.
 */
package com.taltevio.zhongdu.work.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.activity.MailDetailActivity;
import com.taltevio.zhongdu.work.adapter.MailListAdapter;
import com.taltevio.zhongdu.work.biz.ServerListBiz;
import com.taltevio.zhongdu.work.model.MailModle;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

public class      MailFragment extends BaseFragment implements AdapterView.OnItemClickListener, RefreshLoadMoreLayout.CallBack, OnHttpListener {
    private RefreshLoadMoreLayout refresh;
    private ListView              lv_order_list;
    private MailListAdapter adapter;
    private MailModle mMailModle;
    private List<MailModle.MailItem> mCurentList;
    private ServerListBiz mServerLIstBiz = null;
    /**
     * This is the next page to request. It rises only after a non-empty page arrives, so after an
     * empty reply the next load-more asks for the same page again.
     */
    public int   loading_more_page = 1;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
        return inflater.inflate(R.layout.frag_mai, container, false);
    }

    @Override
    protected void findView() {
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        refresh.init(new RefreshLoadMoreLayout.Config(this).showLastRefreshTime(MailFragment.class).autoLoadMore());
        refresh.setCanLoadMore(true);
        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        adapter = new MailListAdapter(getActivity());
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);
    }

    @Override
    protected void initialize() {
        mCurentList = new ArrayList<>();
        mServerLIstBiz = new ServerListBiz(getActivity());
        mServerLIstBiz.setHttpListener(this);

        mServerLIstBiz.getMailList(loading_more_page, 10);
        lv_order_list.setOnItemClickListener(this);
    }

    /**
     * 点击条目
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Bundle bundle = new Bundle();
        // Row i is item i of mCurentList, because the adapter is always given that list.
        bundle.putSerializable("news_item", mCurentList.get(i));
        startIntent(MailDetailActivity.class, bundle);
    }

    @Override
    public void onRefresh() {
        // The page is reset and the list cleared before the request, shown rows too, so a refresh
        // replaces rather than appends.
        loading_more_page = 1;
        if (mCurentList != null) {
            mCurentList.clear();
        }
        adapter.update(mCurentList);
        mServerLIstBiz.getMailList(loading_more_page, 10);
    }

    @Override
    public void onLoadMore() {
        // Asks for the page after the last non-empty one.
        mServerLIstBiz.getMailList(loading_more_page, 10);
    }


    @Override
    public void onResponse(Object response, int requestCode) {
        // Both spinners stop on every reply, whichever gesture started the request.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        if (response instanceof MailModle) {
            mMailModle = (MailModle) response;
            // A MailModle with an empty or null list is silent: no rows are added, no toast
            // appears, and the page number stays.
            if (mMailModle != null && mMailModle.list != null && mMailModle.list.size() > 0) {
                reShow(mMailModle.list);
                // Example: after two full pages the list holds 20 items and the next request is
                // for page 3.
                loading_more_page++;
            }
        } else {
            // Any reply that is not a MailModle is reported as no data.
            ToastUtils.showLongTost(getActivity(), "没有数据");
        }
    }

    private void reShow(List<MailModle.MailItem> list) {
        if (mCurentList != null) {
            mCurentList.addAll(list);
        } else {
            // Reached only if the list was never built; the adapter then shows the reply's own
            // list.
            mCurentList = list;
        }
        adapter.update(mCurentList);

    }


    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtils.showLongTost(getActivity(), msg);

    }
}
