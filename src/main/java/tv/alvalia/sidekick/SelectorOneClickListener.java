/*
 * Handles the first row of the tab selector dialog, which lands on tab 0. Like the other rows, it
 * installs a new shared pager adapter from the saved fragment manager and tab titles, closes any
 * open filter popup, shows the pager and closes the dialog.
 */
package tv.alvalia.sidekick;

import android.app.Dialog;
import android.view.View;

import tv.alvalia.adapter.TabStripFragmentPagerAdapter;

import static tv.alvalia.sidekick.VirtualHeiatFragment.manager;
import static tv.alvalia.sidekick.VirtualHeiatFragment.pagerAdapter;
import static tv.alvalia.sidekick.VirtualHeiatFragment.popup1;
import static tv.alvalia.sidekick.VirtualHeiatFragment.popup2;
import static tv.alvalia.sidekick.VirtualHeiatFragment.popup3;
import static tv.alvalia.sidekick.VirtualHeiatFragment.tabTitles;
import static tv.alvalia.sidekick.VirtualHeiatFragment.viewPager;
import static tv.alvalia.sidekick.VirtualHeiatFragment.window1;
import static tv.alvalia.sidekick.VirtualHeiatFragment.window2;
import static tv.alvalia.sidekick.VirtualHeiatFragment.window3;

final class SelectorOneClickListener implements View.OnClickListener {
               final Dialog dialog;
                 SelectorOneClickListener(final Dialog dlg) {
                         dialog = dlg;
                   }
               @Override
               public void onClick(View view) {
                                 pagerAdapter = new TabStripFragmentPagerAdapter(manager, tabTitles);
                                 viewPager.setAdapter(pagerAdapter);
                                 pagerAdapter.notifyDataSetChanged();
                                 // The pager reports a selection only when the index changes;
                                 // stepping to 3 before the move to 0 below makes that move a
                                 // change even when the pager already sat on 0, so tab 0's
                                 // selection handling runs.
                                 viewPager.setCurrentItem(3);
                                 if (popup1) {
                                                   window1.dismiss();
                                                   popup1 = false;
                                 }
                                 if (popup2) {
                                                   window2.dismiss();
                                                   popup2 = false;
                                  }
                                 if (popup3) {
                                                   window3.dismiss();
                                                   popup3 = false;
                                   }
                                  // Selecting tab 0 triggers the pager's listener, which sets tab
                                  // 0's parent id and opens its first filter popup.
                                  viewPager.setCurrentItem(0);
                                 viewPager.setVisibility(View.VISIBLE);
                                 dialog.dismiss();
                 }
}
