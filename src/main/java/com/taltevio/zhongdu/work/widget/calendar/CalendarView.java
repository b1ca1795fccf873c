/*
 * Rebuilds the whole grid of TextViews on every change. showMonth and the month buttons move the
 * month field, then build removes every child and adds a weekday header row followed by day rows.
 * While building, the selected-date list decides which cells are highlighted. A tap replaces that
 * list, rebuilds the grid and only then calls the listener.
 */
package com.taltevio.zhongdu.work.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A month grid, Sunday first. Tapping a day selects it alone and reports it with the month as a
 * person reads it (1–12). Selected dates are "yyyy-MM-dd" strings.
 */
public class CalendarView extends LinearLayout {

    public interface OnClickListener {
        void onClickDateListener(int year, int month, int day);
    }

    /**
     * One character per column, Sunday to Saturday, matching the column order build uses.
     */
    private static final String WEEK = "日一二三四五六";
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    /** First day of the month shown. */
    private final Calendar month = Calendar.getInstance();
    /**
     * Matched against cells as formatted strings, so entries not in yyyy-MM-dd form never
     * highlight anything.
     */
    private final List<String> selectedDates = new ArrayList<>();
    private OnClickListener onClickDate;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        showMonth(Calendar.getInstance());
    }

    public void setSelectCurrentDate() {
        Calendar today = Calendar.getInstance();
        selectedDates.clear();
        selectedDates.add(format.format(today.getTime()));
        showMonth(today);
    }

    /**
     * Expects at least one date, because the first entry picks the month shown. The rest only
     * matter if they fall in that month or are reached by paging.
     */
    public void setSelectedDates(List<String> dates) {
        selectedDates.clear();
        selectedDates.addAll(dates);
        Calendar first = Calendar.getInstance();
        try {
            first.setTime(format.parse(dates.get(0)));
        } catch (ParseException e) {
            // an unreadable date leaves the current month shown
        }
        showMonth(first);
    }

    public List<String> getSelectedDates() {
        // A copy is returned, so callers cannot alter the selection behind the grid's back.
        return new ArrayList<>(selectedDates);
    }

    public void setLastMonth() {
        // Calendar.add carries into the year, so January minus one month gives December of the
        // previous year, and the day stays 1.
        month.add(Calendar.MONTH, -1);
        build();
    }

    public void setNextMonth() {
        month.add(Calendar.MONTH, 1);
        build();
    }

    /**
     * The month shown, e.g. "2026年12月".
     */
    public String getDate() {
        return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
    }

    public void setOnClickDate(OnClickListener onClickDate) {
        this.onClickDate = onClickDate;
    }

    private void showMonth(Calendar day) {
        month.setTime(day.getTime());
        // Pinned to day 1 so build reads the weekday the month starts on, and dayCell clones from
        // a day that exists in every month.
        month.set(Calendar.DAY_OF_MONTH, 1);
        build();
    }

    private void build() {
        removeAllViews();
        // DAY_OF_WEEK is 1 for Sunday, so a month starting on a Wednesday (4) gets 3 blank leading
        // cells.
        int offset = month.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        LinearLayout row = newRow();
        for (int i = 0; i < 7; i++) {
            row.addView(cell(String.valueOf(WEEK.charAt(i))), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // With offset 3 and 31 days there are 34 cells. New rows start at cells 0, 7, 14, 21 and
        // 28, and cell 3 becomes day 1.
        for (int cell = 0; cell < offset + days; cell++) {
            if (cell % 7 == 0) {
                row = newRow();
            }
            int day = cell - offset + 1;
            row.addView(day < 1 ? cell("") : dayCell(day), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        // Pads the last row to seven equal-weight cells so the columns stay aligned. In the
        // example, the last row holds 6 cells and gets one blank. A count divisible by 7 needs
        // none.
        while (row.getChildCount() < 7) {
            row.addView(cell(""), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    private LinearLayout newRow() {
        LinearLayout row = new LinearLayout(getContext());
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return row;
    }

    private TextView cell(String text) {
        TextView cell = new TextView(getContext());
        cell.setGravity(Gravity.CENTER);
        // Padding is given in pixels, not dp.
        cell.setPadding(0, 12, 0, 12);
        cell.setText(text);
        return cell;
    }

    private TextView dayCell(final int day) {
        // Cloned so setting the day does not move the month being shown.
        Calendar date = (Calendar) month.clone();
        date.set(Calendar.DAY_OF_MONTH, day);
        final String text = format.format(date.getTime());
        TextView cell = cell(String.valueOf(day));
        if (selectedDates.contains(text)) {
            cell.setBackgroundColor(getResources().getColor(R.color.color_text_blue));
            cell.setTextColor(getResources().getColor(R.color.white));
        }
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap replaces the whole selection, including several dates set through
                // setSelectedDates, with this single day.
                selectedDates.clear();
                selectedDates.add(text);
                // Rebuilt so the highlight moves. This also discards the tapped cell itself.
                build();
                if (onClickDate != null) {
                    // month still holds this month's first day, so a tap on March 15 reports 2026,
                    // 3, 15 for a 2026 calendar.
                    onClickDate.onClickDateListener(month.get(Calendar.YEAR), month.get(Calendar.MONTH) + 1, day);
                }
            }
        });
        return cell;
    }
}
