/*
 * Action bar for InternetCheckActivity with a fixed title and the menu icon hidden. Its right
 * button spins once and asks the activity to update, but only when Helper reports the device
 * online.
 */
package tv.alvalia.sidekick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public class InternetCheckActionBarFragment extends Fragment {

    TextView rightButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.action_bar_fragment, container, false);

        TextView title = (TextView) view.findViewById(R.id.action_bar_title);
        title.setText("عدم دسترسی به اینترنت");
        Helper.getInstance().setPersianFont(getActivity(), title);

        ((TextView)view.findViewById(R.id.menuTextImage)).setVisibility(View.INVISIBLE);
        // The menu icon above is made INVISIBLE, so it still takes its space in the layout, unlike
        // the GONE used by the other action bars.
        rightButton = (TextView) view.findViewById(R.id.actionBarFragmentRightButton);
        Helper.getInstance().setCustomFont(getActivity(), rightButton);
        rightButton.setText("r");
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same one-turn spin around the button's centre over 1000 ms, keeping the final
                // angle.
                RotateAnimation anim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(1000);
                anim.setFillEnabled(true);
                anim.setFillAfter(true);
                rightButton.startAnimation(anim);
                // The cast requires an InternetCheckActivity host. When offline the click only
                // spins the button and starts no update.
                InternetCheckActivity internetCheckActivity = (InternetCheckActivity)getActivity();
                if(Helper.isOnline(getActivity()))
                    internetCheckActivity.update();
            }
        });

        rightButton.setOnTouchListener(Helper.createButtonTouchListener(getResources(), rightButton));
        return view;
    }
}
