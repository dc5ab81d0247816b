package ir.selrovik.app.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.MemoryCategory;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.rey.material.widget.ProgressView;

import java.util.concurrent.ExecutionException;

/**
 * Holds no state apart from trans, which only ever holds the transformation from the most recent
 * displayRoundedImage call.
 */
public class ImageLoaderHelper {


    private static final int GLIDE_DISK_CACHE_SIZE = 20000;
    private static final int GLIDE_MEMORY_CACHE_SIZE = 0;
    private static RoundedCornersTransformation trans;


    /**
     * dislpay a Cirlce image
     *
     * @param context   context
     * @param imageView imageview to display image
     * @param url       string url of image
     */
    public static void displayCircleImage(Context context, final ImageView imageView, String url) {
        RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                 boolean isFromMemoryCache, boolean isFirstResource) {
                return false;
            }
        };

        // A new crop transformation is made on every call, but its id is constant, so all of them
        // count as one. The same applies to the other circle overloads.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())}).listener(listener).into(imageView);
    }

    /**
     * dislpay a Cirlce image with progress
     *
     * @param context     context
     * @param imageView   imageview to display image
     * @param url         string url of image
     * @param progressBar a view to be progress bar
     */
    public static void displayCircleImage(Context context, final ImageView imageView, String url, final View progressBar) {
        // The view is shown before loading starts. It is hidden only once the image is ready.
        progressBar.setVisibility(View.VISIBLE);
        RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // On failure the view is kept visible rather than hidden.
                progressBar.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.INVISIBLE);
                return false;
            }
        };

        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())}).listener(listener).into(imageView);
    }

    /**
     * dislpay a Cirlce image with listener
     *
     * @param context   context
     * @param imageView imageview to display image
     * @param url       string url of image
     * @param listener  listener
     */
    public static void displayCircleImage(Context context, ImageView imageView, String url, RequestListener<String, GlideDrawable> listener) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())}).listener(listener).into(imageView);
    }

    /**
     * dislpay a Cirlce image with progress
     *
     * @param context     context
     * @param imageView   imageview to display image
     * @param url         string url of image
     * @param progressBar a view to be progress bar
     */
    public static void displayCircleImage(Context context, final ImageView imageView, String url, final ProgressView progressBar) {
        // Unlike the View overload, nothing is changed before the load starts. The same call runs
        // on failure and on success, so the view ends in the same state either way.
        RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.stop();
                return false;
            }

            @Override
            public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.stop();
                return false;
            }
        };

        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .bitmapTransform(new Transformation[]{new CropCircleTransformation(Glide.get(context).getBitmapPool())}).listener(listener).into(imageView);
    }

    /**
     * dislpay a image
     *
     * @param context   context
     * @param imageView imageview to display image
     * @param url       string url of image
     */
    public static void displayImage(Context context, ImageView imageView, String url) {
        // Loads with no placeholder and no listener.
        displayImage(context, imageView, url, null, null);
    }

    /**
     * dislpay a image with progress
     *
     * @param context     context
     * @param imageView   imageview to display image
     * @param url         string url of image
     * @param progressBar a view to be progress bar
     */
    public static void displayImage(Context context, ImageView imageView, final String url, final View progressBar) {
        // Shown before the request and hidden only on success. A failure leaves it showing and
        // logs the url.
        progressBar.setVisibility(View.VISIBLE);
        RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.setVisibility(View.VISIBLE);
                Log.d("Glide", "error downloading: " + url);
                return false;
            }

            @Override
            public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.INVISIBLE);
                return false;
            }
        };

        displayImage(context, imageView, url, null, listener);

    }

    /**
     * dislpay a image with progress
     *
     * @param context     context
     * @param imageView   imageview to display image
     * @param url         string url of image
     * @param progressBar a view to be progress bar
     */
    public static void displayImage(Context context, ImageView imageView, final String url, final ProgressView progressBar) {

        // The same call is made at start and on failure. The other call is made only on success.
        progressBar.start();
        RequestListener<String, GlideDrawable> listener = new RequestListener<String, GlideDrawable>() {
            @Override
            public final boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                progressBar.start();
                Log.d("Glide", "error downloading: " + url);
                return false;
            }

            @Override
            public final boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.stop();
                return false;
            }
        };

        displayImage(context, imageView, url, null, listener);

    }

    /**
     * dislpay a image with contain placeHolder image and listener
     *
     * @param context       context
     * @param imageView     imageview to display image
     * @param url           string url of image
     * @param placeHolderId a drawabele place holder
     * @param listener      listener
     */
    public static void displayImage(Context context, ImageView imageView, String url, Integer placeHolderId, RequestListener<String, GlideDrawable> listener) {
        // The listener may be null, as the three-argument overload passes.
        DrawableRequestBuilder<String> res = Glide.with(context).load(url).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).listener(listener);

        // A placeholder is applied only when an id is given.
        if (placeHolderId != null) {
            res = res.placeholder(placeHolderId);
        }
        res.into(imageView);
    }

    /**
     * dislpay a image and scale it
     *
     * @param context   context
     * @param imageView imageview to display image
     * @param url       string url of image
     * @param width     new scaled image width
     */
    public static void displayImageScaleTo(Context context, ImageView imageView, final String url, final int width) {
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).transform(new BitmapTransformation[]{new BitmapTransformation(context) {
            @Override
            protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                Bitmap scaledBitmap = toTransform;
                // Only images narrower than width are enlarged, keeping the aspect ratio. Wider
                // images pass through unchanged.
                if (scaledBitmap.getWidth() < width) {
                    int newHeight;
                    // For example, width 100 and a 50x80 source give 100x160. The height is
                    // truncated, not rounded.
                    newHeight = (int) ((width / (float) scaledBitmap.getWidth()) * (float) scaledBitmap.getHeight());
                    scaledBitmap = Bitmap.createScaledBitmap(scaledBitmap, width, newHeight, false);
                }
                return scaledBitmap;
            }

            @Override
            public String getId() {
                return url + "@" + width;
            }

        }}).into(imageView);
    }

    /**
     * dislpay a rounded image
     *
     * @param context       context
     * @param imageView     imageview to display image
     * @param url           url of image
     * @param widthPx       corner width in px
     * @param placeHolderId drawable resource id of placeholder image
     */
    public static void displayRoundedImage(Context context, ImageView imageView, String url, int widthPx, int placeHolderId) {

        // Overwrites the static field on every call, so only the latest transformation is kept
        // there.
        trans = new RoundedCornersTransformation(context, placeHolderId, widthPx);


        Glide.with(context).load(url).bitmapTransform(new CenterCrop(context), trans).into(imageView);

    }

    /**
     * dislpay a rounded image with listener
     *
     * @param context       context
     * @param imageView     imageview to display image
     * @param url           url of image
     * @param widthPx       corner width in px
     * @param placeHolderId drawable resource id of placeholder image
     * @param listener      listener
     */
    public static void displayRoundedImage(Context context, ImageView imageView, String url, int widthPx, int placeHolderId, RequestListener<String, GlideDrawable> listener) {

        trans = new RoundedCornersTransformation(context, placeHolderId, widthPx);

        Glide.with(context).load(url).bitmapTransform(new CenterCrop(context), trans).listener(listener).into(imageView);

    }

    /**
     * download an image image with listener
     *
     * @param context  context
     * @param url      url of image
     * @param width    width to be downloaded image in px
     * @param height   height to be downloaded image in px
     * @param listener listener
     */
    public static void downloadImage(Context context, String url, int width, int height, RequestListener<String, Bitmap> listener) {
        // The target ignores the bitmap it receives, so the listener is the only place the result
        // can be seen. The width and height are passed to the target.
        Glide.with(context).load(url).asBitmap().listener(listener).into(new SimpleTarget<Bitmap>(width, height) {
            @Override
            public final void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            }

        });
    }

    /**
     * download an image image with listener
     *
     * @param context  context
     * @param url      url of image
     * @param listener listener
     */
    public static void downloadImage(Context context, String url, RequestListener<String, Bitmap> listener) {
        // Same as above, but no size is given to the target.
        Glide.with(context).load(url).asBitmap().listener(listener).into(new SimpleTarget<Bitmap>() {
            @Override
            public final void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            }
        });
    }


    /**
     * converts dp to px
     *
     * @param context context
     * @param dp      dp number to be converted
     * @return converted px
     */
    public static int dpToPx(Context context, int dp) {
        // The factor is xdpi divided by 160. For example, xdpi 320 gives k = 2, so 10 dp becomes
        // 20 px.
        float k = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        return Math.round(dp * k);
    }

    /**
     * glide global configuration
     */
    public static void globalConfiguration(Context context) {


        GlideBuilder builder = new GlideBuilder(context);

        //set memory cache
        LruResourceCache sizeMultiplier = new LruResourceCache(GLIDE_MEMORY_CACHE_SIZE);
        builder.setMemoryCache(sizeMultiplier);

        InternalCacheDiskCacheFactory customDiskCacheFactory = new InternalCacheDiskCacheFactory(context, GLIDE_DISK_CACHE_SIZE);
        builder.setDiskCache(customDiskCacheFactory);
        Glide.setup(builder);

        //lower the priority of the Glide instance's caches
        Glide glide = Glide.get(context);
        MemoryCategory glidePriority = MemoryCategory.LOW;
        glide.setMemoryCategory(glidePriority);

    }

    /**
     * load image sync
     *
     * @param context context
     * @param url     url of image
     * @return Bitmap
     */
    public static Bitmap loadImageSync(Context context, String url) {
        Bitmap bitmap = null;
        try {
            // get() blocks the calling thread until the load finishes. The method returns null if
            // the thread is interrupted or the load fails.
            bitmap = (Bitmap) Glide.with(context)
                    .load(url).asBitmap().into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * converts px to dp
     *
     * @param context context
     * @param px      px number to be converted
     * @return converted dp
     */
    public static int pxToDp(Context context, int px) {
        float k = context.getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT;
        // Inverse of dpToPx with the same factor. For example, xdpi 320 and 30 px give 15 dp.
        // Because both directions round, a round trip can be off by one.
        return Math.round(px / k);
    }


}
