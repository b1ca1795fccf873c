/*
 * Builds its whole layout in setDropDownMenu: a 48dp row of equal-width tab headers, then a frame
 * holding the caller's content with one shared choice list laid over it. currentTab is the open
 * tab, or -1 while the list is hidden. toggle opens, switches or closes the list, and select
 * writes the pick back into the caller's maps.
 */
package com.taltevio.zhongdu.work.DropMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A row of tab headers above a content view. A header opens the list of its choices over the
 * content ("type_value" of its map); picking one closes the list, shows the choice on the tab (the
 * header's own name for the first choice), keeps it as "type_position" and tells the listener.
 */
public class DropDownMenu extends LinearLayout {

    public interface OnDefultMenuSelectListener {
        void onSelectDefaultMenu(int index, int pos, String clickstr);
    }

    /**
     * Kept in header order, so index i matches headers and menuData.
     */
    private final List<TextView> tabs = new ArrayList<>();
    private List<String> headers;
    private List<HashMap<String, Object>> menuData;
    private ListView choiceList;
    private int currentTab = -1;
    private OnDefultMenuSelectListener listener;

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Each map at index i must hold "type_value" as a String[] and "type_position" as an Integer,
     * with one map per header; the maps are changed in place.
     */
    public void setDropDownMenu(List<String> headers, List<HashMap<String, Object>> data, View contentView) {
        this.headers = headers;
        this.menuData = data;
        LinearLayout tabRow = new LinearLayout(getContext());
        for (int i = 0; i < headers.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(headers.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(index);
                }
            });
            tabs.add(tab);
            // Zero width with weight 1 gives each tab an equal share of the row.
            tabRow.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        // 48dp converted to pixels, e.g. density 2.0 gives 96 px.
        addView(tabRow, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        FrameLayout container = new FrameLayout(getContext());
        container.addView(contentView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        choiceList = new ListView(getContext());
        choiceList.setBackgroundColor(getResources().getColor(R.color.white));
        choiceList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        choiceList.setVisibility(GONE);
        choiceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        // Added after the content, so it is drawn over it and only as tall as its rows.
        container.addView(choiceList, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 gives the frame all the height below the tabs.
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
    }

    public void addMenuSelectListener(OnDefultMenuSelectListener listener) {
        this.listener = listener;
    }

    private void toggle(int index) {
        // Tapping the open tab again closes the list.
        if (currentTab == index) {
            currentTab = -1;
            choiceList.setVisibility(GONE);
            return;
        }
        currentTab = index;
        // A fresh adapter is set on each open, so tapping another tab swaps the choices without
        // closing the list.
        choiceList.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_single_choice,
                (String[]) menuData.get(index).get("type_value")));
        // Rechecks the last pick. A missing "type_position" unboxes null and throws.
        choiceList.setItemChecked((Integer) menuData.get(index).get("type_position"), true);
        choiceList.setVisibility(VISIBLE);
    }

    private void select(int pos) {
        int index = currentTab;
        String choice = ((String[]) menuData.get(index).get("type_value"))[pos];
        menuData.get(index).put("type_position", pos);
        // With values ["All","East"], picking 1 shows "East" on the tab; picking 0 shows the
        // header's own name again.
        tabs.get(index).setText(pos == 0 ? headers.get(index) : choice);
        currentTab = -1;
        choiceList.setVisibility(GONE);
        if (listener != null) {
            // The listener gets the choice text even for position 0, while the tab shows the
            // header.
            listener.onSelectDefaultMenu(index, pos, choice);
        }
    }
}
