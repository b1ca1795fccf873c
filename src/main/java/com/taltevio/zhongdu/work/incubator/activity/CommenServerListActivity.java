/*
 * Lists the service companies for the service package passed in the "service_company" extra, ten
 * per page, and offers a dialog of all service categories. initialize starts two requests through
 * one ServerListBiz: request code 1000 fetches the company list and 200 fetches the category list.
 * onResponse and onFailure branch on those codes. Pull to refresh and load more reissue the 1000
 * request for loading_more_page, and onResponse either replaces or extends mServiceCompanyList
 * before handing it to the adapter. Choosing a category opens HotServicePackageActivity, which can
 * open this screen again for one of its packages.
 */
package com.taltevio.zhongdu.work.incubator.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.biz.ServerListBiz;
import com.taltevio.zhongdu.work.incubator.adapter.CommenServerListAdapter;
import com.taltevio.zhongdu.work.incubator.model.ServiceCompany;
import com.taltevio.zhongdu.work.incubator.model.ServicePackage;
import com.taltevio.zhongdu.work.model.HomeModule;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.taltevio.zhongdu.work.widget.AllCategoryDialog;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommenServerListActivity extends BaseActivity implements OnHttpListener, RefreshLoadMoreLayout.CallBack, View.OnClickListener {

    private RefreshLoadMoreLayout refresh;
    private CommenServerListAdapter adapter;
    private ServerListBiz mServerListBiz = null;
    /**
     * Next page to request, starting at 1. It only advances after a non-empty page arrives, so a
     * load more after an empty answer asks for the same page again.
     */
    public int loading_more_page = 1;
    private ListView lv_evaluate;
    /**
     * Every company row loaded so far. The adapter is given this list after each change.
     */
    private List<ServiceCompany> mServiceCompanyList;
    private ServicePackage mServicePackage;
    private ServerListBiz mSerListBiz = null;
    private TextView tittle;
    private RelativeLayout not_available;
    private List<HomeModule> mAllServicesList;
    private Bundle bundle;
    private ImageButton show_more_category_btn;
    /**
     * Read from the "show_more" extra, false when absent. It decides whether the category button
     * is visible.
     */
    private boolean show_more;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.activity_comment_server_list);
    }

    @Override
    protected void findView() {
        show_more_category_btn = (ImageButton) findViewById(R.id.all_services_category);
        tittle = (TextView) findViewById(R.id.tv_title);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        refresh = (RefreshLoadMoreLayout) findViewById(R.id.refresh);
        lv_evaluate = (ListView) findViewById(R.id.lv_server);
    }

    @Override
    protected void initialize() {
        bundle = getIntent().getExtras();
        // Without the package extra there is nothing to list, so the activity closes itself.
        if (bundle != null && bundle.containsKey("service_company")) {
            mServicePackage = (ServicePackage) bundle.getSerializable("service_company");
            show_more = bundle.getBoolean("show_more", false);
            show_more_category_btn.setVisibility(show_more ? View.VISIBLE : View.GONE);
            show_more_category_btn.setOnClickListener(this);
            mServicePackage = (ServicePackage) bundle.getSerializable("service_company");
            tittle.setText(mServicePackage.getPackage_name());
            adapter = new CommenServerListAdapter(this);
            lv_evaluate.setAdapter(adapter);
            mServiceCompanyList = new ArrayList<>();
            mServerListBiz = new ServerListBiz(this);
            mServerListBiz.setHttpListener(this);
            // The code registered just before each call is the one the responses and failures
            // below switch on, so it must be set again before every request.
            mServerListBiz.addRequestCode(1000);
            mServerListBiz.getServiceCompanyList(mServicePackage.getId(), loading_more_page, 10);
            // autoLoadMore lets onLoadMore fire as the list nears its end, which keeps
            // loading_more_page moving forward.
            refresh.init(new RefreshLoadMoreLayout.Config(this)
                    .showLastRefreshTime(CommenServerListActivity.class).autoLoadMore());
            mServerListBiz.addRequestCode(200);
            mServerListBiz.getAllServicesList();
        } else {
            finish();
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        switch (requestCode) {
            case 1000:
                // Both spinners are stopped whichever gesture started the request, because a 1000
                // request can come from initialize, a refresh or a load more.
                refresh.stopLoadMore();
                refresh.stopRefresh();
                if (response instanceof ServiceCompany[]) {
                    List<ServiceCompany> mServiceCompany = Arrays.asList((ServiceCompany[]) response);
                    // Page 1 means a first load or a refresh, so the old rows are dropped before
                    // the new ones go in. For example, after pages 1 and 2 a refresh sets the page
                    // back to 1, the 20 old rows are cleared, the 10 new rows are added, and the
                    // page moves on to 2.
                    if (loading_more_page == 1 && mServiceCompanyList != null) {
                        mServiceCompanyList.clear();
                        adapter.update(mServiceCompanyList);
                    }
                    if (!Utils.isCollectionEmpty(mServiceCompany)) {
                        reShow(mServiceCompany);
                        loading_more_page++;
                    }
                } else {
                    // Any answer that is not a company array is reported as having no data, and
                    // the existing rows are left as they are.
                    ToastUtil.show(this, "没有数据");
                }
                // The placeholder replaces the whole refresh layout, so once it is shown no
                // further pull or load more can reach this list.
                if (Utils.isCollectionEmpty(mServiceCompanyList)) {
                    not_available.setVisibility(View.VISIBLE);
                    refresh.setVisibility(View.GONE);
                }
                break;
            case 200:
                if (response instanceof HomeModule[]) {
                    // Stored only for the category dialog to use later.
                    mAllServicesList = Arrays.asList((HomeModule[]) response);
                    if (!Utils.isCollectionEmpty(mAllServicesList)) {
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        refresh.stopLoadMore();
        refresh.stopRefresh();
        ToastUtil.show(this, msg);
        // Only the company list's own request decides its placeholder, not the categories'.
        if (requestCode == 1000 && Utils.isCollectionEmpty(mServiceCompanyList)) {
            not_available.setVisibility(View.VISIBLE);
            refresh.setVisibility(View.GONE);
        }
    }

    /**
     * Appends a page to the loaded rows and pushes the full list to the adapter. When no list
     * exists yet, it keeps the list it was given.
     */
    private void reShow(List<ServiceCompany> list) {
        if (mServiceCompanyList != null) {
            mServiceCompanyList.addAll(list);
        } else {
            mServiceCompanyList = list;
        }
        adapter.update(mServiceCompanyList);
    }

    @Override
    public void onRefresh() {
        // Resetting the page makes the first page, once it has come, replace the old rows instead
        // of being appended to them; a refresh that fails keeps them.
        loading_more_page = 1;
        mServerListBiz.addRequestCode(1000);
        mServerListBiz.getServiceCompanyList(mServicePackage.getId(), loading_more_page, 10);
    }

    @Override
    public void onLoadMore() {
        mServerListBiz.addRequestCode(1000);
        mServerListBiz.getServiceCompanyList(mServicePackage.getId(), loading_more_page, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_services_category:
                showAllCategoryDialog();
                break;
            default:
                break;
        }
    }

    AllCategoryDialog dialog;

    /**
     * A new dialog is built on each click and filled with the category list from the 200 response.
     * The list stays null until that response has arrived.
     */
    private void showAllCategoryDialog() {
        dialog = new AllCategoryDialog(this);
        dialog.updata(mAllServicesList);
        dialog.getGV().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside the category list open a category, so a position past its
                // end does nothing.
                if (position <= mAllServicesList.size() - 1) {
                    Bundle b = new Bundle();
                    b.putSerializable("id", mAllServicesList.get(position));
                    b.putBoolean("show_more", true);
                    // show_more true makes the next screen show its own category button.
                    startIntent(HotServicePackageActivity.class, b);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
