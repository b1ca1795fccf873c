/*
 * Lists service packages grouped by category and offers a dialog for picking a whole category.
 * initialize sends two requests through one ServerListBiz, tagged 100 for the category-package
 * list and 200 for the full category list, and onResponse routes each answer by that tag. Answer
 * 100 is flattened into mServicePackage, which feeds the adapter, so row clicks index the same
 * list. Answer 200 fills mAllServicesList, which the dialog shows and its grid clicks index.
 * Failures show a toast, and show the empty placeholder when no packages have arrived yet.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.biz.ServerListBiz;
import com.taltevio.zhongdu.work.incubator.activity.CommenServerListActivity;
import com.taltevio.zhongdu.work.incubator.activity.HotServicePackageActivity;
import com.taltevio.zhongdu.work.incubator.adapter.ServicePackageAdapter;
import com.taltevio.zhongdu.work.incubator.model.ServicePackage;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.HomeModule;
import com.taltevio.zhongdu.work.model.ServicePackageList;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.taltevio.zhongdu.work.widget.AllCategoryDialog;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllCategoryPackageActivity extends BaseActivity implements View.OnClickListener, OnHttpListener, OnItemClickListner {
    private RecyclerView commont_recycler;//常用服务
    private TextView tv_title;
    private RelativeLayout not_available;
    private ImageView img_icon;
    private TextView tev_content;
    private ServerListBiz mServerListBiz = null;
    private ServerListBiz mSerListBiz = null;
    private ServicePackageAdapter mAdapter;
    /**
     * Raw category groups from answer 100; the empty-state checks test this list, so it stays null
     * until the first array answer arrives.
     */
    private List<ServicePackageList> mServicePackageList;
    private HomeModule mHomeModule;
    /**
     * Flat list of every package across all groups, in group order; it is what the adapter shows
     * and what row positions index.
     */
    private List<ServicePackage> mServicePackage;
    private View view;
    private Bundle bundle;
    /**
     * Category list from answer 200, shown in the dialog and indexed by its grid clicks.
     */
    private List<HomeModule> mAllServicesList;
    AllCategoryDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.activity_common_service);
    }

    @Override
    protected void findView() {
        //服务分类
        findViewById(R.id.all_services_category).setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tev_content = (TextView) findViewById(R.id.tev_content);
        commont_recycler = (RecyclerView) findViewById(R.id.common_recycler);
    }

    @Override
    protected void initialize() {
        // Created before any request because onResponse clears and fills it and row clicks read
        // from it.
        mServicePackage = new ArrayList<>();
        tv_title.setText("服务");
        mSerListBiz = new ServerListBiz(this);
        mSerListBiz.setHttpListener(this);
        // 100 and 200 are the codes onResponse switches on; each is added just before the request
        // whose answer that case handles.
        mSerListBiz.addRequestCode(100);
        mSerListBiz.getServiceCategoryPackageList(1, 30);
        mSerListBiz.addRequestCode(200);
        mSerListBiz.getAllServicesList();
        // initAdapter has to run before any answer reaches onResponse, which calls
        // mAdapter.update.
        initAdapter();
        mAdapter.setOnItemClickListner(this);
    }

    private void initAdapter() {
        // The null check keeps the layout manager and adapter from being set twice if this is
        // called again.
        if (mAdapter == null) {
            commont_recycler.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new ServicePackageAdapter(this);
            commont_recycler.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        switch (requestCode) {
            case 100:
                // Answer 100 is expected as an array of category groups; anything else falls to
                // the empty-state branch.
                if (response instanceof ServicePackageList[]) {
                    // Cleared first so a repeated answer replaces the list rather than appending
                    // to it.
                    mServicePackage.clear();
                    mServicePackageList = Arrays.asList((ServicePackageList[]) response);
                    if (!Utils.isCollectionEmpty(mServicePackageList)) {
                        for (ServicePackageList spl : mServicePackageList) {
                            // Groups with null or empty classes add nothing.
                            if (spl.classes != null && spl.classes.size() > 0) {
                                for (int i = 0; i < spl.classes.size(); i++) {
                                    // Each package is stamped with its group's category name
                                    // before joining the flat list, so it keeps the name once
                                    // separated from the group; e.g. groups of 2 and 3 packages
                                    // give 5 rows, the first 2 named after group one.
                                    spl.classes.get(i).setService_category_name(spl.service_category_name);
                                }
                                mServicePackage.addAll(spl.classes);
                            }
                        }
                        // The adapter is updated only when at least one group came back; an empty
                        // array leaves mServicePackage cleared but the adapter unchanged.
                        mAdapter.update(mServicePackage);
                    }
                } else {
                    // With no earlier data the placeholder is shown; if packages are already on
                    // screen only a toast appears and they stay.
                    if (Utils.isCollectionEmpty(mServicePackageList)) {
                        not_available.setVisibility(View.VISIBLE);
                        img_icon.setImageResource(R.mipmap.not_available_message);
                        tev_content.setText("暂无服务项套餐");
                    } else {
                        ToastUtil.show(this, "没有数据");
                    }
                }
                break;
            case 200:
                if (response instanceof HomeModule[]) {
                    // Stored for showAllCategoryDialog; a non-array answer leaves the earlier list
                    // in place.
                    mAllServicesList = Arrays.asList((HomeModule[]) response);
                    if (!Utils.isCollectionEmpty(mAllServicesList)) {
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        ToastUtil.show(this, msg);
        // Same rule as the non-array branch of onResponse: placeholder only when nothing was
        // loaded, otherwise the list stays after the toast.
        if (Utils.isCollectionEmpty(mServicePackageList)) {
            not_available.setVisibility(View.VISIBLE);
            img_icon.setImageResource(R.mipmap.not_available_message);
            tev_content.setText("暂无服务项套餐");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_services_category://服务分类
                showAllCategoryDialog();
                break;
            default:
                break;
        }
    }

    private void showAllCategoryDialog() {
        // A new dialog is built on each click and kept in dialog so the grid listener can dismiss
        // it.
        dialog = new AllCategoryDialog(AllCategoryPackageActivity.this);
        dialog.updata(mAllServicesList);
        dialog.getGV().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only positions inside mAllServicesList start a screen; with 4 categories,
                // positions 0 to 3 open HotServicePackageActivity and any higher one is ignored.
                if (position <= mAllServicesList.size() - 1) {
                    Bundle b = new Bundle();
                    // The chosen category goes under the key id, with show_more set to true.
                    b.putSerializable("id", mAllServicesList.get(position));
                    b.putBoolean("show_more", true);
                    startIntent(HotServicePackageActivity.class, b);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    @Override
    public void onItemClickListner(View v, int position) {
        bundle = new Bundle();
        //服务项更多
        bundle.putBoolean("show_more", true);
        // position indexes the flat mServicePackage list, the same list given to the adapter, so
        // the clicked row and the package match.
        bundle.putSerializable("service_company", mServicePackage.get(position));
        startIntent(CommenServerListActivity.class, bundle);
    }
}
