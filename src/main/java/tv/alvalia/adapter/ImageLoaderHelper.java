/*
 * Static helpers that bind a remote image to an ImageView through the shared image loader,
 * initialising the loader with a default configuration only when nothing has set it up yet. One
 * builds fresh options on each call from its flags; the other builds a fixed fade-in set once and
 * reuses it on every later call.
 */
package tv.alvalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderHelper
{
    private static DisplayImageOptions options;
    
    public static void configureCacheableImage(Context context, ImageView imgView, String imgUrl, Integer resourceId, ImageLoadingListener listener, boolean animated)
    {
        ImageLoader imageLoader = ImageLoader.getInstance();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Reset clears the view's old image before loading, IN_SAMPLE_INT decodes with an integer
        // sample size, and RGB_565 halves memory per pixel against ARGB_8888.
        builder.cacheOnDisc(true).cacheInMemory(true).resetViewBeforeLoading(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
        builder.bitmapConfig(Bitmap.Config.RGB_565);
        if (animated)
            builder.displayer(new FadeInBitmapDisplayer(300));
        // A null resourceId leaves no fallback image for failed loads.
        if (resourceId != null)
            builder.showImageOnFail(resourceId.intValue());
        
        // The isInited check keeps a configuration installed earlier, such as the application's,
        // from being replaced.
        if (!imageLoader.isInited())
            imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        
        imageLoader.displayImage(imgUrl, imgView, builder.build(), listener);
    }
    public static void configureCacheableImageWithAnimation(Context context, ImageView imgView, String imgUrl)
    {
        ImageLoader imageLoader = ImageLoader.getInstance();

        // Options are built on the first call and cached in the static field; the init check and
        // the context are used only on that call.
        if(options == null){
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheOnDisc(true).cacheInMemory(true).resetViewBeforeLoading(true).imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.IN_SAMPLE_INT);
            builder.bitmapConfig(Bitmap.Config.RGB_565);
            builder.displayer(new FadeInBitmapDisplayer(300));
            if (!imageLoader.isInited())
                imageLoader.init(ImageLoaderConfiguration.createDefault(context));
            options = builder.build();
        }

        imageLoader.displayImage(imgUrl, imgView, options);
    }
}
