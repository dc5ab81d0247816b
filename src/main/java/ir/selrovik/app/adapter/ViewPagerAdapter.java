/*
 * Pages a list of posts as a slider, each page showing a post's title over its full thumbnail
 * image. instantiateItem inflates a new page every time and starts a progress spinner. It then
 * loads the image through ImageLoaderHelper with a listener that stops the spinner, and it shows a
 * fallback icon when there is no image or the load fails. Tapping a page opens SingleActivity for
 * that post's id and type with a slide transition. destroyItem and isViewFromObject depend on
 * instantiateItem returning the page view itself as the key object.
 */
package ir.selrovik.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.rey.material.widget.ProgressView;

import ir.selrovik.app.activity.SingleActivity;
import ir.selrovik.app.helpers.ImageLoaderHelper;
import ir.selrovik.app.models.PostsData;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {

    public static final int MAX_COUNT = 5;
    Context context;
    List<PostsData> sliderModel;


    public ViewPagerAdapter(Context context, List<PostsData> sliderModel) {
        this.context = context;
        this.sliderModel = sliderModel;
    }

    /**
     * Removes the page view that instantiateItem added, because the key object is that view.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public int getCount() {
        // Every post in the list gets a page.
        return sliderModel.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.viewpager_item_row, container, false);
        PersianTextView sliderText = (PersianTextView) view.findViewById(R.id.sliderText);
        ImageView sliderImage = (ImageView) view.findViewById(R.id.sliderImage);
        final IconTextView replaceImage = (IconTextView) view.findViewById(R.id.replaceImage);
        final ProgressView loadingProgress = (ProgressView) view.findViewById(R.id.loadingProgress);

        sliderText.setText(sliderModel.get(position).title);

        // start() runs before any load. Every path afterwards calls stop(): both callbacks, and the
        // else branch when there is nothing to load.
        loadingProgress.start();

        // A load starts only when both the thumbnailImages object and its full URL are non-null.
        // If either is missing, the code goes straight to the fallback branch.
        if (sliderModel.get(position).thumbnailImages != null && sliderModel.get(position).thumbnailImages.getFull() != null)
            ImageLoaderHelper.displayImage(context,
                    sliderImage,
                    sliderModel.get(position).thumbnailImages.getFull(),
                    null,
                    new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            loadingProgress.stop();
                            replaceImage.setVisibility(View.VISIBLE);
                            // Returning false lets Glide still apply its own error handling to the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            loadingProgress.stop();
                            return false;
                        }
                    });

        else {
            loadingProgress.stop();
            replaceImage.setVisibility(View.VISIBLE);
        }


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post is read from sliderModel at tap time using the captured position, so
                // the list must still hold that position when the page is tapped.
                Intent intent = new Intent(context, SingleActivity.class);
                intent.putExtra(SingleActivity.EXTRA_ID, sliderModel.get(position).id);
                intent.putExtra(SingleActivity.EXTRA_TYPE, sliderModel.get(position).type);
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });
        // The page must be added to the container before it is returned, or the pager has nothing
        // to show for this key.
        container.addView(view);

        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key object is the page view itself, so an identity comparison is enough.
        return view == ((View) object);
    }
}
