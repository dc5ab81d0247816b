/*
 * Shows the alarm settings and keeps them in step with values stored through Helper: a master
 * sound switch, a choice between the app's and the system's default sound, and a vibrate switch.
 * onCreateView runs a fixed sequence of finding views, applying fonts, loading saved values and
 * then attaching listeners. That order matters because setChecked during loading fires no
 * listener, so stored values are not written straight back. Toggling sound saves the flag and
 * animates the alarm container open or closed through setGroupEnable. The two sound-type rows act
 * as a radio pair, and turning vibrate on briefly rocks the background gear icon.
 */
package tv.alvalia.sidekick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tjerkw.slideexpandable.library.ExpandCollapseAnimation;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;
import tv.alvalia.alarm.AlarmSoundType;

public class SettingsFragment extends Fragment {

    CheckBox sound;
    /**
     * The two rows form a two-option radio group. Each click checks its own row and unchecks the
     * other, so after any click exactly one is checked.
     */
    CheckableLinearLayout soundApp;
    CheckableLinearLayout soundSys;
    CheckBox vibrate;

    /**
     * alarmContainer is the view setGroupEnable expands and collapses, and backgroundGear is the
     * icon the vibrate toggle rocks.
     */
    View alarmContainer;
    TextView backgroundGear;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.settings_fragment, container, false);
        initViews(rootView);
        initFonts(rootView);
        initInitialValues();
        setupListeners();

        return rootView;
    }

    private void setupListeners() {
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Helper.setAlarmSoundEnable(getActivity(), isChecked);
                setGroupEnable(isChecked);
            }
        });
        // Each control has sound effects turned off, so taps on it play no system click.
        sound.setSoundEffectsEnabled(false);

        soundApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is set checked rather than toggled, so tapping an already chosen row
                // keeps it chosen and saves the same type again.
                soundApp.setChecked(true);
                soundSys.setChecked(false);
                Helper.setAlarmSoundType(getActivity(), AlarmSoundType.APP_DEFAULT);
            }
        });
        soundApp.setSoundEffectsEnabled(false);

        soundSys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                soundApp.setChecked(false);
                soundSys.setChecked(true);
                Helper.setAlarmSoundType(getActivity(), AlarmSoundType.SYS_DEFAULT);
            }
        });
        soundSys.setSoundEffectsEnabled(false);

        vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Helper.setAlarmVibrateEnable(getActivity(), isChecked);
                // Only switching vibrate on animates. The gear rotates about its centre with 25 ms
                // per sweep, and a repeat count of 4 gives five sweeps in alternating directions,
                // 0→30→0→30→0→30 degrees over 125 ms. Because fillAfter is false, it then returns
                // to its drawn position.
                if (isChecked) {
                    RotateAnimation anim = new RotateAnimation(0, 30,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(25);
                    anim.setRepeatCount(4);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setFillAfter(false);

                    backgroundGear.startAnimation(anim);
                }
            }
        });
        vibrate.setSoundEffectsEnabled(false);
    }

    private void initInitialValues() {
        // setGroupEnable is called directly because no listener is attached yet, so setChecked
        // alone would not resize the container to match the saved flag.
        boolean soundEnable = Helper.getAlarmSoundEnable(getActivity());
        sound.setChecked(soundEnable);
        setGroupEnable(soundEnable);

        AlarmSoundType type = Helper.getAlarmSoundType(getActivity());
        // Each row is compared with its own constant, so a stored type matching neither leaves
        // both rows unchecked.
        soundApp.setChecked(type == AlarmSoundType.APP_DEFAULT);
        soundSys.setChecked(type == AlarmSoundType.SYS_DEFAULT);

        boolean vibrateEnable = Helper.getAlarmVibrateEnable(getActivity());
        vibrate.setChecked(vibrateEnable);
    }

    private void initViews(View rootView) {
        sound = (CheckBox) rootView.findViewById(R.id.settingsFragmentSoundCheckBox);
        alarmContainer = rootView.findViewById(R.id.settingsFragmentAlarmSettingsContainer);
        soundApp = (CheckableLinearLayout) rootView.findViewById(R.id.settingsFragmentSoundAppDefaultCheckBox);
        soundSys = (CheckableLinearLayout) rootView.findViewById(R.id.settingsFragmentSoundSysDefaultCheckBox);
        vibrate = (CheckBox) rootView.findViewById(R.id.settingsFragmentVibratorCheckBox);
        backgroundGear = (TextView) rootView.findViewById(R.id.settingsFragmentBackgroundIcon);
    }

    private void initFonts(View rootView) {
        Helper.getInstance().setPersianFont(getActivity(),
                (TextView) rootView.findViewById(R.id.settingsFragmentAlarmHeader));

        Helper.getInstance().setPersianFont(getActivity(), sound);

        Helper.getInstance().setPersianFont(getActivity(),
                (TextView) rootView.findViewById(R.id.settingsFragmentSoundAppDefaultText));
        Helper.getInstance().setPersianFont(getActivity(),
                (TextView) rootView.findViewById(R.id.settingsFragmentSoundSysDefaultText));

        Helper.getInstance().setPersianFont(getActivity(), vibrate);

        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) rootView.findViewById(R.id.settingsFragmentAlarmHeaderIcon));
        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) rootView.findViewById(R.id.settingsFragmentSoundAppDefaultIcon));
        Helper.getInstance().setCustomFont(getActivity(),
                (TextView) rootView.findViewById(R.id.settingsFragmentSoundSysDefaultIcon));

        Helper.getInstance().setCustomFont(getActivity(), backgroundGear);
    }

    /**
     * On expand the two rows become visible only when the animation ends, and on collapse they
     * turn invisible as it starts. This keeps the rows out of view while the container is being
     * collapsed and until an expand has finished.
     */
    final void setGroupEnable(boolean enable) {
        Animation resize;
        if (enable) {
            // expand the alarm settings container
            resize = new ExpandCollapseAnimation(alarmContainer,
                    sound, ExpandCollapseAnimation.EXPAND, null);

            resize.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    soundApp.setVisibility(View.VISIBLE);
                    soundSys.setVisibility(View.VISIBLE);
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        } else {
            // collapse the alarm settings container
            resize = new ExpandCollapseAnimation(
                    alarmContainer, sound, ExpandCollapseAnimation.COLLAPSE, null);
            resize.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                    soundApp.setVisibility(View.INVISIBLE);
                    soundSys.setVisibility(View.INVISIBLE);
                }

                public void onAnimationEnd(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        // The duration is set after either branch builds its animation, so both directions take
        // 300 ms. Calling this again while an animation runs replaces it on the container.
        resize.setDuration(300);
        alarmContainer.startAnimation(resize);
    }

}
