/*
 * Click handler for the third right action-bar button; it logs and opens the third-level filter
 * popup built from the fragment's thirdParentId.
 */
package tv.alvalia.sidekick;

import android.util.Log;
import android.widget.TextView;

import tv.alvalia.base.IActionBarRightButtonClickListener;

class ActionBarThirdRightClickListener implements IActionBarRightButtonClickListener {
              final VirtualHeiatFragment fragment;
                ActionBarThirdRightClickListener(final VirtualHeiatFragment vhf) {
                         fragment = vhf;
                    }
               @Override
                public void onClick(TextView button) {
                               Log.d("ProgramListFragment ", "second filter is selected");
                               // The page-change listeners only change thirdParentId for tab 1, so
                               // other tabs reuse its last value.
                               fragment.showThirdPopup(fragment.thirdParentId);
                }
}
