// Stand-in for the expand/collapse animation of SlideExpandableListView (com.tjerkw.slideexpandable.library),
// which is not served here. Written from its one caller, tv.alvalia.sidekick.SettingsFragment:
// new ExpandCollapseAnimation(View container, View anchor, int type, null) with type EXPAND (0) or
// COLLAPSE (1); the caller sets the duration and the listener and starts it on the container.
package com.tjerkw.slideexpandable.library;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows the container from its present height to its full height (expand) or shrinks it from its
 * present height to none and then hides it (collapse). The heights are taken when the animation
 * starts, so it may be built before the container has been laid out.
 */
public class ExpandCollapseAnimation extends Animation
{
	/**
	 * The constructor keeps the container's own height rule, initialize measures the end height
	 * only when the animation starts, and applyTransformation sets the height for each step and
	 * puts the kept rule back at the end.
	 */
	public static final int EXPAND = 0;
	public static final int COLLAPSE = 1;

	private final View container;
	private final int type;
	private final int savedHeight;
	private int fromHeight;
	private int toHeight;

	/**
	 * @param container the view that opens or closes
	 * @param anchor    the view the container opens under (the one that toggles it); it is left as it is
	 * @param type      EXPAND (0) or COLLAPSE (1)
	 * @param listener  an optional listener, the same as a later setAnimationListener
	 */
	public ExpandCollapseAnimation(View container, View anchor, int type, Animation.AnimationListener listener)
	{
		this.container = container;
		this.type = type;
		Animation running = container.getAnimation();
		ViewGroup.LayoutParams params = container.getLayoutParams();
		if (running instanceof ExpandCollapseAnimation && !running.hasEnded())
			// The container is in the middle of an earlier open or close: its own height rule is
			// the one that animation kept.
			savedHeight = ((ExpandCollapseAnimation) running).savedHeight;
		else
			savedHeight = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
		if (type == EXPAND && container.getVisibility() != View.VISIBLE)
		{
			// A hidden view is never drawn, so the animation would never start: show it with no
			// height and let the animation open it.
			setHeight(0);
			container.setVisibility(View.VISIBLE);
		}
		if (listener != null)
			setAnimationListener(listener);
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight)
	{
		super.initialize(width, height, parentWidth, parentHeight);
		if (type == EXPAND)
		{
			int measureWidth = width > 0 ? width : parentWidth;
			container.measure(View.MeasureSpec.makeMeasureSpec(measureWidth, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			fromHeight = height;
			toHeight = container.getMeasuredHeight();
		}
		else
		{
			fromHeight = height;
			toHeight = 0;
		}
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t)
	{
		if (interpolatedTime < 1.0f)
		{
			setHeight(fromHeight + (int) ((toHeight - fromHeight) * interpolatedTime));
		}
		else
		{
			// At the end the container gets back its own height rule; a collapsed one is hidden.
			if (type == COLLAPSE)
				container.setVisibility(View.GONE);
			setHeight(savedHeight);
		}
	}

	@Override
	public boolean willChangeBounds()
	{
		return true;
	}

	private void setHeight(int height)
	{
		ViewGroup.LayoutParams params = container.getLayoutParams();
		if (params == null)
			return;
		params.height = height;
		container.setLayoutParams(params);
	}
}
