/*
 * Runs whenever window1 closes, whether by item click or otherwise: it turns the main right
 * button's active state off and clears popup1 so the next showPopup builds a new window.
 */
package tv.alvalia.sidekick;

import android.widget.PopupWindow;

class PopupOneDismissListener  implements PopupWindow.OnDismissListener {
             final VirtualHeiatFragment fragment;
                PopupOneDismissListener(final VirtualHeiatFragment vhf) {
                         fragment = vhf;
                     }
                 @Override
                 public void onDismiss() {
                                   fragment.activity.actionBarRightButtonState(false);
                                   VirtualHeiatFragment.popup1 = false;

                    }
}
