/*
 * Binds chat messages, each row showing the message text, its creation time and one of two logo
 * slots chosen by the sender's member id. The whole list is replaced either through update, which
 * also redraws, or through updates, which only swaps the data. Rows reuse recycled views through a
 * ViewHolder kept in the view's tag.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.model.MessageDetail;
import com.landatia.library.adapter.BaseAbsAdapter;

import java.util.List;

public class ChatAdapter extends BaseAbsAdapter<MessageDetail> {


    public ChatAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public void update(List<MessageDetail> dataList) {
        // Clearing first makes this a replacement, not an append. A null list leaves the adapter
        // empty.
        mDataSource.clear();
        if (dataList != null) mDataSource.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Same replacement as update but without notifyDataSetChanged, so what is on screen stays
     * stale until the caller notifies.
     */
    public void updates(List<MessageDetail> dataList) {
        mDataSource.clear();
        if (dataList != null) mDataSource.addAll(dataList);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
        // run only once per inflated row.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.chat_item, null);
            holder.date = (TextView) view.findViewById(R.id.tv_date);
            holder.iv_me = (ImageView) view.findViewById(R.id.iv_me);
            holder.iv_company = (ImageView) view.findViewById(R.id.iv_company);
            holder.chat_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // A member id of "0" shows the iv_me slot with one fallback icon, and any other id shows
        // iv_company with another. Each branch hides the other slot because a recycled row may
        // have shown it. A null member id throws here.
        if (mDataSource.get(position).getMember_id().equals("0")) {
            holder.iv_me.setVisibility(View.VISIBLE);
            holder.iv_company.setVisibility(View.GONE);
            Glide.with(mContext).load(mDataSource.get(position).getCompany_logo()).error(R.mipmap.company_icon_error).
                    placeholder(R.mipmap.company_icon_error).into(holder.iv_me);
        } else {
            holder.iv_company.setVisibility(View.VISIBLE);
            holder.iv_me.setVisibility(View.GONE);
            Glide.with(mContext).load(mDataSource.get(position).getCompany_logo()).error(R.mipmap.company_icon_for_login).
                    placeholder(R.mipmap.company_icon_for_login).into(holder.iv_company);
        }
        holder.chat_content.setText(mDataSource.get(position).getMessage());
        holder.date.setText(mDataSource.get(position).getCreate_time());
        return view;
    }

    /**
     * Caches one row's views and is stored in that row's tag.
     */
    public class ViewHolder {
        ImageView iv_me, iv_company;
        TextView date, chat_content;
    }


}
