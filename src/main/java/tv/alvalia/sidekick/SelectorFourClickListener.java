/*
 * Handles the fourth row of the tab selector dialog. It replaces the shared static pager adapter
 * with a new one built from the saved fragment manager and tab titles, closes any open filter
 * popups, moves the pager to tab 3, makes the pager visible and closes the dialog. The static
 * imports point at VirtualHeiatFragment's fields, so the assignments here change that fragment's
 * state, including the adapter getFragmentByPosition reads.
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

final class SelectorFourClickListener implements View.OnClickListener {
               final Dialog dialog;
                 SelectorFourClickListener(final Dialog dlg) {
                        dialog = dlg;
                  }
                @Override
                public void onClick(View view) {
                                   // manager is only assigned in
                                   // VirtualHeiatFragment.onCreateView, so this relies on that
                                   // having run.
                                   pagerAdapter = new TabStripFragmentPagerAdapter(manager, tabTitles);
                                   viewPager.setAdapter(pagerAdapter);
                                   pagerAdapter.notifyDataSetChanged();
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
                                  // When the index changes, the pager reports the selection to its
                                  // page-change listener, which opens tab 3's first filter popup.
                                  viewPager.setCurrentItem(3);
                                 // The pager stays hidden from onCreateView until a selector row
                                 // makes it visible.
                                 viewPager.setVisibility(View.VISIBLE);
                                  dialog.dismiss();
                       }
}
