/*
 * Lists the entries of a CustomFiles object as rows, each with a title and an icon. It inflates
 * sound_video_adapter and caches an ItemViewHolder per recycled row. The type string given at
 * construction decides the icon for every row.
 */
package ir.selrovik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.selrovik.app.models.CustomFiles;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

public class SVContentAdapter extends BaseAdapter {


    CustomFiles files;
    Context context;
    String type;

    public SVContentAdapter(Context context, CustomFiles files, String type) {
        this.context = context;
        this.files = files;
        this.type = type;
    }

    @Override
    public int getCount() {
        // The count comes from the files list inside the CustomFiles object and is read again on
        // each call.
        return files.files.size();

    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ItemViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.sound_video_adapter, viewGroup, false);
            holder = new ItemViewHolder();
            holder.text = (PersianTextView) view.findViewById(R.id.qualityText);
            holder.icon = (IconTextView) view.findViewById(R.id.icon);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }

        holder.text.setText(files.files.get(position).title);
        // Only the exact string "sound" swaps in the volume icon. Any other type leaves whatever
        // icon text the layout gives, and a null type would throw here.
        if (type.equals("sound"))
            holder.icon.setText(context.getResources().getString(R.string.icon_volume));

        return view;
    }

    static class ItemViewHolder {
        PersianTextView text;
        IconTextView icon;

    }
}
