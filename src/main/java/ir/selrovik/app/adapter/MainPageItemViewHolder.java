/*
 * Caches the child views of one post row in MainPageAdapter, together with the adapter that
 * created it. The image callbacks capture this holder to toggle the placeholder and stop the
 * spinner.
 */
package ir.selrovik.app.adapter;

import android.widget.ImageView;

import com.rey.material.widget.ProgressView;

import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;

class MainPageItemViewHolder {

    final MainPageAdapter adapter;

    PersianTextView title;
    PersianTextView date;
    PersianTextView tag;
    ImageView image;
    ProgressView progressView;
    IconTextView replaceImage;

    MainPageItemViewHolder(MainPageAdapter adapter) {
        this.adapter = adapter;
    }
}
