/*
 * Phone version of SingleFragment. It hides the loading indicator before the tour starts and keeps
 * the default font. It sizes the picture pager to the height from configFullWidthPictureSize and
 * loads the program's big image.
 */
package tv.alvalia.single;

import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class PhoneSingleFragment extends SingleFragment{

	/**
	 * Pixel values filled in by initPicture.
	 */
	int maxLogoHeight = 0;
	int minWindowHeight = 0;
	
	@Override
	protected void beforeTourStart() {
		hideLoading();
	}

	@Override
	protected void initDedicatedFont() {
		
	}
	
	@Override
	protected void initPicture() {
		int height = configFullWidthPictureSize();
		configLoading(program.getBigImageUrl());
		// 100 dp and 60 dp converted to pixels for the screen density; at density 2.0 that gives
		// 200 px and 120 px.
		minWindowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics());    
		maxLogoHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		// The params object is changed and then set back so the pager lays out again at the new
		// height.
		ViewGroup.LayoutParams pictureParam = pictureViewPager.getLayoutParams();
		pictureParam.height = height ;
		pictureViewPager.setLayoutParams(pictureParam);
	}
	
    /**
     * Zero duration, so the container jumps from its current height to height. The logo view goes
     * from 0 to 0, which sets the container's top margin to 0.
     */
    private void forceCollapse(final FrameLayout pictureContainer, final int height, final View logoView)
	{
		LinearLayout.LayoutParams currentParams = (LinearLayout.LayoutParams) pictureContainer.getLayoutParams();
		pictureContainer.startAnimation(new ResizeAnimation(pictureContainer, logoView, currentParams.height, height, 0, 0, 0, android.R.anim.overshoot_interpolator));
	}
	
	/**
	 * After 2500 ms the container animates over 1500 ms with overshoot. Its start height is read
	 * when the Runnable runs, not when collapse is called.
	 */
	private void collapse(final FrameLayout pictureContainer, final int height, final View logoView)
	{
		Handler handler = new Handler ();
		handler.postDelayed (new Runnable ()
		{
			@Override
			public void run ()
			{
				LinearLayout.LayoutParams currentParams = (LinearLayout.LayoutParams) pictureContainer.getLayoutParams();
				pictureContainer.startAnimation(new ResizeAnimation(pictureContainer, logoView, currentParams.height, height, 0, 0, 1500, android.R.anim.overshoot_interpolator));
			}
		}, 2500);
	}
	
}
