/*
 * Shows the meeting-room add-on services as an expandable list and returns the quantities the user
 * picked to the screen that opened it. initialize uses the view found in findView, reads the
 * packages chosen earlier from the "meetingServiceList" extra and asks RentMeetingBiz for the full
 * service list. When the reply arrives, onResponse stores it and initDatas builds one group per
 * package, carrying over earlier quantities, with that package's child services under it. The
 * consult button sends back the adapter's packages, or the earlier choice if the list has not
 * loaded yet.
 */
package com.taltevio.zhongdu.work.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.adapter.MyBaseExpandableListAdapter;
import com.taltevio.zhongdu.work.biz.RentMeetingBiz;
import com.taltevio.zhongdu.work.model.MeetingPackage;
import com.taltevio.zhongdu.work.model.MeetingServiceItem;
import com.taltevio.zhongdu.work.model.MeetingServiceResponse;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 会议室服务
 *
 */
public class MeetingServiceActivity extends BaseActivity implements OnHttpListener, View.OnClickListener {

	private TextView tv_tittle;
	private ExpandableListView expandlist;
	private List<MeetingPackage> groupData;
	/**
	 * Keyed by group position, so key i holds the child services of groupData.get(i).
	 */
	private Map<Integer, List<MeetingServiceItem>> childData;
	private List<MeetingPackage> meetingServiceList;

	private RentMeetingBiz mRentMeetingBiz;
	private MeetingServiceResponse mResponse;

	private Button meeting_service_consult;
	private MyBaseExpandableListAdapter myAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState, String myTag) {
		setContentView(R.layout.activity_meeting_service);

	}

	@Override
	protected void findView() {
		tv_tittle = (TextView) findViewById(R.id.tv_title);
		expandlist = (ExpandableListView) findViewById(R.id.expandlist);
		meeting_service_consult = (Button) findViewById(R.id.meeting_service_consult);
		meeting_service_consult.setOnClickListener(this);
		
	}

	@Override
	protected void initialize() {
		tv_tittle.setText("增值服务");

		Intent intent = this.getIntent();
		if (intent != null) {
			// The extra may be absent, which leaves this null; initDatas checks it with
			// isCollectionEmpty before matching.
			meetingServiceList = (List<MeetingPackage>) intent.getSerializableExtra("meetingServiceList");
		}
		
		mRentMeetingBiz = new RentMeetingBiz(this);
		mRentMeetingBiz.setHttpListener(this);
		// The dialog is closed in both onResponse and onFailure, whichever comes back.
		showMyProgressDialog(false);
		mRentMeetingBiz.meetingService();
	}

	/**
	 * Rebuilds both collections from mResponse, so it needs onResponse to have stored a reply
	 * first.
	 */
	private void initDatas() {
		groupData = new ArrayList<MeetingPackage>();
		childData = new HashMap<Integer, List<MeetingServiceItem>>();

		for (int i = 0; i < mResponse.getList().size(); i++) {
			// Each package starts at "0" and takes the quantity of an earlier package with the
			// same id; for example, an earlier entry with id "3" and num "2" makes package "3"
			// show "2".
			mResponse.getList().get(i).setNum("0");

			if (!Utils.isCollectionEmpty(meetingServiceList)) {
				for (int j = 0; j < meetingServiceList.size(); j++) {
					if (mResponse.getList().get(i).getId().equals(meetingServiceList.get(j).getId())) {
						mResponse.getList().get(i).setNum(meetingServiceList.get(j).getNum());
					}
				}
			}

			groupData.add(mResponse.getList().get(i));

			List<MeetingServiceItem> childItems = new ArrayList<MeetingServiceItem>();
			for (int j = 0; j < mResponse.getList().get(i).getChild_service().size(); j++) {
				childItems.add(mResponse.getList().get(i).getChild_service().get(j));
			}
			// The group's loop index is the key, matching the adapter's group positions.
			childData.put(i, childItems);

		}

		myAdapter = new MyBaseExpandableListAdapter(this, groupData, childData);
		// Passing null removes the default expand/collapse arrow from each group row.
		expandlist.setGroupIndicator(null);
		expandlist.setAdapter(myAdapter);
		expandlist.expandGroup(0);

	}

	@Override
	public void onResponse(Object response, int requestCode) {
		dismissMyProgressDialog();
		// Replies of any other type are ignored, but the dialog has already been closed.
		if (response instanceof MeetingServiceResponse) {
			mResponse = (MeetingServiceResponse) response;
			initDatas();
		}
		
		
	}

	@Override
	public void onFailure(String meg, int errorNo, int requestCode) {
		dismissMyProgressDialog();
	}

	/**
	 * Returns the adapter's packages, with the quantities as they now stand, to the caller as
	 * "meetingPackageList"; before the list has come, the packages chosen earlier.
	 */
	@Override
	public void onClick(View v) {
		List<MeetingPackage> dataSource = myAdapter == null ? meetingServiceList : myAdapter.getDataSource();
		Intent mIntent = new Intent();
		mIntent.putExtra("meetingPackageList", (Serializable) dataSource);
		setResult(RESULT_OK, mIntent);
		finish();
		
	}

}
