package tv.alvalia.featured;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import ir.seyyedezeynab.selrovik.R;

import java.util.List;

import net.beltevia.android.simpleinfinitecarousel.PagerLinearLayout;
import net.beltevia.android.simpleinfinitecarousel.PagerContainer;

import tv.alvalia.model.Program;

/**
 * Builds one page per program and scales the current and next pages while the user scrolls.
 */
public class FeaturePagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	private FragmentManager fm;
	private PagerContainer pagerContainer;
	private int firstPage;
	private List<Program> programs;
	public static final float BIG_SCALE = 1.0f;
	public static final float SMALL_SCALE = 0.7f;
	public static final float DIFF_SCALE = 0.3f;

	public FeaturePagerAdapter(PagerContainer pagerContainer, FragmentManager fm, List<Program> programs) {
		super(fm);
		this.pagerContainer = pagerContainer;
		this.fm = fm;
		this.programs = programs;
	}

	@Override
	public Fragment getItem(int position) {
		// Only firstPage starts at full scale, and every other page starts at 0.7.
		float scale = position == firstPage ? BIG_SCALE : SMALL_SCALE;
		int index = position % programs.size();
		return new FeaturePagerFragment(programs.get(index), scale);
	}

	/**
	 * The page's program id: FragmentPagerAdapter reuses a page fragment it finds under the same
	 * id, so a reloaded list gets new pages for the programs it now holds at each position.
	 */
	@Override
	public long getItemId(int position) {
		return programs.get(position % programs.size()).id;
	}

	@Override
	public int getCount() {
		// The count equals the list size, so the modulo in getItem never wraps.
		return programs.size();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Moves the scale between the two pages. At offset 0.5 both pages are at 0.85. The
		// position check keeps the next page inside the list.
		if (positionOffset >= 0f && positionOffset <= 1f && position + 1 < programs.size()) {
			PagerLinearLayout cur = getRootView(position);
			PagerLinearLayout next = getRootView(position + 1);
			cur.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
			next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
		}
	}

	@Override
	public void onPageSelected(int position) {
		pagerContainer.onSelectFeatured(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	private PagerLinearLayout getRootView(int position) {
		return (PagerLinearLayout) this.fm.findFragmentByTag(getFragmentTag(position)).getView()
				.findViewById(R.id.root);
	}

	/**
	 * This matches the tag format FragmentPagerAdapter uses for its page fragments, so the tag
	 * must follow the pager id and the page's item id.
	 */
	private String getFragmentTag(int position) {
		return "android:switcher:" + pagerContainer.getPager().getId() + ":" + getItemId(position);
	}

	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}

}
