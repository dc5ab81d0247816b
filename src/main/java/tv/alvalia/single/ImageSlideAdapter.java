/*
 * Pager adapter that turns a list of Image records into swipeable pages for the fragment's picture
 * pager. Each page is inflated fresh, loads the image's big URL through the cached-image helper
 * and starts a spinning loader text; destroyItem removes the page again.
 */
package tv.alvalia.single;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.model.Image;

public class ImageSlideAdapter extends PagerAdapter {
    List<Image> mPhotos;
    private final SingleFragment that;

    /**
     * The list is stored as given rather than copied, so getCount follows its size.
     */
    public ImageSlideAdapter(SingleFragment that, List photos) {
        this.that = that;
        mPhotos = photos;
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater)that.getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflated with attachToRoot false because the page is added to the container by hand just
        // before it is returned.
        View img = inflater.inflate(R.layout.vp_image, container, false);
        ImageView imageView = (ImageView) img.findViewById(R.id.image_display);

        Helper.configureCacheableImage(that.getActivity(), imageView,mPhotos.get(position).bigImageUrl, null, null);

        final TextView loader = (TextView) img.findViewById(R.id.viewPagerImage_loader);

        Helper.getInstance().setCustomFont(that.getActivity(), loader);
        RotateAnimation rotate;
        // Both pivots are 0.5 relative to the view itself, so the loader spins around its own
        // center.
        rotate = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(800);
        rotate.setFillEnabled(true);
        rotate.setFillAfter(true);
        // At 800 ms per turn and 800 repeats, the loader turns 801 times, about 641 seconds,
        // unless the page is removed first.
        rotate.setRepeatCount(800);
        rotate.setInterpolator(that.getActivity(), android.R.anim.linear_interpolator);
        loader.startAnimation(rotate);

        container.addView(img);
        return img;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }
}
