/*
 * Feeds the filter drawer's expandable list from a list of Group objects. Header rows show each
 * group's name and its current data, and option rows show each Child's text and tick. The list is
 * stored, not copied, so changes to the groups appear once the list redraws.
 */
package com.selvoro.quanttrade.slidingmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvoro.quanttrade.activity.R;

import java.util.ArrayList;

/**
 * 筛选菜单的适配器：组行显示组名和选中的选项，子行显示选项和勾选状态。
 */
public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
	private Context context;
	private ArrayList<Group> groups;

	public ExpandableListViewAdapter(Context context, ArrayList<Group> groups) {
		this.context = context;
		this.groups = groups;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).getChildrenCount();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getChildItem(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds reports false; a child id is unique
		// only within its group.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// A recycled row keeps whatever it showed before, so both texts are set on every call to
		// overwrite the previous group's values.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.group_layout, null);
		}
		Group group = groups.get(groupPosition);
		((TextView) convertView.findViewById(R.id.groupNameLeft)).setText(group.getGroupName());
		((TextView) convertView.findViewById(R.id.groupNameRight)).setText(group.getData());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.child_layout, null);
		}
		Child child = groups.get(groupPosition).getChildItem(childPosition);
		((TextView) convertView.findViewById(R.id.childName)).setText(child.getChildData());
		((CheckBox) convertView.findViewById(R.id.childCheckBox)).setChecked(child.isChecked());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver clicks on option rows.
		return true;
	}
}
