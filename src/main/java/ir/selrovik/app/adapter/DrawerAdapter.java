/*
 * Drives the drawer menu list, where each row shows an icon glyph and a title taken from the same
 * index of two string arrays. It highlights the row equal to the current selection and can show a
 * numeric badge on one row. setSelection and setCount store their value and call
 * notifyDataSetChanged, so the visible rows are rebound with the new state.
 */
package ir.selrovik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.selrovik.app.SelrovikApplication;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

/**
 * Drawer menu adapter. The title and icon arrays are chosen by SelrovikApplication.isCafeBazzar and
 * are read in parallel by position, so they must be the same length. The count comes from the
 * title array.
 */
public class DrawerAdapter extends BaseAdapter{

    /**
     * -1 means no row is selected. getView highlights a row only when this is non-negative and
     * equals the row's position.
     */
    int selection = -1;
    Context context;
    String[] menuTitles;
    String[] menuIcons;

    /**
     * Badge number for the drawer row. Zero or a negative value hides the badge.
     */
    int count = 0;

    public DrawerAdapter(Context context) {

        this.context = context;

        // The flag is read only once, here, so changing it later does not swap the arrays of an
        // adapter that already exists.
        if (SelrovikApplication.isCafeBazzar) {
            menuTitles = context.getResources().getStringArray(R.array.menuTitleBazar);
            menuIcons = context.getResources().getStringArray(R.array.menuIconsBazar);
        } else {
            menuTitles = context.getResources().getStringArray(R.array.menuTitleOtherMarket);
            menuIcons = context.getResources().getStringArray(R.array.menuIconsOtherMarket);
        }
    }

    @Override
    public int getCount() {
        return menuTitles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string at that position of the chosen title array.
        return menuTitles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        DrawerItemViewHolder holder;

        // With no row to recycle, one is inflated and its icon, title and badge views are cached
        // in a holder kept as the view tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.drawer_list_row,parent,false);
            holder = new DrawerItemViewHolder();

            holder.title = (PersianTextView)convertView.findViewById(R.id.drawerText);
            holder.icon = (IconTextView) convertView.findViewById(R.id.drawerIcon);
            holder.counter = (PersianTextView) convertView.findViewById(R.id.counter);

            convertView.setTag(holder);
        } else  {
            holder = (DrawerItemViewHolder)convertView.getTag();
        }

        // The icon entry is a glyph string displayed as text by the IconTextView.
        holder.icon.setText(menuIcons[position]);
        holder.title.setText(menuTitles[position]);

        // Both branches set a colour because a recycled row keeps the background of the row it
        // last showed. For example, after setSelection(2), row 2 is painted main_green and every
        // other row drawer_background.
        if ( selection >= 0 && selection == position ) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.main_green));
        }
        else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.drawer_background));
        }

        // The badge is set and shown only for position 6 when count is positive, hidden otherwise.
        if (position == 6 && this.count > 0) {

            holder.counter.setText(String.valueOf(this.count));
            holder.counter.setVisibility(View.VISIBLE);
        } else holder.counter.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Triggers a full rebind so the old and the new selected rows both repaint. Passing -1 clears
     * the highlight.
     */
    public void setSelection (int pos) {
        selection = pos;
        notifyDataSetChanged();
    }

    /**
     * Only row 6 displays this number, and only when it is greater than zero.
     */
    public void setCount (int number) {
        count = number;
        notifyDataSetChanged();
    }

}
