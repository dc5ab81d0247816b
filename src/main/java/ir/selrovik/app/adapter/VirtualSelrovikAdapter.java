/*
 * Pages four category fragments, one per slug in categorySlugs. Each is a SubVirtualFragment told
 * its slug through the "SLUG" argument, and tab titles come from string resources chosen by slug.
 * Because this is a FragmentStatePagerAdapter, pages that leave the screen may be destroyed with
 * their state saved.
 */
package ir.selrovik.app.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import ir.selrovik.app.fragments.SubVirtualFragment;
import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;
import java.util.List;

public class VirtualSelrovikAdapter extends FragmentStatePagerAdapter {

    public static final String SHER_SLUG = "sher";
    public static final String MADAHI_SLUG = "madahi";
    public static final String MENBAR_SLUG = "menbar";
    public static final String HADIS_SLUG = "hadis";

    /**
     * The order of the adds in the constructor fixes the tab order and the positions used by
     * getItem and getPageTitle.
     */
    List<String> categorySlugs = new ArrayList<>();
    private Context context;

    public VirtualSelrovikAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
        categorySlugs.add(SHER_SLUG);
        categorySlugs.add(MADAHI_SLUG);
        categorySlugs.add(MENBAR_SLUG);
        categorySlugs.add(HADIS_SLUG);

    }

    @Override
    public int getCount() {
        return categorySlugs.size();
    }

    @Override
    public Fragment getItem(int position) {
        SubVirtualFragment fragment = new SubVirtualFragment();
        Bundle args = new Bundle();
        args.putString("SLUG", categorySlugs.get(position));
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public CharSequence getPageTitle(int position) {

        // The title is chosen by slug, not by position, so reordering the list keeps each tab's
        // title matched to its fragment.
        String slug = categorySlugs.get(position);

        switch (slug) {

            case SHER_SLUG:
                return this.context.getString(R.string.sher_title);

            case MADAHI_SLUG:
                return this.context.getString(R.string.madahi_title);

            case MENBAR_SLUG:
                return this.context.getString(R.string.menbar_title);

            case HADIS_SLUG:
                return this.context.getString(R.string.hadis_title);


            default:
                // Any slug outside the four constants falls back to the sher title.
                return this.context.getString(R.string.sher_title);
        }
    }
}
