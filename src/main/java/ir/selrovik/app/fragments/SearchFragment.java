/*
 * Shows search results and pages through them. setSearchContentAndRefresh installs page 1 and
 * resets the paging state. When the last row is visible, the scroll listener advances page and
 * calls getNextPage while page stays within maxpage. The callback appends to MainListAdapter,
 * restores the scroll position and clears flag_loading, while clearList drops the adapter, which
 * stops both paging and late appends.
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
import android.widget.ListView;

import com.rey.material.widget.ProgressView;

import ir.selrovik.app.activity.SingleActivity;
import ir.selrovik.app.adapter.MainListAdapter;
import ir.selrovik.app.models.Posts;
import ir.selrovik.app.models.PostsData;
import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Search results. MainActivity runs the search and hands page 1 to setSearchContentAndRefresh;
 * the later pages of the same text are fetched here, ten per page, when the list is scrolled to
 * its end.
 */
public class SearchFragment extends Fragment {

    ListView listView;

    ProgressView loadingProgress, loadMoreProgress;

    MainListAdapter adapter;

    /**
     * The text of the search shown, sent again with every next page.
     */
    String searchText;

    /**
     * 1-based page of the last request; maxpage is the page count the server gave with page 1.
     */
    int page = 1;
    int maxpage;

    /**
     * Set when a next-page request starts and cleared by its success, so one request runs at a
     * time.
     */
    boolean flag_loading = false;

    /**
     * First visible row when a next page was asked for; the list returns to it after appending.
     */
    int currentPosition = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search, container, false);

        listView = (ListView) rootView.findViewById(R.id.mainList);
        loadingProgress = (ProgressView) rootView.findViewById(R.id.loadingProgress);
        loadMoreProgress = (ProgressView) rootView.findViewById(R.id.loadMoreProgress);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Results mix post types, so each post opens with its own type.
                Intent intent = new Intent(getActivity(), SingleActivity.class);
                // The adapter's item id is taken as the post id and narrowed from long to int for
                // the extra.
                intent.putExtra(SingleActivity.EXTRA_ID, (int) adapter.getItemId(position));
                intent.putExtra(SingleActivity.EXTRA_TYPE, adapter.getItem(position).type);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible and a result list is shown. page is advanced
                // before the bound check: past maxpage nothing is sent and flag_loading stays set.
                if (adapter != null && (firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0) && !flag_loading) {
                    flag_loading = true;
                    page++;
                    if (page <= maxpage) {
                        // Saved before the request so the list can be put back at this row after
                        // the new rows change its length.
                        currentPosition = listView.getFirstVisiblePosition();
                        getNextPage();
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * startProgress and stopProgress drive the indicator for the first page, which is separate
     * from loadMoreProgress used for later pages.
     */
    public void startProgress() {
        loadingProgress.start();
    }

    public void stopProgress() {
        loadingProgress.stop();
    }

    /**
     * Shows page 1 of the results for text; pages is the page count the server reported. The
     * list replaces any earlier results and paging starts again from page 1.
     */
    public void setSearchContentAndRefresh(ArrayList<PostsData> posts, String text, int pages) {
        // Resetting page and flag_loading lets a new search page from the start, even if an
        // earlier search had stopped paging.
        searchText = text;
        maxpage = pages;
        page = 1;
        flag_loading = false;

        // Each search gets a new adapter, so the old results and their appended pages are dropped.
        adapter = new MainListAdapter(getActivity(), posts);
        listView.setAdapter(adapter);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list and drops the adapter, so scrolling asks for no further page.
     */
    public void clearList() {
        listView.setVisibility(View.GONE);
        listView.setAdapter(null);
        adapter = null;
    }

    /**
     * Appends the page held in the page field to the shown results.
     */
    public void getNextPage() {
        loadMoreProgress.start();

        // Ten results per page, using the page number the scroll listener already advanced and the
        // text of the current search.
        ServiceHelper.getInstance().getSearchResults(searchText, 10, page, new Callback<Posts>() {
            @Override
            public void success(Posts posts, Response response) {
                loadMoreProgress.stop();

                // A late reply after clearList finds adapter null and is discarded.
                if (adapter != null) {
                    adapter.addNewItems(posts.posts);
                    // Appending can move the view; returning to the saved row with offset 0 puts
                    // that row at the top of the screen.
                    listView.setSelectionFromTop(currentPosition, 0);
                }

                // Cleared only on success, which lets the next scroll to the end ask for the
                // following page.
                flag_loading = false;
            }

            @Override
            public void failure(RetrofitError error) {
                loadMoreProgress.stop();
                Toaster.toast(getActivity(), R.string.serverError);
            }
        });
    }
}
