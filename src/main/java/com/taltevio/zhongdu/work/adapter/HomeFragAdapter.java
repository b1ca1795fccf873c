/*
 * Shows home entries in a RecyclerView, each with an icon resource, a description and a badge
 * count. The list passed to updata is kept by reference and redrawn. Taps on a row's layout go to
 * an optional OnItemClickListner with the bound position.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.HomeInfor;
import com.landatia.library.utils.Utils;

import java.util.ArrayList;

public class HomeFragAdapter extends RecyclerView.Adapter<HomeFragAdapter.HomeFragHolder>{
	private OnItemClickListner onItemClickListner;
    private final Context mContext;
    private ArrayList<HomeInfor> mDataSource;
    public HomeFragAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public HomeFragHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(mContext, R.layout.frag_home_item, null);
        return new HomeFragHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeFragHolder holder, final int position) {
        // getIcon is used as a drawable resource id and set as the background, not as the image
        // source.
        holder.item_icon.setBackgroundResource(mDataSource.get(position).getIcon());
		holder.item_desc.setText(mDataSource.get(position).getDesc());
		// Only an exact "0" hides the badge. Any other string, including an empty one, is shown as
		// it is, and a null count throws.
		if(mDataSource.get(position).getNum().equals("0")){
			holder.itemMessageNum.setVisibility(View.GONE);
		}else{
			// Visibility is set in both branches because a recycled holder may carry the previous
			// row's state.
			holder.itemMessageNum.setVisibility(View.VISIBLE);
			holder.itemMessageNum.setText(mDataSource.get(position).getNum());
		}
        // The listener captures the position at bind time and is replaced on every bind.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HomeFragAdapter.this.onItemClickListner != null){
                	HomeFragAdapter.this.onItemClickListner.onItemClickListner(v, position);
                }                
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 when Utils.isCollectionEmpty reports the list empty, and otherwise the list
        // size.
        return Utils.isCollectionEmpty(mDataSource)? 0 : mDataSource.size();
    }
    
    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
		this.onItemClickListner = onItemClickListner;
	}


	/**
	 * Keeps the caller's list itself, so later edits appear after the next notify.
	 */
	public void updata(ArrayList<HomeInfor> mDataSource) {
		this.mDataSource = mDataSource;
		notifyDataSetChanged();
	}


    class HomeFragHolder extends RecyclerView.ViewHolder{

        private ImageView item_icon;
		private TextView item_desc;
		private TextView itemMessageNum;
		private RelativeLayout item_layout;
        public HomeFragHolder(View itemView) {
            super(itemView);
            item_icon = (ImageView) itemView.findViewById(R.id.item_icon);
            item_desc = (TextView) itemView.findViewById(R.id.item_desc);
            itemMessageNum = (TextView) itemView.findViewById(R.id.itemMessageNum);
            item_layout = (RelativeLayout) itemView.findViewById(R.id.item_layout);
        }
    }
}
