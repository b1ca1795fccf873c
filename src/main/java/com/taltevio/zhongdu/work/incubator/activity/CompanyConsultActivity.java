/*
 * Shows a paged list of company consultation threads, ten per request, loaded through
 * ServiceMessageBiz into a RecyclerView. mChatSource accumulates every loaded item. The adapter
 * receives a copy of it each time it changes, and item clicks index back into it to open
 * ServerConsultActivity for that thread. Pull to refresh and the CONSULT_TO_COMPANY broadcast both
 * empty the list and restart at page 1, while load more asks for the current value of page.
 * onResponse and onFailure close the progress dialog and the refresh spinners that initialize and
 * the gestures started.
 */
package com.taltevio.zhongdu.work.incubator.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.activity.MainActivity;
import com.taltevio.zhongdu.work.activity.ServerConsultActivity;
import com.taltevio.zhongdu.work.adapter.HomeCompanyFragAdapter;
import com.taltevio.zhongdu.work.biz.ServiceMessageBiz;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.ChatListItem;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

public class CompanyConsultActivity extends BaseActivity implements RefreshLoadMoreLayout.CallBack, OnHttpListener, OnItemClickListner {

    private TextView tv_title;
    private RelativeLayout not_available;
    private RefreshLoadMoreLayout refresh;
    private ServiceMessageBiz mServiceMessageBiz;
    /**
     * Next page to request. It stays on a page until that page comes back full, as onResponse
     * explains.
     */
    private int page = 1;
    /**
     * Page size sent with each request. It is also the stride used to find where a page's rows
     * begin in mChatSource.
     */
    private int page_count = 10;
    private HomeCompanyFragAdapter mAdapter;
    private ChatListItem mChatList;
    /**
     * Every loaded item in page order, so that page p occupies indexes (p - 1) * page_count
     * onward.
     */
    private List<ChatListItem.ChatItem> mChatSource;
    private ImageView img_icon;
    private TextView tev_content;
    private RecyclerView frag_recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.activity_company_consult);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tev_content = (TextView) findViewById(R.id.tev_content);
        refresh.init(new RefreshLoadMoreLayout.Config(this)
                .canRefresh(true).canLoadMore(true)// 启用刷新加载功能
                .showLastRefreshTime(MainActivity.class, "yyyy-MM-dd")// 启用显示上次刷新时间
                .multiTask());// 取消按条件过滤多次刷新或加载任务
        frag_recycler = (RecyclerView) findViewById(R.id.frag_recycler);

    }

    @Override
    protected void initialize() {
        tv_title.setText("企业咨询信息");
        mServiceMessageBiz = new ServiceMessageBiz(this);
        mServiceMessageBiz.setHttpListener(this);
        // The progress dialog shown here is dismissed in either onResponse or onFailure.
        showMyProgressDialog(false);
        mServiceMessageBiz.getServiceList(page, page_count);
        initAdapter();
        mChatSource = new ArrayList<>();
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new HomeCompanyFragAdapter(this);
            frag_recycler.setAdapter(mAdapter);
            frag_recycler.setLayoutManager(new LinearLayoutManager(this));
            mAdapter.setOnItemClickListner(this);
        }
    }

    @Override
    public void onRefresh() {
        // The visible list is emptied at once, before page 1 is fetched again.
        if (mChatSource != null) mChatSource.clear();
        mAdapter.updata(new ArrayList<>(mChatSource));
        page = 1;
        mServiceMessageBiz.getServiceList(page, page_count);
    }

    @Override
    public void onLoadMore() {
        // No reset here, so a page that came back short is asked for again and may now return more
        // items.
        mServiceMessageBiz.getServiceList(page, page_count);
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Spinners and the dialog are closed first so they stop even when the answer is not a
        // ChatListItem.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        dismissMyProgressDialog();
        if (response instanceof ChatListItem) {
            mChatList = (ChatListItem) response;
            if (Utils.isCollectionEmpty(mChatList.list)) {
                ToastUtils.showLongTost(this, "没有更多数据了");
            } else {
                if (frag_recycler.getVisibility() == View.GONE) {
                    frag_recycler.setVisibility(View.VISIBLE);
                    not_available.setVisibility(View.GONE);
                }
                // mChatSource holds every loaded item and is what clicks index into. The adapter
                // shows a copy of it, handed over again whenever it changes. The page asked for
                // replaces its rows from an earlier answer.
                mChatSource.subList((page - 1) * page_count, mChatSource.size()).clear();
                // For example, with page 2 and 17 items held, indexes 10 to 16 are removed and the
                // new page 2 is appended. Asking again for a short page therefore never duplicates
                // rows.
                mChatSource.addAll(mChatList.list);
                mAdapter.updata(new ArrayList<>(mChatSource));
                // A short page is taken as the end of the data, so the page stays put and the
                // next load more asks for it again. For example, 10 items move page from 2 to 3,
                // while 7 items leave it at 2.
                if (mChatList.list.size() == page_count) {
                    page++;
                }
            }
        }
        // This also runs when the answer holds no items, so an empty first load swaps the recycler
        // for the placeholder with its company icon and text.
        if (Utils.isCollectionEmpty(mChatSource)) {
            frag_recycler.setVisibility(View.GONE);
            not_available.setVisibility(View.VISIBLE);
            img_icon.setImageResource(R.mipmap.not_available_company);
            tev_content.setText("暂无企业咨询信息");
        }

    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        dismissMyProgressDialog();
        // Loaded rows and page are left unchanged, so a later refresh or load more retries the
        // same page.
        ToastUtils.showLongTost(this, msg);
    }


    @Override
    public void onItemClickListner(View v, int position) {
        Bundle mBundle = new Bundle();
        // position comes from the adapter, whose data is a copy of mChatSource, so the two indexes
        // line up.
        mBundle.putSerializable("chatItem", mChatSource.get(position));
        startIntent(ServerConsultActivity.class, mBundle);
    }

    @Override
    protected void onReceiveBroadcast(int intent, Bundle bundle) {
        super.onReceiveBroadcast(intent, bundle);
        switch (intent) {
            case Constants.CONSULT_TO_COMPANY:
                // The null check on mServiceMessageBiz skips the reload until initialize has run.
                // The reset then matches onRefresh.
                if (bundle != null && mServiceMessageBiz != null) {
                    if (mChatSource != null) mChatSource.clear();
                    mAdapter.updata(new ArrayList<>(mChatSource));
                    page = 1;
                    mServiceMessageBiz.getServiceList(page, page_count);
                }
                break;
        }
    }
}
