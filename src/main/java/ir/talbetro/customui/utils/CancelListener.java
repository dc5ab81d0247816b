/*
 * Dismisses a dialog when it is cancelled; WidgetHelper.showDialog sets it on each dialog it
 * builds.
 */
package ir.talbetro.customui.utils;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
