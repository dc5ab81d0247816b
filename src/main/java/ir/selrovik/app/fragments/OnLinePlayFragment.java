/*
 * Shows a tabbed pager whose pages come from OnLinePlayAdapter through the child fragment manager,
 * with a PagerSlidingTabStrip as its tab bar. After the pager is bound to the strip, the last page
 * is selected and every tab label is restyled.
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

import ir.selrovik.app.adapter.OnLinePlayAdapter;
import ir.talbetro.customui.widget.FontHelper;
import ir.seyyedezeynab.selrovik.R;

public class OnLinePlayFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_online_play, container, false);
        PagerSlidingTabStrip  tabIndicator = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabIndicator);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);

        // The child fragment manager keeps the pager's fragments owned by this fragment.
        OnLinePlayAdapter adapter=new OnLinePlayAdapter(getChildFragmentManager());

        pager.setAdapter(adapter);
        tabIndicator.setViewPager(pager);
        // Selects the last page; with five pages this is index 4.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);

        // stretch each tab evenly and apply the Persian typeface
        LinearLayout tabStrip = ((LinearLayout) tabIndicator.getChildAt(0));
        // The strip's first child holds one TextView per tab, so the loop runs once per tab; a
        // weight of 1.0 on each gives every tab an equal share of the width.
        for (int i = 0; i < tabStrip .getChildCount(); i++) {
            TextView tabTextView = ((TextView) tabStrip.getChildAt(i));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            tabTextView.setLayoutParams(layoutParams);
            tabTextView .setTypeface(FontHelper.getInstance(getActivity()).getPersianTextTypeface());
        }
        return rootView;
    }

}
