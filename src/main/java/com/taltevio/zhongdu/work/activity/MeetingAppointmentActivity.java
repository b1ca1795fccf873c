/*
 * Shows one meeting room order and lets the user cancel it. initialize takes the order id from the
 * extras and asks PropertyBiz for the order's detail. The id is either a plain "order_id" string
 * or comes from the serialized list item. onResponse passes each detail to refresh, which fills
 * the text fields and decides which rows show. Tapping the unsubscribe row of an order in state 0
 * or 1 opens a confirm dialog, and its confirm button sends the unsubscribe request. A true reply
 * clears show_cancel and fetches the detail again, so the screen redraws from the server's new
 * state.
 */
package com.taltevio.zhongdu.work.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.biz.PropertyBiz;
import com.taltevio.zhongdu.work.constants.Constants;
import com.taltevio.zhongdu.work.model.MeetingOrderDetail;
import com.taltevio.zhongdu.work.model.MeetingOrderList;
import com.taltevio.zhongdu.work.model.MeetingServiceContent;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;
import com.landatia.library.utils.Utils;

/**
 * 会议室订单详情
 */

public class MeetingAppointmentActivity extends BaseActivity implements OnHttpListener, View.OnClickListener {


    /**
     * before_loading covers the screen until the first reply; onResponse and onFailure both hide
     * it.
     */
    private View ll_payway, before_loading;
    /**
     * 预约详情
     */
    private TextView tv_appointment_company, tv_appointment_unsubscribe, tv_appointment_payway;
    private TextView tv_appointment_remarks;
    private TextView tv_appointment_submit_time;
    private TextView tv_appointment_time;
    private LinearLayout server_content_layout;
    private TextView server_content;
    /**
     * 退订
     */
    private LinearLayout ll_appointment_unsubscrible;

    private Bundle bundle;
    private String order_id;
    private PropertyBiz mPropertyBiz = null;
    private MeetingOrderList.MeetingOrderItem mListBean;
    private MeetingOrderDetail mMeetingOrderDetail;
    private ImageView service_line, ll_payway_line, ll_appointment_unsubscrible_line;
    /**
     * Read from the "show_cancel" extra, false when absent. While it is true, refresh offers the
     * unsubscribe row for states 0 and 1. It is set false after a successful unsubscribe, so the
     * reloaded detail no longer offers the row.
     */
    private boolean show_cancel = false;

    @Override
    protected void onCreate(Bundle savedInstanceState, String mActivityTitle) {
        setContentView(R.layout.activity_meeting_appointment);
    }

    @Override
    protected void findView() {
        ll_payway = findViewById(R.id.ll_payway);
        before_loading = findViewById(R.id.before_loading);
        ((TextView) findViewById(R.id.tv_title)).setText("预约详情");
        tv_appointment_company = (TextView) findViewById(R.id.tv_appointment_company);
        tv_appointment_unsubscribe = (TextView) findViewById(R.id.tv_appointment_unsubscribe);
        tv_appointment_submit_time = (TextView) findViewById(R.id.tv_appointment_submit_time);
        tv_appointment_time = (TextView) findViewById(R.id.tv_appointment_time);
        tv_appointment_remarks = (TextView) findViewById(R.id.tv_appointment_remarks);

        server_content_layout = (LinearLayout) findViewById(R.id.server_content_layout);
        server_content = (TextView) findViewById(R.id.server_content);
        this.service_line = (ImageView) findViewById(R.id.service_line);
        this.ll_payway_line = (ImageView) findViewById(R.id.ll_payway_line);
        this.ll_appointment_unsubscrible_line = (ImageView) findViewById(R.id.ll_appointment_unsubscrible_line);

        tv_appointment_payway = (TextView) findViewById(R.id.tv_appointment_payway);
        ll_appointment_unsubscrible = (LinearLayout) findViewById(R.id.ll_appointment_unsubscrible);
        ll_appointment_unsubscrible.setOnClickListener(this);
    }

    @Override
    protected void initialize() {

        // With no extras, no biz object is created and no request is sent, so the loading cover
        // stays up.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("order_id"))
                order_id = bundle.getString("order_id");
            // This is checked after "order_id", so the serialized item's order_id replaces a plain
            // id when both extras are present.
            if (bundle.containsKey(Constants.PROPERTY_MEETING_ITEM)) {
                mListBean = (MeetingOrderList.MeetingOrderItem) bundle.getSerializable(Constants.PROPERTY_MEETING_ITEM);
                order_id = mListBean.order_id;
            }
            show_cancel = bundle.getBoolean("show_cancel", false);
            mPropertyBiz = new PropertyBiz(this);
            mPropertyBiz.setHttpListener(this);
            // The detail reply arrives in onResponse, which hands it to refresh.
            mPropertyBiz.getMeetingOrderDetail(order_id);
        }
    }

    @Override
    public void onResponse(Object object, int requestCode) {
        // Hidden on every reply, whatever its type.
        before_loading.setVisibility(View.GONE);
        if (object instanceof MeetingOrderDetail) {
            mMeetingOrderDetail = (MeetingOrderDetail) object;
            refresh(mMeetingOrderDetail);
        }
        // A Boolean reply is taken as the outcome of unsubscribeMeeting.
        if (object instanceof Boolean) {
            boolean isSuccess = (boolean) object;
            if (isSuccess) {
                show_cancel = false;
                // Fetching again, rather than editing fields locally, lets refresh redraw every
                // row from the server's new state, such as 3 or 4.
                mPropertyBiz.getMeetingOrderDetail(order_id);
            } else {
                ToastUtil.show(this, "退订失败");
            }
        }

    }

    private void refresh(MeetingOrderDetail object) {
        //公司
        tv_appointment_company.setText(object.company_name);
        //提交时间
        tv_appointment_submit_time.setText(object.create_time);
        //预约时间
        tv_appointment_time.setText(object.book_time + " " + object.room_time.toString());
        //备注
        tv_appointment_remarks.setText(object.room_remark);
        tv_appointment_payway.setText(object.pay_method);
        // With no services, both the services row and its divider line are hidden.
        if (Utils.isCollectionEmpty(object.order_service)) {
            server_content_layout.setVisibility(View.GONE);
            service_line.setVisibility(View.GONE);
        } else {
            // Builds one line per service: the name, " x " and the count, four spaces, then each
            // content name followed by two spaces. Services A (count 2, contents p and q) and B
            // (count 1, no contents) give "A x 2    p  q  " and "B x 1    " on separate lines.
            StringBuffer mStrBuffer = new StringBuffer();
            server_content_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < object.order_service.size(); i++) {
                mStrBuffer.append(object.order_service.get(i).getService_name());
                mStrBuffer.append(" x " + object.order_service.get(i).getService_number() + "    ");
                if (!Utils.isCollectionEmpty(object.order_service.get(i).getService_content())) {
                    for (MeetingServiceContent mItemContent : object.order_service.get(i).getService_content()) {
                        mStrBuffer.append(mItemContent.getMeeting_service_name() + "  ");
                    }
                }
                // The newline goes only between services, so the text never ends with an empty
                // line.
                if (i < object.order_service.size() - 1) {
                    mStrBuffer.append("\n");
                }
            }
            server_content.setText(mStrBuffer.toString());
        }

        // States 0 and 1 swap the pay method row for the unsubscribe row. Any other state shows
        // the pay method row and hides the unsubscribe row.
        if (show_cancel) {
            switch (object.state) {
                case 0:
                case 1:
                    ll_payway.setVisibility(View.GONE);
                    ll_payway_line.setVisibility(View.GONE);
                    ll_appointment_unsubscrible.setVisibility(View.VISIBLE);
                    break;
                default:
                    ll_payway.setVisibility(View.VISIBLE);
                    ll_payway_line.setVisibility(View.VISIBLE);
                    ll_appointment_unsubscrible.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Without show_cancel, the unsubscribe row and both divider lines are hidden. The pay
            // method row itself keeps whatever visibility it already has.
            ll_payway_line.setVisibility(View.GONE);
            ll_appointment_unsubscrible.setVisibility(View.GONE);
            ll_appointment_unsubscrible_line.setVisibility(View.GONE);
        }

        // This runs after the show_cancel branch, so states 3 and 4 show the unsubscribe row as a
        // grey status label whatever show_cancel is. onClick ignores taps on the row in these
        // states.
        switch (object.state) {
            case 3:
                ll_appointment_unsubscrible.setVisibility(View.VISIBLE);
                ll_appointment_unsubscrible_line.setVisibility(View.VISIBLE);
                tv_appointment_unsubscribe.setText("退款中");
                tv_appointment_unsubscribe.setTextColor(getResources().getColor(R.color.color_666));
                break;
            case 4:
                ll_appointment_unsubscrible.setVisibility(View.VISIBLE);
                ll_appointment_unsubscrible_line.setVisibility(View.VISIBLE);
                tv_appointment_unsubscribe.setText("已退订");
                tv_appointment_unsubscribe.setTextColor(getResources().getColor(R.color.color_666));
                break;
        }
    }

    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        ToastUtil.show(this, msg);
        before_loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_appointment_unsubscrible:
                // Only states 0 and 1 open the confirm dialog; taps in any other state do nothing.
                switch (mMeetingOrderDetail.state) {
                    case 0:
                    case 1:
                        showUnsubscribeDialog();
                        break;

                    default:
                        break;

                }

                break;
            default:
                break;
        }
    }

    private void showUnsubscribeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否退订会议室?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                unsubscribeMeeting();

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 退订会议室
     */
    private void unsubscribeMeeting() {
        // Passes 3 as the second argument; the Boolean branch of onResponse handles the reply.
        mPropertyBiz.unsubscribeMeeting(order_id, 3);
    }
}
