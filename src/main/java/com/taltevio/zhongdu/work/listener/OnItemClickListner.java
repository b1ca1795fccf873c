/*
 * Callback with a single method that receives the clicked View and an integer position.
 */
package com.taltevio.zhongdu.work.listener;

import android.view.View;

public interface OnItemClickListner {
    void onItemClickListner(View view,int position);
}
