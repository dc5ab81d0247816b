package tv.alvalia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.b.a.e;
import com.b.a.b.c.b_2;
import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g;
import com.b.a.b.h;

public class ImageLoaderHelper
{
    private static d_2 options;
    
    /**
     * Options are rebuilt on every call so the animation and resource id can differ per image.
     */
    public static void configureCacheableImage(Context context, ImageView imgView, String imgUrl, Integer resourceId, e listener, boolean animated)
    {
        g imageLoader = g.a();

        f_2 builder = new f_2();
        builder.c(true).b(true).a(true).a(com.b.a.b.a.g.IN_SAMPLE_INT);
        builder.a(Bitmap.Config.RGB_565);
        if (animated)
            builder.a(new b_2(300));
        if (resourceId != null)
            builder.c(resourceId.intValue());
        
        // The shared loader is initialised only on first use; later calls keep the existing
        // configuration.
        if (!imageLoader.b())
            imageLoader.a(h.a(context));
        
        imageLoader.a(imgUrl, imgView, builder.a(), listener);
    }
    public static void configureCacheableImageWithAnimation(Context context, ImageView imgView, String imgUrl)
    {
        g imageLoader = g.a();

        // Options are built once and cached in a static field, so context only matters on the
        // first call.
        if(options == null){
            f_2 builder = new f_2();
            builder.c(true).b(true).a(true).a(com.b.a.b.a.g.IN_SAMPLE_INT);
            builder.a(Bitmap.Config.RGB_565);
            builder.a(new b_2(300));
            if (!imageLoader.b())
                imageLoader.a(h.a(context));
            options = builder.a();
        }

        // No listener is passed, so callers get no load callbacks.
        imageLoader.a(imgUrl, imgView, options);
    }
}
