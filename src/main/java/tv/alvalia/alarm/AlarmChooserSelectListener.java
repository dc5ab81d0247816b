/*
 * Handles a tap on one of the four reminder choices in the alarm chooser popup. The tapped view's
 * id picks the lead time: 5, 15, 30 or 60 minutes. An alarm with that lead time is then saved for
 * the program, the user is told, the alarm button state is updated and the event is logged. The
 * popup is closed 200 ms later.
 */
package tv.alvalia.alarm;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.model.Alarm;
import tv.alvalia.model.Program;

public class AlarmChooserSelectListener implements View.OnClickListener {
	IAlarmChooserButtonContainer alarmChooser;
	private Program program;
	/**
	 * Set on the first click and never cleared, so one listener instance creates at most one
	 * alarm.
	 */
	private boolean chosen;
	
	public AlarmChooserSelectListener(IAlarmChooserButtonContainer alarmChooser, final Program program) {
		this.alarmChooser = alarmChooser;
		this.program = program;
	}

	@Override
	public void onClick(View view) {
		if (chosen)
			return;

		chosen = true;

		((ImageView) view).setImageResource(R.drawable.popup_check_bullet);

		// An id outside these four cases creates no alarm, but the check image and the delayed
		// dismiss still happen.
		switch (view.getId()) {
		case R.id.alarmChooserDialogRadio1:
			createAndSetAlarm(5);
			break;
		case R.id.alarmChooserDialogRadio2:
			createAndSetAlarm(15);
			break;
		case R.id.alarmChooserDialogRadio3:
			createAndSetAlarm(30);
			break;
		case R.id.alarmChooserDialogRadio4:
			createAndSetAlarm(60);
			break;
		}

		// The Handler is bound to the thread handling the click, so the dismiss runs there after
		// 200 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				PopupWindow popupWindow = alarmChooser.getPopupWindow();
				// The container may return no popup, and then there is nothing to dismiss.
				if (popupWindow != null)
					popupWindow.dismiss();
			}
		}, 200);
	}

	private void createAndSetAlarm(int minutes) {
		Alarm alarm = Helper.createAndSaveAlarmByMinutes(alarmChooser.getContext(), program, minutes);
		
		Helper.ToastMessage(alarmChooser.getContext(), minutes + " دقیقه  قبل از شروع این برنامه به شما یادآوری خواهد شد.");
		Helper.fixAlarmButtonState(alarmChooser, program, true);
		
		Helper.analyticLogSetAlarm(alarmChooser.getContext(), program, alarm);
		Helper.logAlarm(program, alarm, "Alarm set for " + minutes + " minutes");
	}
}
