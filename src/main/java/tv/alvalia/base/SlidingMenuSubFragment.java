/*
 * Base class for sliding menu sub pages, which share a header made of a back arrow and a title.
 * Subclasses supply the title and call configBackButton on their inflated view. The arrow returns
 * to the main menu through the controller of the host BaseActivity.
 */
package tv.alvalia.base;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public abstract class SlidingMenuSubFragment extends Fragment
{
	protected abstract CharSequence getHeaderText();

	/**
	 * The view must contain slidingMenuSubHeaderArrow and slidingMenuSubHeaderText; if the arrow
	 * is missing, setOnClickListener fails on null.
	 */
	protected void configBackButton(final View view)
	{
		final TextView arrow = (TextView)view.findViewById(R.id.slidingMenuSubHeaderArrow);
		Helper.getInstance().setCustomFont(getActivity(), arrow);
		arrow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getSlidingFragmentController().selectMain();
			}
		});
		Helper.createButtonTouchListener(getResources(), arrow);
		
		final TextView header = (TextView)view.findViewById(R.id.slidingMenuSubHeaderText);
		Helper.getInstance().setPersianFont(getActivity(), header);
		header.setText(getHeaderText());
	}
	
	/**
	 * The cast requires the host activity to be a BaseActivity, or it throws ClassCastException.
	 */
	protected BaseActivity.SlidingFragmentController getSlidingFragmentController()
	{
		return ((BaseActivity)getActivity()).getSlidingFragmentController();
	}
}
