/*
 * Two-column details row with top and bottom divider lines, inflated into itself from a layout.
 * initView sets the dividers and both texts, and onlyBottomAndText covers the bottom-divider-only
 * case. The right text can afterwards be recolored or bolded.
 */
package com.taltevio.zhongdu.work.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;

public class DetailsItem extends RelativeLayout {

    private TextView text_left, text_right;
    private ImageView line_top, line_bottom;

    public DetailsItem(Context context) {
        super(context);
        init();
    }

    public DetailsItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailsItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.item_details, this);
        this.text_left = (TextView) view.findViewById(R.id.text_left);
        this.text_right = (TextView) view.findViewById(R.id.text_right);
        this.line_top = (ImageView) view.findViewById(R.id.line_top);
        this.line_bottom = (ImageView) view.findViewById(R.id.line_bottom);

    }

    /**
     * The dividers always follow the flags. A text is shown and set only when non-empty, so empty
     * input keeps the previous text and visibility.
     */
    public void initView(boolean line1, boolean line2, String text_left, String text_right) {
        this.line_top.setVisibility(line1 ? VISIBLE : GONE);
        this.line_bottom.setVisibility(line2 ? VISIBLE : GONE);
        if (!TextUtils.isEmpty(text_left)) {
            this.text_left.setVisibility(VISIBLE);
            this.text_left.setText(text_left);
        }

        if (!TextUtils.isEmpty(text_right)) {
            this.text_right.setVisibility(VISIBLE);
            this.text_right.setText(text_right);
        }
    }

    public void onlyBottomAndText(String text_left, String text_right) {
        initView(false, true, text_left, text_right);

    }

    /**
     * Takes a packed color value such as 0xFFFF0000, unlike CommenItem's setters, which take
     * resource ids.
     */
    public void setRightTextColor(int color) {

        text_right.setTextColor(color);

    }

    public void setRightTextBoldFont() {
        // Applies the default typeface in bold, replacing any custom typeface on the right text.
        text_right.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

    }
}
