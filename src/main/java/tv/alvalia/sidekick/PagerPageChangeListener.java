/*
 * Reacts to the view pager settling on a new tab. It records the tab in the shared static
 * currentPosition, retitles the action bar, forgets all three filter selections, shows the filter
 * buttons that tab supports and picks the category parent ids for its popups. It then closes any
 * filter popup still open and opens the first-level popup for the new tab, so every tab change
 * starts with a fresh first filter. Scroll callbacks only log.
 */
package tv.alvalia.sidekick;

import android.support.v4.view.ViewPager;
import android.util.Log;

import tv.alvalia.adapter.TabStripPageFragment;

class PagerPageChangeListener implements ViewPager.OnPageChangeListener {
                final VirtualHeiatFragment fragment;
                 
                  PagerPageChangeListener(final VirtualHeiatFragment vhf) {
                               fragment = vhf;
                         }

    @Override
                      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                                        Log.d("tester", "select");
                        }

    @Override
                       public void onPageSelected(int position) {
                                         // Written first because the subtitle below,
                                         // getFragmentByPosition and configActionBar all read
                                         // currentPosition.
                                         VirtualHeiatFragment.currentPosition = position;
                                         fragment.actionBarFragment.setTitle("هیات مجازی");
                                         // The position indexes tabTitles, so only 0 to 3 are
                                         // valid; any other value throws
                                         // ArrayIndexOutOfBoundsException.
                                         fragment.actionBarFragment.setSubtitle(VirtualHeiatFragment.tabTitles[VirtualHeiatFragment.currentPosition]);
                                         // Clearing the selections means the next refreshList call
                                         // carries only choices made on the new tab.
                                         fragment.selectedFilterItem = null;
                                         fragment.secondSelectedFilterItem = null;
                                         fragment.thirdSelectedFilterItem = null;

                                         fragment.enableMenuItem(VirtualHeiatFragment.currentPosition);
                                         TabStripPageFragment.enableActionBar();
                                        // Tabs 0 and 2 set only oneParentId and leave the other
                                        // two ids as they were; enableMenuItem hides their second
                                        // and third buttons. Tab 3 sets two ids and shows only its
                                        // second button.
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


                                       // Clearing popup1 here makes showPopup below build a new
                                       // window1 rather than reuse the dismissed one.
                                       if (VirtualHeiatFragment.popup1) {
                                                         VirtualHeiatFragment.window1.dismiss();
                                                         VirtualHeiatFragment.popup1 = false;


                                       }
                                       if (VirtualHeiatFragment.popup2) {
                                                          VirtualHeiatFragment.window2.dismiss();
                                                          VirtualHeiatFragment.popup2 = false;


                                       }
                                       if (VirtualHeiatFragment.popup3) {
                                                          VirtualHeiatFragment.window3.dismiss();
                                                          VirtualHeiatFragment.popup3 = false;


                                      }
                                      // Opens the first-level list for the parent id chosen above,
                                      // e.g. 389 on tab 0.
                                      fragment.showPopup(fragment.oneParentId);

                       }

        @Override
                     public void onPageScrollStateChanged(int state) {
                                              Log.d("tester", "state");
                      }
}
