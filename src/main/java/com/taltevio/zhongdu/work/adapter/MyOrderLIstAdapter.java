/*
 * Renders property maintenance orders as rows of the same item_order_list layout, showing company
 * name, formatted creation time, maintenance content and a status label. getView reuses a recycled
 * row's ViewHolder tag when one is given, and otherwise inflates the row and caches its four
 * TextViews. The status label and color are chosen from maintain_state codes "0" to "3". Only "1"
 * is drawn in a fixed hex color; the others use color_666.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.model.PropertyModle;
import com.taltevio.zhongdu.work.utils.DateFormat;
import com.landatia.library.adapter.BaseAbsAdapter;

public class MyOrderLIstAdapter extends BaseAbsAdapter<PropertyModle.PropertyItem> {

    public MyOrderLIstAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder lookup follows the convertView pattern: inflation and findViewById happen only
        // when the list has no view to recycle.
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(mContext,  R.layout.item_order_list, null);
            viewHolder.tittle = (TextView) convertView.findViewById(R.id.title);
            viewHolder.date= (TextView) convertView.findViewById(R.id.order_date);
            viewHolder.desc= (TextView) convertView.findViewById(R.id.order_desc);
            viewHolder.state= (TextView) convertView.findViewById(R.id.order_state);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tittle.setText(mDataSource.get(position).company_name);

        // The creation time passes through DateFormat.getYMDSFM before display. The maintenance
        // content is shown unchanged.
        viewHolder.date.setText(DateFormat.getYMDSFM(mDataSource.get(position).maintain_create_time)); viewHolder.desc.setText(mDataSource.get(position).maintain_content);
        // maintain_state must be non-null since equals is called on it. The checks are separate
        // ifs, but the codes are distinct, so at most one branch runs for a row.
        if (mDataSource.get(position).maintain_state.equals("1")){
            viewHolder.state.setText("维修中");
            viewHolder.state.setTextColor(Color.parseColor("#d1392b"));
        }

        if (mDataSource.get(position).maintain_state.equals("0")) {
            viewHolder.state.setText("未维修");
            viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        if (mDataSource.get(position).maintain_state.equals("2")) { viewHolder.state.setText("完成未评价");
            viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        if (mDataSource.get(position).maintain_state.equals("3")) {
            viewHolder.state.setText("已完成");
            viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        convertView.setTag(viewHolder);
        return convertView;
    }

    public class ViewHolder {
        TextView tittle;
        TextView desc;
        TextView date;
        TextView state;
    }
}
