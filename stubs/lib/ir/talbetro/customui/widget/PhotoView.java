// Stand-in for the PhotoView image view (chrisbanes PhotoView, 1.2-era API) that the program
// kept under ir.talbetro.customui.widget; that library is not served here. This one is a plain
// ImageView: it shows the image it is given (no pinch zoom) and reports single taps through
// PhotoViewAttacher.OnViewTapListener, which is all its callers use.
package ir.talbetro.customui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attacher = new PhotoViewAttacher(this);
    }

    /**
     * listener gets the tapped view and the tap position in view pixels; null stops the reports.
     */
    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
