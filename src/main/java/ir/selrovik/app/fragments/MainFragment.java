/*
 * Shows the main page list, with a slider row at position 0 followed by posts. The list is first
 * built from the "mainPage" and "slider" caches and then extended by further pages of the
 * "virtual_selrovik" type, fetched ten at a time. onResume rebuilds the list from the caches
 * whenever page is still 1, and a failed request resets page to 1. The scroll listener advances
 * page and calls getRecentPost, whose callbacks append items and clear flag_loading. A floating
 * live button, shown only when the cached update response has play equal to 1, asks MainActivity
 * to show the online play fragment.
 */
package ir.selrovik.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.content.Intent;

import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.ProgressView;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.activity.SingleActivity;
import ir.selrovik.app.adapter.MainPageAdapter;
import ir.selrovik.app.helpers.CacheHelper;
import ir.selrovik.app.models.Posts;
import ir.selrovik.app.models.PostsData;
import ir.selrovik.app.models.UpdateResponse;
import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.widget.NoDataPage;
import ir.seyyedezeynab.selrovik.R;

import java.util.Collections;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainFragment extends Fragment {

    public static final String TYPE_POST = "virtual_selrovik";
    private FloatingActionButton floatingButtonLive;
    MainPageAdapter adapter;
    NoDataPage noDataPage;
    int page = 1;
    int maxpage;
    boolean flag_loading = false;
    int currentPosition = 0;
    ProgressView loadingProgress, loadMoreProgress;
    /**
     * Set to false once getSliderContent has built the adapter; from then on getRecentPost shows
     * the load-more progress.
     */
    boolean firstLoading = true;
    List<PostsData> sliderModel;
    ListView listView;
    private FloatingActionButton floatingBottonLive;
    private FrameLayout layoutFloating;
    private boolean forcePlaying;
    CacheHelper cacheHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main, container, false);

        loadingProgress = (ProgressView) rootView.findViewById(R.id.loadingProgress);
        loadMoreProgress = (ProgressView) rootView.findViewById(R.id.loadMoreProgress);
        listView = (ListView) rootView.findViewById(R.id.mainList);
        floatingBottonLive = (FloatingActionButton) rootView.findViewById(R.id.floating);
        layoutFloating = (FrameLayout) rootView.findViewById(R.id.btnLiveLayout);
        floatingBottonLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getActivity()).showOnLinePlayFragment();
            }
        });

        cacheHelper=new CacheHelper();
        // Cached update response; when it is null the live button layout keeps its layout
        // visibility.
        UpdateResponse updateResponce = cacheHelper.getUpdateResponce();


        if (updateResponce != null) {
            if (updateResponce.play == 1)
             layoutFloating.setVisibility(View.VISIBLE);
        }



        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the slider row
                if (position != 0) {
                    Intent intent = new Intent(getActivity(), SingleActivity.class);
                    // The post id and type of the tapped row are passed on to SingleActivity.
                    intent.putExtra(SingleActivity.EXTRA_ID, (int) adapter.getItemId(position));
                    intent.putExtra(SingleActivity.EXTRA_TYPE, adapter.getItem(position).type);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example with maxpage 3: reaching the end raises page to 2 and then 3, fetching
                // each. The next end raises page to 4, no request is made and flag_loading stays
                // true, so no further page is asked for.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    if (flag_loading == false) {
                        flag_loading = true;
                        page++;
                        if (page <= maxpage) {
                            // The first visible position is kept so the list can be repositioned
                            // after new items are added.
                            currentPosition = listView.getFirstVisiblePosition();
                            getRecentPost();
                        }
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    public void onResume() {

        // page is 1 before any later page has been loaded and after a failed request, so the list
        // is rebuilt from the caches only in those states.
        if (page == 1) {
            getSliderContent();
        }
        super.onResume();
    }

    /**
     * Takes maxpage from the cached main page and builds a new adapter from the cached main-page
     * posts and the cached slider posts, with the slider order reversed. The adapter is replaced
     * only when the cached slider has a post list.
     */
    public void getSliderContent() {

            Posts posts=cacheHelper.getCashedPostList("mainPage");
            Posts sliderPost=cacheHelper.getCashedPostList("slider");
                maxpage = posts.pages;
                if (sliderPost.posts != null) {
                    Collections.reverse(sliderPost.posts);
                    adapter = new MainPageAdapter(getActivity(), posts.posts, sliderPost.posts);
                    listView.setAdapter(adapter);
                    firstLoading = false;
                }

    }

    public void getRecentPost() {
        if (firstLoading == false)
            loadMoreProgress.start();

        // Asks for ten posts of page `page`.
        ServiceHelper.getInstance().getRecentPost(10, page, TYPE_POST, new Callback<Posts>() {
            @Override
            public void success(final Posts posts, Response response) {
                // An empty page adds nothing and leaves the list position unchanged.
                if (posts.posts.size() > 0) {
                    adapter.addNewItem(posts.posts);
                    // Puts the row after the one recorded as first visible at the top of the list.
                    listView.setSelectionFromTop(currentPosition + 1, 0);
                }
                loadMoreProgress.stop();
                flag_loading = false;
            }

            @Override
            public void failure(RetrofitError error) {
                loadMoreProgress.stop();
                loadingProgress.stop();
                // On failure the list is rebuilt from the cached first page, dropping appended
                // items, so paging starts again after it.
                page = 1;
                flag_loading = false;
                getSliderContent();

            }
        });

    }


}
