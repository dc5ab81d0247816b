/*
 * Binds a list of TV channels to a grid, with one cell per channel showing its name and a circular
 * logo. getView inflates grid_row only when there is no view to recycle, and it caches the four
 * child views in an ItemViewHolder stored as the view's tag, so later binds skip findViewById.
 * Each bind hides the fallback icon, starts the progress spinner and asks ImageLoaderHelper to
 * load the logo. The listener on that load stops the spinner, and it shows the fallback icon if
 * the load fails. The adapter holds the channel list by reference and does not copy it.
 */
package ir.selrovik.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.rey.material.widget.ProgressView;

import ir.selrovik.app.helpers.ImageLoaderHelper;
import ir.selrovik.app.models.TVChannels;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import java.util.List;

public class OnLineGridAdapter extends BaseAdapter {

    Context context;
    List<TVChannels> channels;

    public OnLineGridAdapter(Context context, List<TVChannels> data) {
        this.context = context;
        this.channels = data;
    }

    @Override
    public int getCount() {
        // The row count follows the list's current size, so the list must be non-null.
        return channels.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are reached only by position into channels, and getItem gives null for every
        // position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so row 3 has id 3.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        final ItemViewHolder holder;
        // A null view means the grid has no row to recycle; otherwise the holder set as the tag
        // below is reused.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.grid_row, viewGroup, false);
            holder = new ItemViewHolder();
            holder.tvText = (PersianTextView) view.findViewById(R.id.tvText);
            holder.tvImage = (ImageView) view.findViewById(R.id.tvImage);
            holder.replaceImage = (IconTextView) view.findViewById(R.id.replaceImage);
            holder.progressView = (ProgressView) view.findViewById(R.id.loadingProgress);
            view.setTag(holder);
        } else {
            holder = (ItemViewHolder) view.getTag();
        }
        // start() runs before the logo request. Both callbacks below then call stop(), so each
        // request ends in stop() whether it succeeds or fails.
        holder.progressView.start();
        // A recycled row may still show the fallback icon from an earlier failed load, so the icon
        // is hidden before each new request.
        holder.replaceImage.setVisibility(View.GONE);
        ImageLoaderHelper.displayCircleImage(context, holder.tvImage, channels.get(i).logoUrl, new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                        holder.replaceImage.setVisibility(View.VISIBLE);
                        holder.progressView.stop();
                        // Returning false leaves Glide to apply its own error handling to the
                        // target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable drawable, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        holder.progressView.stop();
                        // Returning false lets Glide set the drawable on the image view itself.
                        return false;
                    }
                }
        );
        holder.tvText.setText(channels.get(i).name);
        return view;
    }

    static class ItemViewHolder {
        PersianTextView tvText;
        ImageView tvImage;
        IconTextView replaceImage;
        ProgressView progressView;
    }

    @Override
    public boolean hasStableIds() {
        // BaseAdapter's default reports the ids as not stable.
        return super.hasStableIds();
    }
}
