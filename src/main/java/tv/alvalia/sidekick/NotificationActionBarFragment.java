/*
 * Action bar for the notification screen, using the same layout as the other action bars, with the
 * notification title string and the menu icon removed with GONE. The back icon forwards clicks to
 * the host's onBackPressed.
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

public class NotificationActionBarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.action_bar_fragment, container, false);

        TextView title = (TextView) view.findViewById(R.id.action_bar_title);
        Helper.getInstance().setPersianFont(getActivity(), title);

        ((TextView)view.findViewById(R.id.menuTextImage)).setVisibility(View.GONE);
        TextView backIcon = (TextView) view.findViewById(R.id.actionBarFragmentRightButton);
        Helper.getInstance().setCustomFont(getActivity(), backIcon);
        backIcon.setText(getString(R.string.back_icon));
        Helper.rotate90(getActivity(), backIcon);
        backIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back is handed to the host activity so its own back handling runs.
                getActivity().onBackPressed();
            }
        });
        // The title is set after the back icon is wired; the order of these steps has no effect on
        // the result.
        title.setText(getString(R.string.notification));
        backIcon.setOnTouchListener(Helper.createButtonTouchListener(getResources(), backIcon));
        return view;
    }
}
