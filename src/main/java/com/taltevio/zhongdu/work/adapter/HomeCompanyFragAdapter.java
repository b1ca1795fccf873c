/*
 * Shows consulted companies in a RecyclerView. Each row has the company logo, a member-company
 * title, the formatted last consultation date and an introduction. updata hands over the list,
 * which is kept by reference, and redraws it. Row taps go to an optional OnItemClickListner
 * together with the bound position.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.ChatListItem;
import com.taltevio.zhongdu.work.utils.DateFormat;

import java.util.List;

public class HomeCompanyFragAdapter extends RecyclerView.Adapter<HomeCompanyFragAdapter.HomeFragHolder>{
	private OnItemClickListner onItemClickListner;
    private final Context mContext;
    private List<ChatListItem.ChatItem> mDataSource;
    public HomeCompanyFragAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Stores the caller's list itself, so later edits to it appear after the next notify. Passing
     * null makes the count 0.
     */
    public void updata(List<ChatListItem.ChatItem> mDataSource) {
		this.mDataSource = mDataSource;
		notifyDataSetChanged();
	}

    @Override
    public HomeFragHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the row root's XML layout parameters are not resolved
        // against the RecyclerView.
        View view = View.inflate(mContext, R.layout.frag_home_company_item, null);
        return new HomeFragHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeFragHolder holder, final int position) {
        // The same fallback icon is shown while the logo loads and when the load fails.
        Glide.with(mContext).load(mDataSource.get(position).company_logo).placeholder(R.mipmap.big_logo_error)
				.error(R.mipmap.big_logo_error).into(holder.item_leftImg);
		// The title joins member name and company name with a hyphen, so "A" and "B" give "A-B".
		holder.item_company.setText(mDataSource.get(position).member_name+"-"+mDataSource.get(position).company_name);
		// The fixed prefix is followed by service_member_lastdateline as formatted by
		// DateFormat.getYMD.
		holder.item_time.setText("最近咨询"+DateFormat.getYMD(mDataSource.get(position).service_member_lastdateline));
		holder.item_desc.setText(mDataSource.get(position).company_introduce);
        // The position is captured at bind time, and each bind replaces the previous listener, so
        // a recycled row reports its new index.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, taps are ignored.
                if(HomeCompanyFragAdapter.this.onItemClickListner != null){
                	HomeCompanyFragAdapter.this.onItemClickListner.onItemClickListner(v, position);
                }                
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list before the first updata gives zero rows, so onBindViewHolder never reads it.
        return mDataSource == null? 0 : mDataSource.size();
    }
    
    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
		this.onItemClickListner = onItemClickListner;
	}

    class HomeFragHolder extends RecyclerView.ViewHolder{

        private LinearLayout item_layout;
		private ImageView item_leftImg;
		private TextView item_company;
		private TextView item_time;
		private TextView item_desc;

        public HomeFragHolder(View itemView) {
            super(itemView);
			item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
			item_leftImg = (ImageView) itemView.findViewById(R.id.item_leftImg);
			item_company = (TextView) itemView.findViewById(R.id.item_company);
			item_time = (TextView) itemView.findViewById(R.id.item_time);
			item_desc = (TextView) itemView.findViewById(R.id.item_desc);
        }
    }
}
