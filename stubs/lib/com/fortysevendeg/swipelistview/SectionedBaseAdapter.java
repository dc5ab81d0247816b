/*
 * Stand-in for the sectioned adapter base of the customised SwipeListView (com.fortysevendeg.swipelistview),
 * which is not served here; tv.alvalia.programlist.ProgramListAdapter extends it. It lays the sections out as one flat list: each section is a header row followed by its
 * item rows. Header rows are disabled and have no item (getItem gives null, getItemId -1).
 */
package com.fortysevendeg.swipelistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    public abstract Object getItem(int section, int position);

    public abstract long getItemId(int section, int position);

    public abstract int getSectionCount();

    public abstract int getCountForSection(int section);

    public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    /**
     * Section and position within it of a flat list position; the position within is -1 for the
     * section's header row.
     */
    private int[] locate(int flatPosition) {
        int start = 0;
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++) {
            int rows = getCountForSection(section) + 1;
            if (flatPosition < start + rows)
                return new int[]{section, flatPosition - start - 1};
            start += rows;
        }
        throw new IndexOutOfBoundsException("position " + flatPosition + " of " + start);
    }

    @Override
    public int getCount() {
        int count = 0;
        int sections = getSectionCount();
        for (int section = 0; section < sections; section++)
            count += getCountForSection(section) + 1;
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? null : getItem(at[0], at[1]);
    }

    @Override
    public long getItemId(int position) {
        int[] at = locate(position);
        return at[1] < 0 ? -1 : getItemId(at[0], at[1]);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return locate(position)[1] < 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return locate(position)[1] >= 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] at = locate(position);
        return at[1] < 0 ? getSectionHeaderView(at[0], convertView, parent)
                : getItemView(at[0], at[1], convertView, parent);
    }
}
