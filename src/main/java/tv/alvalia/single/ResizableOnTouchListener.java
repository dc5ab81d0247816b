/*
 * Lets the user drag a view to resize it between minHeight and maxHeight. Dragging past maxHeight
 * turns half of the excess into a top margin, capped at logoMaxHeight, and the logo view's height
 * mirrors that margin. On release the logo shrinks back, and 4 s later the frame animates to
 * defaultHeight. Releasing within 20 px of minHeight plays a short bounce instead.
 */
package tv.alvalia.single;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ResizableOnTouchListener implements View.OnTouchListener {

	private int startY;
	private int minHeight;
	private int maxHeight;
	private int logoMaxHeight;
	/**
	 * Times in milliseconds.
	 */
	public static final int FRAME_COLLAPSE_DELAY = 4000;
	public static final int FRAME_COLLAPSE_DURATION = 800;
	public static final int LOGO_COLLAPSE_DURATION = 125;
	public static final float MOVE_RATIO = 0.8F;
	int defaultHeight = 0;
	private boolean disable = false;
	
	View view, logoView;
	
	public ResizableOnTouchListener(View view, int minHeight, int maxHeight, int defaultHeight, View logoView, int logoMaxHeight)
	{
		this.view = view;
		this.minHeight = minHeight;
		this.maxHeight = maxHeight;
		this.defaultHeight = defaultHeight;
		
		this.logoView = logoView;
		this.logoMaxHeight = logoMaxHeight;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Returning false leaves the event unconsumed.
		if (disable)
			return false;
		
		boolean isFullyVisible = true;
		// Pixel band above minHeight where a release counts as a tap for the bounce.
		final int upperLimit = 20; 
		int moveY = Math.round(event.getY());
		
		final LinearLayout.LayoutParams currentViewParams = (LinearLayout.LayoutParams) view.getLayoutParams();
		LinearLayout.LayoutParams currentLogoParams = (LinearLayout.LayoutParams) logoView.getLayoutParams();
		
		// Records where the drag starts and stops any running resize animation.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			startY = moveY;
			view.clearAnimation();
		}
			
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_MOVE)
		{
			// Bounce: at height 200 the view grows to 240 over 150 ms, and after 170 ms it returns
			// to 200 over 250 ms. It returns early, so there is no logo collapse and no reset to
			// the default height.
			if (event.getAction() == MotionEvent.ACTION_UP && currentViewParams.height - minHeight <= upperLimit)
			{
				final int newHeight = Math.round(currentViewParams.height * 1.2f);
				final ResizeAnimation animation = new ResizeAnimation(view, logoView, currentViewParams.height, newHeight, 0, 0, 150, android.R.anim.anticipate_interpolator);
				final ResizeAnimation reverseAnimation = new ResizeAnimation(view, logoView, newHeight, currentViewParams.height, 0, 0, 250, android.R.anim.bounce_interpolator);
				view.startAnimation(animation);
				
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						view.startAnimation(reverseAnimation);						
					}
				}, 170);
							
				return false;
						
			} else
				currentViewParams.height = Math.round((moveY - startY + defaultHeight) * MOVE_RATIO);
			
			// When back under maxHeight, the margin is folded back into the height at twice its
			// value, because only half of the overflow went into it; a margin of 30 adds 60.
			if (currentViewParams.height < maxHeight && currentViewParams.topMargin > 0)
			{
				currentViewParams.height += currentViewParams.topMargin * 2;
				currentViewParams.topMargin = 0;
			}
				
			if (currentViewParams.height > maxHeight)
			{			
				// The margin grows by half of the overflow on each move: with maxHeight 400 and a
				// height of 460 it grows by 30, and it never exceeds logoMaxHeight.
				currentViewParams.topMargin += ((currentViewParams.height - maxHeight) / 2);
				if (currentViewParams.topMargin > logoMaxHeight)
					currentViewParams.topMargin = logoMaxHeight;
				
				currentViewParams.height = maxHeight;
				// A clamped height makes onTouch return false; heights within range, and
				// ACTION_DOWN, return true.
				isFullyVisible = false;
			}
			else if (currentViewParams.height < minHeight)
			{
				currentViewParams.height = minHeight;
				isFullyVisible = false;
			}
				
			view.setLayoutParams(currentViewParams);
			
			// The logo height follows the frame's top margin, so the logo fills the space above
			// the frame.
			currentLogoParams.height = currentViewParams.topMargin;
			logoView.setLayoutParams(currentLogoParams);
					
			final int initialHeight = currentViewParams.height;
						
			if (event.getAction() == MotionEvent.ACTION_UP)
			{
				// The logo shrinks to 0 over 125 ms while the frame keeps its height;
				// ResizeAnimation moves the top margin down to 0 with it.
				final ResizeAnimation logoAnimation = new ResizeAnimation(view, logoView, initialHeight, initialHeight, logoView.getLayoutParams().height, 0, LOGO_COLLAPSE_DURATION, android.R.anim.accelerate_interpolator);
				view.startAnimation(logoAnimation);
				
				new Handler ().postDelayed (new Runnable ()
				{
					@Override
					public void run ()
					{
						// Heights are read when the Runnable runs, 4000 ms after release.
						ResizeAnimation animation = new ResizeAnimation(view, logoView, currentViewParams.height, defaultHeight, logoView.getLayoutParams().height, 0, FRAME_COLLAPSE_DURATION, android.R.anim.overshoot_interpolator);
						view.startAnimation(animation);
					}
				}, FRAME_COLLAPSE_DELAY);
			}
		}
		
		return isFullyVisible;
	}
}
