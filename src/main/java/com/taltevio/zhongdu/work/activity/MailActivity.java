/*
 * Lists the mail items that belong to one parent item, which arrives in the intent extras under
 * "mMailItem". The parent's id becomes the category sent with every paged request through
 * ServerListBiz, and its subject becomes the title. Non-empty pages are appended in reShow and
 * advance loading_more_page, and onRefresh restarts from page 1. When no items have accumulated
 * after a response, a "not available" placeholder replaces the list, and reShow swaps the list
 * back once items arrive. Tapping a row opens MailDetailActivity with that item under "news_item".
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
import com.taltevio.zhongdu.work.adapter.MailListAdapter;
import com.taltevio.zhongdu.work.biz.ServerListBiz;
import com.taltevio.zhongdu.work.model.MailModle;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.List;

public class MailActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        RefreshLoadMoreLayout.CallBack, OnHttpListener {

    private ListView lv_order_list;
    private MailListAdapter adapter;
    private ServerListBiz mServerLIstBiz = null;
    private MailModle mMailModle;
    /**
     * The parent item's id, sent as the category with every list request.
     */
    private String category;
    private List<MailModle.MailItem> mCurentList;
    /**
     * Next page to request, starting at 1. It only advances when a non-empty page arrives.
     */
    public int loading_more_page = 1;
    private RefreshLoadMoreLayout refresh;
    private TextView tv_title;
    private MailModle.MailItem mMailItem;
    private RelativeLayout not_available;
    private ImageView img_icon;
    private TextView tev_content;

    @Override
    protected void onCreate(Bundle savedInstanceState, String category) {
        setContentView(R.layout.frag_mai);
    }

    @Override
    protected void findView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tev_content = (TextView) findViewById(R.id.tev_content);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        // Set up in findView so that refresh exists before any response calls stopLoadMore or
        // stopRefresh on it.
        refresh.init(new RefreshLoadMoreLayout.Config(MailActivity.this).showLastRefreshTime(
                MailActivity.class).autoLoadMore());
        refresh.setCanLoadMore(true);

        lv_order_list = (ListView) findViewById(R.id.lv_order_list);
        adapter = new MailListAdapter(this);
        lv_order_list.setAdapter(adapter);
        lv_order_list.setOnItemClickListener(this);

    }

    @Override
    protected void initialize() {
        Bundle bundle = getIntent().getExtras();
        // Everything depends on the parent item. Without it the activity finishes and no biz
        // helper is created, so no request is made.
        if (bundle != null && bundle.containsKey("mMailItem")) {
            mMailItem = (MailModle.MailItem) bundle.getSerializable("mMailItem");
            category = mMailItem.id;
            mCurentList = new ArrayList<MailModle.MailItem>();
            tv_title.setText(mMailItem.mail_subject);
            mCurentList = new ArrayList<MailModle.MailItem>();
            mServerLIstBiz = new ServerListBiz(MailActivity.this);
            mServerLIstBiz.setHttpListener(this);
            // Requests page 1 for this category. The response reaches onResponse through the
            // listener registered on the line above.
            mServerLIstBiz.getMailList(loading_more_page, category);
            lv_order_list.setOnItemClickListener(this);
        } else
            finish();

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
        Bundle bundle = new Bundle();
        // "news_item" is the key MailDetailActivity checks first. pos indexes mCurentList
        // directly, so the list and the adapter rows must stay aligned.
        bundle.putSerializable("news_item", mCurentList.get(pos));
        startIntent(MailDetailActivity.class, bundle);

    }

    @Override
    public void onRefresh() {
        // Restart from page 1 and drop old items, shown rows too, so the first page is not
        // appended after them.
        loading_more_page = 1;
        if (mCurentList != null)
            mCurentList.clear();
        adapter.update(mCurentList);
        mServerLIstBiz.getMailList(loading_more_page, category);
    }

    @Override
    public void onLoadMore() {
        mServerLIstBiz.getMailList(loading_more_page, category);

    }

    @Override
    public void onResponse(Object data, int type) {
        // Both indicators are stopped on every response, including one whose data is not a
        // MailModle.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        if (data instanceof MailModle) {
            mMailModle = (MailModle) data;
            if (mMailModle != null && mMailModle.list != null
                    && mMailModle.list.size() > 0) {
                reShow(mMailModle.list);
                loading_more_page++;
            }
        }
        // Runs after every response, not only for MailModle data. The placeholder appears only
        // when nothing has accumulated, for example when page 1 comes back empty. If earlier pages
        // loaded and a later page is empty, the list stays shown.
        if (Utils.isCollectionEmpty(mCurentList)) {
            lv_order_list.setVisibility(View.GONE);
            not_available.setVisibility(View.VISIBLE);
            img_icon.setImageResource(R.mipmap.not_available_company);
            tev_content.setText("暂无平台消息");
        }
    }

    private void reShow(List<MailModle.MailItem> list) {
        // Restores the list if an earlier empty result had hidden it, for example an empty first
        // load followed by a refresh that returns items.
        if (lv_order_list.getVisibility() == View.GONE) {
            lv_order_list.setVisibility(View.VISIBLE);
            not_available.setVisibility(View.GONE);
        }
        if (mCurentList != null)
            mCurentList.addAll(list);
        else
            mCurentList = list;
        adapter.update(mCurentList);

    }

    @Override
    public void onFailure(String reason, int method, int type) {
        // A failure keeps the page counter and the current list or placeholder as they are, and
        // only stops the indicators and shows the reason.
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtils.showLongTost(MailActivity.this, reason);

    }
}
