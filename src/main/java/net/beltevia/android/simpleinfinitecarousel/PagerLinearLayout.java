/*
 * A LinearLayout that draws its content shrunk about its centre by a factor set from outside, and
 * fades a child frame in step with that factor.
 */
package net.beltevia.android.simpleinfinitecarousel;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ir.seyyedezeynab.selrovik.R;

public class PagerLinearLayout extends LinearLayout {


	private float scale = 1;
	private View frame;


	public PagerLinearLayout(Context context) {
		super(context);
	}

	public PagerLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScaleBoth(float scale){
		this.scale = scale;
		invalidate();
	}

    @Override
    protected void onDraw(Canvas canvas)
    {
        int width = this.getWidth();
        int height = this.getHeight();
        // The pivot is half the size by integer division, so a 300x201 view scales about (150,
        // 100); a scale of 1 draws unchanged.
        canvas.scale(scale, scale, width / 2, height / 2);

        if( Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1){
        	// fade the frame out as the scale drops from 1.0 towards 0.7
        	float alpha = (scale - 0.7f)/0.3f;
        	// A scale of 0.85 gives alpha (0.85 - 0.7) / 0.3 = 0.5; View.setAlpha exists only from
        	// API 11, which the version check guards.
        	getFrame().setAlpha(alpha);
        }
        super.onDraw(canvas);
    }
    
    /**
     * Looks the frame up by id on the first call and keeps it, so later draws skip the search.
     */
    public View getFrame(){
    	if(frame == null){
    		frame = this.findViewById(R.id.featuredFrame);
    	}
    	return frame;
    }

}
