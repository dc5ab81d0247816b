/*
 * Shows a tabbed pager of quality choices. It is built from the argument lists "NAMES" and "LINKS"
 * and the page id "ID", which are handed to SelrovikPlayInfoAdapter before the pager is bound to
 * the tab strip. While the fragment is resumed, MainActivity's menu icon becomes a back arrow that
 * calls onBackPressed, the search icon is hidden and the drawer is locked. onPause restores the
 * burger icon, the drawer and the search icon.
 */
package ir.selrovik.app.fragments;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.balysv.materialmenu.MaterialMenuDrawable.IconState;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.adapter.SelrovikPlayInfoAdapter;
import ir.talbetro.customui.widget.FontHelper;
import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;

public class QualityFragment extends Fragment {

    private static final String MX_PLAYER_ON_BAZAAR_LINK = "http://cafebazaar.ir/app/com.mxtech.videoplayer.ad/";
    public int pageId;
    ArrayList<String> links;
    ArrayList<String> qualityName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_selrovik_info_tv, container, false);
        PagerSlidingTabStrip tabIndicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabIndicator);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);

        // Without arguments, links and qualityName stay null and pageId stays 0, and these are
        // passed to the adapter as they are.
        if (getArguments() != null) {
            qualityName = getArguments().getStringArrayList("NAMES");
            links = getArguments().getStringArrayList("LINKS");
            pageId = getArguments().getInt("ID");
        }
        SelrovikPlayInfoAdapter adapter = new SelrovikPlayInfoAdapter(getChildFragmentManager());
        // The adapter receives all three values before it is set on the pager.
        adapter.setLinks(links);
        adapter.setQualityName(qualityName);
        adapter.setPageId(pageId);
        pager.setAdapter(adapter);
        tabIndicator.setViewPager(pager);
        // Selects the last tab; with three qualities this is index 2.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        LinearLayout tabStrip = ((LinearLayout) tabIndicator.getChildAt(0));
        // Each tab label gets equal weight and the Persian typeface.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tabTextView = ((TextView) tabStrip.getChildAt(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            tabTextView.setLayoutParams(layoutParams);
            tabTextView.setTypeface(FontHelper.getInstance(getActivity()).getPersianTextTypeface());

        }
        return rootView;
    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).materialMenu.setState(IconState.ARROW);
        // View.setRotation exists only from API 11, hence the version check; the arrow is turned
        // half a turn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ((MainActivity) getActivity()).materialMenu.setRotation(180);
        }
        ((MainActivity) getActivity()).toolbarSearchIcon.setVisibility(View.GONE);
        // 1: drawer locked closed
        ((MainActivity) getActivity()).drawerLayout.setDrawerLockMode(1);
        ((MainActivity) getActivity()).materialMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        super.onResume();
    }

    /**
     * Reverses the icon state, drawer lock and search icon changes made in onResume.
     */
    @Override
    public void onPause() {
        ((MainActivity)getActivity()).materialMenu.setState(IconState.BURGER);
        // 0: drawer unlocked
        ((MainActivity)getActivity()).drawerLayout.setDrawerLockMode(0);
        ((MainActivity)getActivity()).toolbarSearchIcon.setVisibility(View.VISIBLE);
        super.onPause();
    }
}
