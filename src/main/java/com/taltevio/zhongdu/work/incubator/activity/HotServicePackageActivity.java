/*
 * Lists the service packages of one service category, which arrives as a HomeModule in the "id"
 * extra. The category can be switched in place through a dialog of all categories. initialize
 * sends request code 300 for the first category's packages and 200 for the category list. Choosing
 * a category in the dialog sets the title and sends code 500 for the new category's packages.
 * onResponse and onFailure treat a 500 answer as a full replacement and show the placeholder when
 * it is empty. Tapping a package opens CommenServerListActivity with that package and the category
 * button enabled.
 */
package com.taltevio.zhongdu.work.incubator.activity;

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
import com.taltevio.zhongdu.work.incubator.adapter.ServicePackageAdapter;
import com.taltevio.zhongdu.work.incubator.model.ServicePackage;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.HomeModule;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.taltevio.zhongdu.work.widget.AllCategoryDialog;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

import java.util.Arrays;
import java.util.List;

public class HotServicePackageActivity extends BaseActivity implements OnHttpListener, OnItemClickListner, View.OnClickListener {

    /**
     * Packages currently shown. The adapter is given this list, and clicks index into it.
     */
    private List<ServicePackage> mServicePackageList;
    private RecyclerView commont_recycler;
    private ServerListBiz mServerListBiz = null;
    private ServicePackageAdapter mAdapter;
    private List<HomeModule> mAllServicesList;
    private RelativeLayout not_available;
    private ImageView img_icon;
    private TextView tev_content;
    private TextView tv_title;
    /**
     * Holds the intent extras at first. onItemClickListner later reuses it for the bundle it sends
     * on.
     */
    private Bundle bundle;
    private View all_services_category;
    /**
     * Category whose packages are shown. refreshCategoryPackage replaces it.
     */
    private HomeModule mHomeModule;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.activity_common_service);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        not_available = (RelativeLayout) findViewById(R.id.not_available);
        img_icon = (ImageView) findViewById(R.id.img_icon);
        tev_content = (TextView) findViewById(R.id.tev_content);
        commont_recycler = (RecyclerView) findViewById(R.id.common_recycler);
    }

    @Override
    protected void initialize() {
        bundle = getIntent().getExtras();
        // Without a category there is nothing to load, so the activity closes itself.
        if (bundle != null && bundle.containsKey("id")) {
            mHomeModule = (HomeModule) bundle.getSerializable("id");
            boolean show_more = bundle.getBoolean("show_more", false);
            // The category button is looked up here rather than in findView. It is shown only when
            // the caller passes show_more as true.
            all_services_category = findViewById(R.id.all_services_category);
            all_services_category.setOnClickListener(this);
            all_services_category.setVisibility(show_more ? View.VISIBLE : View.GONE);
            mHomeModule = (HomeModule) bundle.getSerializable("id");
            tv_title.setText(mHomeModule.getService_category_name());
            initAdapter();
            mServerListBiz = new ServerListBiz(this);
            mServerListBiz.setHttpListener(this);
            // 300 marks the first load so onResponse can tell it apart from a category switch,
            // which uses 500.
            mServerListBiz.addRequestCode(300);
            mServerListBiz.getServicePackage(mHomeModule.getId());
            mAdapter.setOnItemClickListner(this);
            mServerListBiz.addRequestCode(200);
            mServerListBiz.getAllServicesList();
        } else {
            finish();
        }
    }

    private void initAdapter() {
        if (mAdapter == null) {
            commont_recycler.setLayoutManager(new LinearLayoutManager(this));
            mAdapter = new ServicePackageAdapter(this);
            commont_recycler.setAdapter(mAdapter);
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        switch (requestCode) {
            case 200:
                if (response instanceof HomeModule[]) {
                    mAllServicesList = Arrays.asList((HomeModule[]) response);
                    if (!Utils.isCollectionEmpty(mAllServicesList)) {
                    }
                }
                break;
            case 300:
                if (response instanceof ServicePackage[]) {
                    // A package array replaces the list, and the adapter is only updated when it
                    // holds at least one package.
                    mServicePackageList = Arrays.asList((ServicePackage[]) response);
                    if (!Utils.isCollectionEmpty(mServicePackageList))
                        mAdapter.update(mServicePackageList);
                } else {
                    // A non-array answer shows the placeholder if nothing is loaded yet. Otherwise
                    // the current packages stay on screen and a toast is shown.
                    if (Utils.isCollectionEmpty(mServicePackageList)) {
                        not_available.setVisibility(View.VISIBLE);
                        img_icon.setImageResource(R.mipmap.not_available_message);
                        tev_content.setText("暂无服务项套餐");
                    } else {
                        ToastUtil.show(this, "没有数据");
                    }
                }
                break;
            // A 500 response replaces the list with the new category's packages and hides any
            // placeholder left from an earlier empty result; no packages show the placeholder.
            case 500:
                if (response instanceof ServicePackage[] && ((ServicePackage[]) response).length > 0) {
                    mServicePackageList = Arrays.asList((ServicePackage[]) response);
                    if (!Utils.isCollectionEmpty(mServicePackageList)) {
                        not_available.setVisibility(View.GONE);
                        mAdapter.update(mServicePackageList);
                    }
                } else {
                    if (mServicePackageList != null && mServicePackageList.size() > 0) {
                        // the list comes from Arrays.asList and cannot be cleared in place
                        mServicePackageList = null;
                    }
                    // After the null assignment above, this branch shows the placeholder for the
                    // new category rather than a toast.
                    if (Utils.isCollectionEmpty(mServicePackageList)) {
                        not_available.setVisibility(View.VISIBLE);
                        img_icon.setImageResource(R.mipmap.not_available_message);
                        tev_content.setText("暂无服务项套餐");
                    } else {
                        ToastUtil.show(this, "没有数据");
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        ToastUtil.show(this, msg);
        // For any failed request, the placeholder appears only when no packages are loaded.
        if (Utils.isCollectionEmpty(mServicePackageList)) {
            not_available.setVisibility(View.VISIBLE);
            img_icon.setImageResource(R.mipmap.not_available_message);
            tev_content.setText("暂无服务项套餐");
        }
        switch (requestCode) {
            case 500:
                // A failed category switch drops the old packages' list and shows the placeholder,
                // because the title already names the new category. The adapter itself is not
                // updated here.
                mServicePackageList = null;
                not_available.setVisibility(View.VISIBLE);
                img_icon.setImageResource(R.mipmap.not_available_message);
                tev_content.setText("暂无服务项套餐");
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClickListner(View v, int position) {
        bundle = new Bundle();
        // position indexes the list the adapter was last given, so both refer to the same package.
        bundle.putSerializable("service_company", mServicePackageList.get(position));
        bundle.putBoolean("show_more", true);
        startIntent(CommenServerListActivity.class, bundle);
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

    private void showAllCategoryDialog() {
        dialog = new AllCategoryDialog(this);
        // Filled with the categories from the 200 response, which stay null until it has arrived.
        dialog.updata(mAllServicesList);
        dialog.getGV().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the end of the category list are ignored.
                if (position <= mAllServicesList.size() - 1) {
                    refreshCategoryPackage(mAllServicesList.get(position));
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * Changes the category without leaving this screen. The title changes before the request goes
     * out, so it already names the new category while the answer is pending or if the request
     * fails.
     */
    private void refreshCategoryPackage(HomeModule homeModule) {
        mHomeModule = homeModule;
        tv_title.setText(mHomeModule.getService_category_name());
        mServerListBiz.addRequestCode(500);
        mServerListBiz.getServicePackage(mHomeModule.getId());
    }
}
