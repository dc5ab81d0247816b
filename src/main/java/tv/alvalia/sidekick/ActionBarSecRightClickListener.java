/*
 * Click handler for the second right action-bar button; it logs the click and opens the
 * second-level filter popup for the fragment's current twoParentId.
 */
package tv.alvalia.sidekick;

import android.util.Log;
import android.widget.TextView;

import tv.alvalia.base.IActionBarRightButtonClickListener;

class ActionBarSecRightClickListener implements IActionBarRightButtonClickListener {
               final VirtualHeiatFragment fragment;
                 ActionBarSecRightClickListener(final VirtualHeiatFragment vhf) {
                         fragment = vhf;
                     }
                @Override
                public void onClick(TextView button) {
                                   Log.d("ProgramListFragment ", "second filter is selected");
                                   // twoParentId is read at click time, so it holds whatever the
                                   // last page selection assigned.
                                   fragment.showSecondPopup(fragment.twoParentId);
                 }
}
