/*
 * Binds ServicePackage rows to item_service_package views and reports row taps with their position
 * to an OnItemClickListner. Headers come from comparing each row's category with the row before.
 * The list must therefore be grouped by category for every category to show just one header.
 */
package com.taltevio.zhongdu.work.incubator.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.incubator.model.ServicePackage;
import com.taltevio.zhongdu.work.listener.OnItemClickListner;

import java.util.List;

/**
 * Service package rows. A row whose category differs from the row above starts that category's
 * group with its name.
 */
public class ServicePackageAdapter extends RecyclerView.Adapter<ServicePackageAdapter.PackageHolder> {
    private Context mContext;
    /**
     * Null until update is called, and getItemCount gives 0 meanwhile.
     */
    private List<ServicePackage> mDataSource;
    private OnItemClickListner onItemClickListner;

    public ServicePackageAdapter(Context context) {
        mContext = context;
    }

    public void update(List<ServicePackage> dataSource) {
        // The caller's list is kept, not copied, so later changes to it show on the next rebind.
        mDataSource = dataSource;
        notifyDataSetChanged();
    }

    public void setOnItemClickListner(OnItemClickListner onItemClickListner) {
        this.onItemClickListner = onItemClickListner;
    }

    @Override
    public PackageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent view.
        return new PackageHolder(View.inflate(mContext, R.layout.item_service_package, null));
    }

    @Override
    public void onBindViewHolder(PackageHolder holder, final int position) {
        ServicePackage item = mDataSource.get(position);
        String category = item.getService_category_name();
        // Example: categories A, A, B, "" show headers on rows 0 and 2 only. The empty category on
        // row 3 never gets one.
        boolean newGroup = !TextUtils.isEmpty(category)
                && (position == 0 || !category.equals(mDataSource.get(position - 1).getService_category_name()));
        // Set on every bind because a recycled holder may still show another row's header.
        holder.item_category.setVisibility(newGroup ? View.VISIBLE : View.GONE);
        // The text is set even while hidden, so the holder always matches its current row.
        holder.item_category.setText(category);
        holder.item_title.setText(item.getPackage_name());
        holder.item_price.setText(item.getService_category_price());
        holder.item_content.setText(item.getService_category_content());
        // The position is fixed at bind time. The listener is read at click time, so it may be set
        // after binding.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListner != null) {
                    onItemClickListner.onItemClickListner(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataSource == null ? 0 : mDataSource.size();
    }

    class PackageHolder extends RecyclerView.ViewHolder {
        private TextView item_category;
        private View item_layout;
        private TextView item_title;
        private TextView item_price;
        private TextView item_content;

        public PackageHolder(View itemView) {
            super(itemView);
            item_category = (TextView) itemView.findViewById(R.id.item_category);
            item_layout = itemView.findViewById(R.id.item_layout);
            item_title = (TextView) itemView.findViewById(R.id.item_title);
            item_price = (TextView) itemView.findViewById(R.id.item_price);
            item_content = (TextView) itemView.findViewById(R.id.item_content);
        }
    }
}
