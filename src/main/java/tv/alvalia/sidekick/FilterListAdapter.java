/*
 * Feeds a filter popup's ListView with FilterItem rows, showing each item's title in a row layout
 * with the app's Persian font. VirtualHeiatFragment builds one per popup from getPopupItems, and
 * the item click listeners read the chosen FilterItem back through getItem.
 */
package tv.alvalia.sidekick;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.sidekick.VirtualHeiatFragment.FilterItem;

class FilterListAdapter extends BaseAdapter {
               final VirtualHeiatFragment fragment;
                 private List<FilterItem> items = new ArrayList<FilterItem>();

                  /**
                   * Keeps the caller's list object itself, replacing the empty default, so later
                   * changes to that list show through.
                   */
                  FilterListAdapter(final  VirtualHeiatFragment vhf, List items) {
                         fragment = vhf;
                         this.items = items;
                     }
                @Override
                public int getCount() {
                        return items.size();
                  }
                @Override
                public FilterItem getItem(int position) {
                          return items.get(position);
                  }

                @Override
                public long getItemId(int position) {
                           // The row index serves as the id.
                           return position;
                 }

               @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                       FilterItem item = getItem(position);
                       // A row is inflated only when the ListView offers no recycled view; a
                       // recycled one just gets its title and font set again.
                       if (convertView == null) {
                                        convertView = LayoutInflater.from(fragment.activity).inflate(R.layout.filter_list_row, parent, false);

                       }
                       TextView textView = (TextView) convertView.findViewById(R.id.filterListRowTitle);
                       textView.setText(item.title);
                       Helper.getInstance().setPersianFont(fragment.activity, textView);
                       return convertView;
              }
}
