/*
 * Wraps the given view in a full-screen FrameLayout tinted half-transparent black and pins the
 * view to its bottom. A click on the frame itself dismisses the popup.
 */
package com.taltevio.zhongdu.work.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * Shows its view at the bottom of a dimmed screen; a touch on the dimmed part dismisses it.
 */
public class ShadowDismissPopupWindow extends PopupWindow {

    public ShadowDismissPopupWindow(Context context, View contentView) {
        super(context);
        FrameLayout shadow = new FrameLayout(context);
        // ARGB: black at half alpha.
        shadow.setBackgroundColor(0x80000000);
        // A clickable content view consumes its own taps, so taps inside it never reach the
        // frame's dismiss listener.
        contentView.setClickable(true);
        shadow.addView(contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        shadow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(shadow);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes key input, including back, while it is shown.
        setFocusable(true);
        // A non-null background is needed for PopupWindow's own outside-touch and back-key
        // handling. Full transparency keeps the frame's tint as the only shade.
        setBackgroundDrawable(new ColorDrawable(0));
    }
}
