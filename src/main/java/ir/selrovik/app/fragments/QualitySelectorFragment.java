/*
 * Lists a stream's quality names and maps a tap back to the link at the same index. The player
 * intent comes from Helper.getStreamingIntent, and a missing player app ends in a toast.
 */
package ir.selrovik.app.fragments;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import ir.selrovik.app.adapter.QualityAdapter;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;

import tv.alvalia.Helper;

/**
 * The qualities of one live stream, from the parallel argument lists "NAMES" and "LINKS". A tap
 * opens that quality's link in a player app.
 */
public class QualitySelectorFragment extends Fragment {

    /**
     * Parallel lists from the arguments; the code relies on names.get(i) and links.get(i)
     * describing the same quality.
     */
    ArrayList<String> names;
    ArrayList<String> links;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_quality_selector, container, false);
        ListView qualityList = (ListView) rootView.findViewById(R.id.qualityList);

        // Both lists come only from the arguments, so the fragment must be created with a Bundle
        // that holds both keys.
        names = getArguments().getStringArrayList("NAMES");
        links = getArguments().getStringArrayList("LINKS");

        // The adapter sees only the names; the links stay here for the click handler.
        qualityList.setAdapter(new QualityAdapter(getActivity(), names));
        qualityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row i of the list is names[i], whose link is links[i].
                try {
                    startActivity(Helper.getStreamingIntent(links.get(position)));
                } catch (ActivityNotFoundException e) {
                    // No installed app plays the link: a toast instead of a crash.
                    Toaster.toast(getActivity(), R.string.linkError, Toast.LENGTH_LONG);
                }
            }
        });

        return rootView;
    }
}
