/*
 * Shows office and workstation listings in a RecyclerView. Each row loads the listing picture with
 * Glide and fills in floor text, rental status, orientation, area and daily price from a
 * RoomInfor. Data arrives through update, which replaces the list reference and redraws
 * everything; a null list yields zero rows. Taps on a row's root layout are passed with the bound
 * position to an OnItemClickListner, if one is set when the tap happens.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.RoomInfor;

import java.util.List;

public class RoomInforAdapter extends RecyclerView.Adapter<RoomInforAdapter.RoomInforHolder> {


    private Context mContext;
    private  List<RoomInfor> mDataSource;
    private  OnItemClickListner onItemClickListner;

    public RoomInforAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void update(List<RoomInfor> mDataSource) {
        this.mDataSource = mDataSource;
        notifyDataSetChanged();
    }

    @Override
    public RoomInforHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflation uses the Context given to the constructor instead of the parent's, with
        // attachToRoot false so that RecyclerView attaches the row itself.
        View view= LayoutInflater.from(mContext).inflate(R.layout.activity_roominfor_item, parent, false);
        return new RoomInforHolder(view);
    }

    @Override
    public void onBindViewHolder(RoomInforHolder holder, final int position) {

        // The error and placeholder images both depend on getMansion_type matching the same
        // literal. A match picks station_default for both, and anything else picks office_default
        // for both, because the placeholder test negates the condition and swaps the branches.
        // getMansion_type must be non-null.
        Glide.with(mContext).load(mDataSource.get(position).getPic())
                .error(mDataSource.get(position).getMansion_type().equals("工位") ? R.mipmap.station_default : R.mipmap.office_default)
                .placeholder(!mDataSource.get(position).getMansion_type().equals("工位") ? R.mipmap.office_default : R.mipmap.station_default)
                .into(holder.room_item_leftImg);
        holder.room_item_floor.setText(mDataSource.get(position).getStr());
        // TextUtils.isEmpty treats both a null and an empty physical status as not rented, so only
        // a non-empty value, whatever its content, gives the rented label.
        if (TextUtils.isEmpty(mDataSource.get(position).getMansion_room_physical_status()))
            holder.room_item_time.setText("未租");
        else
            holder.room_item_time.setText("已租");
        // Orientation, area and daily price are passed to setText exactly as the model returns
        // them, with no unit or formatting added here.
        holder.romm_item_oritention.setText(mDataSource.get(position).getMansion_room_orientation());
        holder.romm_item_area.setText(mDataSource.get(position).getMansion_room_area());
        holder.room_item_money.setText(mDataSource.get(position).getMansion_room_price_day());

        // A new click handler replaces the previous one on each bind, so a recycled row never
        // reports the position of an earlier item.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListner != null) {
                    onItemClickListner.onItemClickListner(view, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    /**
     * The holder does all findViewById lookups once per inflated row, so onBindViewHolder only
     * sets content.
     */
    public class RoomInforHolder extends RecyclerView.ViewHolder {
        LinearLayout item_layout;
        ImageView room_item_leftImg;
        TextView room_item_floor;
        TextView room_item_floorLevel;
        TextView room_item_room;
        TextView room_item_time;
        TextView romm_item_oritention;
        TextView romm_item_area;
        TextView room_item_money;

        public RoomInforHolder(View itemView) {
            super(itemView);
            item_layout = (LinearLayout) itemView.findViewById(R.id.item_layout);
            room_item_leftImg = (ImageView) itemView.findViewById(R.id.room_item_leftImg);
            room_item_floor = (TextView) itemView.findViewById(R.id.room_item_floor);
            room_item_floorLevel = (TextView) itemView.findViewById(R.id.room_item_floorLevel);
            room_item_room = (TextView) itemView.findViewById(R.id.room_item_room);
            room_item_time = (TextView) itemView.findViewById(R.id.room_item_time);
            romm_item_oritention = (TextView) itemView.findViewById(R.id.romm_item_oritention);
            romm_item_area = (TextView) itemView.findViewById(R.id.romm_item_area);
            room_item_money = (TextView) itemView.findViewById(R.id.room_item_money);
        }
    }


    /**
     * The listener can be replaced at any time. Rows that are already bound use the new one on
     * their next tap, because their click handler reads this field when the tap happens.
     */
    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }
}
