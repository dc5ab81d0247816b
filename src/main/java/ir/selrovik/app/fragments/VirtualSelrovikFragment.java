/*
 * Builds a tabbed screen in which a ViewPager holds the pages of VirtualSelrovikAdapter and a
 * PagerSlidingTabStrip bound to it shows one tab per page. After binding, the last page is
 * selected. Each tab view is then given equal width and the Persian typeface from FontHelper.
 * Pages use the child fragment manager, so their fragments belong to this fragment rather than to
 * the activity.
 */
package ir.selrovik.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;

import ir.selrovik.app.adapter.VirtualSelrovikAdapter;
import ir.selrovik.app.helpers.CacheHelper;
import ir.talbetro.customui.widget.FontHelper;
import ir.seyyedezeynab.selrovik.R;

/**
 * Hosts the VirtualSelrovikAdapter pages in a ViewPager with a PagerSlidingTabStrip above it.
 */
public class VirtualSelrovikFragment extends Fragment {


    PagerSlidingTabStrip pagerSlidingTabStrip;
    ViewPager pager;
    CacheHelper cacheHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        VirtualSelrovikAdapter adapter;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_virtual_selrovik, container, false);

        cacheHelper = new CacheHelper();

        pagerSlidingTabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabIndicator);
        pager = (ViewPager) view.findViewById(R.id.pager);

        adapter = new VirtualSelrovikAdapter(getActivity(), getChildFragmentManager());
        // Keeps up to four pages on each side of the current one alive, so their views are not
        // rebuilt while switching nearby tabs.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(adapter);

        pagerSlidingTabStrip.setViewPager(pager);
        // Opens on the last page; for example, with 5 pages, item 4 is selected.
        pager.setCurrentItem(pager.getAdapter().getCount()-1);

        // The tab strip's first child is the LinearLayout that holds the tab views; it is filled
        // once setViewPager has run.
        LinearLayout tabStripContainer = (LinearLayout) pagerSlidingTabStrip.getChildAt(0);

        // stretch tabs evenly and apply the Persian font
        for (int i = 0; i < tabStripContainer.getChildCount(); i++) {
            // Every tab is cast to TextView, so the strip must contain text tabs only.
            TextView tv = ((TextView)tabStripContainer.getChildAt(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            // Weight 1 for every tab shares the strip's free width equally among them.
            params.weight = 1;
            tv.setLayoutParams(params);
            tv.setTypeface(FontHelper.getInstance(getActivity()).getPersianTextTypeface());
        }

        return view;
    }

}
