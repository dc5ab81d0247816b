/*
 * Builds the settings screen's action bar: it sets the settings title, hides the menu glyph and
 * makes the right button a back control. That button shows the back_icon string rotated through
 * Helper.rotate90, and a click calls the host activity's onBackPressed, so the activity's own back
 * handling applies.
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

public class SettingsActionBarFragment extends Fragment {
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.action_bar_fragment, container, false);
        TextView title = (TextView) view.findViewById(R.id.action_bar_title);
        Helper.getInstance().setPersianFont(getActivity(), title);
        TextView imageView = (TextView) view.findViewById(R.id.menuTextImage);
        Helper.getInstance().setCustomFont(getActivity(), imageView);
        // INVISIBLE rather than GONE keeps the glyph's space in the layout.
        imageView.setVisibility(View.INVISIBLE);

        TextView rightButton = (TextView) view.findViewById(R.id.actionBarFragmentRightButton);
        Helper.getInstance().setCustomFont(getActivity(), rightButton);
        rightButton.setText(getString(R.string.back_icon));
        Helper.rotate90(getActivity(), rightButton);

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        title.setText(getString(R.string.settings));

        rightButton.setOnTouchListener(Helper.createButtonTouchListener(getResources(), rightButton));

        return view;
    }
}
