/*
 * Builds the sliding menu's social networks page, which has a shared back header and three rows
 * for Facebook, Twitter and Instagram. Each row's label gets the Persian font and its icon gets
 * the custom font. A tap on a row's container opens that network through Helper. The Instagram
 * handler builds the intent through Helper and starts it with the fragment's own startActivity,
 * while the other two rows pass the activity to a single Helper call.
 */
package tv.alvalia.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public class SlidingMenuSocialFragment extends SlidingMenuSubFragment
{
	@Override protected CharSequence getHeaderText() { return getString(R.string.socialNetworks); }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Passing false for attachToRoot lets the container supply layout params, while the
		// fragment manager adds the returned view itself.
		final View view = inflater.inflate(R.layout.sliding_menu_social, container, false);
		
		

		// The header arrow and title must already be inflated here, because configBackButton looks
		// them up inside this view.
		configBackButton(view);

		Helper.getInstance().setPersianFont(getActivity(), (TextView)view.findViewById(R.id.slidingMenuSocialFacebookText));
		
		Helper.getInstance().setPersianFont(getActivity(), (TextView)view.findViewById(R.id.slidingMenuSocialInstagramText));
		Helper.getInstance().setPersianFont(getActivity(), (TextView)view.findViewById(R.id.slidingMenuSocialTwitterText));
		Helper.getInstance().setCustomFont(getActivity(), (TextView)view.findViewById(R.id.slidingMenuSocialFacebookIcon));
		Helper.getInstance().setCustomFont(getActivity(), (TextView)view.findViewById(R.id.slidingMenuSocialInstagramIcon));
		Helper.getInstance().setCustomFont(getActivity(), (TextView)view.findViewById(R.id.slidingMenuSocialTwitterIcon));
		
		view.findViewById(R.id.slidingMenuSocialFacebookContainer).setOnClickListener(new View.OnClickListener()
		{
			@Override public void onClick(View v)
			{
				Helper.createAndLaunchFacebookIntent(getActivity(), true);
			}
		});
		
		view.findViewById(R.id.slidingMenuSocialTwitterContainer).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                Helper.createAndLaunchTwitterIntent(getActivity(), true);
            }
        });
		
		view.findViewById(R.id.slidingMenuSocialInstagramContainer).setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // The Helper call returns the intent, and this fragment starts it, unlike the
                // Facebook and Twitter rows.
                Intent intent =Helper.createInstagramIntent(getActivity(), true);
                startActivity(intent);
            }
        });
		
		
		
		return view;
	}
}
