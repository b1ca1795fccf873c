/*
 * Binds each mail item held by BaseAbsAdapter to the item_order_list row.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.model.MailModle;
import com.landatia.library.adapter.BaseAbsAdapter;

/**
 * Mail rows (subject, time, content) in the item_order_list row.
 */
public class MailListAdapter extends BaseAbsAdapter<MailModle.MailItem> {

    public MailListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and only when there is no recycled row to reuse.
            convertView = View.inflate(mContext, R.layout.item_order_list, null);
        }
        // Subject goes to title, create time to order_date and content to order_desc. The views
        // are looked up again on every bind.
        MailModle.MailItem item = mDataSource.get(position);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.mail_subject);
        ((TextView) convertView.findViewById(R.id.order_date)).setText(item.mail_create_time);
        ((TextView) convertView.findViewById(R.id.order_desc)).setText(item.mail_content);
        return convertView;
    }
}
