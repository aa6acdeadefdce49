/*
 * Feeds an ExpandableListView from a list of group names and a map from each name to its child
 * names. Every child lookup goes through groups.get(groupPosition) and then the map, so the group
 * list and the map keys must match. Group and child rows are inflated only when no recycled view
 * is given, and each bind sets the text again.
 */
package com.telnevik.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.telnevik.app.R;

import java.util.List;
import java.util.Map;

/**
 * Countries as groups and their airports as children. Children are looked up in the map by the
 * group's name, so the group list and the map must use the same names.
 */
public class ExpandableListAdapter extends BaseExpandableListAdapter {

    Activity context;
    List<String> groups;
    Map<String, List<String>> children;

    public ExpandableListAdapter(Activity context, List<String> groups, Map<String, List<String>> children) {
        this.context = context;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group whose name has no entry in the map reports 0 children instead of failing.
        List<String> list = children.get(groups.get(groupPosition));
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // This lookup has no null check, unlike getChildrenCount, so the group's name must map to
        // a list with more than childPosition entries.
        return children.get(groups.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within their group, so the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // No ViewHolder is used, so findViewById runs on every bind of a group row.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.group_item, null);
        }
        TextView txtGroup = (TextView) convertView.findViewById(R.id.txtGroupName);
        // The cast holds because getGroup returns an element of the List<String> groups.
        txtGroup.setText((String) getGroup(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.child_item, null);
        }
        TextView txtChild = (TextView) convertView.findViewById(R.id.txtChildName);
        txtChild.setText((String) getChild(groupPosition, childPosition));
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The picker reacts to child clicks, which need selectable children.
        return true;
    }
}
