/*
 * Builds a custom action bar inside a fragment. It inflates the layout, applies the Helper fonts
 * to the title, subtitle, menu, online and three right-hand buttons, and wires their click
 * handlers. Clicks on the right-hand buttons go to listeners the host registers through the
 * setters. Clicks on the menu and online buttons call the hosting BaseActivity and flip two
 * boolean toggles kept between clicks. The setters, show/hide methods and getters act on views
 * looked up in onCreateView, so they only work once the view has been created.
 */
package tv.alvalia.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public class ActionBarFragment extends Fragment {

	private TextView actionBarTitle;
	private TextView actionBarSubtitle;

	/**
	 * Receives clicks from the first right button. It stays null until its setter runs, and the
	 * click handler calls it without a check, so it must be set before the button can be tapped.
	 */
	IActionBarRightButtonClickListener actionBarRightButtonClickListener;

	IActionBarRightButtonClickListener actionBarSecRightButtonClickListener;

	IActionBarRightButtonClickListener actionBarThirdRightButtonClickListener;

	TextView rightButton;
	TextView secRightButton;
	TextView thirdRightButton;
	TextView online_view;

	private TextView menuButton;

	/**
	 * True while the menu button is visible. Each online click flips it, and it starts true, so
	 * the first click hides the menu button.
	 */
	boolean flag_showing = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passes false for attachToRoot because the fragment framework attaches the returned view
		// itself.
		View view = inflater.inflate(R.layout.action_bar_fragment, container,
				false);
		actionBarTitle = (TextView) view.findViewById(R.id.action_bar_title);
		Helper.getInstance().setPersianFont(getActivity(), actionBarTitle);
		actionBarSubtitle = (TextView) view
				.findViewById(R.id.action_bar_subtitle);
		Helper.getInstance().setPersianFont(getActivity(), actionBarSubtitle);

		menuButton = (TextView) view.findViewById(R.id.menuTextImage);
		Helper.getInstance().setCustomFont(getActivity(), menuButton);

		online_view = (TextView) view.findViewById(R.id.menuSaveImageInGallery);
		Helper.getInstance().setCustomFont(getActivity(), online_view);

		rightButton = (TextView) view
				.findViewById(R.id.actionBarFragmentRightButton);
		Helper.getInstance().setGalleryFont(getActivity(), rightButton);

		secRightButton = (TextView) view
				.findViewById(R.id.actionBarFragmentRightButton2);
		Helper.getInstance().setGalleryFont(getActivity(), secRightButton);

		thirdRightButton = (TextView) view
				.findViewById(R.id.actionBarFragmentRightButton3);
		Helper.getInstance().setGalleryFont(getActivity(), thirdRightButton);

		// Toggles the online view: opens the channel list and hides the menu button while active
		online_view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				((BaseActivity) getActivity()).toggleSlidingMenu();
				((BaseActivity) getActivity()).getSlidingFragmentController()
						.selectChannel();

				// Worked case: the first click sees true, hides the menu button and passes true to
				// changeButtonState. The second click sees false and restores both.
				if(flag_showing){
					getMenuButton().setVisibility(View.GONE);
					flag_showing=false;
					Helper.changeButtonState(getResources(), online_view, true);
				}else{
					getMenuButton().setVisibility(View.VISIBLE);
					flag_showing=true;
					Helper.changeButtonState(getResources(), online_view, false);
				}
			}
		});

		// Each right button passes its own view to its listener, so one listener shared by several
		// buttons can tell which one fired.
		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionBarRightButtonClickListener.onClick(rightButton);
			}
		});

		secRightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionBarSecRightButtonClickListener.onClick(secRightButton);
			}
		});

		thirdRightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionBarThirdRightButtonClickListener
						.onClick(thirdRightButton);
			}
		});
		
		// Toggles the sliding menu and flips the online view between invisible and visible. Unlike
		// GONE, INVISIBLE keeps its layout space, so the bar does not shift.
		menuButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((BaseActivity)getActivity()).toggleSlidingMenu();
				if(isshowing_menu){
					online_view.setVisibility(View.INVISIBLE);
					isshowing_menu=false;
				}else{
					online_view.setVisibility(View.VISIBLE);
					isshowing_menu=true;
				}
			}
		});

		return view;
	}

	/**
	 * Field initializers run at construction, so this is already true before any menu click even
	 * though it is declared after onCreateView.
	 */
	boolean isshowing_menu=true;
	
	/**
	 * The opened flag is passed straight to the menu button's state, so the caller decides when
	 * the sliding menu counts as open.
	 */
	public void slideMenuStateChanged(boolean opened) {
		Helper.changeButtonState(getResources(), menuButton,opened);
	}

	public void setTitle(String title) {
		actionBarTitle.setText(title);
	}

	public void setSubtitle(String subtitle) {
		// Null and "" are treated alike: setSubtitle("") hides and clears the subtitle line, while
		// setSubtitle("Live") shows it with that text.
		if (subtitle == null || subtitle.equals("")) {
			actionBarSubtitle.setVisibility(View.GONE);
			actionBarSubtitle.setText("");
		} else {
			actionBarSubtitle.setVisibility(View.VISIBLE);
			actionBarSubtitle.setText(subtitle);
		}
	}

	public void setActionBarRightButtonClickListener(
			IActionBarRightButtonClickListener actionBarRightButtonClickListener) {
		this.actionBarRightButtonClickListener = actionBarRightButtonClickListener;
	}

	/**
	 * The icon is drawn as text in the gallery font set in onCreateView, so this string picks the
	 * glyph shown.
	 */
	public void setActionBarrightButtonIconText(String text) {
		rightButton.setText(text);
	}

	public void changeRightButtonState(boolean enabled) {
		Helper.changeButtonState(getResources(), rightButton, enabled);
	}

	public void setActionBarSecRightButtonClickListener(
			IActionBarRightButtonClickListener actionBarSecRightButtonClickListener) {
		this.actionBarSecRightButtonClickListener = actionBarSecRightButtonClickListener;
	}

	public void setActionBarSecRightButtonIconText(String text) {
		secRightButton.setText(text);
	}

	/**
	 * Show and hide switch between VISIBLE and GONE, so a hidden button takes no space in the bar.
	 */
	public void showActionBarSecRightButton() {
		secRightButton.setVisibility(View.VISIBLE);
	}

	public void hideActionBarSecRightButton() {
		secRightButton.setVisibility(View.GONE);
	}

	public void changeSecRightButtonState(boolean enabled) {
		Helper.changeButtonState(getResources(), secRightButton, enabled);
	}

	public void setActionBarThirdRightButtonClickListener(
			IActionBarRightButtonClickListener actionBarThirdRightButtonClickListener) {
		this.actionBarThirdRightButtonClickListener = actionBarThirdRightButtonClickListener;
	}

	public void setActionBarThirdRightButtonIconText(String text) {
		thirdRightButton.setText(text);
	}

	public void showActionBarThirdRightButton() {
		thirdRightButton.setVisibility(View.VISIBLE);
	}

	public void hideActionBarThirdRightButton() {
		thirdRightButton.setVisibility(View.GONE);
	}

	public void changeThirdRightButtonState(boolean enabled) {
		Helper.changeButtonState(getResources(), thirdRightButton, enabled);
	}

	/**
	 * These getters return the views found in the latest onCreateView and are null before it has
	 * run.
	 */
	public TextView getRightButton() {
		return rightButton;
	}

	public TextView getSecRightButton() {
		return secRightButton;
	}

	public TextView getThirdRightButton() {
		return thirdRightButton;
	}

	public TextView getMenuButton() {
		return menuButton;
	}

	public TextView getOnline_view() {
		return online_view;
	}

}
