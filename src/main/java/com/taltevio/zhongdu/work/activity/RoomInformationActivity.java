/*
 * Shows a filterable, paged list of rooms. Four drop-down menus (type, rent, status, orientation)
 * set the query parameters, and every change fetches page 1 again through RoomInforBiz. Replies
 * come back to onResponse or onFailure and are told apart by the request code set just before each
 * call: 301 replaces the list and 302 appends the next page from load-more. param_page is shared
 * by both paths. It rises in onLoadMore and steps back on failure. Tapping a row opens
 * RoomInforDetailsActivity with that row's RoomInfor.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.DropMenu.DropDownMenu;
import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.adapter.RoomInforAdapter;
import com.taltevio.zhongdu.work.biz.RoomInforBiz;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.RoomInfor;
import com.taltevio.zhongdu.work.model.RoomInforResponse;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.ToastUtils;
import com.qbw.customview.RefreshLoadMoreLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/** 房屋信息 */
public class RoomInformationActivity extends BaseActivity implements OnItemClickListner, OnHttpListener, RefreshLoadMoreLayout.CallBack
{

	private View contentView;
	private ImageView img_icon;
	private TextView tv_title;
	private TextView tev_content;
	private DropDownMenu dropDownMenu;
	private RefreshLoadMoreLayout refresh;
	private RelativeLayout not_available;

	/**
	 * Header order matches the menu index handled in onSelectDefaultMenu: 0 type, 1 rent, 2
	 * status, 3 orientation.
	 */
	private String headers[] =
	{ "全部", "租金", "状态", "朝向" };

	/**
	 * The listener maps positions here to param_type: 0 gives "0", 1 gives "11", 2 gives "10".
	 */
	private String all[] =
	{ "不限", "办公室", "工位" };

	/**
	 * Positions 1 to 3 are sent as the range text itself, so position 2 sends "1000-5000".
	 * Position 4 sends "+10000", and position 0 sends "0".
	 */
	private String price[] =
	{ "不限", "0-1000", "1000-5000", "5000-10000", "10000以上" };

	/**
	 * The position is sent as the status value, so the choices give "0", "1" or "2".
	 */
	private String state[] =
	{ "不限", "已租", "未租赁" };

	private String oritention[] =
	{ "不限", "正南", "正北", "正东", "正西", "东北" };

	/** 类型 0 不限，11 办公室，10 工位 */
	private String param_type = "0";
	/** 默认0 不限 */
	private String param_price = "0";
	/** 0 不限，其余为朝向文字 */
	private String param_orientation = "0";
	/** 默认值 0不限 */
	private String param_status = "0";

	/**
	 * Page of the last list request. Any filter change resets it to 1.
	 */
	private int param_page = 1;
	/** 请求接口 */
	private RoomInforBiz mRoomInforBiz;
	/** 显示数据 */
	private List<RoomInfor> mDataSource;

	/** 接口返回数据 */
	private List<RoomInfor> mRoomInforResList;

	/** 适配器 */
	private RoomInforAdapter mAdapter;

	private RecyclerView mRecyclerView;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag)
	{
		setContentView(R.layout.activity_room_information);
	}

	@Override
	protected void findView()
	{
		// This view is inflated on its own and passed to DropDownMenu in initView as the area
		// under the menu. The refresh layout and the empty-state view are looked up inside it, not
		// in the activity layout.
		contentView = getLayoutInflater().inflate(R.layout.contentview, null);
		tv_title = (TextView) findViewById(R.id.tv_title);
		dropDownMenu = (DropDownMenu) findViewById(R.id.dropDownMenu);
		refresh = (RefreshLoadMoreLayout) contentView.findViewById(R.id.refresh);
		not_available = (RelativeLayout) contentView.findViewById(R.id.not_available);
		img_icon = (ImageView) contentView.findViewById(R.id.img_icon);
		tev_content = (TextView) contentView.findViewById(R.id.tev_content);
		// The layout is built with refresh enabled, and pull-to-refresh is then switched off
		// below, leaving only load-more active.
		refresh.init(new RefreshLoadMoreLayout.Config(this).canRefresh(true).canLoadMore(true).showLastRefreshTime(RoomInformationActivity.class, "yyyy-MM-dd").multiTask());
		mRecyclerView = (RecyclerView) refresh.getContentView();
		refresh.setCanRefresh(false);
	}

	@Override
	protected void initialize()
	{
		tv_title.setText("房屋信息");
		mDataSource = new ArrayList<RoomInfor>();
		mRoomInforBiz = new RoomInforBiz(this);
		mRoomInforBiz.setHttpListener(this);
		showMyProgressDialog(false);
		mRoomInforBiz.addRequestCode(301);
		// First load, with every filter at "0", under code 301 so the result fills an empty list.
		mRoomInforBiz.getRoonInforList(param_type, param_price, param_orientation, param_status, param_page);
		initView();
		initAdapter();
	}

	private void initAdapter()
	{
		// The guard means the adapter, layout manager and click listener are set only once.
		if (mAdapter == null)
		{
			mAdapter = new RoomInforAdapter(this);
			mRecyclerView.setAdapter(mAdapter);
			mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
			mAdapter.setOnItemClickListner(this);
		}

	}

	private void initView()
	{
		// initViewData builds its column list in the same order as headers, so index i of each
		// list describes the same menu.
		dropDownMenu.setDropDownMenu(Arrays.asList(headers), initViewData(), contentView);

		dropDownMenu.addMenuSelectListener(new DropDownMenu.OnDefultMenuSelectListener()
		{

			@Override
			public void onSelectDefaultMenu(int index, int pos, String clickstr)
			{
				showMyProgressDialog(false);
				mRoomInforBiz.addRequestCode(301);
				// A filter change always restarts at page 1 under code 301. Only the chosen
				// column's parameter changes, and the others keep their earlier values.
				param_page = 1;
				switch (index)
				{
				case 0:
					switch (pos)
					{
					case 0:
						param_type = "0";
						break;
					case 1:
						param_type = "11";
						break;
					case 2:
						param_type = "10";
						break;
					default:
						break;
					}
					break;
				case 1:
					switch (pos)
					{
					case 0:
						param_price = "0";
						break;
					case 4:
						param_price = "+10000";
						break;
					default:
						param_price = price[pos];
						break;
					}
					break;
				case 2:
					// For example, choosing "已租" at position 1 sends status "1".
					param_status = String.valueOf(pos);
					break;

				case 3:
					switch (pos)
					{
					case 0:
						param_orientation = "0";
						break;
					default:
						// Orientation is sent as the label text. For example, position 3 sends
						// "正东".
						param_orientation = oritention[pos];
						break;
					}
					break;

				default:
					break;
				}
				mRoomInforBiz.getRoonInforList(param_type, param_price, param_orientation, param_status, param_page);

			}
		});
	}

	/**
	 * Builds one map per header. Each map holds type_key 2, that column's option array under
	 * type_value, and type_position -1.
	 */
	private List<HashMap<String, Object>> initViewData()
	{
		List<HashMap<String, Object>> viewDatas = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		for (int i = 0; i < headers.length; i++)
		{
			map = new HashMap<String, Object>();
			map.put("type_key", 2);
			switch (i)
			{
			case 0:
				map.put("type_value", all);
				map.put("type_position", -1);

				break;
			case 1:
				map.put("type_value", price);
				map.put("type_position", -1);
				break;
			case 2:
				map.put("type_value", state);
				map.put("type_position", -1);
				break;
			case 3:
				map.put("type_value", oritention);
				map.put("type_position", -1);
				break;
			default:
				break;
			}
			viewDatas.add(map);
		}
		return viewDatas;
	}

	@Override
	public void onItemClickListner(View v, int position)
	{
		Bundle mBundle = new Bundle();
		// The position indexes mDataSource, the same list last passed to the adapter.
		mBundle.putSerializable("roomDetails", mDataSource.get(position));
		startIntent(RoomInforDetailsActivity.class, mBundle);
	}

	@Override
	public void onResponse(Object response, int requestCode)
	{
		dismissMyProgressDialog();
		switch (requestCode)
		{
		case 301:
			if (response instanceof RoomInforResponse)
			{
				RoomInforResponse mRoomInforRes = (RoomInforResponse) response;
				mRoomInforResList = mRoomInforRes.getList();
				// The list is cleared first, so a filter result replaces the rows instead of being
				// added to them.
				mDataSource.clear();
				mDataSource.addAll(mRoomInforResList);
				mAdapter.update(mDataSource);
				refresh.setVisibility(View.VISIBLE);
				// Hides the empty-state view that an earlier failed 301 may have shown.
				not_available.setVisibility(View.GONE);
			}
			break;
		case 302:
			if (response instanceof RoomInforResponse)
			{
				RoomInforResponse mRoomInforRes = (RoomInforResponse) response;
				mRoomInforResList = mRoomInforRes.getList();
				// A 302 page is appended to the rows already shown.
				mDataSource.addAll(mRoomInforResList);
				mAdapter.update(mDataSource);
				refresh.stopLoadMore();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onFailure(String msg, int responseCode, int requestCode)
	{
		dismissMyProgressDialog();
		switch (requestCode)
		{
		case 301:
			// A failed first-page load empties the list and shows the empty-state view with its
			// icon and text.
			mDataSource.clear();
			mAdapter.update(mDataSource);
			refresh.setVisibility(View.GONE);
			not_available.setVisibility(View.VISIBLE);
			img_icon.setImageResource(R.mipmap.not_available_company);
			tev_content.setText("暂无房屋信息");
			break;
		case 302:
			refresh.stopLoadMore();
			// On load-more, a response code of 500 is reported to the user as "no more data".
			if (responseCode == 500)
			{
				ToastUtils.showLongTost(this, "没有更多数据啦");
			}
			break;
		default:
			break;
		}
		// The page is stepped back so the next load-more asks for the same page again. For
		// example, a failed page 3 leaves param_page at 2. After a 301 the page is already 1, so
		// it stays at 1.
		if (param_page > 1)
		{
			param_page--;
		}

	}

	@Override
	public void onRefresh()
	{
	}

	@Override
	public void onLoadMore()
	{
		// Asks for the next page with the current filters under code 302, so the result is
		// appended.
		param_page++;
		mRoomInforBiz.addRequestCode(302);
		mRoomInforBiz.getRoonInforList(param_type, param_price, param_orientation, param_status, param_page);

	}
}
