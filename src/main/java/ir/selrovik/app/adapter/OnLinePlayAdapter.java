/*
 * Pages two fragments side by side. Each is a SubOnLineFragment told its page index through the
 * "POSITION" argument, and the tab titles come from a fixed two-entry array.
 */
package ir.selrovik.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.selrovik.app.fragments.SubOnLineFragment;

public class OnLinePlayAdapter extends FragmentPagerAdapter {

    String[] titles;

    public OnLinePlayAdapter(FragmentManager fm) {
        super(fm);
        // The array length sets the page count, and the array order matches the POSITION passed to
        // each page.
        titles = new String[]{"حرم ها", "هیات ها"};

    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {

        SubOnLineFragment fragment = new SubOnLineFragment();
        Bundle args = new Bundle();
        args.putInt("POSITION", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
