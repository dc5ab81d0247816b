/*
 * Holds one tour target as plain data: its rectangle in pixels relative to a root view, the text
 * to show and the swipe-hand style. It stores these values rather than the views, so it can travel
 * in an Intent as Serializable.
 */
package tv.alvalia.tour;

import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import java.io.Serializable;

public class TourStep implements Serializable{

	public enum ScrollType {
		NONE,
		HORIZONTAL,
		VERTICAL,
	}
	
	/**
	 * Defaults to no swipe hand and the normal hand size.
	 */
	public TourStep(View rootView, View view, String comments) {
		this(rootView, view, comments, ScrollType.NONE, false);
	}
	
	public TourStep(View rootView, View view, String comments, ScrollType scrollType, boolean smallHand) {
		this.smallHand = smallHand;
		this.comments = comments;
		this.scrollType = scrollType;
		x = getLeft(rootView, view);
		y = getTop(rootView, view);
		width = view.getWidth();
		height = view.getHeight();
	}

	/**
	 * Sums the left offset of each view up the parent chain until the parent is root, counting
	 * negative offsets as 0 and ignoring horizontal scroll; root must be an ancestor of me.
	 */
	private int getLeft(View root, View me)
	{
		int left = me.getLeft() >= 0 ? me.getLeft() : 0;
		if (me.getParent() != root)
			left += getLeft(root, (View) me.getParent());
		return left;
	}
	
	/**
	 * Like getLeft, but subtracts scrollY wherever the parent is a ScrollView, so a view scrolled
	 * past the top can get a negative top.
	 */
	private int getTop(View root, View me)
	{
		int top = 0;
		ViewParent parent = me.getParent();
		if (parent == root)
			top = (parent instanceof ScrollView ? 
					(me.getTop() - ((ScrollView) parent).getScrollY()) : 
						me.getTop());
		else if (parent instanceof ScrollView)
			top = (me.getTop() - ((ScrollView) parent).getScrollY()) + getTop(root, (View) parent);
		else
			top = me.getTop() + getTop(root, (View) parent);
		return top;
	}
	
	int x, y, width, height;
	String comments;
	ScrollType scrollType;
	boolean smallHand;

}
