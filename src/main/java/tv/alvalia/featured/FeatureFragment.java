/*
 * Shows featured programs as a scaling carousel with details of the selected one underneath. The
 * program list comes from DataBaseAccess and feeds a FeaturePagerAdapter, which also listens to
 * page changes. The adapter calls back onSelectFeatured when a page is selected and getPager to
 * build fragment tags. If no featured programs are stored, the fragment opens
 * InternetCheckActivity and finishes its activity. dataUpdated reloads the list and builds a new
 * adapter.
 */
package tv.alvalia.featured;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import java.util.List;

import net.beltevia.android.simpleinfinitecarousel.PagerContainer;

import tv.alvalia.Helper;
import tv.alvalia.base.BaseActivity;
import tv.alvalia.base.BaseFragment;
import tv.alvalia.base.IActionBarRightButtonClickListener;
import tv.alvalia.database.DataBaseAccess;
import tv.alvalia.model.Program;
import tv.alvalia.sidekick.InternetCheckActivity;
import tv.alvalia.tour.TourHelper;

public class FeatureFragment extends BaseFragment implements PagerContainer {
	/**
	 * Returned to the adapter through getPager, which needs its id to find page fragments by tag.
	 */
	ViewPager pager;
	/**
	 * Set by each onSelectFeatured call and read by the more button, which opens whichever program
	 * was last selected.
	 */
	Program program;
	private TextView channelTextView;
	private TextView airTimeTextView;
	private TextView airTimeTexticon;
	private TextView titleTextView;
	private TextView descriptionTextView;
	private ImageView channelIcon;
	private List<Program> programs;
	private TextView tagTextView;
	private TextView tvicon;
	private TextView tagIcon;
	View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.featured_fragment, container, false);
		// Must run before initPager, since the adapter is built from this list.
		updatePrograms();
		titleTextView = (TextView) view.findViewById(R.id.titleText);
		channelIcon = (ImageView) view.findViewById(R.id.channelIcon);
		airTimeTextView = (TextView) view.findViewById(R.id.airTimeText);
		airTimeTexticon = (TextView) view.findViewById(R.id.timeText);
		channelTextView = (TextView) view.findViewById(R.id.channelText);
		descriptionTextView = (TextView) view.findViewById(R.id.descriptionText);
		tagTextView = (TextView) view.findViewById(R.id.tags);
		tvicon = (TextView) view.findViewById(R.id.tvIcon);
		tagIcon = (TextView) view.findViewById(R.id.tagText);
		Helper.getInstance().setPersianFont(getActivity(), titleTextView);
		Helper.getInstance().setCustomFont(getActivity(), (TextView) view.findViewById(R.id.timeText));
		Helper.getInstance().setCustomFont(getActivity(), tvicon);
		Helper.getInstance().setCustomFont(getActivity(), tagIcon);
		Helper.getInstance().setPersianFont(getActivity(), airTimeTextView);
		Helper.getInstance().setPersianFont(getActivity(), channelTextView);
		Helper.getInstance().setPersianFont(getActivity(), descriptionTextView);
		Helper.getInstance().setPersianFont(getActivity(), tagTextView);
		Helper.getInstance()
				.setCustomFont(getActivity(), (TextView) view.findViewById(R.id.featureFragmentMoreButtonIcon));
		Helper.getInstance().setPersianFont(getActivity(),
				(TextView) view.findViewById(R.id.featureFragmentMoreButtonText));
		initPager(view);
		// Until the first onSelectFeatured call, program is still null when this listener runs.
		view.findViewById(R.id.featuredFragmentMoreButtonContainer).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				((BaseActivity) getActivity()).selectProgram(program, false, true);
			}
		});
		showHelp();
		return view;
	}

	/**
	 * Waits for the next global layout, then 300 ms more, so the pager is laid out before the tour
	 * draws help over it. The tour helper decides whether the help is still due.
	 */
	public void showHelp() {
		if (TourHelper.isTourOn(getActivity(), "FeaturedHelp")) {

			final ViewGroup rootView = ((BaseActivity) getActivity()).getRootView();
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					// Removing the listener at once makes the help show only once, not after every
					// layout pass.
					rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							TourHelper.showFeaturedHelp((BaseActivity) getActivity(), pager);
						}
					}, 300);
				}
			});
		}
	}

	/**
	 * An empty result sends the user to InternetCheckActivity and finishes the host activity.
	 */
	private void updatePrograms() {
		programs = DataBaseAccess.getInstance().findFeaturedPrograms(true);
		if (programs.size() == 0) {
			startActivity(InternetCheckActivity.getIntent(getActivity(), false));
			getActivity().finish();
		}
	}

	/**
	 * The adapter is also the page change listener, so scrolling rescales pages and selecting a
	 * page refreshes the details. With 5 programs firstPage is 1; with one program it is 0.
	 */
	private void initPager(View v) {
		pager = (ViewPager) v.findViewById(R.id.myViewPager);
		FeaturePagerAdapter adapter = new FeaturePagerAdapter(this, getActivity().getSupportFragmentManager(), programs);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(adapter);

		// Starts on page 1 (page 0 when there is only one program), and setFirstPage gives that
		// page the full scale while the other pages start small.
		int firstPage = Math.min(1, programs.size() - 1);
		pager.setCurrentItem(firstPage);
		// Page 0 is the pager's current page already, so no selection is reported for it.
		if (firstPage == 0)
			onSelectFeatured(0);
		// Necessary or the pager will only have one extra page to show
		// make this at least however many pages you can see

		adapter.setFirstPage(firstPage);
		// Keeps up to 3 pages on each side of the current one alive.
		pager.setOffscreenPageLimit(3);
		int pageMargin = -calculateMargin();
		pager.setPageMargin(pageMargin);

		// Set margin for pages as a negative number, so a part of next and
		// previous pages will be showed
	}

	/**
	 * Returns the overlap that lets the neighbouring pages show. For example, a 1080 px wide phone
	 * at density 3 gives a 200 dp page of 600 px. That yields 600 * 0.3 / 2 = 90, plus (1080 -
	 * 600) * 3 / 4 = 360, so 450, applied as a margin of -450. Tablets use a 396 dp page.
	 */
	private int calculateMargin() {
		int screenWidth = this.getResources().getDisplayMetrics().widthPixels;
		final float pageWidthDP = Helper.isTablet(getResources()) ? 396 : 200;
		int pageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pageWidthDP, this.getResources()
				.getDisplayMetrics());
		return (int) (pageWidth * FeaturePagerAdapter.DIFF_SCALE / 2 + (screenWidth - pageWidth) * 3 / 4);
	}

	@Override
	public ViewPager getPager() {

		return pager;
	}

	@Override
	public void onSelectFeatured(int position) {
		Animation selectedAnimation = AnimationUtils.loadAnimation(getMyContext(), android.R.anim.fade_in);
		program = programs.get(position % programs.size());
		titleTextView.setText(program.getTitle());
		tagTextView.setAnimation(selectedAnimation);
		// The air time row and its icon are shown together only when the Persian air date is
		// non-null and non-empty; otherwise both are removed from the layout.
		if (program.getPersianAirDate(true) != null && !program.getPersianAirDate(true).equals("")) {
			airTimeTextView.setText(getResources().getString(R.string.air_time) + " :" + program.getPersianAirDate(true));

			airTimeTextView.setVisibility(View.VISIBLE);
			airTimeTexticon.setVisibility(View.VISIBLE);
			airTimeTextView.startAnimation(selectedAnimation);
		} else {
			airTimeTextView.setVisibility(View.GONE);
			airTimeTexticon.setVisibility(View.GONE);
		}

		// The channel row follows the same rule, based on channelName.
		if (program.channelName != null && !program.channelName.equals("")) {
			channelTextView.setText(getString(R.string.from_channel, program.channelName));
			channelTextView.setVisibility(View.VISIBLE);
			tvicon.setVisibility(View.VISIBLE);
			channelTextView.startAnimation(selectedAnimation);
		} else {
			channelTextView.setVisibility(View.GONE);
			tvicon.setVisibility(View.GONE);
		}

		// The tag row is always hidden here, whatever the program holds.
		tagTextView.setVisibility(View.GONE);
		tagIcon.setVisibility(View.GONE);

		descriptionTextView.setText(program.getExcerpt());
		descriptionTextView.startAnimation(selectedAnimation);

		// The program thumbnail fills channelIcon, drawn with rounded corners.
		Helper.configureCacheableImageWithRoundCorner(getActivity(), channelIcon, program.thumbnail, null, null);
	}

	@Override
	public void onSelect(BaseActivity activity) {

	}

	@Override
	public void dataUpdated() {

		// Rebuilds the pager with a new adapter, so the current page goes back to firstPage and
		// page scales start over.
		updatePrograms();
		initPager(view);
	}

	@Override
	public String getActionBarRightIconText() {
		return "\uf021";
	}

	@Override
	public IActionBarRightButtonClickListener getActionBarRightButtonClickListener() {

		// The primary right button gets the shared refresh listener from BaseFragment.
		return getRightButtonRefreshListener();
	}

	@Override
	public String getActionBarSecRightIconText() {
		return "\uf021";
	}

	@Override
	public IActionBarRightButtonClickListener getActionBarSecRightButtonClickListener() {

		// Clicks on the secondary right button are ignored.
		return new IActionBarRightButtonClickListener() {
			@Override
			public void onClick(TextView instance) {
			}
		};
	}

	@Override
	public String getActionBarTitle() {
		return "برنامه\u200cهای برگزیده";
	}

	@Override
	public String getActionBarFullSubtitle() {
		return null;
	}

}
