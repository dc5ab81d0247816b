/*
 * Builds the menu page each time onCreateView runs. It inflates the layout, gives the three labels
 * the Persian text font and the three icons the icon font through tv.alvalia's Helper, and then
 * sets one click listener per row container. The row fields and rootView are reassigned on every
 * call, so they always point at the newest view.
 */
package tv.alvalia.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.alarm.AlarmListActivity;
import tv.alvalia.sidekick.SettingsActivity;

/**
 * Main page of the sliding menu (page 2 of its pager): the broadcast, alarm and settings rows. The
 * rows are public so the menu tour can point at them. Broadcast turns the menu pager to the
 * channels page; alarm opens the alarm list and settings the alarm settings.
 */
public class SlidingMenuMainFragment extends Fragment {
	public View broadcastContainer;
	public View alarmContainer;
	public View settingsContainer;
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With attachToRoot false, the fragment manager adds the returned view to container
		// itself.
		rootView = inflater.inflate(R.layout.sliding_menu_main, container, false);

		Helper.getInstance().setPersianFont(getActivity(), (TextView) rootView.findViewById(R.id.slidingMenuMainBroadcastText));
		Helper.getInstance().setPersianFont(getActivity(), (TextView) rootView.findViewById(R.id.slidingMenuMainAlarmText));
		Helper.getInstance().setPersianFont(getActivity(), (TextView) rootView.findViewById(R.id.slidingMenuMainSettingsText));
		Helper.getInstance().setCustomFont(getActivity(), (TextView) rootView.findViewById(R.id.slidingMenuMainBroadcastIcon));
		Helper.getInstance().setCustomFont(getActivity(), (TextView) rootView.findViewById(R.id.slidingMenuMainAlarmIcon));
		Helper.getInstance().setCustomFont(getActivity(), (TextView) rootView.findViewById(R.id.slidingMenuMainSettingsIcon));

		broadcastContainer = rootView.findViewById(R.id.slidingMenuMainBroadcastContainer);
		alarmContainer = rootView.findViewById(R.id.slidingMenuMainAlarmContainer);
		settingsContainer = rootView.findViewById(R.id.slidingMenuMainSettingsContainer);

		// On click the host is cast to BaseActivity, so this page works only inside a
		// BaseActivity; any other host throws ClassCastException when the row is tapped.
		broadcastContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((BaseActivity) getActivity()).getSlidingFragmentController().selectChannel();
			}
		});

		alarmContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Started through the fragment, which must still be attached to an activity when
				// the click arrives.
				startActivity(new Intent(getActivity(), AlarmListActivity.class));
			}
		});

		settingsContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SettingsActivity.class));
			}
		});

		return rootView;
	}

	/**
	 * The inflated menu page; null until onCreateView has run.
	 */
	public View getRootView() {
		return rootView;
	}
}
