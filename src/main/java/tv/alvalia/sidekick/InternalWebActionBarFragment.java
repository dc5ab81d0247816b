/*
 * Action bar for InternalWeb with a title, a refresh icon and a back icon. The refresh icon spins
 * once and then calls the host's refresh(), and the back icon forwards to the host's
 * onBackPressed. The title starts empty and is filled later when the host calls setTitle.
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

public class InternalWebActionBarFragment extends Fragment {

    TextView titleTextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.action_bar_fragment, container, false);

        titleTextView = (TextView) view.findViewById(R.id.action_bar_title);
        Helper.getInstance().setPersianFont(getActivity(), titleTextView);

        final TextView refreshIcon = (TextView) view.findViewById(R.id.menuTextImage);
        Helper.getInstance().setCustomFont(getActivity(), refreshIcon);
        refreshIcon.setText(getString(R.string.refresh_icon));
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One full turn around the icon's own centre (pivots 0.5, 0.5 relative to itself)
                // over 1000 ms; fill-after keeps the final angle once it ends.
                RotateAnimation anim = new RotateAnimation(0, 359, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                anim.setDuration(1000);
                anim.setFillEnabled(true);
                anim.setFillAfter(true);
                // The animation starts before the reload; the cast below ties this fragment to
                // InternalWeb, so hosting it elsewhere throws ClassCastException on click.
                refreshIcon.startAnimation(anim);
                ((InternalWeb)getActivity()).
                        refresh();
            }
        });
        final TextView backIcon = (TextView) view.findViewById(R.id.actionBarFragmentRightButton);
        Helper.getInstance().setCustomFont(getActivity(), backIcon);
        backIcon.setText(getString(R.string.back_icon));
        Helper.rotate90(getActivity(), backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is delegated to the host so its own back handling and transition run.
                getActivity().onBackPressed();
            }
        });
        // Clears the title until the host calls setTitle.
        titleTextView.setText("");
        backIcon.setOnTouchListener(Helper.createButtonTouchListener(getResources(), backIcon));
        return view;
    }

    /**
     * Only valid after onCreateView; before that titleTextView is null and this throws
     * NullPointerException.
     */
    public void setTitle(String title) {
        titleTextView.setText(title);
    }
}
