/*
 * A plain ScrollView whose three standard constructors only forward, so layouts can inflate it by
 * this class name; scrolling is unchanged.
 */
package tv.alvalia;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the single program page (single_fragment); the tour scrolls it to the
 * bottom with fullScroll.
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context) {
		super(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
