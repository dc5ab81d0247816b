/*
 * Animates two views at once: it interpolates each one's height linearly and sets the first view's
 * top margin equal to the second view's height. The second view therefore occupies the space above
 * the first. The first view's params must be LinearLayout.LayoutParams.
 */
package tv.alvalia.single;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ResizeAnimation extends Animation {  
    private int toHeight;  
    private int fromHeight;  
    
    private int secondToHeight;  
    private int secondFromHeight;  
  
    private View view;    
    private View secondView;  
      
    /**
     * The duration is in milliseconds. The interpolator resource is applied only on API 11 and
     * above and when the id is non-null; otherwise Animation's default is kept.
     */
    public ResizeAnimation(View view, View secondView, int fromHeight, int toHeight, int secondFromHeight, int secondToHeight, int duration, Integer interpolatorId) {  
        this.toHeight = toHeight;  
        this.view = view;
        this.fromHeight = fromHeight;  
        this.secondToHeight = secondToHeight;
        this.secondFromHeight = secondFromHeight;
        this.secondView = secondView;
        setDuration(duration);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && interpolatorId != null)
        	setInterpolator(view.getContext(), interpolatorId);  
    }

    @Override  
    protected void applyTransformation(float interpolatedTime, Transformation t) {  
        // From 200 to 300 at interpolatedTime 0.5 gives 250; the cast below drops the fraction.
        float height = fromHeight + (toHeight - fromHeight) * interpolatedTime;  
        
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) view.getLayoutParams(); 
        p.height = (int) height;  
        
        float secondHeight = secondFromHeight + (secondToHeight - secondFromHeight) * interpolatedTime;
        
        // Interpolators such as anticipate can push the value below 0, so the second height is
        // clamped at 0; the first height is not clamped.
        if (secondHeight < 0)
        	secondHeight = 0;
        
        ViewGroup.LayoutParams sp = secondView.getLayoutParams();
        sp.height = (int) secondHeight;
        
        p.topMargin = sp.height;        

        // The params were changed in place, so both views need a layout pass.
        view.requestLayout();  
        secondView.requestLayout();
    }  
}
