/*
 * Shows a paged list of POST_TYPE posts for the category slug passed in its arguments, ten posts
 * per request. onCreateView loads page 1 once per view. The scroll listener then increments page
 * and calls getPosts each time the end of the list is reached. A response either replaces the
 * adapter (page 1, while first is set) or appends to it. The three spinner listeners share the
 * paging fields and reset them to reload from page 1. flag_loading and first keep scrolling from
 * starting a request while one is pending or before page 1 has arrived. pageRequestFailed rolls
 * page back after a failed next-page request.
 */
package ir.selrovik.app.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;

import com.rey.material.widget.ProgressView;

import ir.selrovik.app.activity.SingleActivity;
import ir.selrovik.app.adapter.MainListAdapter;
import ir.selrovik.app.helpers.CacheHelper;
import ir.selrovik.app.models.Posts;
import ir.selrovik.app.models.PostsData;
import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.widget.NoDataPage;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;

public class SubVirtualFragment extends Fragment {

    /**
     * Sent with every request and passed to SingleActivity as EXTRA_TYPE when a row is opened.
     */
    public static final String POST_TYPE = "virtual_selrovik";

    /**
     * Stays null until a page-1 response with posts arrives, and the scroll listener pages only
     * once it is set.
     */
    MainListAdapter adapter;

    ListView listView;

    NoDataPage noDataPage;

    /**
     * loadingProgress covers page-1 loads (first set); loadMoreProgress covers later pages.
     */
    ProgressView loadMoreProgress, loadingProgress;

    CacheHelper cacheHelper;

    /**
     * Read from the "SLUG" argument and stays empty when the fragment has no arguments.
     */
    String slug = "";
    ArrayList<Integer> listOfQueryCategory = new ArrayList<Integer>();
    /**
     * isInThisCategory and isSpinnerIsSelected read indices 0 to 2, so this must hold at least
     * three entries before either is called.
     */
    int[] categoryIds;
    /**
     * Kept on the instance while its view lives; onDestroyView sets it again, so a recreated view
     * (the pager bringing the tab back) requests page 1 again.
     */
    boolean firstOnece = true;
    /**
     * Set by onScroll when a next-page load starts and cleared by every response, so
     * scrolling starts only one page request at a time.
     */
    boolean flag_loading = false;
    /**
     * First visible row saved before a next-page request and restored after the new items are
     * appended, so the list does not jump.
     */
    int currentPosition=0;
    boolean firstLoading = true;
    /**
     * True until a page-1 response arrives; it chooses the progress view, decides replace or
     * append, and blocks scroll paging.
     */
    boolean first = true;
    /**
     * Page count from the last non-empty page-1 response; scrolling sends no request for a page
     * beyond it.
     */
    int maxpage;

    boolean selcetFromSpinner = false;
    /**
     * Each flag stays false until its spinner's first selection event, which the matching listener
     * swallows.
     */
    boolean skipFirstSpinner1Selected = false;
    boolean skipFirstSpinner2Selected = false;
    boolean skipFirstSpinner3Selected = false;



    /**
     * A failed page request: its progress stops, a failed next page is asked for again at the next
     * end of the list, and the error is shown.
     */
    void pageRequestFailed() {
        if (first)
            loadingProgress.stop();
        else {
            loadMoreProgress.stop();
            // Example: if the request for page 3 fails, page drops back to 2, and the next end of
            // the list increments it to 3 again. A failed page 1 keeps page at 1.
            page--;
        }
        flag_loading = false;

        Toaster.toast(getActivity(), R.string.serverError);
    }

    public void clearList()
    {
        listView.setVisibility(View.GONE);
        listView.setAdapter(null);
    }

    public void getSpinnerInfo()
    {
    }
    /**
     * 1-based page number sent with each request; onDestroyView and the spinner listeners reset it
     * to 1.
     */
    int page=1;

    public void filtering()
    {
    }


    public void getNoneFilteredPosts(String slug)
    {

        noDataPage.setVisibility(View.GONE);

        // Ten posts per page, so maxpage from the server counts pages of this size.
        ServiceHelper.getInstance().getCategoryPostsBySlug(slug, 10, page, POST_TYPE, new Callback<Posts>() {
            @Override
            public void success(Posts postPost, Response response) {

                // first still has the value it had when getPosts started a progress view, so the
                // matching view is stopped.
                if (first)
                    loadingProgress.stop();
                else
                    loadMoreProgress.stop();

                if (postPost.status.equals("ok")) {

                    // A page-1 response replaces the list even if first was already cleared.
                    if (first || page == 1) {

                        // An empty result keeps the existing adapter and maxpage; the no-data view
                        // appears only for an initial load.
                        if (postPost.count > 0 )
                        {
                            maxpage = postPost.pages;

                            noDataPage.setVisibility(View.GONE);

                            // The old adapter is detached before the new one is set.
                            listView.setAdapter(null);
                            adapter = null;
                            adapter = new MainListAdapter(getActivity(), postPost.posts);
                            listView.setAdapter(adapter);

                        }
                        else
                        {
                            if (first)
                                noDataPage.setVisibility(View.VISIBLE);
                        }
                        // first is cleared even for an empty result, but adapter can then still be
                        // null, and that keeps scroll paging off.
                        first = false ;
                    }
                    else {
                        if (adapter != null) {

                            adapter.addNewItems(postPost.posts);

                            // Restores the row saved in onScroll once the new items are in.
                            listView.setSelectionFromTop(currentPosition, 0);
                        }
                    }
                }
                else{
                    Toaster.toast(getActivity(), R.string.serverError);
                }

                // Cleared after every response, including a non-"ok" status, so the next end of
                // the list can request again.
                flag_loading = false;
                // The click listener reads adapter when clicked, so it always uses the adapter set
                // by the latest response.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(getActivity(), SingleActivity.class);
                        intent.putExtra(SingleActivity.EXTRA_ID, (int) adapter.getItemId(position));
                        intent.putExtra(SingleActivity.EXTRA_TYPE, POST_TYPE);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                pageRequestFailed();
            }
        });

    }

    /**
     * Loads posts matching several categories in postCats, ten per page. Unlike
     * getNoneFilteredPosts, only first decides whether to replace the list, so a page-1 response
     * that arrives after first is cleared is appended.
     */
    public void getFilteredPost(String postCats)
    {
        noDataPage.setVisibility(View.GONE);

        ServiceHelper.getInstance().getMultiCategoryPosts(postCats, 10, page, POST_TYPE, new Callback<Posts>() {
            @Override
            public void success(Posts result, Response response) {

                if (first)
                    loadingProgress.stop();
                else
                    loadMoreProgress.stop();

                if (result.status.equals("ok")) {

                    if (first ) {

                        if (result.count > 0 )
                        {
                            maxpage = result.pages;

                            noDataPage.setVisibility(View.GONE);

                            listView.setAdapter(null);

                            adapter = new MainListAdapter(getActivity(), result.posts);
                            listView.setAdapter(adapter);

                        }
                        else
                        {
                            if (first)
                            noDataPage.setVisibility(View.VISIBLE);
                        }
                        first = false ;
                    }
                    else {
                        if (adapter != null) {

                            adapter.addNewItems(result.posts);

                            listView.setSelectionFromTop(currentPosition, 0);
                        }
                    }
                }
                else{
                    Toaster.toast(getActivity(), R.string.serverError);
                }

                flag_loading = false;
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        Intent intent = new Intent(getActivity(), SingleActivity.class);
                        intent.putExtra(SingleActivity.EXTRA_ID, (int) adapter.getItemId(position));
                        intent.putExtra(SingleActivity.EXTRA_TYPE, POST_TYPE);
                        startActivity(intent);
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                pageRequestFailed();
            }
        });
    }


    /**
     * Starts the progress view that fits the current load, then requests the page held in page for
     * slug through getNoneFilteredPosts.
     */
    public void getPosts(){

        getResources().getString(R.string.catSepratorForRestApi);
        final String catNames = "";

            if (first)
                loadingProgress.start();
            else
                loadMoreProgress.start();

            Log.d("soheil","getPosts "+catNames);

            try {
                URLDecoder.decode(catNames, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            firstLoading = false ;

            getNoneFilteredPosts(slug);
    }

    /**
     * Returns true when, for each spinner with a category chosen, that id is among the post's
     * categories. Example: categoryIds {5, -1, -1} and post categories {3, 5} give isOne true from
     * the loop and isTwo and isThree true by default, so the result is true.
     */
    public boolean isInThisCategory(PostsData postsData) {

        boolean isIn = true ;
        boolean isOne = false;
        boolean isTwo = false;
        boolean isThree = false;

        // -1 means no category is chosen in that spinner
        if (categoryIds[0] != -1) {
            isOne = false;
            for (int i = 0; i < postsData.categories.size(); i++) {
                if (categoryIds[0] == postsData.categories.get(i).id) {
                    isOne = true;
                    break;
                }
            }
        }
        else
            isOne = true;

        if (categoryIds[1] != -1) {
            isTwo = false;
            for (int i = 0; i < postsData.categories.size(); i++) {
                if (categoryIds[1] == postsData.categories.get(i).id) {
                    isTwo = true;
                    break;
                }
            }
        }
        else
            isTwo = true;

        if (categoryIds[2] != -1) {
            isThree = false;
            for (int i = 0; i < postsData.categories.size(); i++) {
                if (categoryIds[2] == postsData.categories.get(i).id) {
                    isThree = true;
                    break;
                }
            }
        }
        else
            isThree = true;


        // All three checks must pass; one unmatched chosen category excludes the post.
        if ( isOne == false || isTwo == false || isThree == false)
            isIn = false;

        return isIn;
    }

    /**
     * True when at least one of the three spinners has a category chosen.
     */
    public boolean isSpinnerIsSelected() {
        boolean selected = false ;
        if (categoryIds[0]!= -1 || categoryIds[1] != -1 || categoryIds[2] != -1 )
            selected = true ;
        return selected ;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // first, page and flag_loading are reset along with firstOnece, so the next view starts
        // from page 1 with paging unlocked.
        firstOnece = true;
        first = true;
        page = 1;
        flag_loading = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sub_virtual, container, false);

        cacheHelper = new CacheHelper();

        loadMoreProgress = (ProgressView) view.findViewById(R.id.loadMoreProgress);
        listView = (ListView) view.findViewById(R.id.list);

        noDataPage = (NoDataPage) view.findViewById(R.id.noDataPageSmall);
        noDataPage.setVisibility(View.GONE);
        noDataPage.setText(R.string.noSelrovikInformationFilter);
        noDataPage.hideButton();

        loadingProgress = (ProgressView) view.findViewById(R.id.loadingProgress);


        if (getArguments() != null) {
            slug = getArguments().getString("SLUG");
        }

        // The initial load runs at most once per view lifetime.
        if (firstOnece) {
            getSpinnerInfo();
            filtering();
            getPosts();
            firstOnece = false;
        }


        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Fires when the last row is visible, a page-1 list exists, and no load is
                // pending. Example: 10 rows with the first visible at 6 and 4 visible gives 6 + 4
                // == 10.
                if ( adapter != null && !first && (firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0) && !flag_loading) {
                    flag_loading = true;

                    // Past maxpage no request is sent and flag_loading stays set, so further
                    // scrolling requests nothing until a response or onDestroyView clears it.
                    page++;

                    if (page <= maxpage) {
                        // Saved before the request so the response can restore it after appending.
                        currentPosition = listView.getFirstVisiblePosition();
                        getPosts();
                    }

                }
            }
        });


        return view;
    }


    /**
     * Each listener holds this fragment and writes its paging fields directly when a user
     * selection arrives.
     */
    AdapterView.OnItemSelectedListener listener1 = new FirstSpinnerListener(this);
    AdapterView.OnItemSelectedListener listener2 = new SecondSpinnerListener(this);
    AdapterView.OnItemSelectedListener listener3 = new ThirdSpinnerListener(this);


    /**
     * For spinners with more than ten items on Honeycomb or later, reads Spinner's private mPopup
     * field by reflection and sets the popup height to 400 pixels. Any of the caught errors leaves
     * the popup unchanged.
     */
    public void setSpinnerHeight(Spinner spinner)
    {

        if (spinner.getAdapter() != null && spinner.getAdapter().getCount() > 10 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            try {

                // get reference to the spinner's popup window
                Field popup = Spinner.class.getDeclaredField("mPopup");
                popup.setAccessible(true);

                // get the popup window reference
                ListPopupWindow popupWindow = (ListPopupWindow) popup.get(spinner);

                // resize it
                popupWindow.setHeight(400);
            }
            catch (NoClassDefFoundError e) {
                // silently fail...
            }
            catch (ClassCastException e) {
                // silently fail...
            }
            catch (NoSuchFieldException e) {
                // silently fail...
            }
            catch (IllegalAccessException e) {
                // silently fail...
            }

        }
    }

}
