/*
 * Click handler for the popup's right button: closes the dialog first, then calls
 * onRightButtonClick. showDialog attaches it only when both button texts are given.
 */
package ir.talbetro.customui.utils;

import android.app.Dialog;
import android.view.View;

final class RightButtonListener implements View.OnClickListener {

    final Dialog dialog;
    final DialogButtonsClickListener listener;

    RightButtonListener(Dialog dialog, DialogButtonsClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        // With a null listener the click just closes the dialog.
        if (listener != null) {
            listener.onRightButtonClick();
        }
    }
}
