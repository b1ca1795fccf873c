/*
 * Dialog that shows HomeModule categories in a grid. The constructor inflates the layout, attaches
 * an AllCategoryAdapter to the grid and sets the content view. Callers then push data through
 * updata and reach the grid itself through getGV.
 */
package com.taltevio.zhongdu.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.adapter.AllCategoryAdapter;
import com.taltevio.zhongdu.work.model.HomeModule;

import java.util.List;

public class AllCategoryDialog extends Dialog {


    private final GridView server_category_gv;
    AllCategoryAdapter adapter;

    public AllCategoryDialog(Context context) {
        super(context, R.style.twoDimensiondialog);
        View view = LayoutInflater.from(context).inflate(R.layout.all_category_dialog, null);
        server_category_gv = (GridView) view.findViewById(R.id.server_category_gv);
        RelativeLayout dialog_layout = (RelativeLayout) view.findViewById(R.id.dialog_layout);
        ViewGroup.LayoutParams p = dialog_layout.getLayoutParams();
        dialog_layout.setLayoutParams(p);

        this.setCancelable(true);
        // The adapter is created here, before the content view is set, so updata can be called as
        // soon as the dialog is constructed.
        initGV(context);
        super.setContentView(view);
    }


    private void initGV(Context context) {
        adapter = new AllCategoryAdapter(context);
        server_category_gv.setAdapter(adapter);

    }

    /**
     * Hands the list to the adapter's update; the adapter is never null after construction.
     */
    public void updata(List<HomeModule> dataList) {
        adapter.update(dataList);
    }

    /**
     * Exposes the grid so callers can work with it directly, such as attaching listeners.
     */
    public GridView getGV() {
        return server_category_gv;
    }

}
