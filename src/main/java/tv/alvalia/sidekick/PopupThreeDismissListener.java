/*
 * Runs when window3 closes by any route; it switches the third right button's active state off and
 * clears popup3 so showThirdPopup creates a new window next time.
 */
package tv.alvalia.sidekick;

import android.widget.PopupWindow;

class PopupThreeDismissListener  implements PopupWindow.OnDismissListener {
                 final VirtualHeiatFragment fragment;
              PopupThreeDismissListener(final VirtualHeiatFragment vhf) {
                         fragment = vhf;
                   }
                @Override
                   public void onDismiss() {
                                  fragment.activity.actionBarThirdRightButtonState(false);
                                  VirtualHeiatFragment.popup3 = false;

              }
}
