/*
 * Binds each ServiceCompany held by BaseAbsAdapter to its row, reusing a recycled row when the
 * list supplies one.
 */
package com.taltevio.zhongdu.work.incubator.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.incubator.model.ServiceCompany;
import com.taltevio.zhongdu.work.utils.DateFormat;
import com.landatia.library.adapter.BaseAbsAdapter;

/**
 * Service provider rows (logo, name, last consultation date, introduction) in the
 * frag_home_company_item row.
 */
public class CommenServerListAdapter extends BaseAbsAdapter<ServiceCompany> {

    public CommenServerListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, and only when there is no row to reuse.
            convertView = View.inflate(mContext, R.layout.frag_home_company_item, null);
        }
        // The views are found again on every bind. The time line is a fixed prefix followed by the
        // date DateFormat.getYMD makes from the last consultation value.
        ServiceCompany item = mDataSource.get(position);
        // The same image shows while loading and on failure. Each bind starts a new load for the
        // reused image view.
        Glide.with(mContext).load(item.getService_content_logo()).placeholder(R.mipmap.big_logo_error)
                .error(R.mipmap.big_logo_error).into((ImageView) convertView.findViewById(R.id.item_leftImg));
        ((TextView) convertView.findViewById(R.id.item_company)).setText(item.getService_content_name());
        ((TextView) convertView.findViewById(R.id.item_time)).setText("最近咨询" + DateFormat.getYMD(item.getService_member_lastdateline()));
        ((TextView) convertView.findViewById(R.id.item_desc)).setText(item.getService_content_introduce());
        return convertView;
    }
}
