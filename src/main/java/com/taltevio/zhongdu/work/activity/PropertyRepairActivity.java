/*
 * Shows one repair order and lets the user either take it on with a chosen worker or mark it
 * finished. The order comes from the extras, and `initialize` sends request 102 for the order's
 * detail and request 103 for the worker list. `onResponse` routes each reply by its request code.
 * `refresh` sets the labels and the action button's text from `maintain_state`, and `onClick`
 * reads that text back to choose between submitting "start" (101) and "end" (100). Both of those
 * replies trigger a reload tagged 102, so the screen moves to the order's next state.
 */
package com.taltevio.zhongdu.work.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.biz.PropertyBiz;
import com.taltevio.zhongdu.work.model.PropertyDetail;
import com.taltevio.zhongdu.work.model.PropertyModle;
import com.taltevio.zhongdu.work.model.RepairWorker;
import com.taltevio.zhongdu.work.utils.DateFormat;
import com.taltevio.zhongdu.work.utils.ToastUtil;
import com.landatia.library.activity.BaseActivity;
import com.landatia.library.http.OnHttpListener;

import java.util.List;

/**
 * 物业报修详情
 */

public class PropertyRepairActivity extends BaseActivity implements OnHttpListener, View.OnClickListener {
    private PropertyBiz mPropertyBiz = null;
    private String order_id;
    private Bundle bundle;
    private TextView repair_company;
    private TextView repair_connector;
    private TextView repair_room;
    private TextView repari_time;
    private TextView repari_remarks;
    private TextView repari_person;
    private TextView repari_state;
    private RatingBar rb_score;
    private Button end_repair;
    private List<RepairWorker.Worker> list;
    /**
     * Index into `list` of the worker picked in the dialog. -1 means no worker has been picked
     * yet, which makes a click on "接单" open the picker instead of submitting.
     */
    public int select = -1;
    private AlertDialog singledialog;
    private View ll_score;
    private View tv_loading;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.activity_property_repair);
    }

    @Override
    protected void findView() {
        ((TextView) findViewById(R.id.tv_title)).setText("信息详情");
        repair_company = (TextView) findViewById(R.id.repair_company);
        repair_connector = (TextView) findViewById(R.id.repair_connector);
        repair_room = (TextView) findViewById(R.id.repair_room);
        repari_time = (TextView) findViewById(R.id.repari_time);
        repari_remarks = (TextView) findViewById(R.id.repari_remarks);
        repari_person = (TextView) findViewById(R.id.repari_person);
        repari_state = (TextView) findViewById(R.id.repari_state);
        rb_score = (RatingBar) findViewById(R.id.textView6);
        end_repair = (Button) findViewById(R.id.end_repair);
        end_repair.setOnClickListener(this);
        findViewById(R.id.ll_reapair_worker).setOnClickListener(this);
        ll_score = findViewById(R.id.ll_appointment_unsubscrible);
        tv_loading = findViewById(R.id.tv_loading);
    }

    /**
     * Set only when the extras carry "item"; its `id` then becomes the order id.
     */
    private PropertyModle.PropertyItem propertyItem;

    @Override
    protected void initialize() {
        // Without extras no `PropertyBiz` is created and no request is sent, so `mPropertyBiz`
        // stays null.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("id")) {
                order_id = bundle.getString("id");
            }
            // "item" is read after "id", so when both keys are present the item's id wins. If
            // neither key is present, `order_id` stays null.
            if (bundle.containsKey("item")) {
                propertyItem = (PropertyModle.PropertyItem) bundle.getSerializable("item");
                order_id = propertyItem.id;
            }
            mPropertyBiz = new PropertyBiz(this);
            mPropertyBiz.setHttpListener(this);
            // Each `addRequestCode` call comes just before the request it tags, so the reply
            // reaches `onResponse` under that code.
            mPropertyBiz.addRequestCode(102);
            mPropertyBiz.getpropertyRepair(order_id);
            mPropertyBiz.addRequestCode(103);
            mPropertyBiz.getWorkerList();
        }
    }

    @Override
    public void onResponse(Object response, int requestCode) {
        // Any reply, whatever its code, hides the loading view.
        tv_loading.setVisibility(View.GONE);
        switch (requestCode) {
            case 100:
                ToastUtil.show(PropertyRepairActivity.this, "维修完成");
                end_repair.setText("操作完成");
                // The reload is tagged 102, so its reply shows the order's new state.
                mPropertyBiz.addRequestCode(102);
                mPropertyBiz.getpropertyRepair(order_id);
                break;
            case 102:
                if (response instanceof PropertyDetail) {
                    // The detail is drawn first and then kept, because `onClick` later reads
                    // `staff_if` from it to submit "end".
                    refresh((PropertyDetail) response);
                    propertyDetail = (PropertyDetail) response;
                }
                break;
            case 103:
                if (response instanceof RepairWorker) {
                    refreshStaff((RepairWorker) response);
                }
                break;
            case 101:
                // After the order is accepted, it is reloaded the same way as after finishing, so
                // the button label moves from "接单" to the next state's text.
                ToastUtil.show(PropertyRepairActivity.this, "接单成功");
                mPropertyBiz.addRequestCode(102);
                mPropertyBiz.getpropertyRepair(order_id);
                break;
        }
    }

    /**
     * The last order detail received under 102. It stays null until the first such reply arrives.
     */
    private PropertyDetail propertyDetail;

    /**
     * Only stores the workers, with no view change. `show` builds its dialog from `list`, and
     * `onClick` resolves `select` against it.
     */
    private void refreshStaff(RepairWorker response) {
        list = response.list;

    }

    /**
     * The four state checks are independent `if`s. A `maintain_state` other than "0", "1", "2" or
     * "3" updates only the common fields above them.
     */
    private void refresh(PropertyDetail response) {
        repair_company.setText(response.company_name);
        repair_connector.setText(response.member_name);
        repair_room.setText(response.mansion_room_number);
        repari_time.setText(DateFormat.getYMDSFM(response.time));
        repari_remarks.setText(response.maintain_content);
        // The worker row is made visible for every state, but clicks on it act only while the
        // button reads "接单".
        findViewById(R.id.ll_reapair_worker).setVisibility(View.VISIBLE);
        if (response.maintain_state.equals("1")) {
            ll_score.setVisibility(View.GONE);
            repari_person.setText(response.staff_name);
            repari_state.setText("维修中");
            // `onClick` chooses its action from this label, so the label set here decides what the
            // next click on the button submits.
            end_repair.setText("完成");
            end_repair.setVisibility(View.VISIBLE);
            repari_state.setTextColor(Color.parseColor("#d1392b"));
        }
        // State 0 leaves the button's visibility as it was and sets the label "接单", which puts
        // `onClick` into pick-and-accept mode.
        if (response.maintain_state.equals("0")) {
            ll_score.setVisibility(View.GONE);
            repari_person.setText("点击选择维修人员");
            repari_state.setText("未维修");
            end_repair.setText("接单");
            repari_state.setTextColor(getResources().getColor(R.color.color_666));
        }
        // Only this state fills the rating bar. `ll_score` keeps whatever visibility it already
        // had.
        if (response.maintain_state.equals("3")) {
            repari_person.setText(response.staff_name);
            rb_score.setRating(response.maintain_score);
            end_repair.setVisibility(View.GONE);
            repari_state.setText("已完成");
            repari_state.setTextColor(getResources().getColor(R.color.color_666));
        }
        // State 2 shows the same "已完成" text as state 3, but hides both the score row and the
        // button.
        if (response.maintain_state.equals("2")) {
            end_repair.setVisibility(View.GONE);
            ll_score.setVisibility(View.GONE);
            repari_person.setText(response.staff_name);
            repari_state.setText("已完成");
            repari_state.setTextColor(getResources().getColor(R.color.color_666));
        }

    }


    @Override
    public void onFailure(String msg, int responseCode, int requestCode) {
        ToastUtil.show(PropertyRepairActivity.this, msg);
        tv_loading.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {

        // The mode comes from the button label. While the label is "完成", only a click on the
        // button submits "end".
        if (end_repair.getText().toString().trim().equals("接单")) {
            switch (view.getId()) {
                case R.id.ll_reapair_worker:
                    show();
                    break;
                case R.id.end_repair:
                    // The 101 tag is added before the worker check. With no worker chosen, the
                    // click only opens the picker; a later click then sends "start" with the id of
                    // `list.get(select)`.
                    mPropertyBiz.addRequestCode(101);
                    if (select == -1) {
                        show();
                    } else {
                        mPropertyBiz.submitRepairState("start", order_id,
                                list.get(select).id);

                    }
                    break;
            }
        } else if (view.getId() == R.id.end_repair && end_repair.getText().toString().trim().equals("完成")) {
            mPropertyBiz.addRequestCode(100);
            // "end" sends the worker id from the loaded detail (`staff_if`), not from the picker's
            // selection.
            mPropertyBiz.submitRepairState("end", order_id, propertyDetail.staff_if);
        }

    }

    /**
     * Lists the workers by real name, in the same order as `list`, so a dialog index is also a
     * `list` index. Opens nothing before the reply to request 103, because `list` is null until then.
     */
    private void show() {
        if (list == null)
            return;
        final String[] names = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            names[i] = list.get(i).staff_realname;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle("请选择维修工人");
        // `select` is passed as the checked item, so reopening the dialog marks the last pick; -1
        // marks none.
        builder.setSingleChoiceItems(names, select, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A pick only records the choice and shows the name. Nothing is sent until the
                // button is clicked.
                select = which;
                repari_person.setText(names[select]);
                singledialog.dismiss();

            }
        });
        singledialog = builder.create();
        singledialog.show();
    }
}
