/*
 * Supplies the pages of a pager with up to two tabs: an information page for the item held in
 * pageId, and a quality list built from the name and link lists. A pageId of 0 leaves only the
 * quality page. The setters only store values, so they take effect for whatever the pager asks for
 * afterwards; nothing here notifies the pager of a change.
 */
package ir.selrovik.app.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import ir.selrovik.app.SelrovikApplication;
import ir.selrovik.app.fragments.SelrovikInfoFragment;
import ir.selrovik.app.fragments.QualitySelectorFragment;
import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;

public class SelrovikPlayInfoAdapter extends FragmentPagerAdapter {

    /**
     * 0 means there is no information page.
     */
    int pageId;

    ArrayList<String> qualityName;
    ArrayList<String> links;

    /**
     * The titles are read from the application context when the adapter is created. Index 0 is the
     * information tab and index 1 the quality tab.
     */
    String[] titles = {
            SelrovikApplication.getAppContext().getResources().getString(R.string.selrovikInformation),
            SelrovikApplication.getAppContext().getResources().getString(R.string.selrovikPlayQuality)
    };

    public SelrovikPlayInfoAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Two pages when a page id is set, one page without it.
        return pageId !=0 ? 2 : 1;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment page;

        switch (position) {

            case 0:
                // With pageId 0, case 0 has no break and falls through to default, so position 0
                // becomes the quality page.
                if (pageId !=0) {

                    page = new SelrovikInfoFragment();
                    Bundle bundleInfo = new Bundle();
                    // The information fragment receives the page id under the key "ID".
                    bundleInfo.putInt("ID", pageId);
                    page.setArguments(bundleInfo);
                    break;
                }

            default:
                page = new QualitySelectorFragment();
                Bundle bundleListInfo = new Bundle();
                // The lists are stored as last set, and are null if their setters were never
                // called.
                bundleListInfo.putStringArrayList("NAMES", qualityName);
                bundleListInfo.putStringArrayList("LINKS", links);
                page.setArguments(bundleListInfo);
                break;
        }
        return page;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With pageId 0 the only page is the quality page, so its title is titles[1] even at
        // position 0.
        return pageId != 0 ? titles[position] : titles[1];    }

    public void setPageId (int page) {
        pageId = page;
    }

    public void setQualityName (ArrayList<String> quality) {
        qualityName = quality;
    }

    public void setLinks (ArrayList<String> link) {
        links = link;
    }
}
