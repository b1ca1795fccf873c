/*
 * Renders a message list in which each row shows an icon resource, subject, time, content and an
 * unread badge. update stores the caller's list and redraws it. The adapter itself listens for
 * clicks on every row. At bind time it puts the position into the row layout's tag, and onClick
 * reads that tag back to call the optional OnItemClickListner.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.MailModle;
import com.landatia.library.utils.Utils;

import java.util.List;

public class MessageCenterAdapter extends RecyclerView.Adapter<MessageCenterAdapter.CommontServiceHolder> implements
        View.OnClickListener {

    private OnItemClickListner onItemClickListner;
    private Context mContext;
    private List<MailModle.MailItem> mCurentList;

    public MessageCenterAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void update(List<MailModle.MailItem> mCurentList) {
        this.mCurentList = mCurentList;
        notifyDataSetChanged();
    }

    @Override
    public CommontServiceHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
        View view = View.inflate(mContext, R.layout.message_center_item, null);
        return new CommontServiceHolder(view);
    }

    @Override
    public void onBindViewHolder(CommontServiceHolder holder, int position) {
        // logo_id is used as a drawable resource id for the icon's background.
        holder.message_icon.setBackgroundResource(mCurentList.get(position).logo_id);
        holder.item_title.setText(mCurentList.get(position).mail_subject);
        holder.item_price.setText(mCurentList.get(position).mail_create_time);
        holder.item_content.setText(mCurentList.get(position).mail_content);
        // The badge shows only for a non-empty count other than "0". A non-numeric count makes
        // parseInt throw NumberFormatException.
        if (!TextUtils.isEmpty(mCurentList.get(position).mail_nums) && !mCurentList.get(position).mail_nums.equals("0")) { // 未读
            holder.messageNum.setVisibility(View.VISIBLE);
            int mail_num = Integer.parseInt(mCurentList.get(position).mail_nums);
            // The badge is capped, so "150" shows "99+" while "12" shows "12".
            holder.messageNum.setText(mail_num > 99 ? "99+" : mCurentList.get(position).mail_nums);
        } else {
            // INVISIBLE keeps the badge's space in the layout, unlike GONE.
            holder.messageNum.setVisibility(View.INVISIBLE);

            // With no unread count, the time and content set above are blanked, so only the icon
            // and subject remain.
            holder.item_price.setText("");

            holder.item_content.setText("");
        }
        // onClick reports the position stored in this tag. The tag is rewritten on each bind, so a
        // recycled row reports its new position.
        holder.common_item_layout.setTag(position);
        holder.common_item_layout.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return Utils.isCollectionEmpty(mCurentList) ? 0 : mCurentList.size();
    }

    class CommontServiceHolder extends RecyclerView.ViewHolder {
        RelativeLayout common_item_layout;
        ImageView message_icon;
        TextView messageNum;
        TextView item_title;
        TextView item_price;
        TextView item_content;

        public CommontServiceHolder(View itemView) {
            super(itemView);
            common_item_layout = (RelativeLayout) itemView.findViewById(R.id.common_item_layout);
            message_icon = (ImageView) itemView.findViewById(R.id.message_icon);
            messageNum = (TextView) itemView.findViewById(R.id.messageNum);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            item_price = (TextView) itemView.findViewById(R.id.item_price);
            item_content = (TextView) itemView.findViewById(R.id.item_content);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.onItemClickListner != null) {
            // Only common_item_layout gets this listener, and onBindViewHolder always gives it an
            // Integer tag before it can be tapped.
            this.onItemClickListner.onItemClickListner(v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

}
