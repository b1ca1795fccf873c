/*
 * Shows short toasts from a string resource id or from plain text; the private constructor keeps
 * the class static-only.
 */
package com.taltevio.zhongdu.work.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    private ToastUtil() {

    }

    public static void show(Context context,int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context,String content) {
        // Null or empty text shows no toast at all.
        if(!TextUtils.isEmpty(content)) {
            Toast.makeText(context,content,Toast.LENGTH_SHORT).show();
        }
    }
}
