/*
 * Runs the app's main screen. It holds a six-page ViewPager of content fragments, a left sliding
 * menu with its own pager, and an action bar fragment whose titles and buttons are rebuilt from
 * the selected fragment. Content fragments are created once, lazily, in a list that both the pager
 * adapter and selectTab read through getFragmentForPosition, which counts from 1 while the pager
 * counts from 0. onCreate sets up the action bar and the menu before selectTab runs, because
 * selectTab and the menu listeners use actionBarFragment. Data refreshes come in through
 * onUpdateData and go to each BaseFragment the fragment manager holds.
 */
package tv.alvalia.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.List;

import tv.alvalia.Helper;
import tv.alvalia.analytics.AnalyticFragmentActivity;
import tv.alvalia.database.ApplicationUpdateStatus;
import tv.alvalia.featured.FeatureFragment;
import tv.alvalia.model.Message;
import tv.alvalia.model.Program;
import tv.alvalia.programlist.AllProgramListFragment;
import tv.alvalia.programlist.ChannelsProgramListFragment;
import tv.alvalia.programlist.TagsProgramListFragment;
import tv.alvalia.sidekick.GalleryFragment;
import tv.alvalia.sidekick.UpdateActivity;
import tv.alvalia.sidekick.VirtualHeiatFragment;
import tv.alvalia.single.SingleActivity;
import tv.alvalia.tour.TourHelper;

public class BaseActivity extends AnalyticFragmentActivity implements IDataUpdateListener {
	public static final String PROGRAM_ID = "programId";

	ActionBarFragment actionBarFragment;
	SlidingMenu slidingMenu;
	private ViewGroup rootView;
	private TabsFragment tabFragment;
	private ViewPager baseViewPager;
	ViewPager slidingMenuPager;
	SlidingMenuPagerAdapter slidingMenuPagerAdapter;

	private SlidingFragmentController slidingFragmentController;
	/**
	 * Lazily filled cache of the six content fragments, indexed by position minus one. Position 1
	 * is ChannelsProgramListFragment and position 6 is VirtualHeiatFragment; the pager receives
	 * these same instances on every getItem call.
	 */
	List<BaseFragment> fragments;
	/**
	 * Set when the menu tour is scheduled and cleared about 800 ms later (a 500 ms delay, then 300
	 * ms after the help shows); while it is set, toggleSlidingMenu ignores every request.
	 */
	boolean lockMenuForDisplayTour = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.base_activity);
		rootView = (ViewGroup) findViewById(R.id.baseActivityRoot);
		actionBarFragment = (ActionBarFragment) getSupportFragmentManager().findFragmentById(R.id.actionBarFragment);
		tabFragment = (TabsFragment) getSupportFragmentManager().findFragmentById(R.id.tabBarFragment);
		
		setUpSlidingMenu();
	
		baseViewPager = (ViewPager) findViewById(R.id.baseActivityViewPager); 
		// Three pages on each side of the current one stay created, so from page index 2 or 3 all
		// six pages are kept.
		baseViewPager.setOffscreenPageLimit(3);
		ScreenSlidePagerAdapter adapter = new ScreenSlidePagerAdapter(this,getSupportFragmentManager());
		baseViewPager.setAdapter(adapter);
		baseViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int position) 
			{
				// The listener gets a 0-based page index while getFragmentForPosition is 1-based,
				// hence the +1. A swipe only calls onSelect and does not run selectTab.
				getFragmentForPosition(position + 1).onSelect(BaseActivity.this);
			}
		});
		// Tab 4 is pager page 3, the FeatureFragment, so the screen opens there with the action
		// bar configured for it.
		selectTab(4);

		// show upgrade dialog
		ApplicationUpdateStatus applicationVersionUpdateStatus = Helper.getApplicationVersionUpdateStatus(this);
		// Both optional and mandatory updates open UpdateActivity, but only a mandatory one also
		// finishes this activity.
		if (applicationVersionUpdateStatus == ApplicationUpdateStatus.MANDATORY || applicationVersionUpdateStatus == ApplicationUpdateStatus.OPTIONAL)
		{
			Intent intent = new Intent(this, UpdateActivity.class);
			startActivity(intent);
			if (applicationVersionUpdateStatus == ApplicationUpdateStatus.MANDATORY)
				finish();
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		final Message lastUnskippedMessage = Helper.getLastUnskippedMessage(this);
		// The message is posted 1000 ms later and anchored to the tab bar container, unless the
		// "FeaturedHelp" tour is on, in which case it is not shown at all.
		if ((lastUnskippedMessage != null) && (!TourHelper.isTourOn(this, "FeaturedHelp")))
		{
			// display last unskipped message
			Handler handler = new Handler();
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run() 
				{
					Helper.showMessage(BaseActivity.this,findViewById(R.id.tabBarFragmentContainer),lastUnskippedMessage);
				}
			},1000);
		}
	}

	private void setUpSlidingMenu() 
	{
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		// With touch mode NONE the menu cannot be dragged open over the content, so it opens only
		// through toggle calls such as the menu key in onKeyUp.
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.left_shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingMenu_offset);
		slidingMenu.setFadeDegree(0.75f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMenu(R.layout.sliding_menu_container);

		// set up view pager
		slidingMenuPager = (ViewPager) slidingMenu.findViewById(R.id.slidingMenuPager);
		slidingMenuPager.setOffscreenPageLimit(2);
		slidingMenuPagerAdapter = new SlidingMenuPagerAdapter(getSupportFragmentManager(), slidingMenuPager);
		slidingMenuPager.setAdapter(slidingMenuPagerAdapter);
		// The menu pager starts on page 2, the same index SlidingFragmentController.selectMain
		// uses.
		slidingMenuPager.setCurrentItem(2);

		slidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				// Sliding is disabled as soon as the menu opens and is re-enabled in this listener
				// only on the tour path, after the help has shown.
				slidingMenu.setSlidingEnabled(false);
				// display tour?
				if (TourHelper.isTourOn(BaseActivity.this, "MenuHelp")) {
					// The lock is set before the 500 ms delay, so a toggle during the wait or
					// during the tour does nothing.
					lockMenuForDisplayTour = true;
					final Handler handler = new Handler();
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							TourHelper.showMenuHelp(BaseActivity.this,
									slidingMenuPagerAdapter);
							handler.postDelayed(new Runnable() {

								@Override
								public void run() {
									lockMenuForDisplayTour = false;
									slidingMenu.setSlidingEnabled(true);
								}
							}, 300);
						}
					}, 500);
				}
				actionBarFragment.slideMenuStateChanged(true);
			}

		});

		slidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
			@Override
			public void onClose() 
			{
				actionBarFragment.slideMenuStateChanged(false);

				// Closing hides the soft keyboard through the focused view's window token; with no
				// focused view there is no token, hence the null check.
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				View currentFocus = getCurrentFocus();
				if (currentFocus != null)
					imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);

				// select main menu
				selectMainSlideMenu();
			}
		});
	}

	/**
	 * Moves the menu pager to its last page, taken from the adapter's count, and returns true if
	 * it had to move or false if it was already there.
	 */
	final boolean selectMainSlideMenu()
	{
		// select main menu
		if (slidingMenuPager.getCurrentItem() != (slidingMenuPagerAdapter.getCount() - 1))
		{
			slidingMenuPager.setCurrentItem(slidingMenuPagerAdapter.getCount() - 1);
			return true;
		}
		return false;
	}

	@Override
	public void onBackPressed() 
	{
		// The menu and online buttons are made visible and reset before closing; if the tour lock
		// is set, closeSlidingMenu does nothing, so the buttons are reset while the menu stays
		// open.
		if (slidingMenu.isMenuShowing()) 
		{
			actionBarFragment.getMenuButton().setVisibility(View.VISIBLE);
			actionBarFragment.getOnline_view().setVisibility(View.VISIBLE);
			Helper.changeButtonState(getResources(), actionBarFragment.getOnline_view(), false);
			Helper.changeButtonState(getResources(), actionBarFragment.getMenuButton(), false);

			closeSlidingMenu();
		} 
		else
		{
			Helper.exit(this, rootView);
		}
	} 

	/**
	 * Builds the list on the first call and returns entry position-1, so valid positions are 1 to
	 * 6 and any other value throws from List.get. For example, pager page 0 arrives as position 1
	 * and yields ChannelsProgramListFragment.
	 */
	public BaseFragment getFragmentForPosition(int position) {
		if (fragments == null) {
			fragments = new ArrayList<BaseFragment>(6);
			fragments.add(new ChannelsProgramListFragment());
			fragments.add(new TagsProgramListFragment());
			fragments.add(new AllProgramListFragment());
			fragments.add(new FeatureFragment());
			fragments.add(new GalleryFragment());
			fragments.add(new VirtualHeiatFragment());
		}
		return fragments.get(position - 1);
	}

	public void selectProgram(Program program, boolean isVideoSelected, boolean isOffline)
	{
		// The intent carries only the program id and the two flags; both branches then apply the
		// same slide animation.
		Intent intent = SingleActivity.getIntent(this, program.id, isVideoSelected, isOffline);

		startActivity(intent); 
		if (isVideoSelected)
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
		else 
			overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right);
	}
	
	/**
	 * Takes a 1-based tab, moves the pager to tab-1 and rebuilds the action bar from that
	 * fragment. The third right button is hidden first, and only the VirtualHeiatFragment path
	 * sets it up again; for example, selectTab(3) shows AllProgramListFragment with its second
	 * right button visible.
	 */
	public void selectTab(int tab)
	{
		baseViewPager.setCurrentItem(tab - 1);
		BaseFragment selectedFragment = getFragmentForPosition(tab);
		actionBarFragment.hideActionBarThirdRightButton();
		if (selectedFragment instanceof AllProgramListFragment) 
		{
			actionBarFragment.showActionBarSecRightButton();
		}
		else if(selectedFragment instanceof VirtualHeiatFragment)
		{
			VirtualHeiatFragment.configActionBar(actionBarFragment);
			VirtualHeiatFragment.showSelectorPopup();
		} 
		else 
		{
			actionBarFragment.hideActionBarSecRightButton();
			actionBarFragment.hideActionBarThirdRightButton();
		}

		// These values come from the fragment's abstract getters and overwrite whatever the
		// previous tab set.
		actionBarFragment.setActionBarRightButtonClickListener(selectedFragment.getActionBarRightButtonClickListener());
		actionBarFragment.setActionBarrightButtonIconText(selectedFragment.getActionBarRightIconText());
		actionBarFragment.setActionBarSecRightButtonClickListener(selectedFragment.getActionBarSecRightButtonClickListener());
		actionBarFragment.setActionBarSecRightButtonIconText(selectedFragment.getActionBarSecRightIconText());
		actionBarFragment.getOnline_view().setText(getResources().getString(R.string.online_icon));
		actionBarFragment.getOnline_view().setVisibility(View.VISIBLE);
		actionBarFragment.setTitle(selectedFragment.getActionBarTitle());
		actionBarFragment.setSubtitle(selectedFragment.getActionBarFullSubtitle());
		 
		// The cast requires VirtualHeiatFragment to extend MyBaseFragment. The title set above is
		// then replaced by a fixed literal, and the fragment's own title becomes the subtitle.
		if(selectedFragment instanceof VirtualHeiatFragment)
		{

			actionBarFragment.setActionBarThirdRightButtonClickListener(((MyBaseFragment)selectedFragment).getActionBarThirdRightButtonClickListener());
			actionBarFragment.setActionBarThirdRightButtonIconText(((MyBaseFragment)selectedFragment).getActionBarThirdRightIconText());
			actionBarFragment.setTitle("هیات مجازی");
			actionBarFragment.setSubtitle(selectedFragment.getActionBarTitle());
		}
	}

	@Override
	public void onUpdateData() 
	{
		// This local list shadows the field and holds only fragments the manager has, so cached
		// instances that were never added are not notified.
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		for (Fragment fragment : fragments) 
		{
			if (fragment instanceof BaseFragment)
				((BaseFragment) fragment).dataUpdated();
		}

	} 

	public void closeSlidingMenu() {
		if (slidingMenu.isMenuShowing())
			toggleSlidingMenu();
	}

	public void toggleSlidingMenu() {
		// Every open or close request passes through here, so the tour lock blocks back-press
		// closes and menu-key toggles alike.
		if (!lockMenuForDisplayTour)
			slidingMenu.toggle();
	}

	public  void changeTitle(String title){
		actionBarFragment.setTitle(title);
	}

	public void changeSubtitle(String subTitle){
		actionBarFragment.setSubtitle(subTitle);
	}

	public void actionBarRightButtonState(boolean state){
		actionBarFragment.changeRightButtonState(state);
	}
	public TextView getRightActionButton(){
		return actionBarFragment.getRightButton();
	}
	public void actionBarSecRightButtonState(boolean state){
		actionBarFragment.changeSecRightButtonState(state);
	}

	public void actionBarThirdRightButtonState(boolean state){
		actionBarFragment.changeThirdRightButtonState(state);
	}

	public TextView getSecRightActionButton() {

		return actionBarFragment.getSecRightButton();
	}
	public TextView getThiRightActionButton() {

		return actionBarFragment.getThirdRightButton();
	}
	public TextView getMenuButton() {

		return actionBarFragment.getMenuButton();
	}
	
	public TabsFragment getTabFragment()
	{
		return tabFragment;
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		// The menu key toggles the menu and returning true consumes the event; every other key
		// goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			toggleSlidingMenu();
			return true;
		}
		else
			return super.onKeyUp(keyCode, event);
	}
	
	public SlidingFragmentController getSlidingFragmentController()
	{
		// Created on first request and reused after that.
		if (slidingFragmentController == null)
			slidingFragmentController = new SlidingFragmentController(this);
		return slidingFragmentController;
	}
	
	public ViewGroup getRootView()
	{
		return rootView;
	}
	public ActionBarFragment getMyActionBar()
	{
		return actionBarFragment;
	}

	/**
	 * Pages come from the activity's shared fragment cache. The count of 6 must match the size of
	 * that list, or getItem would throw for the extra positions.
	 */
	static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
		final BaseActivity activity;

		public ScreenSlidePagerAdapter(BaseActivity activity, FragmentManager fm) {
			super(fm); 
			this.activity = activity;
		}

		@Override 
		public Fragment getItem(int position) {
			// Pager index is 0-based and the cache position is 1-based.
			return activity.getFragmentForPosition(position + 1);
		}

		@Override
		public int getCount() { 
			return 6;
		} 
	}

	/**
	 * Switches the sliding menu pager by fixed index: 0 for channel, 1 for charge, 2 for main. It
	 * reads the activity's slidingMenuPager directly, so it works only after setUpSlidingMenu has
	 * run in onCreate.
	 */
	static class SlidingFragmentController
	{
		final BaseActivity activity;
		
		SlidingFragmentController(BaseActivity activity)
		{
			this.activity = activity;
		}
		
		public void selectChannel() 
		{
			selectFragment(0);
		}
		
		public void selectCharge() 
		{
			selectFragment(1);
		}
		
		public void selectMain()
		{
			selectFragment(2);
		}
		
		void selectFragment(int fragmentIndex)
		{
			activity.slidingMenuPager.setCurrentItem(fragmentIndex);
		}
	}

}
