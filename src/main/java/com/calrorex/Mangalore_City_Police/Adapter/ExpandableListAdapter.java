/*
 * Feeds an ExpandableListView from two structures: an ordered header list gives the group
 * positions, and a map from each header object to its subtype list gives the children. Group and
 * child views use the platform's simple list layouts and show only the type or subtype name.
 */
package com.calrorex.Mangalore_City_Police.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calrorex.Mangalore_City_Police.dao.Offence_subTypeInfo;
import com.calrorex.Mangalore_City_Police.dao.Offence_typeInfo;

import java.util.HashMap;
import java.util.List;

/**
 * Offence types as groups and their subtypes as children. A group whose child list is null (the
 * motor act group) has no children.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {
	Context context;
	List<Offence_typeInfo> listDataHeader;
	/**
	 * Keyed by the header objects, so lookups depend on Offence_typeInfo's equals and hashCode; a
	 * header with no entry or a null value yields no children.
	 */
	HashMap<Offence_typeInfo, List<Offence_subTypeInfo>> listDataChild;

	public ExpandableListAdapter(Context context, List<Offence_typeInfo> listDataHeader,
			HashMap<Offence_typeInfo, List<Offence_subTypeInfo>> listDataChild) {
		this.context = context;
		this.listDataHeader = listDataHeader;
		this.listDataChild = listDataChild;
	}

	@Override
	public int getGroupCount() {
		return listDataHeader.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<Offence_subTypeInfo> children = listDataChild.get(listDataHeader.get(groupPosition));
		// A missing or null list counts as 0 children, so that group expands to nothing.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return listDataHeader.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no null check here: this relies on child positions staying below
		// getChildrenCount, which is 0 for a group without a list.
		return listDataChild.get(listDataHeader.get(groupPosition)).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are only positions within the group, so they repeat across groups;
		// hasStableIds returning false tells the list not to rely on them.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_expandable_list_item_1, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				((Offence_typeInfo) getGroup(groupPosition)).getOffence_type_name());
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_1, parent, false);
		((TextView) convertView.findViewById(android.R.id.text1)).setText(
				((Offence_subTypeInfo) getChild(groupPosition, childPosition)).getOffence_subType_name());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
