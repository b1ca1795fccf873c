package com.taltevio.zhongdu.work.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;

public class CommenItem extends RelativeLayout {
    private ImageView left_img;
    private TextView left_text;
    private TextView right_text;
    private View line_top;
    private View line_bottom;
    private ImageView right_img;

    public CommenItem(Context context) {
        super(context);
        init();
    }

    public CommenItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommenItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Inflating with this as the parent attaches the layout's views into this item, so lookups
        // through view and through this find the same views.
        View view = View.inflate(getContext(),
                R.layout.common_item, this);
        this.line_top = view.findViewById(R.id.line_top);
        this.line_bottom = view.findViewById(R.id.line_bottom);
        this.right_img=(ImageView)findViewById(R.id.imageView);
        this.left_img = (ImageView) findViewById(R.id.me_location_ic);
        // The ids do not follow the roles: textView2 is used as the right text and text_right as
        // the left text.
        this.right_text = (TextView) findViewById(R.id.textView2);
        this.left_text = (TextView) findViewById(R.id.text_right);
    }

    /**
     * Takes a color resource id, resolved through the item's resources, not a packed color value.
     */
    public void setLedtTextColor(int id){
        left_text.setTextColor(this.getResources().getColor(id));
    }

    public void setRightTextColor(int id){
        right_text.setTextColor(this.getResources().getColor(id));
    }

    /**
     * show and show2 control the top and bottom dividers. Empty text or a zero image id skips that
     * part entirely, so a later call cannot clear earlier text or icons. Inside each check, the
     * visibility expression always resolves to VISIBLE.
     */
    public void initView(boolean show, boolean show2, String text_left, String right_text, int left_img, int right_img) {
        line_top.setVisibility(show ? VISIBLE : GONE);
        line_bottom.setVisibility(show2 ? VISIBLE : GONE);

        if(!TextUtils.isEmpty(text_left)) {
            left_text.setVisibility(!TextUtils.isEmpty(text_left) ? VISIBLE :INVISIBLE);
            left_text.setText(text_left);
        }

        if(!TextUtils.isEmpty(right_text)) {
            this.right_text.setVisibility(!TextUtils.isEmpty(right_text) ? VISIBLE : INVISIBLE);
            this.right_text.setText(right_text);
        }
        if(left_img!=0) {
            this.left_img.setVisibility(left_img != 0 ? VISIBLE : GONE);
            this.left_img.setImageResource(left_img);
        }
        if(right_img!=0) {
            this.right_img.setVisibility(right_img != 0 ? VISIBLE : GONE);
            this.right_img.setImageResource(right_img);
        }

    }

    public void setRightAndLeftText(String text_left, String right_text) {
        // Shows the bottom divider only, with the next-arrow icon on the right.
        initView(false,true,text_left,right_text,0,R.mipmap.next);
    }

    public void setOnlyText(String text_left, String right_text) {
        // Passing 0 for the right image leaves any icon set earlier still showing.
        initView(false,true,text_left,right_text,0,0);
    }

    public void setRightText(String text) {
        if(!TextUtils.isEmpty(text)) {
            this.right_text.setVisibility(!TextUtils.isEmpty(text) ? VISIBLE : INVISIBLE);
            this.right_text.setText(text);
        }
    }

    public boolean isEmptyRightText() {
        // Hidden text and whitespace-only text both count as empty, e.g. "  " returns true.
        if(right_text.getVisibility()!= VISIBLE || TextUtils.isEmpty(right_text.getText().toString().trim())) {
            return true;
        }else {
            return false;
        }
    }

    public void setRightImg(int right_img) {
        // A zero id is ignored, so this method can show the icon but never hide it.
        if(right_img!=0) {
            this.right_img.setVisibility(VISIBLE);
            this.right_img.setImageResource(right_img);
        }
    }
}
