/*
 * Shows a post's pictures in a swipeable full-screen pager. The post arrives as JSON in the "data"
 * extra, is parsed with Gson, and is handed to SlideShowAdapter together with the hasImage flag. A
 * page-change listener keeps the "n / total" counter, the picture caption and the download button
 * in step with the selected page, and a page transformer fades and shrinks pages as they slide.
 * hideToolbars and showToolbars slide the top and bottom overlay bars out of and back into view;
 * both use the layers that onCreate looks up, so onCreate must have run first.
 */
package ir.selrovik.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.balysv.materialmenu.MaterialMenuView;
import com.balysv.materialmenu.MaterialMenuDrawable.IconState;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.google.gson.Gson;

import ir.selrovik.app.adapter.SlideShowAdapter;
import ir.selrovik.app.models.PostsData;
import ir.talbetro.customui.utils.ImageDownloader;
import ir.talbetro.customui.widget.IconTextView;
import ir.talbetro.customui.widget.PersianTextView;
import ir.talbetro.customui.widget.PhotoViewPager;
import ir.seyyedezeynab.selrovik.R;

import android.support.v4.view.ViewPager;

public class SlideShowActivity extends BaseActivity {

    /**
     * Lower bounds that the page transformer clamps to, so a sliding page never drops below 92%
     * size or 70% opacity.
     */
    public static final float MIN_SCALE = 0.92f;
    private static final float MIN_ALPHA = 0.7f;
    public static final String EXTRA_DATA = "data";
    /**
     * Duration in milliseconds shared by the hide and show toolbar animations.
     */
    private static final long HIDE_ANIM_DURATION = 600;
    PersianTextView counter;
    PersianTextView pictureTitle;
    PersianTextView postTitle;
    RelativeLayout topLayer, bottomLayer;
    IconTextView downloadBtn;
    /**
     * True only when the post has no attachments; it selects the single-thumbnail mode in the
     * adapter and the thumbnail as the download target.
     */
    boolean hasImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_show);
        // The extra must hold a PostsData JSON string; Gson returns null for a null string, and
        // reading post.title below would then throw.
        final PostsData post = new Gson().fromJson(getIntent().getStringExtra(EXTRA_DATA), PostsData.class);
        final PhotoViewPager pager = (PhotoViewPager) findViewById(R.id.pager);
        counter = (PersianTextView) findViewById(R.id.counter);
        pictureTitle = (PersianTextView) findViewById(R.id.pictureTitle);
        postTitle = (PersianTextView) findViewById(R.id.postTitle);
        MaterialMenuView closeButton = (MaterialMenuView) findViewById(R.id.closeBtn);
        topLayer = (RelativeLayout) findViewById(R.id.topLayer);
        bottomLayer = (RelativeLayout) findViewById(R.id.bottomLayer);
        downloadBtn = (IconTextView) findViewById(R.id.downloadBtn);

        closeButton.setState(IconState.X);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        postTitle.setText(post.title);

        // Without attachments, the post's own thumbnail is shown instead
        if (post.attachments != null && post.attachments.size() > 0) {
            hasImage = false;
        } else {
            hasImage = true;
        }

        pager.setAdapter(new SlideShowAdapter(this, post, hasImage));

        // These listeners serve only the first page, until the first page change: the thumbnail's
        // full image titled with the post title, or the first attachment's full image titled with
        // its description.
        if (hasImage) {
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ImageDownloader(0, SlideShowActivity.this, 1505, post.thumbnailImages.getFull(), post.title).execute();
                }
            });
        } else {
            downloadBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    new ImageDownloader(0, SlideShowActivity.this, 1505, post.attachments.get(0).images.getFull(), post.attachments.get(0).description).execute();
                }
            });
        }

        // The counter is 1-based, so with 4 pages it starts as "1 / 4".
        counter.setText((1) + " / " + pager.getAdapter().getCount());

        // The caption is set only when the first attachment has a description; otherwise the
        // layout's own text stays.
        if (post.attachments != null && post.attachments.size() > 0 && post.attachments.get(0).description != null)
            pictureTitle.setText(post.attachments.get(0).description);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int i) {
                // Page index i is 0-based, so selecting the third of 4 pages shows "3 / 4".
                counter.setText((i + 1) + " / " + pager.getAdapter().getCount());
                // A null description leaves the previous page's caption on screen rather than
                // clearing it.
                if (post.attachments != null && post.attachments.size() > 0 && post.attachments.get(i).description != null)
                    pictureTitle.setText(post.attachments.get(i).description);

                // The download listener is replaced on every selection so that it captures this
                // page's index i.
                downloadBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!hasImage) {
                            new ImageDownloader(0, SlideShowActivity.this, 1505, post.attachments.get(i).images.getFull(), post.attachments.get(i).description).execute();
                        } else {
                            new ImageDownloader(0, SlideShowActivity.this, 1505, post.thumbnailImages.getFull(), post.title).execute();
                        }
                    }
                });

            }
        });

        pager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Both values fall linearly with distance from the centre. Position 0.05 gives
                // 0.95 for both, while position 0.5 gives 0.5, which is clamped to 0.7 alpha and
                // 0.92 scale; at position 0 the page is fully opaque and full size.
                float alpha;
                float scale;
                alpha = 1 - Math.abs(position);
                view.setAlpha(alpha > MIN_ALPHA ? alpha : MIN_ALPHA);
                scale = 1 - Math.abs(position);
                view.setScaleX(scale > MIN_SCALE ? scale : MIN_SCALE);
                view.setScaleY(scale > MIN_SCALE ? scale : MIN_SCALE);
            }
        });
    }

    public void hideToolbars() {
        int statusBarHeight = getResources().getDimensionPixelSize(R.dimen.statusbar_height);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(HIDE_ANIM_DURATION);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // The top bar moves up by its own height plus the status bar height, so it clears the top
        // edge; the bottom bar moves down by its height plus 50 pixels. Heights are read at call
        // time and are 0 before layout, in which case nothing moves.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(topLayer, "translationY", -(topLayer.getHeight() + statusBarHeight)),
                ObjectAnimator.ofFloat(bottomLayer, "translationY", bottomLayer.getHeight() + 50));
        animatorSet.start();
    }

    public void showToolbars() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(HIDE_ANIM_DURATION);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        // Translation 0 returns both bars to their laid-out positions, whatever offset
        // hideToolbars left.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(topLayer, "translationY", 0),
                ObjectAnimator.ofFloat(bottomLayer, "translationY", 0));
        animatorSet.start();
    }
}
