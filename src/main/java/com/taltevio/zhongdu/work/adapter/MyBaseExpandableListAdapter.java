/*
 * Drives an expandable list of meeting packages. Each group shows a name, an expand arrow, and a
 * quantity with add and reduce buttons, and each child shows a service name and price. Groups come
 * from groupTitle and children from childMap, keyed by group position, so every group index needs
 * a map entry. The quantity is kept as a string on each MeetingPackage. MyClickListener changes it
 * and calls notifyDataSetChanged, which rebinds the group views from the model. getDataSource
 * returns that same list, so callers read the current quantities from it.
 */
package com.taltevio.zhongdu.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.model.MeetingPackage;
import com.taltevio.zhongdu.work.model.MeetingServiceItem;

import java.util.List;
import java.util.Map;

public class MyBaseExpandableListAdapter extends BaseExpandableListAdapter {

    private Map<Integer, List<MeetingServiceItem>> childMap;
    private List<MeetingPackage> groupTitle;
    private Context mContext;

    /**
     * Returns the live group list, including quantities already changed by the buttons.
     */
    public List<MeetingPackage> getDataSource() {
        return groupTitle;
    }

    /**
     * Both collections are kept by reference, so later changes to them show after a notify.
     */
    public MyBaseExpandableListAdapter(Context context, List<MeetingPackage> groupTitle, Map<Integer, List<MeetingServiceItem>> childMap) {
        mContext = context;
        this.groupTitle = groupTitle;
        this.childMap = childMap;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The group's list is looked up by Integer key. A missing key gives null from the map, and
        // this call then throws.
        return childMap.get(groupPosition).get(childPosition);
    }

    /**
     * Ids are simply positions. Because hasStableIds returns true, the list treats the same
     * position as the same item across data changes.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             final ViewGroup parent) {
        ChildHolder childHolder;
        // A view is inflated only when none is recycled, and the holder's lookups then come from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.meeting_service_child_item, null);
            childHolder = new ChildHolder();
            childHolder.childService_name = (TextView) convertView.findViewById(R.id.service_name);
            childHolder.childService_price = (TextView) convertView.findViewById(R.id.service_price);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // Name and price are read from the same child lookup as getChild.
        childHolder.childService_name.setText(childMap.get(groupPosition).get(childPosition).getService_name());
        childHolder.childService_price.setText(childMap.get(groupPosition).get(childPosition).getService_price());
        return convertView;
    }

    private class ChildHolder {
        TextView childService_name;
        TextView childService_price;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same key lookup as getChild, so a group without a childMap entry throws here
        // when the list asks for its size.
        return childMap.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitle.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitle.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.meeting_service_group_item, null);
            groupHolder = new GroupHolder();
            groupHolder.group_item_arrow = (ImageView) convertView.findViewById(R.id.group_item_arrow);
            groupHolder.group_item_category = (TextView) convertView.findViewById(R.id.group_item_category);
            groupHolder.childService_reduce = (ImageView) convertView.findViewById(R.id.service_reduce);
            groupHolder.childService_add = (ImageView) convertView.findViewById(R.id.service_add);
            groupHolder.childEdtNum = (TextView) convertView.findViewById(R.id.edtNum);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // The arrow background follows isExpanded on every bind because a recycled view may come
        // from a group in the other state.
        if (isExpanded) {
            groupHolder.group_item_arrow.setBackgroundResource(R.mipmap.tab_checked);
        } else {
            groupHolder.group_item_arrow.setBackgroundResource(R.mipmap.tab_unchecked);
        }

        // Shows the stored quantity trimmed. A null quantity throws here.
        groupHolder.childEdtNum.setText(groupTitle.get(groupPosition).getNum().toString().trim());

        // At zero, the count and the reduce button are hidden. INVISIBLE keeps their space in the
        // layout.
        if (groupHolder.childEdtNum.getText().toString().trim().equals("0")) {
            groupHolder.childEdtNum.setVisibility(View.INVISIBLE);
            groupHolder.childService_reduce.setVisibility(View.INVISIBLE);
        } else {
            groupHolder.childEdtNum.setVisibility(View.VISIBLE);
            groupHolder.childService_reduce.setVisibility(View.VISIBLE);
        }

        // New listeners are created on every bind, each capturing this holder and this group
        // position. The add button stays visible at any quantity.
        groupHolder.childService_reduce.setOnClickListener(new MyClickListener(groupHolder, groupPosition));
        groupHolder.childService_add.setOnClickListener(new MyClickListener(groupHolder, groupPosition));
        groupHolder.group_item_category.setText(groupTitle.get(groupPosition).getService_name());
        return convertView;
    }

    private class GroupHolder {
        ImageView group_item_arrow;
        TextView group_item_category;
        ImageView childService_reduce;
        TextView childEdtNum;
        ImageView childService_add;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Handles both quantity buttons of one group and tells them apart by view id.
     */
    class MyClickListener implements View.OnClickListener {
        private GroupHolder groupHolder;
        private int position;

        MyClickListener(GroupHolder groupHolder, int position) {
            this.groupHolder = groupHolder;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Any view id other than the two buttons does nothing.
            switch (v.getId()) {
                case R.id.service_reduce:
                    // This text, like the "1" in the add case, is replaced as soon as
                    // notifyDataSetChanged rebinds the group from its stored quantity.
                    groupHolder.childEdtNum.setText("0");
                    // Decrements the stored quantity, clamped at zero, so "3" becomes "2" and "0"
                    // stays "0". A non-numeric quantity makes parseInt throw.
                    int reduceNum = Integer.parseInt(groupTitle.get(position).getNum()) - 1;
                    if (reduceNum < 0) {
                        reduceNum = 0;
                    }
                    groupTitle.get(position).setNum(String.valueOf(reduceNum));
                    // Rebinding refreshes the shown count and hides the reduce button once the
                    // quantity reaches zero.
                    MyBaseExpandableListAdapter.this.notifyDataSetChanged();
                    break;
                case R.id.service_add:
                    groupHolder.childEdtNum.setText("1");
                    // Increments with no upper bound, so "2" becomes "3" and the reduce button
                    // reappears on the next bind.
                    int addNum = Integer.parseInt(groupTitle.get(position).getNum()) + 1;
                    groupTitle.get(position).setNum(String.valueOf(addNum));
                    MyBaseExpandableListAdapter.this.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }
}
