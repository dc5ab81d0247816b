/*
 * Shows a three-column grid of pictures of the "insta_selrovik" content type, fetched fifteen per
 * page from the web service, and opens a tapped picture in SlideShowActivity. onCreateView first
 * tries the first page cached under "Insta". Only when nothing is cached does it call
 * getInstageramPicture, whose first success builds the adapter, sets maxpage and writes the cache.
 * The scroll listener requests later pages, which are appended to the same adapter. The fields
 * page, maxpage, flag_loading and firstLoading are shared between the scroll listener and the
 * request callbacks; they decide which page is asked for and whether a result builds or extends
 * the grid.
 */
package ir.selrovik.app.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.rey.material.widget.FloatingActionButton;
import com.rey.material.widget.ProgressView;

import ir.selrovik.app.activity.SendNewPicture;
import ir.selrovik.app.activity.SlideShowActivity;
import ir.selrovik.app.adapter.PictureAdapter;
import ir.selrovik.app.helpers.CacheHelper;
import ir.selrovik.app.helpers.ConnectionHelper;
import ir.selrovik.app.models.Posts;
import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.widget.NoDataPage;
import ir.seyyedezeynab.selrovik.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InstagramFragment extends Fragment {

    /**
     * Content type sent with every request; it selects which posts the service returns.
     */
    public static String CONTENT_TYPE = "insta_selrovik";
    CacheHelper cacheHelper;
    ProgressView loadingProgress;
    GridView gridView;
    Posts postsCashe;
    PictureAdapter adapter;
    int maxpage;
    private NoDataPage noData;
    int page = 1;
    boolean flag_loading = false;
    int currentPosition = 0;
    private FloatingActionButton floatingButtonAdd;
    /**
     * True until an adapter has been set, either from the cache or from the first successful
     * response; it decides whether a response builds the grid or is appended to it.
     */
    boolean firstLoading = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_instagram, container, false);
        cacheHelper = new CacheHelper();
        initView(rootView);
        gridView.setNumColumns(3);
        // Null when nothing has been cached under "Insta" yet, which sends control to the network
        // request.
        postsCashe = cacheHelper.getCashedPostList("Insta");
        if (postsCashe == null)
            getInstageramPicture();
        else {
            // Total page count reported with the cached page; it bounds the scroll-driven paging.
            maxpage = postsCashe.pages;
            // The cached page is the first page: its adapter is kept, so later pages are appended.
            adapter = new PictureAdapter(getActivity(), postsCashe.posts);
            gridView.setAdapter(adapter);
            firstLoading = false;
            // The tapped item is taken from the cached list by grid position and passed to the
            // slide show as JSON.
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), SlideShowActivity.class);
                    intent.putExtra(SlideShowActivity.EXTRA_DATA, new Gson().toJson(postsCashe.posts.get(position)));
                    startActivity(intent);
                }
            });
        }

        // The add button is wired in both branches, whether or not a cached page was found.
        floatingButtonAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SendNewPicture.class);
                startActivity(intent);

            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // load the next page once the end of the grid is reached
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
                    // flag_loading blocks a second request while one is running. It is reset when
                    // the request ends. With maxpage 4, requests stop after page 4.
                    if (flag_loading == false && page < maxpage) {
                        flag_loading = true;
                        page++;
                        getInstageramPicture();
                    }
                }
            }
        });
        return rootView;
    }

    public void initView(View rootView) {
        loadingProgress = (ProgressView) rootView.findViewById(R.id.loadingProgress);
        gridView = (GridView) rootView.findViewById(R.id.grid);
        noData = (NoDataPage) rootView.findViewById(R.id.noDataPageSingle);
        floatingButtonAdd = (FloatingActionButton) rootView.findViewById(R.id.floating);
    }


    /**
     * Requests page `page` of the content type, fifteen items per page. It is called with page 1
     * on first load, by the scroll listener after it raises page, and by the retry button of the
     * offline page.
     */
    public void getInstageramPicture() {

        // When offline no request is made and the no-internet page with a retry button is shown;
        // the progress view is not started and flag_loading is left as it was.
        if (!ConnectionHelper.isOnline(getActivity())) {
            noData.setVisibility(View.VISIBLE);
            noData.setAutoHide(false);
            noData.setText(getString(R.string.no_internet));
            noData.setIcon(R.string.icon_warning);
            noData.setButtonText(getString(R.string.try_again));
            noData.showButton();
            noData.setOnBackClickListener(new NoDataPage.OnBackClickListener() {
                @Override
                public void onBackClick() {
                    getInstageramPicture();
                }
            });
        } else {
            noData.setVisibility(View.GONE);
            loadingProgress.start();

            // Example: the first load asks for page 1; after scrolling to the end of those fifteen
            // items, page becomes 2 and items 16 to 30 are requested.
            ServiceHelper.getInstance().getContentTypeRecentPost(15, page, CONTENT_TYPE, new Callback<Posts>() {
                @Override
                public void success(final Posts posts, Response response) {
                    // The first response fixes maxpage and is the only one written to the "Insta"
                    // cache, so the cache holds just the first page.
                    if (firstLoading) {
                        maxpage=posts.pages;
                        adapter = new PictureAdapter(getActivity(), posts.posts);
                        gridView.setAdapter(adapter);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(getActivity(), SlideShowActivity.class);
                                intent.putExtra(SlideShowActivity.EXTRA_DATA, new Gson().toJson(posts.posts.get(position)));
                                startActivity(intent);
                            }
                        });
                        cacheHelper.cachePostList("Insta", posts);
                        firstLoading = false;
                    } else if (adapter != null) {
                        adapter.addNewItems(posts.posts);
                    }
                    loadingProgress.stop();
                    flag_loading = false;

                }

                @Override
                public void failure(RetrofitError error) {
                    // On a failed first load page is still 1 and no adapter exists, so the grid
                    // stays empty until getInstageramPicture is called again.
                    loadingProgress.stop();
                    // The failed page is asked for again by the next scroll to the end.
                    if (!firstLoading)
                        page--;
                    flag_loading = false;

                }
            });

        }
    }
}
