/*
 * Builds the action bar for the donate screen: a Persian-font title, a hidden menu icon, and a
 * back icon on the right, rotated 90 degrees, whose click calls the host activity's onBackPressed,
 * so the host's exit animation runs.
 */
package tv.alvalia.sidekick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public class PurchaseDonateActionBarFragment extends Fragment {
	/**
	 * Public no-argument constructor, which Android requires in order to recreate the fragment.
	 */
	public PurchaseDonateActionBarFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.action_bar_fragment,
				container, false);

		TextView actionBarTitle = (TextView) rootView
				.findViewById(R.id.action_bar_title);
		Helper.getInstance().setPersianFont(getActivity(), actionBarTitle);

		TextView menuIcon = (TextView) rootView
				.findViewById(R.id.menuTextImage);
		Helper.getInstance().setCustomFont(getActivity(), menuIcon);
		// INVISIBLE hides the icon but keeps its space in the layout.
		menuIcon.setVisibility(View.INVISIBLE);

		TextView rightIcon = (TextView) rootView
				.findViewById(R.id.actionBarFragmentRightButton);
		Helper.getInstance().setCustomFont(getActivity(), rightIcon);
		rightIcon.setText(getString(R.string.back_icon));
		Helper.rotate90(getActivity(), rightIcon);
		rightIcon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		actionBarTitle.setText(getString(R.string.aboutDonateVersion));

		// The touch listener is added alongside the click listener and is built from the resources
		// and the icon itself.
		rightIcon.setOnTouchListener(Helper.createButtonTouchListener(
				getResources(), rightIcon));
		return rootView;
	}
}
