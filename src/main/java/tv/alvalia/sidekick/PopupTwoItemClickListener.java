/*
 * Handles a pick in the second-level filter popup: it records the choice, closes window2 and
 * reloads the current tab's list with the three stored selections.
 */
package tv.alvalia.sidekick;

import android.view.View;
import android.widget.AdapterView;

import tv.alvalia.sidekick.VirtualHeiatFragment.FilterItem;

class PopupTwoItemClickListener  implements AdapterView.OnItemClickListener  {
             final VirtualHeiatFragment fragment;
               PopupTwoItemClickListener(final VirtualHeiatFragment vhf) {
                           fragment = vhf;
                      }

                 @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        fragment.secondSelectedFilterItem = (FilterItem) parent.getItemAtPosition(position);

                        VirtualHeiatFragment.window2.dismiss();
                        VirtualHeiatFragment.popup2 = false;

                              fragment.getFragmentByPosition().refreshList(fragment.selectedFilterItem
                                                                 , fragment.secondSelectedFilterItem
                                                                 , fragment.thirdSelectedFilterItem);

                        // Continues the chain to the third list only where that button is visible,
                        // which enableMenuItem allows on tab 1 alone; on tab 3 the chain stops
                        // here.
                        if (fragment.activity.getThiRightActionButton().isShown())
                                        fragment.showThirdPopup(fragment.thirdParentId);
                 }
}
