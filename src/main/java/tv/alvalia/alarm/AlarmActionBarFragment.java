/*
 * Builds the action bar shown above the alarm list. It inflates the layout and applies fonts to
 * the title and icon views. It hides the menu icon and turns the right-hand text view into a back
 * button that hands control to the host activity's own back handling.
 */
package tv.alvalia.alarm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public class AlarmActionBarFragment extends Fragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.action_bar_fragment, container, false);

		TextView title = (TextView) view.findViewById(R.id.action_bar_title);
		Helper.getInstance().setPersianFont(getActivity(), title);
		
		TextView menuIcon = (TextView) view.findViewById(R.id.menuTextImage);
		Helper.getInstance().setCustomFont(getActivity(), menuIcon);
		// INVISIBLE rather than GONE, so the icon still takes up its space in the bar's layout.
		menuIcon.setVisibility(View.INVISIBLE);
		
		TextView rightButton = (TextView) view.findViewById(R.id.actionBarFragmentRightButton);
		Helper.getInstance().setCustomFont(getActivity(), rightButton);
		rightButton.setText(getString(R.string.back_icon));
		Helper.rotate90(getActivity(), rightButton);
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Goes through the activity's back handling, so whatever the activity does on back
				// also happens here.
				getActivity().onBackPressed();
			}
		});
		title.setText(getString(R.string.alarms));
		rightButton.setOnTouchListener(Helper.createButtonTouchListener(getResources(), rightButton));
        return view;
	}
}
