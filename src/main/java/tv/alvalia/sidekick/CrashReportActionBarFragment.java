/*
 * Fills the action bar for the crash screen from the shared action bar layout. It gives the title
 * a Persian font and the crash report text, and hides the menu icon and the right button.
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

public class CrashReportActionBarFragment extends Fragment
{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View inflatedView = inflater.inflate(R.layout.action_bar_fragment, container, false);
        TextView tv;

        tv = (TextView) inflatedView.findViewById(R.id.action_bar_title);
        Helper.getInstance().setPersianFont(getActivity(), tv);

        // hide fontawesome icon (we can't remove it from the respective layout)
        ((TextView) inflatedView.findViewById(R.id.menuTextImage)).setVisibility(View.INVISIBLE);

        // hide unnecessary button
        ((TextView) inflatedView.findViewById(R.id.actionBarFragmentRightButton)).setVisibility(View.INVISIBLE);

        // The hidden views are INVISIBLE rather than GONE, so they keep their space and the layout
        // keeps its spacing.
        tv.setText(getString(R.string.crash_report));
        return inflatedView;
    }
}
