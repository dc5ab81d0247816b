/*
 * Shows a gallery's images full-screen in a ViewPager that opens at the tapped index, and uses the
 * host's action bar for download and share. onCreate reads the entity, the selected image and the
 * index from the arguments. The position field then tracks the visible page, and both button
 * listeners read it to pick their image. Pages are built by the inner adapter, which loads each
 * large image through the image-loader helper with a spinner and a fallback picture. On destroy
 * the fragment hides the download button and asks GalleryItemActivity to restore the gallery title
 * and the download-all button.
 */
package tv.alvalia.sidekick;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ir.seyyedezeynab.selrovik.R;
import ir.talbetro.customui.widget.PhotoView;

import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.adapter.ImageLoaderHelper;
import tv.alvalia.model.GalleryEntity;
import tv.alvalia.model.ImageGallery;
import tv.alvalia.single.SingleActionBarFragment;
import tv.alvalia.utils.ImageDownloader;

public class GalleryItemSlideShow extends Fragment {

    List<ImageGallery> imageGalleryList;
    Context context;
    GalleryEntity entity;
    ImageGallery imageSelected;
    SingleActionBarFragment actionBarFragment;
    private ViewPager slideShow;
    /**
     * Lower bounds for the page transformer: pages never fade below 70% opacity or shrink below
     * 92% size.
     */
    private static final float MIN_ALPHA = 0.7f;
    public static final float MIN_SCALE = 0.92f;
    public static final int BUY_BUTTON_DELAY = 1200;
    String title;
    int position;
    /**
     * Sent unchanged as EXTRA_TEXT of every share intent.
     */
    String SHARE_TEXT_TEMPLATE = "-------------------------------------- \n" +
            "نرم افزار موبایل بچه های هیات | " +
            "دانلود از طریق لینک زیر:\n" +
            "http://downloads.example/app/mobile.apk\u200b";

    void animation(Context context, View view, int anim) {
        Animation animation = AnimationUtils.loadAnimation(context, anim);
        animation.setRepeatMode(0);
        view.startAnimation(animation);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        entity = (GalleryEntity) this.getArguments().get("data");
        imageSelected = (ImageGallery) this.getArguments().get("selected");
        // Defaults to 0 if the caller left out "position".
        position = this.getArguments().getInt("position", 0);
        //list of all images
        imageGalleryList = entity.getImages();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.gallery_slide_show, container, false);
        slideShow = (ViewPager) view.findViewById(R.id.galleryImageSlideShow);

        ViewPagerAdapter adapter = new ViewPagerAdapter(context, imageGalleryList);
        slideShow.setAdapter(adapter);
        // The page listener is attached further down, so this jump does not reach it. position
        // keeps the argument value until the first swipe.
        slideShow.setCurrentItem(position);

        actionBarFragment = (SingleActionBarFragment) getActivity().getSupportFragmentManager().findFragmentById(R.id.singleActivityActionBarFragment);

        TextView txtDownload = (TextView) actionBarFragment.getShareButton();
        txtDownload.setVisibility(View.VISIBLE);

        // Comes from the selected image, which the grid passes together with its own index, so it
        // matches the page at position.
        title =  imageSelected.getTitle();
        // Same view as txtDownload above. Its text changes from the download-all icon to the share
        // icon, and its click listener is replaced below.
        TextView share = (TextView)  actionBarFragment.getShareButton();
        share.setText(getActivity().getString(R.string.share_icon));
        Helper.getInstance().setCustomFont(getActivity(),share);
        //update download icon
        actionBarFragment.getDownloadButton().setVisibility(View.VISIBLE);
        Helper.getInstance().setIconFont(getActivity(), (TextView) actionBarFragment.getDownloadButton());

        actionBarFragment.getDownloadButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Toast.makeText(getActivity(), getString(R.string.download_image_started), Toast.LENGTH_LONG).show();

                // Downloads the currently shown page with start 0 and the fixed code 1505, into a
                // folder named by that page's full title.
                ImageDownloader downloader = new ImageDownloader(0, getActivity(), 1505, entity.getImages().get(position).getBigImageUrl(), entity.getImages().get(position).getTitle());
                downloader.execute();

            }
        });

        actionBarFragment.getShareButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String imageSelectedTitle = imageGalleryList.get(position).getTitle();

                // Uses the cached file of the visible page. It is inserted into MediaStore, read
                // back as a bitmap and removed again, marked, then inserted again, and that second
                // Uri is attached.
                String filePath = Helper.getCachedImagePath(getActivity(), (imageGalleryList.get(position).getBigImageUrl()));

                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("image/*");

                try {
                    // insertImage returns null on failure, and Uri.parse(null) then throws, which
                    // lands in the catch.
                    Uri copyUri = Uri.parse(MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), filePath
                                    , imageSelectedTitle, imageSelectedTitle));
                    Bitmap mBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), copyUri);
                    getActivity().getContentResolver().delete(copyUri, null, null);

                    Bitmap markedBitmap = Helper.getInstance().mark(getResources(), mBitmap);

                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(MediaStore.Images.Media.insertImage(
                            getActivity().getContentResolver(), markedBitmap, imageSelectedTitle, imageSelectedTitle)));


                } catch (Exception e) {
                    // After any failure in the try block the chooser still opens, but with no
                    // image attached.
                    Helper.ToastMessage(getActivity(), "Cache is empty! Please try again.");
                }

                // Subject, title and text are set whether or not the image step succeeded.
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, imageSelectedTitle);
                whatsappIntent.putExtra(Intent.EXTRA_TITLE, imageSelectedTitle);
                String shareBody = SHARE_TEXT_TEMPLATE;
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

                startActivity(Intent.createChooser(whatsappIntent, "به اشتراک گذاری"));
            }
        });


        int LENGTH = 15;
        // Titles longer than 15 characters are cut. A 20-character title becomes its first 15
        // characters plus " ...", and shorter ones pass unchanged.
        if (title.length() > LENGTH)
            title = title.substring(0, LENGTH) + " ...";
        actionBarFragment.setTitle(title);


        slideShow.setPageTransformer(false, new ViewPager.PageTransformer() {

            @TargetApi(11)
            @Override
            public void transformPage(View view, float position) {
                // Here position is the transformer's parameter, not the field: 0 for the centered
                // page and ±1 one page away. At 0.5 the weight is 0.5, so alpha is raised to 0.7
                // and scale to 0.92, while the centered page shows at full size.
                float transformationWeight = 1 - Math.abs(position);
                view.setAlpha(transformationWeight > MIN_ALPHA ? transformationWeight : MIN_ALPHA);
                float scale = transformationWeight > MIN_SCALE ? transformationWeight : MIN_SCALE;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });


        slideShow.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float offset, int offsetPixels)
            {
            }

            @Override
            public void onPageSelected (int pos) {

                // Keeps the field in sync so the download and share listeners act on the page now
                // in view.
                position = pos;

                String title = imageGalleryList.get(position).getTitle();

                // Same 15-character cut as the initial title.
                int LENGTH = 15;
                if (title.length() > LENGTH)
                    title = title.substring(0, LENGTH) + " ...";

                actionBarFragment.setTitle(title);

            }

            @Override
            public void onPageScrollStateChanged(int state)
            {
            }
        });



        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only the download button is hidden. The share button stays visible, and updateMenuBar
        // resets its text and font for the gallery grid.
        actionBarFragment.getDownloadButton().setVisibility(View.GONE);

        ((GalleryItemActivity) getActivity()).updateTitle(entity.getTitle());
        ((GalleryItemActivity) getActivity()).updateMenuBar();
    }

    /**
     * Page adapter over the image list. Each page is a RelativeLayout that also serves as the key
     * object returned to the ViewPager.
     */
    class ViewPagerAdapter extends PagerAdapter {
        private Context context;
        private List<ImageGallery> issues;

        ViewPagerAdapter(Context context, List<ImageGallery> issues) {
            this.issues = issues;
            this.context = context;
        }

        @Override
        public int getCount() {
            return issues.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            final ImageGallery item = this.issues.get(position);
            final RelativeLayout layout = new RelativeLayout(this.context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setLayoutParams(layoutParams);
            // The spinner is added first, so the photo view added later draws above it.
            final ProgressBar bar = new ProgressBar(context);
            RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            barParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(bar, barParams);

            PhotoView photoView = new PhotoView(this.context);
            // Created up front but added to the layout only when loading fails.
            final PhotoView photoViewFail = new PhotoView(this.context);
            // Loading is asynchronous. The listener hides the spinner when it finishes, on either
            // success or failure.
            ImageLoaderHelper.configureCacheableImage(context, photoView, item.getBigImageUrl(), null, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    bar.setVisibility(View.GONE);
                    photoViewFail.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    photoViewFail.setImageResource(R.drawable.no_pic);
                    bar.setVisibility(View.GONE);
                    // The fallback picture is fixed at 90 by 92 pixels and centered over the page.
                    RelativeLayout.LayoutParams failParams = new RelativeLayout.LayoutParams(90, 92);
                    failParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    layout.addView(photoViewFail, failParams);
                }
            }, true);

            RelativeLayout.LayoutParams photoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            photoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            layout.addView(photoView, photoParams);
            container.addView(layout);
            return layout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the layout that instantiateItem added for this page.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // An identity check is enough because instantiateItem returns the page view itself as
            // its key.
            return view == object;
        }
    }
}
