/*
 * Shows the details of one room from the serializable "roomDetails" extra, without any network
 * request. When the room's physical status is empty, the tenant company and lease-period rows are
 * hidden. Otherwise those rows are filled in, with the lease dates turned from a compact digit
 * string into 年/月/日 text. The price row is styled red and bold before its text is set.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.model.RoomInfor;
import com.taltevio.zhongdu.work.widget.DetailsItem;
import com.landatia.library.activity.BaseActivity;

public class RoomInforDetailsActivity extends BaseActivity {
    private TextView tv_title;
    private DetailsItem rent_company;
    private DetailsItem rent_room;
    private DetailsItem rent_area;
    private DetailsItem rent_time;
    private DetailsItem rent_price;

    @Override
    protected void onCreate(Bundle savedInstanceState, String tag) {
        setContentView(R.layout.activity_room_details);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        rent_company = (DetailsItem) findViewById(R.id.rent_company);
        rent_room = (DetailsItem) findViewById(R.id.rent_room);
        rent_area = (DetailsItem) findViewById(R.id.rent_area);
        rent_time = (DetailsItem) findViewById(R.id.rent_time);
        rent_price = (DetailsItem) findViewById(R.id.rent_price);
        // The style is applied here, in `findView`, so it is already in place when `initialize`
        // sets the price text.
        rent_price.setRightTextColor(getResources().getColor(R.color.color_ff0000));
        rent_price.setRightTextBoldFont();
    }

    @Override
    protected void initialize() {
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            RoomInfor mRoonInfor = (RoomInfor) mBundle.getSerializable("roomDetails");
            // `TextUtils.isEmpty` treats null and "" alike, so a missing status also hides both
            // tenant rows.
            if (TextUtils.isEmpty(mRoonInfor.getMansion_room_physical_status())) {
                rent_company.setVisibility(View.GONE);
                rent_time.setVisibility(View.GONE);
            } else {
                rent_company.onlyBottomAndText("租赁企业", mRoonInfor.getCompany_name());
                // Both lease ends go through `formatString` and are joined with " - ".
                rent_time.onlyBottomAndText("租赁周期", formatString(mRoonInfor.getContract_company_start_time())
                        + " - " + formatString(mRoonInfor.getContract_company_end_time()));
            }
            tv_title.setText(mRoonInfor.getStr());
            rent_room.onlyBottomAndText("房间号", mRoonInfor.getMansion_room_doorplate());
            rent_area.onlyBottomAndText("面积", mRoonInfor.getMansion_room_area());
            // The unit suffix is appended to the per-day price as given, with no number
            // formatting.
            rent_price.onlyBottomAndText("租金", mRoonInfor.getMansion_room_price_day() + "元m²/天");
        }
    }

    /**
     * Reads characters 0–3 as year, 4–5 as month and 6–7 as day, so "YYYYMMDD" becomes
     * "YYYY年MM月DD日". Anything after the eighth character is ignored, and a string shorter than
     * eight characters makes `substring` throw `StringIndexOutOfBoundsException`.
     */
    private String formatString(String time) {
        String year = time.substring(0, 4);
        String month = time.substring(4, 6);
        String day = time.substring(6, 8);
        return year + "年" + month + "月" + day + "日";
    }
}
