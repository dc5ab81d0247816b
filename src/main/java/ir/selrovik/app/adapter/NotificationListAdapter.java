/*
 * Lists notification records. Each row shows the record's text, an envelope glyph chosen by its
 * read flag, and a Persian date built from its millisecond timestamp. Rows are recycled through a
 * NotificationItemViewHolder kept in the view tag.
 */
package ir.selrovik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ir.selrovik.app.database.models.Notifications;
import ir.talbetro.customui.date.DateUtil;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import java.util.List;

public class NotificationListAdapter extends BaseAdapter {

    Context context;
    List<Notifications> notification;

    public NotificationListAdapter(Context context, List<Notifications> notification) {
        this.context = context;
        this.notification = notification;
    }

    @Override
    public int getCount() {
        return notification.size();
    }

    @Override
    public Object getItem(int position) {
        return notification.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the stored record, not from the position.
        return notification.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NotificationItemViewHolder holder;

        // With no row to recycle, one is inflated and its three views are cached in a holder set
        // as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.notification_list_row, parent, false);
            holder = new NotificationItemViewHolder();
            holder.icon = (IconTextView) convertView.findViewById(R.id.notif_icon);
            holder.text = (PersianTextView) convertView.findViewById(R.id.notif_text);
            holder.date = (PersianTextView) convertView.findViewById(R.id.notif_date);

            convertView.setTag(holder);
        } else {
            holder = (NotificationItemViewHolder) convertView.getTag();
        }

        holder.text.setText(notification.get(position).text);

        // Read items show the empty envelope and unread items the filled one. Both branches set
        // text because a recycled row keeps its previous icon.
        if (notification.get(position).read) {
            holder.icon.setText(context.getResources().getString(R.string.icon_envelope_empty));
        } else {
            holder.icon.setText(context.getResources().getString(R.string.icon_envelope_filled));
        }

        // The notif_date_pre string goes in front of the date that DateUtil builds from the
        // record's millisecond value.
        holder.date.setText(
                context.getResources().getString(R.string.notif_date_pre) +
                DateUtil.getPersianDateFromMillis(notification.get(position).date)
        );

        return convertView;
    }
}
