/*
 * Builds the action bar for the update screen. It shows a fixed title in the Persian font and
 * hides the menuTextImage slot. Its right button acts as back navigation, with touch feedback from
 * Helper.
 */
package tv.alvalia.sidekick;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

public class UpdateActionBarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View actionBarFragment = inflater.inflate(R.layout.action_bar_fragment, container, false);

        TextView actionBarTitle = (TextView) actionBarFragment.findViewById(R.id.action_bar_title);
        // Hard-coded title string, rendered in the Persian font set on the next line.
        actionBarTitle.setText("بروزرسانی");
        Helper.getInstance().setPersianFont(getActivity(), actionBarTitle);
        TextView headerImage = (TextView) actionBarFragment.findViewById(R.id.menuTextImage);
        // INVISIBLE keeps the view's space in the layout, unlike GONE, so the other items do not
        // shift.
        headerImage.setVisibility(View.INVISIBLE);
        TextView upButton = (TextView) actionBarFragment.findViewById(R.id.actionBarFragmentRightButton);
        Helper.getInstance().setCustomFont(getActivity(), upButton);
        // The one-letter text is drawn in the custom font applied just above, so it shows as that
        // font's glyph.
        upButton.setText("f");
        upButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Delegates to the host activity's back handling.
                getActivity().onBackPressed();
            }
        });

        upButton.setOnTouchListener(Helper.createButtonTouchListener(getResources(), upButton));
        return actionBarFragment;

    }
}
