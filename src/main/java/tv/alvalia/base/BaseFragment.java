/*
 * Base class for the main screen's content fragments. Each subclass supplies the action-bar title,
 * subtitle, button listeners and icon texts that BaseActivity.selectTab copies into the action
 * bar. It reacts to dataUpdated when the activity passes on a refresh and receives onSelect when
 * its page is swiped to. It also offers a refresh listener for the right button.
 */
package tv.alvalia.base;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import tv.alvalia.AlvaliaApplication;
import tv.alvalia.Helper;
import tv.alvalia.connectivity.Updater;
import tv.alvalia.database.ApplicationUpdateStatus;
import tv.alvalia.sidekick.UpdateActivity;

public abstract class BaseFragment extends Fragment 
{
    public abstract void dataUpdated();

    public abstract String getActionBarTitle();
    public abstract String getActionBarFullSubtitle();
    
    public abstract IActionBarRightButtonClickListener getActionBarRightButtonClickListener();
    public abstract String getActionBarRightIconText();
    public abstract IActionBarRightButtonClickListener getActionBarSecRightButtonClickListener();
    public abstract String getActionBarSecRightIconText();
	
	/**
	 * Falls back to the application context while the fragment is detached and getActivity returns
	 * null.
	 */
	protected Context getMyContext()
	{
		if (getActivity() != null)
			return getActivity();
		else
			return AlvaliaApplication.getAppContext();
	}

	protected IActionBarRightButtonClickListener getRightButtonRefreshListener(){


		return new IActionBarRightButtonClickListener() {

			@Override
			public void onClick(final TextView rightButton) {
				// The flag stays set during the 1000 ms spin, so further taps are ignored until
				// onAnimationEnd clears it.
				if(!rightButtonClicked){
				
					rightButtonClicked = true;
					RotateAnimation r = new RotateAnimation(0,359,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					
					r.setDuration(1000);
					r.setFillEnabled(true);
					r.setFillAfter(true);

					r.setAnimationListener(new Animation.AnimationListener() {

						@Override
						public void onAnimationStart(final Animation animation) {}

						@Override
						public void onAnimationRepeat(Animation animation) {}

						@Override
						public void onAnimationEnd(Animation animation) {
							rightButtonClicked = false; 
						}
					});

					rightButton.startAnimation(r);
					// Starts an Updater on the host activity and then checks the stored update
					// status; a mandatory update opens UpdateActivity and finishes the host
					// activity.
					Updater updater = new Updater(getActivity(), false, false, true, false, false);
					updater.execute();


					ApplicationUpdateStatus applicationVersionUpdateStatus = Helper.getApplicationVersionUpdateStatus(getMyContext());
					if (applicationVersionUpdateStatus == ApplicationUpdateStatus.MANDATORY || applicationVersionUpdateStatus == ApplicationUpdateStatus.OPTIONAL)
					{
						Intent intent = new Intent(getActivity(), UpdateActivity.class);
						startActivity(intent);
						if (applicationVersionUpdateStatus == ApplicationUpdateStatus.MANDATORY)
							getActivity().finish();
					}
				}

			}
		};
	}

	/**
	 * Every listener this fragment hands out shares this field, so a tap on any of them blocks the
	 * others until the spin ends.
	 */
	boolean rightButtonClicked = false;

	public abstract void onSelect(BaseActivity activity);
	
}
