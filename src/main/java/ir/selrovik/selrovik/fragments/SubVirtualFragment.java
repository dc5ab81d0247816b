/*
 * Shows a paged list of posts of one post type for the category whose id arrives in the "ID"
 * argument, with up to three spinners that narrow it by sub category. getSpinnerInfo fills each
 * spinner with a cached sub category's title followed by its children, and records all those child
 * ids. filtering turns the spinner choices into categoryIds, with -1 for an unset slot. getPosts
 * then builds a separator-joined id query and calls the any-of-these-categories service when no
 * slot is set, or the multi-category service when one is. Both response callbacks share the paging
 * state page, maxpage, first and flag_loading with the scroll listener, which asks for the next
 * page at the end of the list.
 */
package ir.selrovik.selrovik.fragments;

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
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;

import com.rey.material.widget.ProgressView;

import ir.selrovik.selrovik.activity.SingleActivity;
import ir.selrovik.selrovik.adapter.MainListAdapter;
import ir.selrovik.selrovik.helpers.CacheHelper;
import ir.selrovik.selrovik.helpers.ImageLoaderHelper;
import ir.selrovik.selrovik.models.CategoryModel;
import ir.selrovik.selrovik.models.Posts;
import ir.selrovik.selrovik.models.PostsData;
import ir.selrovik.selrovik.webservice.ServiceHelper;
import ir.talbetro.customui.widget.IconTextView;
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
import java.util.List;


/**
 * this class is main class to show multi filter sections
 */
public class SubVirtualFragment extends Fragment {

    /**
     * Sent with every request and put into each item-click intent as "type".
     */
    final static public String POST_TYPE = "virtual_selrovik";
    /**
     * Parent category id from the "ID" argument; it stays 0 when no arguments are set. It heads
     * the query when no spinner slot is set.
     */
    int id = 0;
    /**
     * Child ids of every spinner's category, in spinner order; they follow id in the unfiltered
     * query.
     */
    ArrayList<Integer> listOfQueryCategory = new ArrayList<>();
    /**
     * One slot per spinner: the chosen child id, or -1 when that spinner shows its heading row or
     * has no adapter. Each filtering call rebuilds it, so filtering must run before getPosts reads
     * it.
     */
    int[] categoryIds;
    /**
     * Lets only the first onCreateView of a view fill the spinners and make a request;
     * onDestroyView sets it back.
     */
    boolean firstOnece = true;
    /**
     * The ids of the latest request. A response for other ids belongs to a spinner choice since
     * changed and is dropped.
     */
    String requestedQuery;
    /**
     * page is the next page to request, starting at 1; maxpage is taken from the response's page
     * count whenever a first page returns posts.
     */
    int page = 1,maxpage;
    /**
     * first is true until a first-page response has been handled; it picks which progress view
     * runs and whether a response replaces the list or extends it. flag_loading is set while a
     * next-page request is pending.
     */
    boolean first = true, flag_loading = false;
    /**
     * First visible row when a next page was requested, restored after its items are appended so
     * the list does not jump.
     */
    int currentPosition = 0;
    boolean firstLoading = true;

    MainListAdapter adapter;
    CacheHelper cacheHelper;
    List<CategoryModel> categoryModels;
    /**
     * Child lists behind spinner1..3. Spinner position p maps to filterN.get(p - 1) because row 0
     * holds the parent title.
     */
    List<CategoryModel> filter1, filter2, filter3;
    //ui var

    Spinner spinner1, spinner2, spinner3;
    ProgressView loadingProgress, loadMoreProgress;
    IconTextView arrow1, arrow2, arrow3;
    NoDataPage noDataPage;
    ListView listView;

    public SubVirtualFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A recreated view (the pager bringing the tab back) has new spinners and a new list, so the
     * next onCreateView fills them and requests page one again.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        firstOnece = true;
        first = true;
        page = 1;
        flag_loading = false;
        listOfQueryCategory.clear();
        skipFirstSpinner1Selected = false;
        skipFirstSpinner2Selected = false;
        skipFirstSpinner3Selected = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_sub_virtual,
                container, false);

        // cacheHelper helper
        cacheHelper = new CacheHelper();

        loadMoreProgress = (ProgressView)view.findViewById(R.id.loadMoreProgress);
        spinner1 = (Spinner) view.findViewById(R.id.spinner1);
        spinner2 = (Spinner) view.findViewById(R.id.spinner2);
        spinner3 = (Spinner) view.findViewById(R.id.spinner3);
        arrow1 = (IconTextView) view.findViewById(R.id.arrow1);
        arrow2 = (IconTextView) view.findViewById(R.id.arrow2);
        arrow3 = (IconTextView) view.findViewById(R.id.arrow3);
        listView = (ListView) view.findViewById(R.id.list);
        noDataPage = (NoDataPage) view.findViewById(R.id.noDataPageSmall);
        noDataPage.setVisibility(View.GONE);
        noDataPage.setText(R.string.noSelrovikInformationFilter);
        noDataPage.hideButton();
        loadingProgress = (ProgressView) view.findViewById(R.id.loadingProgress);

        if (getArguments() != null) {
            id = getArguments().getInt("ID");
        }

        // getSpinnerInfo turns up to three of these sub categories into spinners.
        categoryModels = cacheHelper.getSubCategory(id);

        // Only the first onCreateView of each view fills the spinners and requests page one.
        // getSpinnerInfo appends to listOfQueryCategory, which onDestroyView empties.
        if (firstOnece) {
            // Order matters here. The spinners need their adapters before filtering reads their
            // selections, and filtering must set categoryIds before getPosts reads them.
            getSpinnerInfo();
            filtering();
            getPosts();
            firstOnece = false;
        }

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                if (adapter != null) {
                    if (!first) {
                        // The last row is visible when the first visible index plus the visible
                        // count reaches the total, e.g. 15 + 5 == 20. The total != 0 test keeps an
                        // empty list from counting as its end.
                        if (firstVisibleItem + visibleItemCount == totalItemCount
                                && totalItemCount != 0) {
                            // onScroll fires many times per gesture, and flag_loading lets only
                            // one request run at a time. Each response clears it.
                            if (!flag_loading) {
                                flag_loading = true;
                                // Once page passes maxpage, flag_loading stays set, so further
                                // scrolling sends nothing until a later response or onDestroyView
                                // clears it.
                                page++;
                                if (page <= maxpage) {
                                    currentPosition = listView.getFirstVisiblePosition();
                                    getPosts();
                                }
                            }
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * A failed page request: its progress stops, a failed next page is asked for again at the next
     * end of the list, and the error is shown.
     */
    void pageRequestFailed() {
        if (first) {
            loadingProgress.stop();
        } else {
            loadMoreProgress.stop();
            // Stepping page back means the next page++ asks for the failed page again.
            page--;
        }
        // Cleared even when the first page failed, so the flag never stays set after a failure.
        flag_loading = false;
        Toaster.toast(getActivity(), R.string.serverError);
    }

    // this method is call for getting posts
    public void getPosts() {

        // Starts the matching progress view, builds the id query and hands it to one of the two
        // request methods. The branch taken depends only on categoryIds, so filtering must have
        // run.
        String query = "";
        String sep = getResources().getString(R.string.catSepratorForRestApi);

        if (first) {
            loadingProgress.start();
        } else {
            loadMoreProgress.start();
        }

        // choose query procedure
        if (!isSpinnerIsSelected()) {

            //create query categoryIds
            query = String.valueOf(id);

            // With no slot set, the query is the parent id followed by every child id: id 5 with
            // children 7 and 8 gives "5" + sep + "7" + sep + "8".
            for (int i = 0; i < listOfQueryCategory.size(); i++) {
                query += sep + String.valueOf(listOfQueryCategory.get(i));
            }

        } else {
            if (categoryIds.length > 0) {
                // Only set slots are joined, with sep before every id but the first: slots {12,
                // -1, 30} give "12" + sep + "30".
                for (int i = 0; i < categoryIds.length; i++) {

                    if (categoryIds[i] != -1) {
                        if (!query.equals(""))
                            query += sep;
                        query += String.valueOf(categoryIds[i]);
                    }
                }
            }
        }

        Log.d("dev_user", "getPosts " + query);

        try {
            // URLDecoder.decode turns %xx escapes and '+' in the joined string into characters.
            // The ids are plain digits, so only the separator text can change.
            query = URLDecoder.decode(query, "UTF-8");
        } catch(UnsupportedEncodingException e){
            e.printStackTrace();
        }

        firstLoading = false;

        // isSpinnerIsSelected reads the same categoryIds as above, so the service chosen always
        // matches the way the query was built.
        if (!isSpinnerIsSelected())
            getNoneFilteredPosts(query);
        else
            getFilteredPost(query);
    }

    // this method call service if isSpinnerIsSelected == true
    public void getFilteredPost(String query) {
        noDataPage.setVisibility(View.GONE);
        requestedQuery = query;
        // Requests page number page, 10 posts per page, for the joined selected ids.
        ServiceHelper.getInstance().getMultiCategoryPosts(query, 10, page, POST_TYPE,
                new Callback<Posts>() {
            @Override
            public void success(Posts posts, Response response) {
                if (!query.equals(requestedQuery))
                    return;

                // Progress is stopped only for the current query; a dropped response leaves the
                // newer request's progress running.
                if (first) {
                    loadingProgress.stop();
                } else {
                    loadMoreProgress.stop();
                }

                if (posts.status.equals("ok")) {

                    // Only first decides here: a first page replaces the adapter, and any later
                    // page is appended.
                    if (first) {

                        // An empty first page shows the no-data view and leaves maxpage as it was.
                        // first still turns false, but with no adapter set the scroll listener
                        // sends no further request.
                        if (posts.count > 0) {
                            maxpage = posts.pages;
                            noDataPage.setVisibility(View.GONE);
                            // The list is detached before the new adapter is set, so rows from the
                            // previous filter are gone.
                            listView.setAdapter(null);
                            adapter = new MainListAdapter(getActivity(), posts.posts);
                            listView.setAdapter(adapter);
                        } else {
                            if (first)
                                noDataPage.setVisibility(View.VISIBLE);
                        }
                        first = false;
                    } else {
                        if (adapter != null) {
                            adapter.addNewItems(posts.posts);
                            // Puts the row saved by the scroll listener back at the top after the
                            // append.
                            listView.setSelectionFromTop(currentPosition, 0);
                        }
                    }

                } else {
                    Toaster.toast(getActivity(), R.string.serverError);
                }

                // Cleared on every handled response, ok or not, so the scroll listener can ask
                // again.
                flag_loading = false;

                // Set after each response; the click handler reads the adapter field at click time
                // and sends the post id, cast to int, and the post type to SingleActivity.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Intent intent = new Intent(getActivity(), SingleActivity.class);
                        intent.putExtra("id", (int) adapter.getItemId(position));
                        intent.putExtra("type", POST_TYPE);
                        startActivity(intent);
                    }
                });

            }

            @Override
            public void failure(RetrofitError error) {
                // A failure for a superseded query must not stop the newer request's progress or
                // change page.
                if (!query.equals(requestedQuery))
                    return;
                pageRequestFailed();
            }
        });
    }

    // this method call service if isSpinnerIsSelected == false
    public void getNoneFilteredPosts(String query) {
        noDataPage.setVisibility(View.GONE);
        requestedQuery = query;
        // Requests page number page, 10 posts per page, for the parent id and all its child ids.
        ServiceHelper.getInstance().getORCategoryPosts(query, 10, page, POST_TYPE,
                new Callback<Posts>() {
                    @Override
                    public void success(Posts posts, Response response) {
                        if (!query.equals(requestedQuery))
                            return;

                        if (first) {
                            loadingProgress.stop();
                        } else {
                            loadMoreProgress.stop();
                        }

                        if (posts.status.equals("ok")) {

                            // Unlike the filtered path, this one appends only when page is also
                            // above 1. A first page, or page 1 in any state, replaces the adapter.
                            if (!first && page != 1) {
                                if (adapter != null) {
                                    adapter.addNewItems(posts.posts);
                                    listView.setSelectionFromTop(currentPosition, 0);
                                }
                            } else {

                                if (posts.count > 0) {
                                    maxpage = posts.pages;
                                    noDataPage.setVisibility(View.GONE);
                                    listView.setAdapter(null);
                                    adapter = null;
                                    adapter = new MainListAdapter(getActivity(), posts.posts);
                                    listView.setAdapter(adapter);
                                } else {
                                    // As in the filtered path, an empty first page only shows the
                                    // no-data view; no adapter is set, so no next page is asked
                                    // for.
                                    if (first)
                                        noDataPage.setVisibility(View.VISIBLE);
                                }
                                first = false;
                            }

                        } else {
                            Toaster.toast(getActivity(), R.string.serverError);
                        }

                        flag_loading = false;

                        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                                    long id) {
                                Intent intent = new Intent(getActivity(), SingleActivity.class);
                                intent.putExtra("id", (int) adapter.getItemId(position));
                                intent.putExtra("type", POST_TYPE);
                                startActivity(intent);
                            }
                        });

                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!query.equals(requestedQuery))
                            return;
                        pageRequestFailed();
                    }
                });
    }

    // this method fills the spinners with the sub categories of each category
    public void getSpinnerInfo() {

        // Each case handles that many sub categories. Any other count, including zero, matches no
        // case and leaves all three spinners visible but without adapters.
        switch (categoryModels.size()) {

            case 3:

                List<CategoryModel> childes1 =
                        cacheHelper.getSubCategory(categoryModels.get(0).id);
                // Rows are the parent title followed by the children, e.g. children A and B give
                // {title, A, B}, so the array is one longer than the child list.
                String[] arr =
                        new String[childes1.size()+1];
                arr[0] = categoryModels.get(0).title;
                for (int i = 0; i < childes1.size(); i++) {

                    // Every child id also joins the unfiltered query.
                    listOfQueryCategory.add(childes1.get(i).id);
                    arr[i + 1] = childes1.get(i).title;

                }
                ArrayAdapter<String> adapter1 =
                        new ArrayAdapter<String>(getActivity(), R.layout.row_spn, arr);
                adapter1.setDropDownViewResource(R.layout.row_spn_dropdown);
                spinner1.setAdapter(adapter1);
                filter1 = childes1;

                List<CategoryModel> childes2 =
                        cacheHelper.getSubCategory(categoryModels.get(1).id);
                String[] arr2 =
                        new String[childes2.size()+1];
                arr2[0] = categoryModels.get(1).title;
                for (int i = 0; i < childes2.size(); i++) {

                    listOfQueryCategory.add(childes2.get(i).id);
                    arr2[i + 1] = childes2.get(i).title;

                }
                ArrayAdapter<String> adapter2 =
                        new ArrayAdapter<String>(getActivity(), R.layout.row_spn, arr2);
                adapter2.setDropDownViewResource(R.layout.row_spn_dropdown);
                spinner2.setAdapter(adapter2);
                filter2 = childes2;

                List<CategoryModel> childes3 =
                        cacheHelper.getSubCategory(categoryModels.get(2).id);
                String[] arr3 =
                        new String[childes3.size()+1];
                arr3[0] = categoryModels.get(2).title;
                for (int i = 0; i < childes3.size(); i++) {

                    listOfQueryCategory.add(childes3.get(i).id);
                    arr3[i + 1] = childes3.get(i).title;

                }
                ArrayAdapter<String> adapter3 =
                        new ArrayAdapter<String>(getActivity(), R.layout.row_spn, arr3);
                adapter3.setDropDownViewResource(R.layout.row_spn_dropdown);
                spinner3.setAdapter(adapter3);
                filter3 = childes3;

                break;

            case 2:

                List<CategoryModel> c1 =
                        cacheHelper.getSubCategory(categoryModels.get(0).id);
                String[] a1 =
                        new String[c1.size()+1];
                a1[0] = categoryModels.get(0).title;
                for (int i = 0; i < c1.size(); i++) {

                    listOfQueryCategory.add(c1.get(i).id);
                    a1[i + 1] = c1.get(i).title;

                }
                ArrayAdapter<String> ad1 = new ArrayAdapter<String>(getActivity(), R.layout.row_spn, a1);
                ad1.setDropDownViewResource(R.layout.row_spn_dropdown);
                spinner1.setAdapter(ad1);
                filter1 = c1;

                List<CategoryModel> c2 = cacheHelper.getSubCategory(categoryModels.get(1).id);
                String[] a2 = new String[c2.size()+1];
                a2[0] = categoryModels.get(1).title;
                for (int i = 0; i < c2.size(); i++) {
                    listOfQueryCategory.add(c2.get(i).id);
                    a2[i + 1] = c2.get(i).title;
                }
                ArrayAdapter<String> ad2 = new ArrayAdapter<String>(getActivity(), R.layout.row_spn, a2);
                ad2.setDropDownViewResource(R.layout.row_spn_dropdown);
                spinner2.setAdapter(ad2);
                filter2 = c2;

                // With two sub categories, the third spinner and its arrow are hidden. filter3
                // stays unset, and filtering never reads it because spinner3 has no adapter.
                spinner3.setVisibility(View.GONE);
                arrow3.setVisibility(View.GONE);

                break;

            case 1:

                List<CategoryModel> c11 = cacheHelper.getSubCategory(categoryModels.get(0).id);
                String[] a11 = new String[c11.size()+1];
                a11[0] = categoryModels.get(0).title;
                for (int i = 0; i < c11.size(); i++) {
                    listOfQueryCategory.add(c11.get(i).id);
                    a11[i + 1] = c11.get(i).title;
                }
                ArrayAdapter<String> ad = new ArrayAdapter<String>(getActivity(), R.layout.row_spn, a11);
                ad.setDropDownViewResource(R.layout.row_spn_dropdown);
                spinner1.setAdapter(ad);
                filter1 = c11;

                // With one sub category, only spinner1 and its arrow stay visible.
                spinner2.setVisibility(View.GONE);
                spinner3.setVisibility(View.GONE);
                arrow2.setVisibility(View.GONE);
                arrow3.setVisibility(View.GONE);

                break;

        }

        // Runs after the adapters are set, since setSpinnerHeight checks each item count.
        setSpinnerHeight(spinner1);
        setSpinnerHeight(spinner2);
        setSpinnerHeight(spinner3);

        // Listeners are attached after the adapters. Each one skips its first callback, because
        // the spinner reports its initial selection once it is laid out, and page one has already
        // been requested.
        spinner1.setOnItemSelectedListener(listener1);
        spinner2.setOnItemSelectedListener(listener2);
        spinner3.setOnItemSelectedListener(listener3);

    }

    // Spinners listener ...
    boolean selcetFromSpinner = false;
    /**
     * Set by spinner1's first onItemSelected so that later choices reload; onDestroyView clears it
     * for the next view.
     */
    boolean skipFirstSpinner1Selected = false;
    AdapterView.OnItemSelectedListener listener1 = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            if (skipFirstSpinner1Selected) {
                // A new choice restarts paging at page 1 with first true. filtering then rebuilds
                // categoryIds and empties the list before getPosts runs.
                page = 1;
                first = true;
                firstLoading = false;
                selcetFromSpinner = true;
                filtering();
                getPosts();

            } else
                skipFirstSpinner1Selected = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };
    boolean skipFirstSpinner2Selected = false;
    AdapterView.OnItemSelectedListener listener2 = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            // Same restart as listener1, for spinner2.
            if (skipFirstSpinner2Selected) {
                page = 1;
                first = true;
                firstLoading = false;
                selcetFromSpinner = true;
                filtering();
                getPosts();

            } else
                skipFirstSpinner2Selected = true;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    boolean skipFirstSpinner3Selected = false;
    AdapterView.OnItemSelectedListener listener3 = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long id) {
            // Same restart as listener1, for spinner3.
            if (skipFirstSpinner3Selected) {
                page = 1;
                first = true;
                firstLoading = false;
                selcetFromSpinner = true;
                filtering();
                getPosts();

            } else
                skipFirstSpinner3Selected = true;

        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    };

    //this method is for checking post is in current category or not
    public boolean isInThisCategory(PostsData currentData) {
        // A post matches when each of the three slots is -1 or equals one of the post's category
        // ids. For example, slots {12, -1, 30} need both 12 and 30 among its categories.
        // categoryIds must hold three slots, so filtering must have run.
        boolean cat1 = false, cat2 = false, cat3 = false;
        if (categoryIds[0] != -1) {
            for (int i = 0; i < currentData.categories.size(); i++) {
                if (categoryIds[0] == currentData.categories.get(i).id) {
                    cat1 = true;
                    break;
                }
            }
        } else {
            cat1 = true;
        }
        if (categoryIds[1] != -1) {
            for (int i = 0; i < currentData.categories.size(); i++) {
                if (categoryIds[1] == currentData.categories.get(i).id) {
                    cat2 = true;
                    break;
                }
            }
        } else {
            cat2 = true;
        }
        if (categoryIds[2] != -1) {
            for (int i = 0; i < currentData.categories.size(); i++) {
                if (categoryIds[2] == currentData.categories.get(i).id) {
                    cat3 = true;
                    break;
                }
            }
        } else {
            cat3 = true;
        }
        if (cat1 && cat2 && cat3) {
            return true;
        } else {
            return false;
        }
    }

    // this method hides and empties the posts list
    public void clearList() {
        listView.setVisibility(View.GONE);
        listView.setAdapter(null);
    }

    // this method fills categoryIds from the spinner selections (-1 when nothing is selected)
    public void filtering() {

        // With the adapter dropped, the scroll listener stays idle until a first-page response
        // sets a new one.
        if (adapter != null) {
            adapter = null;
            listView.setAdapter(null);
        }

        // A new array on each call; slot order matches spinner1..3.
        categoryIds = new int[3];

        // A spinner with no adapter reports AdapterView.INVALID_POSITION (-1), which is not above
        // 0, so its slot becomes -1 and its null filter list is never read.
        if (spinner1.getSelectedItemPosition() > 0) {
            // Position 2, for example, picks filter1.get(1), the second child.
            categoryIds[0] = filter1.get(spinner1.getSelectedItemPosition() - 1).id;
        } else {
            categoryIds[0] = -1;
        }
        if (spinner2.getSelectedItemPosition() > 0) {
            categoryIds[1] = filter2.get(spinner2.getSelectedItemPosition() - 1).id;
        } else {
            categoryIds[1] = -1;
        }
        if (spinner3.getSelectedItemPosition() > 0) {
            categoryIds[2] = filter3.get(spinner3.getSelectedItemPosition() - 1).id;
        } else {
            categoryIds[2] = -1;
        }

    }

    // this method is using for checking isSpinnerSelcted or not ?
    public boolean isSpinnerIsSelected() {

        // True when at least one slot holds a chosen id.
        if (categoryIds[0] != -1 || categoryIds[1] != -1 || categoryIds[2] != -1) {
            return true;
        } else {
            return false;
        }

    }

    // limits the spinner popup height when it has many items
    public void setSpinnerHeight(Spinner spinner){
        // The popup is reached through Spinner's private mPopup field by reflection, and only for
        // spinners with more than 10 rows. Its height is set to 400 dp converted to pixels.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (spinner.getAdapter() != null && spinner.getAdapter().getCount() > 10) {
                // If the field is missing or inaccessible, or holds something other than a
                // ListPopupWindow, the exception is swallowed and the popup keeps its default
                // height.
                try{
                    Field popup = Spinner.class.getDeclaredField("mPopup");
                    popup.setAccessible(true);
                    android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(spinner);
                    popupWindow.setHeight(ImageLoaderHelper.dpToPx(getActivity(), 400));
                }catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e){
                }
            }
        }
    }

}
