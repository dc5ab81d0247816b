/*
 * Shows posts in a list. Each row has an HTML-decoded title, the date part of the post's date
 * string, its category titles joined by a separator, and a thumbnail loaded through
 * ImageLoaderHelper. Rows are recycled with a MainListItemViewHolder in the view tag. The
 * image-load callbacks capture that holder to stop its progress view and show or hide the
 * placeholder icon. addNewItems appends to the same list the adapter was built with, then
 * refreshes the view.
 */
package ir.selrovik.app.adapter;

import android.content.Context;
import android.text.Html;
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
import ir.selrovik.app.models.PostsData;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import java.util.List;

public class MainListAdapter extends BaseAdapter {

    Context context;
    List<PostsData> postsDatas;

    public MainListAdapter(Context context, List<PostsData> postsDatas) {
        this.context = context;
        this.postsDatas = postsDatas;
    }

    /**
     * Appends in place to the list passed to the constructor, so the caller's list object grows as
     * well.
     */
    public void addNewItems (List<PostsData> postModels) {
        postsDatas.addAll(postModels);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return postsDatas.size();
    }

    @Override
    public PostsData getItem(int position) {
        return postsDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the post's own id, not its position.
        return postsDatas.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final MainListItemViewHolder holder;

        // With no row to recycle, a main_list_row is inflated and its six child views are cached
        // in a holder set as the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.main_list_row, parent, false);
            holder = new MainListItemViewHolder();
            holder.title = (PersianTextView) convertView.findViewById(R.id.listTitle);
            holder.date = (PersianTextView) convertView.findViewById(R.id.dateText);
            holder.tag = (PersianTextView) convertView.findViewById(R.id.tagText);
            holder.image = (ImageView) convertView.findViewById(R.id.listImage);
            holder.progressView = (ProgressView) convertView.findViewById(R.id.loadingProgress);
            holder.replaceImage = (IconTextView) convertView.findViewById(R.id.replaceImage);
            convertView.setTag(holder);
        } else {
            holder = (MainListItemViewHolder) convertView.getTag();
        }

        String postDate = postsDatas.get(position).date;

        holder.title.setText(Html.fromHtml(postsDatas.get(position).title));
        // Takes the first ten characters as the date and turns dashes into slashes, so text
        // starting with "yyyy-MM-dd" shows as "yyyy/MM/dd". A string shorter than ten characters
        // throws StringIndexOutOfBoundsException.
        holder.date.setText(postDate.substring(0, 10).replace('-', '/'));
        // Clearing first matters for two reasons: a recycled row still shows the previous post's
        // categories, and the loop below treats empty text as "no category written yet".
        holder.tag.setText("");
        String divider = context.getResources().getString(R.string.categorySeperator);

        // The first title is set alone and each later one is appended after the divider. So
        // categories A, B, C give A + divider + B + divider + C, and a post with no categories
        // leaves the tag empty.
        for (int l = 0; l < postsDatas.get(position).categories.size(); l++) {
            if (holder.tag.getText().equals("")) {
                holder.tag.setText(postsDatas.get(position).categories.get(l).title);
            } else {
                holder.tag.setText(holder.tag.getText() + divider + postsDatas.get(position).categories.get(l).title);
            }
        }

        // start() is called before every load. stop() is called on success, on failure and when
        // there is no image, so every path reaches it.
        holder.progressView.start();

        // A load starts only when both the thumbnail object and its full URL are non-null.
        // Otherwise the else branch clears the image and shows the placeholder.
        if (postsDatas.get(position).thumbnailImages != null && postsDatas.get(position).thumbnailImages.getFull() != null) {

            // Both callbacks return false, which lets Glide carry on and apply the result to the
            // target as it normally would.
            ImageLoaderHelper.displayImage(context, holder.image, postsDatas.get(position).thumbnailImages.getFull(), null, new RequestListener<String, GlideDrawable>() {

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

                    // The placeholder is hidden once the image is ready.
                    holder.replaceImage.setVisibility(View.GONE);
                    holder.progressView.stop();

                    return false;
                }

                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {

                    holder.replaceImage.setVisibility(View.VISIBLE);
                    holder.progressView.stop();

                    return false;
                }

            });
        } else {
            // Clearing the bitmap stops a recycled row from still showing the previous post's
            // picture.
            holder.image.setImageBitmap(null);
            holder.replaceImage.setVisibility(View.VISIBLE);
            holder.progressView.stop();
        }

        return convertView;
    }
}
