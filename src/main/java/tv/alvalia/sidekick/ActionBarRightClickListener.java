/*
 * Click handler for the action bar's main right button: each click asks the fragment to open the
 * first-level filter popup for its current oneParentId.
 */
package tv.alvalia.sidekick;

import android.widget.TextView;

import tv.alvalia.base.IActionBarRightButtonClickListener;

class ActionBarRightClickListener implements IActionBarRightButtonClickListener {
               final VirtualHeiatFragment fragment;
                ActionBarRightClickListener(final VirtualHeiatFragment vhf) {
                               fragment = vhf;
                     }
                @Override
                 public void onClick(TextView button) {
                                  fragment.showPopup(fragment.oneParentId);
                      }
}
