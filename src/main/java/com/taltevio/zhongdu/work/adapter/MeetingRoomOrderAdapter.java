/*
 * Lists meeting-room time slots as text cells whose background and enabled state follow each
 * slot's use state. update stores the caller's list and redraws it. A tap on an enabled cell goes
 * to an optional OnItemClickListner together with its position.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;
import com.taltevio.zhongdu.work.model.MeetingRoomTimeState;

import java.util.List;

public class MeetingRoomOrderAdapter extends RecyclerView.Adapter<MeetingRoomOrderAdapter.MeetingRoomHolder>{
	
	private Context mContext;
	private List<MeetingRoomTimeState> mDateSource;
	public MeetingRoomOrderAdapter(Context context){
		this.mContext = context;
	}
	@Override
	public MeetingRoomHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mContext, R.layout.item_text, null);
		return new MeetingRoomHolder(view);
	}

	@Override
	public void onBindViewHolder(MeetingRoomHolder holder, final int position) {
		holder.tv_time.setText(mDateSource.get(position).getRoom_time());
		// States 1 and 4 stay enabled, with color_63d79a and color_text_blue. States 2 and 3 are
		// disabled, with color_f95151 and color_999999. Any other value changes neither background
		// nor enabled state, so a recycled cell keeps the previous slot's look.
		if(mDateSource.get(position).getRoom_use_state() == 1){
			holder.tv_time.setBackgroundResource(R.color.color_63d79a);
			holder.tv_time.setEnabled(true);
		}else if(mDateSource.get(position).getRoom_use_state() == 2){
			holder.tv_time.setBackgroundResource(R.color.color_f95151);
			holder.tv_time.setEnabled(false);
		}else if(mDateSource.get(position).getRoom_use_state() == 3){
			holder.tv_time.setBackgroundResource(R.color.color_999999);
			holder.tv_time.setEnabled(false);
		}else if(mDateSource.get(position).getRoom_use_state() == 4){
			holder.tv_time.setBackgroundResource(R.color.color_text_blue);
			holder.tv_time.setEnabled(true);
		}
		// A disabled TextView does not perform clicks, so only cells in states 1 and 4 reach this
		// listener.
		holder.tv_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListner !=null)
					onItemClickListner.onItemClickListner(v, position);
			}
		});
	}
	

	@Override
	public int getItemCount() {
		// There are zero rows until update supplies a list.
		return mDateSource ==null ?0:mDateSource.size();
	}
	public class MeetingRoomHolder extends RecyclerView.ViewHolder{
		private TextView tv_time;
		public MeetingRoomHolder(View itemView) {
			super(itemView);
			tv_time = (TextView) itemView.findViewById(R.id.tv_time);
		}
		
	}
	
	private OnItemClickListner onItemClickListner;
	
	/**
	 * Stores the list by reference. A null list yields zero rows.
	 */
	public void update(List<MeetingRoomTimeState> dateSource){
		this.mDateSource = dateSource;
		notifyDataSetChanged();
	}

	public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
		this.onItemClickListner = onItemClickListner;
	}
	
}
