/*
 * Loads three things once the view is built: hot service categories under request code 401,
 * consultations under 402 and the unread count under 403. All three are answered through
 * onResponse, which tells them apart by code. The answers fill the four-column service grid, the
 * consultation list and the consult_num badge, and taps open the next screens through
 * BaseFragment.startIntent.
 */
package com.taltevio.zhongdu.work.incubator.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.activity.AllCategoryPackageActivity;
import com.taltevio.zhongdu.work.activity.ServerConsultActivity;
import com.taltevio.zhongdu.work.adapter.HomeCompanyFragAdapter;
import com.taltevio.zhongdu.work.adapter.HomeFragAdapter;
import com.taltevio.zhongdu.work.biz.MessageBiz;
import com.taltevio.zhongdu.work.biz.ServiceMessageBiz;
import com.taltevio.zhongdu.work.constants.ConstantBean;
import com.taltevio.zhongdu.work.incubator.activity.CompanyConsultActivity;
import com.taltevio.zhongdu.work.incubator.activity.HotServicePackageActivity;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.ChatListItem;
import com.taltevio.zhongdu.work.model.HomeInfor;
import com.taltevio.zhongdu.work.model.HomeModule;
import com.taltevio.zhongdu.work.model.MessageResponse;
import com.landatia.library.activity.BaseFragment;
import com.landatia.library.http.OnHttpListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home page of a member company: the hot services, its recent consultations and the way into all
 * of them, with the unread service-message count.
 */
public class HomeCompanyFragment extends BaseFragment implements OnHttpListener, View.OnClickListener {
	private RecyclerView hot_service_recy;
	private RecyclerView consult_recy;
	private TextView consult_num;
	private HomeFragAdapter mServiceAdapter;
	private HomeCompanyFragAdapter mConsultAdapter;
	private MessageBiz mMessageBiz;
	private ServiceMessageBiz mServiceMessageBiz;
	/**
	 * Set by the 401 answer; grid clicks index into it, so it is the same list the cells were
	 * built from.
	 */
	private List<HomeModule> mHotServices;
	/**
	 * Set by the 402 answer; consultation clicks index into it.
	 */
	private List<ChatListItem.ChatItem> mConsults;

	@Override
	protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, String tag) {
		return inflater.inflate(R.layout.frag_home_company, container, false);
	}

	@Override
	protected void findView() {
		hot_service_recy = (RecyclerView) findViewById(R.id.hot_service_recy);
		consult_recy = (RecyclerView) findViewById(R.id.consult_recy);
		consult_num = (TextView) findViewById(R.id.consult_num);
		// This is the only view given this fragment as its click listener, so onClick ignores its
		// argument.
		findViewById(R.id.company_consult).setOnClickListener(this);
	}

	@Override
	protected void initialize() {
		mServiceAdapter = new HomeFragAdapter(getActivity());
		hot_service_recy.setLayoutManager(new GridLayoutManager(getActivity(), 4));
		hot_service_recy.setAdapter(mServiceAdapter);
		mServiceAdapter.setOnItemClickListner(new OnItemClickListner() {
			@Override
			public void onItemClickListner(View view, int position) {
				HomeModule module = mHotServices.get(position);
				// The "qbfw" category opens the all-categories screen with no extras. Any other
				// category is passed whole under "id".
				if ("qbfw".equals(module.getId())) {
					startIntent(AllCategoryPackageActivity.class);
				} else {
					Bundle bundle = new Bundle();
					bundle.putSerializable("id", module);
					startIntent(HotServicePackageActivity.class, bundle);
				}
			}
		});
		mConsultAdapter = new HomeCompanyFragAdapter(getActivity());
		consult_recy.setLayoutManager(new LinearLayoutManager(getActivity()));
		consult_recy.setAdapter(mConsultAdapter);
		mConsultAdapter.setOnItemClickListner(new OnItemClickListner() {
			@Override
			public void onItemClickListner(View view, int position) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("chatItem", mConsults.get(position));
				startIntent(ServerConsultActivity.class, bundle);
			}
		});
		mMessageBiz = new MessageBiz(getActivity());
		mMessageBiz.setHttpListener(this);
		// Each request code is set just before its call, so the answer comes back to onResponse
		// tagged with it.
		mMessageBiz.addRequestCode(401);
		mMessageBiz.getHomeHotService();
		mServiceMessageBiz = new ServiceMessageBiz(getActivity());
		mServiceMessageBiz.setHttpListener(this);
		mServiceMessageBiz.addRequestCode(402);
		mServiceMessageBiz.getServiceList(1, 10);
		initNoReadMessage();
	}

	/**
	 * Public, so the badge can be refreshed again later. It sets 403 before asking.
	 */
	public void initNoReadMessage() {
		mMessageBiz.addRequestCode(403);
		mMessageBiz.getNoReadServiceMessage();
	}

	@Override
	public void onResponse(Object response, int requestCode) {
		switch (requestCode) {
			case 401:
				// instanceof is also false for a null response, so an answer without data changes
				// nothing.
				if (response instanceof HomeModule[]) {
					mHotServices = ConstantBean.getHotServiceData(Arrays.asList((HomeModule[]) response));
					ArrayList<HomeInfor> cells = new ArrayList<>();
					for (HomeModule module : mHotServices) {
						// Each cell shows the category name and icon with an unread count of "0".
						cells.add(new HomeInfor(module.getService_category_name(), module.getIcon_id(), "0"));
					}
					mServiceAdapter.updata(cells);
				}
				break;
			case 402:
				if (response instanceof ChatListItem) {
					mConsults = ((ChatListItem) response).list;
					mConsultAdapter.updata(mConsults);
				}
				break;
			case 403:
				if (response instanceof MessageResponse) {
					String nums = ((MessageResponse) response).getNums();
					// "0" hides the badge. Any other value, including null, shows it, e.g. "3"
					// shows 3.
					consult_num.setVisibility("0".equals(nums) ? View.GONE : View.VISIBLE);
					consult_num.setText(nums);
				}
				break;
		}
	}

	/**
	 * Failures are ignored; the views keep whatever they showed.
	 */
	@Override
	public void onFailure(String msg, int responseCode, int requestCode) {
	}

	@Override
	public void onClick(View v) {
		startIntent(CompanyConsultActivity.class);
	}
}
