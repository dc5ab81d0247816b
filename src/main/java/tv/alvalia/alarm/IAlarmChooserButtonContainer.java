/*
 * Lets shared alarm code reach a screen's alarm button views and its open popup without knowing
 * which screen it is. The code then calls back once the button shows the new state.
 */
package tv.alvalia.alarm;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A screen part that shows an alarm button (icon, text and their container) and may open the
 * alarm chooser popup for it.
 */
public interface IAlarmChooserButtonContainer {

    Context getContext();

    TextView getAlarmButtonIcon();

    TextView getAlarmButtonText();

    View getAlarmButtonContainer();

    /**
     * The chooser popup opened for this button, or null when none is open.
     */
    PopupWindow getPopupWindow();

    /**
     * Called after the button has been redrawn for the new alarm state.
     */
    void onAfterAlarmStateChanged(boolean alarmSet);
}
