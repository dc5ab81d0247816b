/*
 * Page-change listener that VirtualHeiatFragment.onCreateView sets on the tab strip. On a page
 * selection it does the same bookkeeping as PagerPageChangeListener: it records the tab in
 * currentPosition, retitles the action bar, clears the three filter selections, shows the buttons
 * for the tab, picks the parent ids and opens the first filter popup. Unlike that class, it does
 * not close open popups first, and its scroll callbacks do nothing.
 */
package tv.alvalia.sidekick;

import android.support.v4.view.ViewPager;
import android.util.Log;

import tv.alvalia.adapter.TabStripPageFragment;

class TabsPageChangeListener implements ViewPager.OnPageChangeListener {
               final VirtualHeiatFragment fragment;
               
                    TabsPageChangeListener(final VirtualHeiatFragment vhf) {
                           fragment = vhf;
                      }
    @Override
                     public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                       }

    @Override
                    public void onPageSelected(int position) {
                                      // Written before anything else because the subtitle lookup
                                      // and getFragmentByPosition read this static index.
                                      VirtualHeiatFragment.currentPosition = position;
                                      fragment.actionBarFragment.setTitle("هیات مجازی");
                                      fragment.actionBarFragment.setSubtitle(VirtualHeiatFragment.tabTitles[VirtualHeiatFragment.currentPosition]);
                                      // Null selections mean the next refreshList for this tab
                                      // starts with no choice at any level.
                                      fragment.selectedFilterItem = null;
                                      fragment.secondSelectedFilterItem = null;
                                      fragment.thirdSelectedFilterItem = null;
                                 Log.e("VirtualHeiatFragment", "on pageSelect : position " + position);
                                      fragment.enableMenuItem(VirtualHeiatFragment.currentPosition);
                                      TabStripPageFragment.enableActionBar();
                                    // Only tab 1 sets all three parent ids; tabs 0 and 2 set just
                                    // the first and tab 3 the first two, leaving the rest at
                                    // earlier values.
                                    switch (position) {
                                                         case 0: {
                                                                            fragment.oneParentId = 389;
                                                                 break;
                                                          }
                                                         case 1: {
                                                                           fragment.oneParentId = 133;
                                                                           fragment.twoParentId = 139;
                                                                           fragment.thirdParentId = 141;
                                                                break;
                                                          }
                                                         case 2: {
                                                                           fragment.oneParentId = 170;
                                                                break;
                                                          }
                                                         case 3: {
                                                                           fragment.oneParentId = 174;
                                                                           fragment.twoParentId = 180;
                                                                 break;
                                                          }
                                                      }

                                    // If popup1 is still true here, showPopup reuses the existing
                                    // window1 rather than building a new one.
                                    fragment.showPopup(fragment.oneParentId);
                            
                      }

    @Override
                public void onPageScrollStateChanged(int state) {

                 }
}
