/*
 * Pages the images of one post in full-screen photo views, loading each one scaled to the screen
 * width. Tapping any photo switches the host activity's toolbars between shown and hidden, and
 * toolbarsAreVisible records which state the last tap left. When isEmpty is set, the pager has a
 * single page showing the post's full thumbnail instead of its attachments.
 */
package ir.selrovik.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.selrovik.app.activity.SlideShowActivity;
import ir.selrovik.app.helpers.ImageLoaderHelper;
import ir.selrovik.app.models.PostsData;
import ir.talbetro.customui.widget.PhotoView;
import ir.seyyedezeynab.selrovik.R;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SlideShowAdapter extends PagerAdapter {

    Context context;
    private PostsData post;
    /**
     * Starts true, so the first tap hides the toolbars.
     */
    private boolean toolbarsAreVisible = true;
    private boolean isEmpty = false;
    private int screenWidth;

    public SlideShowAdapter(Context context, PostsData post, boolean isEmpty) {
        this.context = context;
        // The context must be an Activity here, and onPhotoClick further needs it to be a
        // SlideShowActivity, or the casts throw ClassCastException.
        this.screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        this.post = post;
        this.isEmpty = isEmpty;
    }

    final void onPhotoClick() {
        if (this.toolbarsAreVisible) {
            ((SlideShowActivity) this.context).hideToolbars();
        } else {
            ((SlideShowActivity) this.context).showToolbars();
        }
        // The flag flips after the call, so it names the state just applied.
        this.toolbarsAreVisible = !this.toolbarsAreVisible;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);

    }

    @Override
    public int getCount() {
        // In empty mode the post still yields one page, so the pager never has zero pages there.
        if (this.isEmpty)
            return 1;
        else
            return post.attachments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        View view = inflater.inflate(R.layout.photoview_slideshow, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.image);
        View loadingProgress = view.findViewById(R.id.progress);

        String imageUrl;
        // For attachments the url field wins. If it is null the attachment's full image is used,
        // and if that is null too the loader gets an empty string.
        if (isEmpty)
            imageUrl = post.thumbnailImages.getFull();
        else
            imageUrl = post.attachments.get(position).url != null ? post.attachments.get(position).url :
                    post.attachments.get(position).images.getFull() != null ? post.attachments.get(position).images.getFull() :
                            "";
        ImageLoaderHelper.displayImageScaleTo(this.context, photoView, imageUrl, screenWidth);

        photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                onPhotoClick();
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((View) object);
    }
}
