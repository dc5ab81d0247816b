/*
 * Handles a pick in the third-level filter popup, the last step of the filter chain: it stores the
 * choice, closes window3 and reloads the current tab's list with the first, second and third
 * selections together.
 */
package tv.alvalia.sidekick;

import android.view.View;
import android.widget.AdapterView;

import tv.alvalia.sidekick.VirtualHeiatFragment.FilterItem;

class PopupThreeItemClickListener implements AdapterView.OnItemClickListener {
               final VirtualHeiatFragment fragment;
                 PopupThreeItemClickListener(final VirtualHeiatFragment vhf) {
                          fragment = vhf;
                     }
               @Override
                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                          fragment.thirdSelectedFilterItem = (FilterItem) parent.getItemAtPosition(position);

                         VirtualHeiatFragment.window3.dismiss();
                         VirtualHeiatFragment.popup3 = false;

                                 // Earlier choices still held in the fragment are passed too; any
                                 // level not chosen since the last tab change is null.
                                 fragment.getFragmentByPosition().refreshList(fragment.selectedFilterItem
                                                                  , fragment.secondSelectedFilterItem
                                                                  , fragment.thirdSelectedFilterItem);
                }
}
