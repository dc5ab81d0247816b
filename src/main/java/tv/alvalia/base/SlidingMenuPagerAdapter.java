/*
 * Supplies the fragments for a three-page ViewPager. Page 0 is the channels menu, page 1 the
 * charge menu, and any other index falls to the main menu fragment. Each getter creates its
 * fragment on the first request and caches it, so later calls return the same instance.
 */
package tv.alvalia.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

public class SlidingMenuPagerAdapter extends FragmentPagerAdapter {
	private ViewPager slidingPager;
	private SlidingMenuChannelsFragment _channelFragment;
	private SlidingMenuChargeFragment _chargeFragment;
	private SlidingMenuSocialFragment _socialFragment;
	private SlidingMenuMainFragment _mainFragment;

	public SlidingMenuPagerAdapter(FragmentManager fm, ViewPager slidingPager) {
		super(fm);
		this.slidingPager = slidingPager;
	}

	@Override
	public Fragment getItem(int page) {
		Fragment fragment = null;
		// With getCount at 3, the default branch serves page 2.
		switch (page) {
			case 0:
				fragment = getChannelFragment();
				break;
			case 1:
				fragment = getChargeFragment();
				break;
			default:
				fragment = getMainFragment();
				break;
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Must stay in step with the switch in getItem, since any added page index would also
		// reach the default branch.
		return 3;
	}

	/**
	 * Created on the first request and reused afterwards. FragmentPagerAdapter calls getItem only
	 * for pages its FragmentManager does not already hold.
	 */
	public SlidingMenuChannelsFragment getChannelFragment() {
		if (_channelFragment == null)
			_channelFragment = new SlidingMenuChannelsFragment();
		return _channelFragment;
	}

	public SlidingMenuSocialFragment getSocialFragment() {
		if (_socialFragment == null)
			_socialFragment = new SlidingMenuSocialFragment();
		return _socialFragment;
	}

	public SlidingMenuChargeFragment getChargeFragment() {
		if (_chargeFragment == null)
			_chargeFragment = new SlidingMenuChargeFragment();
		return _chargeFragment;
	}

	public SlidingMenuMainFragment getMainFragment() {
		if (_mainFragment == null)
			_mainFragment = new SlidingMenuMainFragment();
		return _mainFragment;
	}
}
