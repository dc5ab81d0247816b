/*
 * Inflates the about screen and makes its logo container a link that starts a browser intent built
 * by Helper.createWebIntent.
 */
package ir.selrovik.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.Helper;

/**
 * About screen. Tapping the developer's logo area opens their site in a browser.
 */
public class AboutUsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_about_us, container, false);

        LinearLayout idekLogoContainer = (LinearLayout) rootView.findViewById(R.id.about_idekLogoContainer);
        idekLogoContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent comes from the shared Helper, which also builds the stream intents
                // for the quality list.
                startActivity(Helper.createWebIntent("http://www.developer-studio.example"));
            }
        });

        return rootView;
    }
}
