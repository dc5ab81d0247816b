/*
 * Action bar for the single-item screen: a title, a back button and a share button with touch
 * feedback. Share clicks go to whatever listener the host has set, and the download button is
 * exposed for the host to wire up. The view fields are assigned in onCreateView, so setTitle and
 * the getters depend on the view existing.
 */
package tv.alvalia.single;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public class SingleActionBarFragment extends Fragment {
	/**
	 * Null until onCreateView runs, so setTitle called earlier throws a NullPointerException.
	 */
	private TextView actionBarTitle;
	private TextView downloadButton;
	private TextView shareButton;
	/**
	 * Read at click time, so it can be set before or after the view is created.
	 */
	View.OnClickListener shareClickListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View actionBarFragment = inflater.inflate(R.layout.action_bar_fragment, container, false);
		actionBarTitle = (TextView) actionBarFragment.findViewById(R.id.action_bar_title);
		Helper.getInstance().setPersianFont(getActivity(), actionBarTitle);
		// This is the same menuTextImage view later stored as shareButton, so the share icon and
		// the share click belong to one view.
		TextView uni = (TextView) actionBarFragment.findViewById(R.id.menuTextImage);
		Helper.getInstance().setCustomFont(getActivity(), uni);
		uni.setText(getResources().getString(R.string.share_icon));
		TextView upButton = (TextView) actionBarFragment.findViewById(R.id.actionBarFragmentRightButton);
		Helper.getInstance().setCustomFont(getActivity(), upButton);
		upButton.setText(getResources().getString(R.string.back_icon));
		upButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});
		// No listener is set here; the host reaches it through getDownloadButton.
		downloadButton = (TextView) actionBarFragment.findViewById(R.id.menuSaveImageInGallery);
		shareButton = (TextView) actionBarFragment.findViewById(R.id.menuTextImage);
		shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clicks do nothing until a listener is set.
				if (shareClickListener != null)
					shareClickListener.onClick(v);
			}
		});

		// Touch feedback covers the back and share buttons only, not download.
		upButton.setOnTouchListener(Helper.createButtonTouchListener(getResources(), upButton));
		shareButton.setOnTouchListener(Helper.createButtonTouchListener(getResources(), shareButton));

		return actionBarFragment;
	}

	public void setTitle(String title) {
		actionBarTitle.setText(title);
	}

	public View getShareButton() {
		return shareButton;
	}

	public void setShareClickListener(View.OnClickListener shareClickListener) {
		this.shareClickListener = shareClickListener;
	}

	public View getDownloadButton() {
		return downloadButton;
	}

}
