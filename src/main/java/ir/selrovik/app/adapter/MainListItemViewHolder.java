/*
 * Caches the title, date, category, image, progress and placeholder views of one post row.
 * MainListAdapter uses it to rebind recycled rows and to reach the row from the image callbacks.
 */
package ir.selrovik.app.adapter;

import android.widget.ImageView;

import com.rey.material.widget.ProgressView;

import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;

class MainListItemViewHolder {

    PersianTextView title;
    PersianTextView date;
    PersianTextView tag;
    ImageView image;
    ProgressView progressView;
    IconTextView replaceImage;

}
