// Stand-in for the PhotoViewAttacher of the PhotoView library (chrisbanes PhotoView, 1.2-era
// API), which is not served here. It only watches the touches on its ImageView and reports a
// confirmed single tap to an OnViewTapListener; there is no zooming or panning.
package ir.talbetro.customui.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoViewAttacher implements View.OnTouchListener {

    public interface OnViewTapListener {
        /**
         * x and y are the tap position in the view's own pixels.
         */
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;

    private final GestureDetector gestureDetector;

    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claims the gesture so that the tap that follows is seen.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
                    return true;
                }
                return false;
            }
        });
        imageView.setOnTouchListener(this);
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }
}
