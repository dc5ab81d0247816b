/*
 * Builds a list whose first row is a slider header and whose remaining rows are posts, so list
 * position p maps to post index p - 1. getItemViewType tells the two row kinds apart, so the list
 * recycles header rows and post rows separately and each convertView matches its layout and
 * holder. The header binds a ViewPagerAdapter over the slider posts and links a
 * CirclePageIndicator to it. Post rows are bound like the plain post list: HTML title, slashed
 * date, joined categories, and a thumbnail whose load callbacks stop the progress spinner.
 */
package ir.selrovik.app.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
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
import com.viewpagerindicator.CirclePageIndicator;

import ir.selrovik.app.helpers.ImageLoaderHelper;
import ir.selrovik.app.models.PostsData;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import java.util.List;

public class MainPageAdapter extends BaseAdapter {

    /**
     * View type of position 0. Every other position has type 1.
     */
    final static public int HEADER = 0;

    Context context;
    List<PostsData> postModels;
    List<PostsData> sliderModel;

    public MainPageAdapter(Context context, List<PostsData> postModels, List<PostsData> sliderModel) {
        this.context = context;
        this.postModels = postModels;
        this.sliderModel = sliderModel;
    }

    /**
     * Appends to the post list given to the constructor. The header row stays in place and the new
     * posts follow the existing ones.
     */
    public void addNewItem (List<PostsData> postModels) {
        this.postModels.addAll(postModels);
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Two types, header and post. ListView requires getItemViewType to return values from 0 up
        // to one less than this count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return HEADER;
            default:
                return 1;
        }
    }

    @Override
    public int getCount() {
        // One extra row for the header, so 5 posts give 6 rows. An empty post list still gives the
        // single header row.
        return postModels.size()+1;
    }

    @Override
    public PostsData getItem(int position) {
        return postModels.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The header row gets id 0 and post rows use the post's own id.
        return position > 0 ? postModels.get(position - 1).id : 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        switch (type) {

            case HEADER:

                MainPageHeaderHolder headerHolder;

                if (convertView == null) {
                    // The header holder keeps the pager and the indicator of the inflated
                    // header_viewpager layout.
                    headerHolder = new MainPageHeaderHolder(this);
                    convertView = LayoutInflater.from(context).inflate(R.layout.header_viewpager, parent, false);
                    headerHolder.slider = (ViewPager) convertView.findViewById(R.id.slidePager);
                    headerHolder.indicator = (CirclePageIndicator) convertView.findViewById(R.id.circleIndicator);
                    convertView.setTag(headerHolder);
                } else {
                    headerHolder = (MainPageHeaderHolder) convertView.getTag();
                }


                // A new ViewPagerAdapter is built on every bind of the header, including rebinds
                // after addNewItem, so the slider list is read afresh each time.
                headerHolder.slider.setAdapter(new ViewPagerAdapter(context, sliderModel));
                headerHolder.slider.setCurrentItem(4);
                // CirclePageIndicator.setViewPager needs the pager to already have an adapter,
                // which is why this call follows setAdapter.
                headerHolder.indicator.setViewPager(headerHolder.slider);

                break;

            default:

                final MainPageItemViewHolder holder;

                if (convertView == null) {
                    // With no row to recycle, a post row is inflated and its views are cached in a
                    // holder set as the tag. Only type-1 rows reach here, so a recycled view
                    // always carries this holder type.
                    holder = new MainPageItemViewHolder(this);
                    convertView = LayoutInflater.from(context).inflate(R.layout.main_list_row, parent, false);
                    holder.title = (PersianTextView) convertView.findViewById(R.id.listTitle);
                    holder.date = (PersianTextView) convertView.findViewById(R.id.dateText);
                    holder.tag = (PersianTextView) convertView.findViewById(R.id.tagText);
                    holder.image = (ImageView) convertView.findViewById(R.id.listImage);
                    holder.progressView = (ProgressView) convertView.findViewById(R.id.loadingProgress);
                    holder.replaceImage = (IconTextView) convertView.findViewById(R.id.replaceImage);
                    convertView.setTag(holder);
                } else {
                    holder = (MainPageItemViewHolder) convertView.getTag();
                }

                // Every lookup below uses position - 1 to skip the header, so position 1 shows the
                // first post.
                String postDate = postModels.get(position - 1).date;

                holder.title.setText(Html.fromHtml(postModels.get(position - 1).title));
                // The first ten characters have their dashes turned into slashes. A shorter date
                // string throws StringIndexOutOfBoundsException.
                holder.date.setText(postDate.substring(0, 10).replace('-', '/'));
                // Cleared first because a recycled row still shows old categories and the loop
                // checks for empty text.
                holder.tag.setText("");
                String divider = context.getResources().getString(R.string.categorySeperator);

                // The first category title is set alone and each later one is appended after the
                // divider. A post with no categories leaves the tag empty.
                for (int l = 0; l < postModels.get(position - 1).categories.size(); l++) {
                    if (holder.tag.getText().equals("")) {
                        holder.tag.setText(postModels.get(position - 1).categories.get(l).title);
                    } else {
                        holder.tag.setText(holder.tag.getText() + divider + postModels.get(position - 1).categories.get(l).title);
                    }
                }

                // start() comes before the load. Every outcome below calls stop().
                holder.progressView.start();
                // Loads only when both the thumbnail object and its full URL are non-null.
                // Otherwise the placeholder branch runs.
                if (postModels.get(position - 1).thumbnailImages != null && postModels.get(position - 1).thumbnailImages.getFull() != null) {

                    // Both callbacks return false, so Glide still applies the result to the image
                    // target as it normally would.
                    ImageLoaderHelper.displayImage(context, holder.image, postModels.get(position - 1).thumbnailImages.getFull(), null, new RequestListener<String, GlideDrawable>() {

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {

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
                    // Clearing the bitmap keeps a recycled row from showing the previous post's
                    // picture.
                    holder.image.setImageBitmap(null);
                    holder.replaceImage.setVisibility(View.VISIBLE);
                    holder.progressView.stop();
                }
                break;
        }

        return convertView;
    }
}
