/*
 * Runs when window2 closes by any route: it turns off the second right button's active state and
 * clears popup2, which showSecondPopup checks before reusing window2.
 */
package tv.alvalia.sidekick;

import android.widget.PopupWindow;

class PopupTwoDismissListener implements PopupWindow.OnDismissListener {
                final VirtualHeiatFragment fragment;
                    PopupTwoDismissListener(final VirtualHeiatFragment vhf) {
                            fragment = vhf;
                     }
                 @Override
                   public void onDismiss() {
                                   fragment.activity.actionBarSecRightButtonState(false);
                                   VirtualHeiatFragment.popup2 = false;

                 }
}
