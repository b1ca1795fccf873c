/*
 * Full-screen dimmed popup holding a month calendar, month arrows and confirm/cancel buttons. The
 * constructor only stores the context, display and inflater. builder() creates a second
 * CalendarPopupWindow as the window actually shown, inflates views into this instance, makes it
 * the click listener and shows the window centered. A preset date from setData must be given
 * before builder(), since the calendar is seeded then. On confirm, the first selected date and the
 * last tapped date go to the callback.
 */
package com.taltevio.zhongdu.work.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.widget.calendar.CalendarView;

import java.util.ArrayList;
import java.util.List;

public class CalendarPopupWindow extends PopupWindow implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private View popView;
    /**
     * The window that builder shows; this outer instance keeps the views and handles clicks, so
     * closing always goes through this field.
     */
    private CalendarPopupWindow popupWindow;

    private LinearLayout root_layout;

    private Display display;
    /**
     * Set by each tap on the calendar as year-month-day without zero padding, e.g. 2024, 3, 5
     * gives "2024-3-5". It stays null until a day is tapped.
     */
    private String reserve_date = null;

    private ImageButton img_select_last_month, img_select_next_month;
    private TextView confrim, cancle;
    private CalendarView mCalendarView;
    private TextView mTextSelectMonth;
    /**
     * Preset selection read by builder; confirm overwrites it with the calendar's current
     * selection.
     */
    private List<String> dates;

    public CalendarPopupWindow(Context ctx) {
        mContext = ctx;
        WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
        dates = new ArrayList<>();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public CalendarPopupWindow builder() {

        // A fresh instance is the displayed window; its own view fields stay unset, and the
        // inflated views report clicks to this instance.
        popupWindow = new CalendarPopupWindow(mContext);
        popView = mInflater.inflate(R.layout.layout_popupwindow, null);
        root_layout = (LinearLayout) popView.findViewById(R.id.root_layout);


        img_select_last_month = (ImageButton) popView.findViewById(R.id.img_select_last_month);
        img_select_next_month = (ImageButton) popView.findViewById(R.id.img_select_next_month);
        mTextSelectMonth = (TextView) popView.findViewById(R.id.txt_select_month);
        mCalendarView = (CalendarView) popView.findViewById(R.id.calendarView);
        confrim = (TextView) popView.findViewById(R.id.confrim);
        cancle = (TextView) popView.findViewById(R.id.cancle);
        img_select_last_month.setOnClickListener(this);
        img_select_next_month.setOnClickListener(this);
        confrim.setOnClickListener(this);
        cancle.setOnClickListener(this);
        initCalenderView();
        popupWindow.setContentView(popView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Semi-transparent black fills the full-screen window, dimming whatever lies behind the
        // centered content.
        ColorDrawable colorDrawable = new ColorDrawable(0x9f000000);
        popupWindow.setBackgroundDrawable(colorDrawable);

        // Content width is 90% of the display width, e.g. 648 px on a 720 px display, with the
        // height fitting the content.
        root_layout.setLayoutParams(new LinearLayout.LayoutParams(
                (int) (display.getWidth() * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT));
        // Building also shows the window. setResultCallBack can still be called on the returned
        // instance afterwards, because the callback is read only when confirm is clicked.
        popupWindow.showAtLocation(popView, Gravity.CENTER, 0, 0);

        return this;
    }

    public interface OnCallback {
        public void onSelection(CalendarPopupWindow calendar, String time, String reserve_date);
    }

    protected OnCallback mCallback;

    public void setResultCallBack(OnCallback callBack) {
        mCallback = callBack;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_select_last_month:
                mCalendarView.setLastMonth();
                // After each month change, the header is refreshed from the calendar's current
                // date text.
                mTextSelectMonth.setText(mCalendarView.getDate());
                break;
            case R.id.img_select_next_month:
                mCalendarView.setNextMonth();
                mTextSelectMonth.setText(mCalendarView.getDate());
                break;
            case R.id.confrim:
                // Without a callback, confirm does nothing and the window stays open. With one,
                // the window closes even when nothing is selected.
                if (mCallback != null) {
                    dates = mCalendarView.getSelectedDates();
                    if (dates != null && dates.size() > 0) {
                        // Only the first selected date is reported. reserve_date may still be null
                        // if no day was tapped.
                        mCallback.onSelection(this, dates.get(0), reserve_date);
                    }
                    popupWindow.dismiss();
                }
                break;

            case R.id.cancle:
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Replaces any preset with this single date; null or empty input keeps the old preset. It only
     * takes effect if called before builder.
     */
    public void setData(String data) {
        if (!TextUtils.isEmpty(data)) {
            dates.clear();
            dates.add(data);
        }
    }

    /**
     * mCalendarView is assigned in builder, so builder must run first.
     */
    public void setCurrentData() {
        mCalendarView.setSelectCurrentDate();
    }

    private void initCalenderView() {
        // A preset date is selected if present; otherwise today's date is.
        if (dates != null && dates.size() > 0) {
            mCalendarView.setSelectedDates(dates);
        } else {
            mCalendarView.setSelectCurrentDate();
        }

        mCalendarView.setOnClickDate(new CalendarView.OnClickListener() {

            @Override
            public void onClickDateListener(int year, int month, int day) {
                reserve_date = year + "-" + month + "-" + day;
            }
        });
        mTextSelectMonth.setText(mCalendarView.getDate());
    }


}
