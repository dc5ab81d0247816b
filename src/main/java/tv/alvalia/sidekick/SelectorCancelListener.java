/*
 * Cancel listener that showSelectorPopup sets on the tab selector dialog; onCancel has an empty
 * body.
 */
package tv.alvalia.sidekick;

import android.content.DialogInterface;

final class SelectorCancelListener implements DialogInterface.OnCancelListener{
                 @Override
                 public void onCancel(DialogInterface dialogInterface) {
                       }
}
