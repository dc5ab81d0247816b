/*
 * Glide transformation that crops a bitmap to its largest centered square and draws it as an
 * anti-aliased circle, leaving the corners transparent. The output bitmap comes from the bitmap
 * pool when one of the right size is available. It is returned wrapped with that pool so Glide can
 * recycle it there.
 */
package ir.selrovik.app.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

public class CropCircleTransformation implements Transformation<Bitmap> {

    private BitmapPool mBitmapPool;

    /**
     * constructor
     *
     * @param pool a bitmap pool
     */
    public CropCircleTransformation(BitmapPool pool) {
        this.mBitmapPool = pool;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();

        // Example: a 200x100 source gives size 100, x 50 and y 0, so the output is 100x100 and the
        // circle is cut from the middle square.
        int size = Math.min(source.getWidth(), source.getHeight());
        int x = (source.getWidth() - size) / 2;
        int y = (source.getHeight() - size) / 2;

        Bitmap result = mBitmapPool.get(size, size, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (x != 0 || y != 0) {
            // source isn't square, move viewport to center
            Matrix matrix = new Matrix();
            // Shifting the shader by -x, -y makes source pixel (50, 0) in that example land at
            // output (0, 0).
            matrix.setTranslate(-x, -y);
            shader.setLocalMatrix(matrix);
        }
        paint.setShader(shader);
        paint.setAntiAlias(true);

        float r = size / 2f;
        // The radius is half the side, for example 50 for size 100, and the center is (r, r), so
        // the circle touches all four edges.
        canvas.drawCircle(r, r, r, paint);
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public String getId() {
        // Glide uses this id in cache keys; it is constant because the result depends only on the
        // source bitmap.
        return "CropCircleTransformation()";
    }
}
