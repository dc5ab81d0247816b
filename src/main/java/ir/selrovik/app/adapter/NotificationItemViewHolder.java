/*
 * Caches the envelope icon, text and date views of one notification row for
 * NotificationListAdapter.
 */
package ir.selrovik.app.adapter;

import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;

class NotificationItemViewHolder {

    IconTextView icon;
    PersianTextView text;
    PersianTextView date;
}
