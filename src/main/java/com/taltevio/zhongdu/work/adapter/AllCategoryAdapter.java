/*
 * Feeds category names into an adapter view, padding the list with blank cells so it fills groups
 * of four positions, and shades alternate groups white and grey.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.model.HomeModule;
import com.landatia.library.adapter.BaseAbsAdapter;

public class AllCategoryAdapter extends BaseAbsAdapter<HomeModule> {
    public AllCategoryAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public int getCount() {
        // Adds four minus the remainder. Five items give 4-1+5 = 8 cells and an empty list gives 4
        // blank cells. A null source gives 0.
        int size = 0;
        if (mDataSource != null) {
            size = 4 - mDataSource.size() % 4 + mDataSource.size();
        }
        return size;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A fresh view is inflated on every call and the recycled view passed in is not reused.
        view = View.inflate(mContext, R.layout.all_category_item, null);
        TextView item = (TextView) view.findViewById(R.id.item);
        // Positions past the end of the data are padding cells and show empty text.
        if (position > mDataSource.size() - 1) {
            item.setText("");
        } else {
            item.setText(mDataSource.get(position).getService_category_name());
        }
        // Integer division groups positions by four: 0-3 are white, 4-7 are color_eee, and 8-11
        // are white again.
        if ((position / 4) % 2 == 0) {
            item.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        } else {
            item.setBackgroundColor(mContext.getResources().getColor(R.color.color_eee));
        }
        return view;
    }
}
