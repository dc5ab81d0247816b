/*
 * Holds the views of one program row for reuse by VirtualHeiatProgramAdapter, and gives alarm code
 * its alarm icon, text and container through IAlarmChooserButtonContainer; an alarm change shows
 * or hides the row's alarm mark.
 */
package tv.alvalia.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import tv.alvalia.alarm.IAlarmChooserButtonContainer;

class VirtualHeiatProgramAdapterHolder implements IAlarmChooserButtonContainer {
	final VirtualHeiatProgramAdapter adapter;

	/**
	 * Filled by the adapter's getView right after the row is inflated, and null until then.
	 */
	TextView description, title, alarmText, alarmIcon, rowIcon;
	ImageView thumbnail, thumbnailCover;
	View featuredMark ,alarmMark, alarmContainer;
	private Context context;
	private PopupWindow window;

	VirtualHeiatProgramAdapterHolder(VirtualHeiatProgramAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public TextView getAlarmButtonIcon() {
		return alarmIcon;
	}

	@Override
	public TextView getAlarmButtonText() {
		return alarmText;
	}

	@Override
	public View getAlarmButtonContainer() {
		return alarmContainer;
	}

	@Override
	public PopupWindow getPopupWindow() {
		return window;
	}

	@Override
	public Context getContext() {
		
		return context;
	}

	/**
	 * true shows the alarm mark and false hides it with GONE, the same state the adapter sets on
	 * each bind.
	 */
	@Override
	public void onAfterAlarmStateChanged(boolean newValue) {
		if (newValue) {
			alarmMark.setVisibility(View.VISIBLE);
		} else {
			alarmMark.setVisibility(View.GONE);
		}
	}
}
