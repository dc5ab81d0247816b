/*
 * Shows one of two channel lists in a grid and, when a channel is tapped, asks MainActivity to
 * open its quality screen with that channel's quality and pageId. onCreateView reads the channels
 * from CacheHelper first and calls getChannels only when the cache returns null. getChannels
 * checks connectivity, fetches an ExtraInfoModel through Retrofit, saves it to the cache and fills
 * the grid the same way the cache path does. onResume and onPause switch the host toolbar, and
 * every getActivity cast assumes the host is a MainActivity.
 */
package ir.selrovik.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rey.material.widget.ProgressView;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.adapter.OnLineGridAdapter;
import ir.selrovik.app.helpers.CacheHelper;
import ir.selrovik.app.helpers.ConnectionHelper;
import ir.selrovik.app.models.ExtraInfoModel;
import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.widget.NoDataPage;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SubOnLineFragment extends Fragment {
    /**
     * Set once in onCreateView and read again inside the network callback, so a fetched list
     * follows the same selection as a cached one.
     */
    int position;
    private NoDataPage noData;
    ProgressView loadingProgress;
    CacheHelper cacheHelper ;
    /**
     * Stays null when the cache is empty; the network path then works from its own callback model
     * instead of this field.
     */
    ExtraInfoModel extraInfoModelCache;
    GridView grid ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        cacheHelper = new CacheHelper();
        // The view is not attached here because the fragment manager adds the returned view
        // itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subonline_play, container, false);
        loadingProgress = (ProgressView) view.findViewById(R.id.loadingProgress);
        noData = (NoDataPage) view.findViewById(R.id.noDataPageSingle);
        if (getArguments() != null) {
            position = getArguments().getInt("POSITION", 0);
        }

        grid = (GridView) view.findViewById(R.id.grid);
        // A cache hit skips the network entirely, so whatever was last saved is shown without any
        // refresh.
        extraInfoModelCache = cacheHelper.getChannels();
        if(extraInfoModelCache != null){
            // Position 1 shows the selrovik channels; every other value, including the default 0 when
            // no arguments are given, shows the haram channels.
            if (position == 1) {
                grid.setAdapter(new OnLineGridAdapter(getActivity(), extraInfoModelCache.channels.selrovik));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((MainActivity) getActivity()).showQualityFragment(extraInfoModelCache.channels.selrovik.get(position).quality, extraInfoModelCache.channels.selrovik.get(position).pageId);

                    }
                });
            } else {
                grid.setAdapter(new OnLineGridAdapter(getActivity(), extraInfoModelCache.channels.haram));
                grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((MainActivity) getActivity()).showQualityFragment(extraInfoModelCache.channels.haram.get(position).quality, extraInfoModelCache.channels.haram.get(position).pageId);

                    }
                });
            }
        }else{
            getChannels();
        }
        return view;
    }


    @Override
    public void onPause() {
        ((MainActivity) getActivity()).backToNormalToolbar();
        super.onPause();
    }

    public void getChannels() {

        // Connectivity is checked before the progress view starts, so the indicator never runs
        // while offline.
        if (!ConnectionHelper.isOnline(getActivity())) {
            grid.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            noData.setAutoHide(false);
            noData.setText(getString(R.string.no_internet));
            noData.setIcon(R.string.icon_warning);
            noData.setButtonText(getString(R.string.try_again));
            noData.showButton();
            // Retry re-enters getChannels, which checks connectivity again; once online, the else
            // branch hides this page and shows the grid again.
            noData.setOnBackClickListener(new NoDataPage.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    getChannels();
                }
            });
            // Returning here means no request is made and the grid stays hidden until a retry
            // succeeds.
            return;

        } else {
            noData.setVisibility(View.GONE);
            grid.setVisibility(View.VISIBLE);
        }

        // start() and stop() drive the progress indicator
        loadingProgress.start();
        ServiceHelper.getExtraInstance().getChannels(new Callback<ExtraInfoModel>() {
            @Override
            public void success(final ExtraInfoModel model, Response response) {
                // Saving first lets later calls to onCreateView take the cache path and skip this
                // request.
                cacheHelper.SaveChannels(model);
                if (position == 1) {
                    grid.setAdapter(new OnLineGridAdapter(getActivity(), model.channels.selrovik));
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            ((MainActivity) getActivity()).showQualityFragment(model.channels.selrovik.get(position).quality, model.channels.selrovik.get(position).pageId);

                        }
                    });
                } else {
                    grid.setAdapter(new OnLineGridAdapter(getActivity(), model.channels.haram));
                    grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            ((MainActivity) getActivity()).showQualityFragment(model.channels.haram.get(position).quality, model.channels.haram.get(position).pageId);

                        }
                    });
                }
                // The progress view stops only after the adapter and listener are in place.
                loadingProgress.stop();
            }


            @Override
            public void failure(RetrofitError error) {
                // On failure the progress view stops and the error is shown; the grid stays
                // visible with whatever adapter it had.
                loadingProgress.stop();
                Toaster.toast(getActivity(), R.string.serverError);
            }
        });
    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).changeToolbar();
        super.onResume();
    }
}
