/*
 * Caches the icon, title and badge views of one drawer row for DrawerAdapter.
 */
package ir.selrovik.app.adapter;

import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;

class DrawerItemViewHolder {

    IconTextView icon;
    PersianTextView title;
    PersianTextView counter;
}
