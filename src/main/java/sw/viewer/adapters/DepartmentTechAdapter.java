/*
 * Supplies an ExpandableListView with three fixed groups: dashboard choices, departments and
 * techs. The dashboard group holds up to two label strings, an "all" entry and a selection entry
 * built from the given selection text, each present only when its flag is set. The other two
 * groups show the lists passed in, by name. getChildKey turns any child back into a key string,
 * and getDisplayIndex gives the matching number for a dashboard entry.
 */
package sw.viewer.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import app.viewer.LayoutIds;
import app.viewer.ResourceIds2;
import app.viewer.StringIds;
import sw.viewer.utils.xml.Department;
import sw.viewer.utils.xml.Tech;

public class DepartmentTechAdapter extends BaseExpandableListAdapter {

    private Activity activity;
    private ArrayList<Department> departments;
    private ArrayList<Tech> techs;

    private boolean showAllItem;
    private boolean showSelectedItem;

    private String selectionLabel;
    private String allLabel;

    public DepartmentTechAdapter(Activity activity, ArrayList<Department> departments, ArrayList<Tech> techs, boolean showAllItem, boolean showSelectedItem, String appSelection) {
        this.activity = activity;
        this.departments = departments;
        this.techs = techs;
        this.showAllItem = showAllItem;
        this.showSelectedItem = showSelectedItem;
        this.allLabel = activity.getString(StringIds.stringLowerS0);
        // getChildKey recognises the selection entry only by equality with this exact string.
        this.selectionLabel = activity.getString(StringIds.stringZ2) + " ("+appSelection+" )";
    }

    /**
     * Returns "1" for the selection label, "0" for the all label, the id for a Department or Tech,
     * and an empty string for anything else. The class checks use exact equality, so a subclass of
     * Department or Tech also yields an empty string, and a string child is tested against the
     * selection label first.
     */
    public String getChildKey(int gpos, int spos) {

        Object child = getChild(gpos, spos);

        if (child.getClass().equals(String.class)) {
            if (child.equals(selectionLabel)) {
                return String.valueOf(1);
            }
            else if (child.equals(allLabel)) {
                return String.valueOf(0);
            }
        }
        else if (child.getClass().equals(Department.class))
            return ((Department)child).id;
        else if (child.getClass().equals(Tech.class))
            return ((Tech)child).id;

        return "";
    }

    /**
     * Maps a dashboard child position to the number getChildKey gives for it: with both entries
     * shown, position 0 gives 0 and position 1 gives 1; with only the selection entry the result
     * is 1; with only the all entry, or neither, it is 0.
     */
    public int getDisplayIndex(int gpos) {

        if (showAllItem && showSelectedItem) {
            if (gpos == 0)
                return 0;
            else if (gpos == 1)
                return 1;
        }
        if (showSelectedItem)
            return 1;

        return 0;
    }


    @Override
    public Object getChild(int gpos, int spos) {

        // When both dashboard entries are shown, the all label comes first and the selection label
        // second.
        switch (gpos) {
            case POSITION_DASHBOARDS:
                if (showAllItem && showSelectedItem) {
                    if (spos == 0)
                        return allLabel;
                    else if (spos == 1)
                        return selectionLabel;
                }
                if (showSelectedItem)
                    return selectionLabel;
                else if (showAllItem)
                    return allLabel;
            case POSITION_DEPARTMENTS:
                return departments.get(spos);
            case POSITION_TECHS:
                return techs.get(spos);
        }

        return "";
    }

    /**
     * Ids are positions within the group, so they repeat across groups, and hasStableIds reports
     * false.
     */
    @Override
    public long getChildId(int gpos, int spos) {
        return spos;
    }

    /**
     * The text comes from getChild according to the group: the label itself for dashboards, the
     * name for departments and techs.
     */
    @Override
    public View getChildView(int gpos, int spos, boolean isLastChild, View convertView, ViewGroup parent) {

        String childName = "";
        switch (gpos) {
            case POSITION_DASHBOARDS:
                childName = (String) getChild(gpos, spos);
                break;
            case POSITION_DEPARTMENTS:
                childName = ((Department) getChild(gpos, spos)).name;
                break;
            case POSITION_TECHS:
                childName = ((Tech) getChild(gpos, spos)).name;
                break;

        }

        // A new row is inflated only when no view is given for reuse, and without a parent, so the
        // row layout's own layout_ attributes are not applied.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(LayoutIds.p, null);
        }

        TextView childLabel = convertView.findViewById(ResourceIds2.N0);
        childLabel.setText(childName);

        return convertView;
    }

    /**
     * The dashboard count is 0 to 2, one for each flag that is set, matching the entries getChild
     * can return.
     */
    @Override
    public int getChildrenCount(int gpos) {
        switch (gpos) {
            case POSITION_DASHBOARDS:
                int count = 0;
                if (showAllItem)
                    count++;
                if (showSelectedItem)
                    count++;

                return count;
            case POSITION_DEPARTMENTS:
                return departments.size();
            case POSITION_TECHS:
                return techs.size();
        }

        return 0;
    }

    /**
     * Each group's header text comes from a string resource; any other position gives an empty
     * string.
     */
    @Override
    public Object getGroup(int gpos) {
        switch (gpos) {
            case POSITION_DASHBOARDS:
                return activity.getString(StringIds.stringF2);
            case POSITION_DEPARTMENTS:
                return activity.getString(StringIds.stringE1);
            case POSITION_TECHS:
                return activity.getString(StringIds.stringL5);
        }
        return "";
    }

    @Override
    public long getGroupId(int gpos) {
        return gpos;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        String header = (String) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(LayoutIds.o, null);
        }

        TextView listHeaderLabel = convertView.findViewById(ResourceIds2.i2);
        listHeaderLabel.setText(header);
        return convertView;
    }

    /**
     * There are always three groups, so a departments or techs group with an empty list still
     * shows its header.
     */
    @Override
    public int getGroupCount() {
        return 3;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Group positions that getChild, getChildView, getChildrenCount and getGroup switch on.
     */
    public final static int POSITION_DASHBOARDS = 0;
    public final static int POSITION_DEPARTMENTS = 1;
    public final static int POSITION_TECHS = 2;

}
