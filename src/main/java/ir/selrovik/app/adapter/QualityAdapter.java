/*
 * Lists quality names as rows of text, one quality_selector_row per name. The text view is cached
 * in an ItemViewHolder tag on each recycled row.
 */
package ir.selrovik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;

public class QualityAdapter extends BaseAdapter {

    ArrayList<String> names;

    ArrayList<String> links;

    Context context;

    public QualityAdapter(Context context, ArrayList<String> data
                         ) {

        // names is a new list filled from data, so later changes to the caller's list do not reach
        // the adapter. getCount stays at the size data had at construction.
        this.names = new ArrayList<>();
        this.links = new ArrayList<>();
        this.context = context;

        this.names.addAll(data);

    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so the ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ItemViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.quality_selector_row, viewGroup, false);
            holder = new ItemViewHolder();
            holder.text = (PersianTextView) view.findViewById(R.id.qualityText);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        holder.text.setText(names.get(i));

        return view;
    }

    static class ItemViewHolder {
        PersianTextView text;
    }
}
