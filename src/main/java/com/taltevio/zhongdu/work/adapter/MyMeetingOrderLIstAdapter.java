/*
 * Binds meeting-room booking orders from the inherited data list into reusable item_order_list
 * rows for a list-style adapter. getView inflates a row only when no recycled view is passed, and
 * caches its four TextViews in a ViewHolder stored as the view's tag. It then fills the title,
 * submission time, content and a state label. The label and its color come from the order's string
 * state code, which is checked against "0" through "4".
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.model.MeetingOrderList;
import com.landatia.library.adapter.BaseAbsAdapter;

public class MyMeetingOrderLIstAdapter extends BaseAbsAdapter<MeetingOrderList.MeetingOrderItem> {

    public MyMeetingOrderLIstAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows already carry a ViewHolder tag, so findViewById runs only once per
        // inflated row, not on every scroll.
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

        // The order's state must be non-null because equals is called on it. Only code "0" is
        // drawn in a fixed hex color; codes "1" to "4" use the color_666 resource. For example, a
        // state of "3" gets the third label in color_666.
        if (mDataSource.get(position).state.equals("0")){
            viewHolder.state.setText("已预订");
            viewHolder.state.setTextColor(Color.parseColor("#d1392b"));
        }

        if (mDataSource.get(position).state.equals("2")) {
            viewHolder.state.setText("无效");
            viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        if (mDataSource.get(position).state.equals("3")){
            viewHolder.state.setText("退款中");
            viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        if (mDataSource.get(position).state.equals("4")){
            viewHolder.state.setText("退款完成");
            viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        if (mDataSource.get(position).state.equals("1")){
            viewHolder.state.setText("已支付");
            viewHolder.state.setTextColor(mContext.getResources().getColor(R.color.color_666));
        }
        // The title shows the room number, and the date line puts a fixed label before the raw
        // create_time string with no date formatting here.
        viewHolder.tittle.setText(mDataSource.get(position).room_number);

            viewHolder.date.setText("提交时间:"+mDataSource.get(position).create_time);
        viewHolder.desc.setText(mDataSource.get(position).content);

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
