/*
 * Lists rentable meeting rooms in a RecyclerView, with each row showing the room number and remark
 * and reporting taps to an optional OnItemClickListner. The caller supplies the list through
 * updata, which swaps the reference and redraws all rows; until then the adapter reports zero
 * items. Click handlers are attached on every bind and read the listener field at tap time, so
 * setOnItemClickListner may be called before or after data arrives.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.MeetingRoom;

import java.util.List;

public class RentMeetingAdapter extends RecyclerView.Adapter<RentMeetingAdapter.RentMeetingHolder> {

    private Context mContet;
    private List<MeetingRoom> mDataSource;
    private OnItemClickListner onItemClickListner;

    public RentMeetingAdapter(Context mContet) {
        this.mContet = mContet;
    }

    /**
     * The list is held by reference, not copied, so later changes to the caller's list appear only
     * after another notify call.
     */
    public void updata(List<MeetingRoom> mDateSource) {
        this.mDataSource = mDateSource;
        notifyDataSetChanged();

    }

    @Override
    public RentMeetingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false lets the row take its layout params
        // from the RecyclerView, which adds the view itself.
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rent_meeting, parent, false);
        return new RentMeetingHolder(view);
    }

    @Override
    public void onBindViewHolder(RentMeetingHolder holder, final int position) {
        holder.item_title.setText(mDataSource.get(position).getRoom_number());
        holder.item_desc.setText(mDataSource.get(position).getRoom_remark());

        // The listener receives the position captured when this row was bound, so the index
        // matches mDataSource as it was at that bind.
        holder.item_root.setOnClickListener(new View.OnClickListener() {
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
        return mDataSource==null? 0 :mDataSource.size();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    public class RentMeetingHolder extends RecyclerView.ViewHolder {

        private LinearLayout item_root;
        private TextView item_title;
        private TextView item_desc;
        public RentMeetingHolder(View itemView) {
            super(itemView);
            item_root = (LinearLayout) itemView.findViewById(R.id.item_root);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            item_desc = (TextView) itemView.findViewById(R.id.item_desc);
        }
    }
}
