/*
 * Passes taps on the fragment's alarm button to Helper.alarmButtonClick and stores the popup
 * window it returns in the fragment's window field.
 */
package tv.alvalia.single;

import android.view.View;

import tv.alvalia.Helper;

class AlarmButtonClickListener implements View.OnClickListener {
    private final SingleFragment that;

    AlarmButtonClickListener(final SingleFragment that) {
        this.that = that;
    }

    @Override
    public void onClick(final View v) {
        that.window = Helper.alarmButtonClick(that, that.program, that.getAlarmButtonContainer(), null);
    }
}
