/*
 * Lists posts filtered by three category spinners, loading ten posts per page and appending
 * further pages when the list is scrolled to its end. onCreateView fills the spinners from cached
 * subcategories; getPosts then builds a category id string from the selections and picks one of
 * two service calls. Their callbacks either replace the adapter with a first page or append to it.
 * A spinner change resets paging through setSearchContentAndRefresh, which recomputes categoryIds
 * and calls getPosts again. The fields page, first, flag_loading and requestedCats are shared by
 * the scroll listener, the request methods and their callbacks.
 */
package ir.selrovik.selrovik.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.rey.material.widget.ProgressView;

import ir.selrovik.selrovik.activity.MainActivity;
import ir.selrovik.selrovik.activity.SingleActivity;
import ir.selrovik.selrovik.adapter.MainListAdapter;
import ir.selrovik.selrovik.helpers.CacheHelper;
import ir.selrovik.selrovik.helpers.ImageLoaderHelper;
import ir.selrovik.selrovik.models.CategoryModel;
import ir.selrovik.selrovik.models.Posts;
import ir.selrovik.selrovik.models.PostsData;
import ir.selrovik.selrovik.webservice.ServiceHelper;
import ir.talbetro.customui.widget.NoDataPage;
import ir.talbetro.customui.widget.Toaster;
import ir.seyyedezeynab.selrovik.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class SelrovikInformations extends Fragment {

    ListView searchResult;
    /**
     * page is the 1-based page to request next. maxpage is the page count from the last non-empty
     * first-page response, and it bounds the scrolling requests.
     */
    int page = 1, maxpage;
    NoDataPage noDataPageSmall;
    List<PostsData> searchContent;
    MainListAdapter adapter;
    boolean firstLoading = true;
    /**
     * first is true while the next response is the first page for the current filters. It decides
     * which progress view runs and whether the response replaces the list or extends it.
     */
    boolean first = true;
    /**
     * Set by the scroll listener before a next-page request and cleared by the callback of the
     * current request.
     */
    boolean flag_loading = false;
    ProgressView loadingProgress, loadMoreProgress;
    CacheHelper cacheHelper;

    Spinner spinner1, spinner2, spinner3;
    List<CategoryModel> filter1, filter2, filter3;
    /**
     * Index of the first visible row, captured before a next-page request and restored after the
     * new rows are appended.
     */
    int currentPosition = 0;
    /**
     * Each flag starts false, so the first onItemSelected a spinner reports after its listener is
     * attached is ignored. Android reports the initial selection this way, and handling it would
     * start a second load on top of the one from onCreateView.
     */
    boolean skipFirstSpinner1Selected = false, skipFirstSpinner2Selected = false, skipFirstSpinner3Selected = false;
    /**
     * Holds the chosen subcategory id for spinner1, spinner2 and spinner3 in that order, or -1 for
     * a spinner left on its prompt.
     */
    int[] categoryIds;
    /**
     * The ids of the latest request. A response for other ids belongs to a choice since changed
     * and is dropped.
     */
    String requestedCats;

    /**
     * Post type sent with every list request and passed to SingleActivity when a row is clicked.
     */
    public static final String POST_TYPE = "post";

    /**
     * A failed page request: its progress stops, a failed next page is asked for again at the next
     * end of the list, and the error is shown.
     */
    void pageRequestFailed() {
        if (first)
            loadingProgress.stop();
        else {
            loadMoreProgress.stop();
            page--;
        }
        flag_loading = false;
        Toaster.toast(getActivity(), R.string.serverError);
    }

    /**
     * Hides the list and detaches its adapter; the adapter field and the paging state are left
     * unchanged.
     */
    public void clearList() {
        searchResult.setVisibility(View.GONE);
        searchResult.setAdapter(null);
    }

    /**
     * Requests the current page through the multi-category call. catId is the separator-joined
     * string that getPosts builds from the spinners that have a choice.
     */
    public void getFilteredPost(String catId) {
        if (first)
            loadingProgress.start();
        else
            loadMoreProgress.start();
        noDataPageSmall.setVisibility(View.GONE);

        requestedCats = catId;
        ServiceHelper.getInstance().getMultiCategoryPosts(catId, 10, page, POST_TYPE, new Callback<Posts>() {
            @Override
            public void failure(RetrofitError error) {
                // The callback captures catId, so comparing it with requestedCats shows whether a
                // newer request has started. If one has, the response is ignored and the flags and
                // progress views are left to the newer request.
                if (!catId.equals(requestedCats))
                    return;
                pageRequestFailed();
            }

            @Override
            public void success(Posts postsResponse, Response response) {
                if (!catId.equals(requestedCats))
                    return;
                if (first)
                    loadingProgress.stop();
                else
                    loadMoreProgress.stop();

                if (postsResponse.status.equals("ok")) {
                    if (first) {
                        // A first page with posts records maxpage and replaces the adapter. An
                        // empty one only shows the no-data view.
                        if (postsResponse.count > 0) {
                            maxpage = postsResponse.pages;
                            noDataPageSmall.setVisibility(View.GONE);
                            searchResult.setAdapter(null);
                            adapter = new MainListAdapter(getActivity(), postsResponse.posts);
                            searchResult.setAdapter(adapter);
                        } else if (first)
                            noDataPageSmall.setVisibility(View.VISIBLE);
                        // From here on, responses for these filters are appended instead of
                        // replacing the list.
                        first = false;
                    } else {
                        // adapter is null if the first page was empty or a refresh has cleared it;
                        // in that case the posts are dropped.
                        if (adapter != null) {
                            adapter.addNewItems(postsResponse.posts);
                            // The rows are appended at the end, and the row that was first visible
                            // before the request is put back at the top.
                            searchResult.setSelectionFromTop(currentPosition, 0);
                        }
                    }
                } else {
                    Toaster.toast(getActivity(), R.string.serverError);
                }
                flag_loading = false;
            }
        });
    }

    /**
     * Builds spinner items with index 0 as a prompt and index i as list.get(i - 1). Spinner
     * position p therefore maps to filter entry p - 1; with 5 subcategories the array has 6 items.
     */
    public void getFilters(int catId) {
        List<CategoryModel> list = cacheHelper.getSubCategory(catId);
        String[] items = new String[list.size() + 1];
        // Ids 4 and 83 get their own prompt strings; every other id, here 90, gets the third
        // prompt.
        if (catId == 4)
            items[0] = getActivity().getResources().getString(R.string.daySelect);
        else if (catId == 83)
            items[0] = getActivity().getResources().getString(R.string.citySelect);
        else
            items[0] = getActivity().getResources().getString(R.string.songerSelect);

        for (int i = 1; i <= list.size(); i++) {
            items[i] = list.get(i - 1).title;
        }
        ArrayAdapter<String> spnAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_spn, items);
        spnAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        // Fills the spinners by recursion. Id 4 sets spinner3 and then calls 83, which calls 90
        // before setting spinner2; 90 falls to the last branch and sets spinner1. One call with 4
        // therefore fills all three filter lists and all three spinners.
        if (catId == 4) {
            spinner3.setAdapter(spnAdapter);
            filter3 = list;
            getFilters(83);
        } else if (catId == 83) {
            getFilters(90);
            filter2 = list;
            spinner2.setAdapter(spnAdapter);
        } else {
            filter1 = list;
            spinner1.setAdapter(spnAdapter);
        }
    }

    /**
     * Same flow as getFilteredPost but through the OR-category call, which getPosts uses when no
     * spinner has a choice. It also replaces the list when page is 1, even if first is already
     * false.
     */
    public void getNoneFilteredPosts(String catId) {
        if (first)
            loadingProgress.start();
        else
            loadMoreProgress.start();
        noDataPageSmall.setVisibility(View.GONE);
        requestedCats = catId;
        ServiceHelper.getInstance().getORCategoryPosts(catId, 10, page, POST_TYPE, new Callback<Posts>() {
            @Override
            public void failure(RetrofitError error) {
                if (!catId.equals(requestedCats))
                    return;
                pageRequestFailed();
            }

            @Override
            public void success(Posts postsResponse, Response response) {
                if (!catId.equals(requestedCats))
                    return;
                if (first)
                    loadingProgress.stop();
                else
                    loadMoreProgress.stop();

                if (postsResponse.status.equals("ok")) {
                    if (first || page == 1) {
                        if (postsResponse.count > 0) {
                            maxpage = postsResponse.pages;
                            noDataPageSmall.setVisibility(View.GONE);
                            searchResult.setAdapter(null);
                            adapter = null;
                            adapter = new MainListAdapter(getActivity(), postsResponse.posts);
                            searchResult.setAdapter(adapter);
                        } else if (first)
                            noDataPageSmall.setVisibility(View.VISIBLE);
                        first = false;
                    } else {
                        if (adapter != null) {
                            adapter.addNewItems(postsResponse.posts);
                            searchResult.setSelectionFromTop(currentPosition, 0);
                        }
                    }
                } else {
                    Toaster.toast(getActivity(), R.string.serverError);
                }
                flag_loading = false;
            }
        });
    }

    /**
     * Builds the category string and dispatches the request. With any spinner chosen, it joins the
     * chosen ids. With none chosen, it joins every subcategory id of all three spinners.
     */
    public void getPosts() {
        String cats = "";
        String catSeprator = getResources().getString(R.string.catSepratorForRestApi);
        if (isSpinnerIsSelected()) {
            for (int i = 0; i < categoryIds.length; i++) {
                if (categoryIds[i] == -1)
                    continue;
                // The separator goes only between ids, and -1 slots are skipped: categoryIds {12,
                // -1, 7} gives 12, separator, 7.
                if (!cats.equals(""))
                    cats += catSeprator;
                cats += categoryIds[i];
            }
            try {
                // URLDecoder turns any %XX escapes and + signs in the string, including any in the
                // separator resource, into characters before the string is sent.
                cats = URLDecoder.decode(cats, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            getFilteredPost(cats);
        } else {

            // Here the separator is put before each id, so the string starts with it. filter1 ids
            // 5 and 6, with filter2 and filter3 empty, give separator, 5, separator, 6.
            for (int i = 0; i < filter1.size(); i++) {
                cats += catSeprator + filter1.get(i).id;
            }
            for (int i = 0; i < filter2.size(); i++) {
                cats += catSeprator + filter2.get(i).id;
            }
            for (int i = 0; i < filter3.size(); i++) {
                cats += catSeprator + filter3.get(i).id;
            }
            try {
                cats = URLDecoder.decode(cats, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            getNoneFilteredPosts(cats);
        }
    }

    AdapterView.OnItemSelectedListener listener1 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // After the initial selection has been skipped, each change restarts from page 1 with
            // first set, so the response replaces the list.
            if (skipFirstSpinner1Selected) {
                page = 1;
                first = true;
                firstLoading = false;
                setSearchContentAndRefresh();
            } else
                skipFirstSpinner1Selected = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    AdapterView.OnItemSelectedListener listener2 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same handling as listener1, for spinner2.
            if (skipFirstSpinner2Selected) {
                page = 1;
                first = true;
                firstLoading = false;
                setSearchContentAndRefresh();
            } else
                skipFirstSpinner2Selected = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    AdapterView.OnItemSelectedListener listener3 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Same handling as listener1, for spinner3.
            if (skipFirstSpinner3Selected) {
                page = 1;
                first = true;
                firstLoading = false;
                setSearchContentAndRefresh();
            } else
                skipFirstSpinner3Selected = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_selrovik_informations, container, false);
        searchResult = (ListView) view.findViewById(R.id.mainList);

        noDataPageSmall = (NoDataPage) view.findViewById(R.id.noDataPageSmall);
        spinner1 = (Spinner) view.findViewById(R.id.spinner1);
        spinner2 = (Spinner) view.findViewById(R.id.spinner2);
        spinner3 = (Spinner) view.findViewById(R.id.spinner3);
        loadingProgress = (ProgressView) view.findViewById(R.id.loadingProgress);
        loadMoreProgress = (ProgressView) view.findViewById(R.id.loadMoreProgress);


        // categoryIds must be all -1 before the first getPosts, so the first load goes through the
        // unfiltered branch.
        cacheHelper = new CacheHelper();
        categoryIds = new int[3];
        categoryIds[0] = -1;
        categoryIds[1] = -1;
        categoryIds[2] = -1;

        noDataPageSmall.hideButton();
        noDataPageSmall.setText(R.string.noSelrovikInformationFilter);

        // getFilters must run before setSpinnerHeight, which acts only on spinners that have an
        // adapter. It must also run before getPosts, which reads filter1 to filter3.
        getFilters(4);
        setSpinnerHeight(spinner1);
        setSpinnerHeight(spinner2);
        setSpinnerHeight(spinner3);
        spinner1.setOnItemSelectedListener(listener1);
        spinner2.setOnItemSelectedListener(listener2);
        spinner3.setOnItemSelectedListener(listener3);

        // Initial load: no spinner has a choice yet, so this sends every subcategory id through
        // getNoneFilteredPosts.
        getPosts();

        searchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. onScroll is called repeatedly. flag_loading
                // keeps more than one page request from running at a time.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0) && !flag_loading) {
                    flag_loading = true;

                    // page advances even when it passes maxpage; in that case no request is sent.
                    page++;
                    if (page <= maxpage) {
                        currentPosition = searchResult.getFirstVisiblePosition();
                        getPosts();
                    }
                }
            }
        });
        searchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SingleActivity.class);
                // The adapter's item id is narrowed to int and sent together with the post type,
                // so SingleActivity receives both.
                intent.putExtra("id", (int) adapter.getItemId(position));
                intent.putExtra("type", POST_TYPE);
                startActivity(intent);
            }
        });
        return view;
    }


    @Override
    public void onPause() {
        ((MainActivity) getActivity()).backToNormalToolbar();
        super.onPause();
    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).changeToolbar();
        super.onResume();
    }


    /**
     * Clears the shown list, maps each spinner's position to a subcategory id, then reloads.
     * Position p > 0 reads filter entry p - 1, so spinner2 at position 3 gives filter2.get(2).id;
     * position 0, the prompt, gives -1.
     */
    public void setSearchContentAndRefresh() {
        if (adapter != null) {
            adapter = null;
            searchResult.setAdapter(null);
        }

        if (spinner1.getSelectedItemPosition() > 0)
            categoryIds[0] = filter1.get(spinner1.getSelectedItemPosition() - 1).id;
        else
            categoryIds[0] = -1;
        if (spinner2.getSelectedItemPosition() > 0)
            categoryIds[1] = filter2.get(spinner2.getSelectedItemPosition() - 1).id;
        else
            categoryIds[1] = -1;
        if (spinner3.getSelectedItemPosition() > 0)
            categoryIds[2] = filter3.get(spinner3.getSelectedItemPosition() - 1).id;
        else
            categoryIds[2] = -1;
        getPosts();
    }

    /**
     * True when the post's categories contain every id set in categoryIds; a -1 slot imposes no
     * condition. With {12, -1, 7}, a post in categories 7, 12 and 30 matches, and a post only in
     * 12 does not.
     */
    public boolean isInThisCategory(PostsData post) {
        boolean exist1 = true;
        boolean exist2 = true;
        boolean exist3 = true;
        if (categoryIds[0] != -1) {
            exist1 = false;
            for (int i = 0; i < post.categories.size(); i++) {
                if (categoryIds[0] == post.categories.get(i).id) {
                    exist1 = true;
                    break;
                }
            }
        }
        if (categoryIds[1] != -1) {
            exist2 = false;
            for (int i = 0; i < post.categories.size(); i++) {
                if (categoryIds[1] == post.categories.get(i).id) {
                    exist2 = true;
                    break;
                }
            }
        }
        if (categoryIds[2] != -1) {
            exist3 = false;
            for (int i = 0; i < post.categories.size(); i++) {
                if (categoryIds[2] == post.categories.get(i).id) {
                    exist3 = true;
                    break;
                }
            }
        }
        return exist1 && exist2 && exist3;

    }

    /**
     * True when at least one spinner has a subcategory chosen; this selects the filtered request
     * in getPosts.
     */
    public boolean isSpinnerIsSelected() {
        return (categoryIds[0] != -1) || (categoryIds[1] != -1) || (categoryIds[2] != -1);
    }

    public void setSpinnerHeight(Spinner spinner) {
        // Acts only on a spinner that already has an adapter with more than 10 items, on Honeycomb
        // and later.
        if (spinner.getAdapter() != null) {

            if (spinner.getAdapter().getCount() > 10) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    // If the private field cannot be found, read or cast, the dropdown keeps its
                    // default height.
                    try {
                        java.lang.reflect.Field popup = Spinner.class.getDeclaredField("mPopup");
                        popup.setAccessible(true);

                        // Get private mPopup member variable and try cast to ListPopupWindow
                        android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(spinner);

                        // Set popupWindow height to 400dp
                        popupWindow.setHeight(ImageLoaderHelper.dpToPx(getActivity(), 400));
                    } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {
                        // silently fail...
                    }
                }
            }
        }
    }
}
