/*
 * Adds no behavior of its own. The three constructors only forward, so it is built from code, from
 * XML attributes or with a default style just as the library view is.
 */
package ir.talbetro.customui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The zoomable image view of the slide shows: the PhotoView library's view, under the widget
 * package that the layouts name.
 */
public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
