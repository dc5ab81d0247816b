/*
 * Pager adapter for four fixed tabs whose fragments are created once in the constructor and handed
 * back on every request. Each time the pager asks for a page, that fragment is also registered
 * with VirtualHeiatFragment under its tab index.
 */
package tv.alvalia.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import tv.alvalia.adapter.heiat.HadisFragment;
import tv.alvalia.adapter.heiat.HeiatBaseFragment;
import tv.alvalia.adapter.heiat.MadahiFragment;
import tv.alvalia.adapter.heiat.ManbarFragment;
import tv.alvalia.adapter.heiat.ShearFragment;
import tv.alvalia.sidekick.VirtualHeiatFragment;

public class TabStripFragmentPagerAdapter extends FragmentStatePagerAdapter {
	final int PAGE_COUNT = 4;
	private String tabTitles[];
	HeiatBaseFragment shearFragment;
	HeiatBaseFragment madahiFragment;
	HeiatBaseFragment manbarFragment ;
	HeiatBaseFragment hadisFragment;

	public TabStripFragmentPagerAdapter(FragmentManager fm, String[] tabTitles) {
		super(fm);
		// Creation order differs from tab order: tab 0 is the shear fragment, followed by madahi,
		// manbar and hadis.
		madahiFragment = MadahiFragment.newInstance(133);
		manbarFragment = ManbarFragment.newInstance(170);
		hadisFragment = HadisFragment.newInstance(174);
		shearFragment = ShearFragment.newInstance(389);
		this.tabTitles = tabTitles;

	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public HeiatBaseFragment getItem(int position) {
		HeiatBaseFragment fragment;
		switch (position) {
			case 0:
				VirtualHeiatFragment.addFragmentToList(0, shearFragment);
				fragment = shearFragment;
				break;
			case 1:
				VirtualHeiatFragment.addFragmentToList(1, madahiFragment);
				fragment = madahiFragment;
				break;
			case 2:
				VirtualHeiatFragment.addFragmentToList(2, manbarFragment);
				fragment = manbarFragment;
				break;
			case 3:
				VirtualHeiatFragment.addFragmentToList(3, hadisFragment);
				fragment = hadisFragment;
				break;
			// The pager does not reach this case, since getCount limits positions to 0 through 3.
			default:
				fragment = null;
				break;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// tabTitles needs at least PAGE_COUNT entries, or any position past its end throws.
		return tabTitles[position];
	}
}
