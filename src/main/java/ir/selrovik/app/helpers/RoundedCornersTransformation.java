/*
 * Subclasses glide-transformations' rounded-corner transformation and adds one step: it looks up
 * Glide's bitmap pool for the parent constructor.
 */
package ir.selrovik.app.helpers;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * Rounds the corners of an image by the given radius, drawing it inside the given margin. The
 * drawing is done by glide-transformations; this class only takes Glide's bitmap pool from the
 * context, so callers can build it from a context alone.
 */
public class RoundedCornersTransformation extends jp.wasabeef.glide.transformations.RoundedCornersTransformation {

    public RoundedCornersTransformation(Context context, int radius, int margin) {
        // Glide.get returns the single process-wide Glide instance, so every transformation built
        // here shares that one bitmap pool.
        super(Glide.get(context).getBitmapPool(), radius, margin);
    }
}
