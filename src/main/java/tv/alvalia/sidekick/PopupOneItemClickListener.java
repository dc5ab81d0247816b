/*
 * Handles a pick in the first-level filter popup: stores the chosen FilterItem, closes the popup,
 * reloads the current tab's list with all three selections, then opens the second-level popup when
 * that button is visible.
 */
package tv.alvalia.sidekick;

import android.view.View;
import android.widget.AdapterView;

import tv.alvalia.sidekick.VirtualHeiatFragment.FilterItem;

class PopupOneItemClickListener  implements AdapterView.OnItemClickListener {
                 final VirtualHeiatFragment fragment;
                PopupOneItemClickListener(final VirtualHeiatFragment vhf) {
                             fragment = vhf;
                         }
              @Override
              public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                           // getItemAtPosition goes through the FilterListAdapter, so this is the
                           // FilterItem shown in the row.
                           fragment.selectedFilterItem = (FilterItem) parent.getItemAtPosition(position);
                          VirtualHeiatFragment.window1.dismiss();
                          VirtualHeiatFragment.popup1 = false;

                                fragment.getFragmentByPosition().refreshList(fragment.selectedFilterItem
                                                                   , fragment.secondSelectedFilterItem
                                                                   , fragment.thirdSelectedFilterItem);

                       // This chains the filters: enableMenuItem shows the second button on tabs 1
                       // and 3, so a choice there leads straight to the second list.
                       if (fragment.activity.getSecRightActionButton().isShown())
                                         fragment.showSecondPopup(fragment.twoParentId);

                   }
}
