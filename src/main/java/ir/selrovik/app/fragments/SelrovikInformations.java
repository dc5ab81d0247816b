/*
 * Lists posts of one post type, filtered by three spinners of subcategories, and loads more pages
 * as the list scrolls to its end. onCreateView fills the spinners from cached subcategories and
 * then requests the first page with every subcategory id. Choosing a spinner item turns the three
 * choices into categoryIds, clears the list and asks for page 1 again through getPosts, which
 * picks the filtered or unfiltered request. Page-1 responses replace the adapter and later pages
 * are appended. The shared fields page, first, maxpage, flag_loading and requestedCats tie the
 * scroll listener, the spinner listeners and the callbacks together.
 */
package ir.selrovik.app.fragments;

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
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Spinner;

import com.rey.material.widget.ProgressView;

import ir.selrovik.app.activity.MainActivity;
import ir.selrovik.app.activity.SingleActivity;
import ir.selrovik.app.adapter.MainListAdapter;
import ir.selrovik.app.helpers.CacheHelper;
import ir.selrovik.app.helpers.ImageLoaderHelper;
import ir.selrovik.app.models.CategoryModel;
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
import java.util.List;

public class SelrovikInformations extends Fragment {

    ProgressView loadingProgress, loadMoreProgress;
    Spinner spinner3, spinner2, spinner1;
    ListView searchResult;
    MainListAdapter adapter;
    NoDataPage noDataPageSmall;
    /**
     * Chosen subcategory id per spinner, with -1 meaning no choice: slot 0 follows spinner1 and
     * filter1, slot 1 spinner2 and filter2, slot 2 spinner3 and filter3.
     */
    int[] categoryIds;
    /**
     * One-based page number of the latest request; onScroll raises it and a failed load-more
     * lowers it again.
     */
    int page = 1;
    /**
     * Page count taken from the latest page-1 response that had posts; onScroll sends no request
     * for a page above it.
     */
    int maxpage;
    boolean firstLoading = true;
    /**
     * first stays true until an ok response has been handled as page 1, and it picks which
     * progress view runs and whether rows replace or append. flag_loading is set in onScroll and
     * cleared by every response that is not dropped.
     */
    boolean first = true, flag_loading = false;
    CacheHelper cacheHelper;
    /**
     * Subcategories behind each spinner, in spinner order without the leading prompt entry, so
     * spinner position p maps to index p - 1.
     */
    List<CategoryModel> filter1, filter2, filter3;
    List<PostsData> searchContent;
    /**
     * First visible row saved before a load-more request and restored after the new rows are
     * appended, so the view returns to the same row.
     */
    int currentPosition = 0;
    boolean skipFirstSpinner1Selected = false;
    boolean skipFirstSpinner2Selected = false;
    boolean skipFirstSpinner3Selected = false;
    /**
     * Sent with every list request and with the id of a tapped post to SingleActivity.
     */
    public static final String POST_TYPE = "etelate_selrovik";
    /**
     * The ids of the latest request. A response for other ids belongs to a choice since changed
     * and is dropped.
     */
    String requestedCats;

    /**
     * A failed page request: its progress stops, a failed next page is asked for again at the next
     * end of the list, and the error is shown.
     */
    void pageRequestFailed() {
        if (first)
            loadingProgress.stop();
        else {
            loadMoreProgress.stop();
            // Undoes the increment made in onScroll, so the next end of the list asks for the same
            // page again.
            page--;
        }
        flag_loading = false;
        Toaster.toast(getActivity(), R.string.serverError);
    }

    public void clearList() {
        searchResult.setVisibility(View.GONE);
        searchResult.setAdapter(null);
    }

    public void getFilteredPost(String catId) {

        if (first)
            loadingProgress.start();
        else
            loadMoreProgress.start();
        noDataPageSmall.setVisibility(View.GONE);
        requestedCats = catId;
        // Asks for 10 posts per page of the given page number; the callbacks compare catId with
        // requestedCats so that only the newest request's response is used.
        ServiceHelper.getInstance().getMultiCategoryPosts(catId, 10, page, POST_TYPE, new Callback<Posts>() {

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

                    // handle the arrayList
                    if (first) {

                        // With no posts, maxpage and the adapter are left unchanged and only the
                        // empty page is shown.
                        if (postsResponse.count > 0) {
                            maxpage = postsResponse.pages;
                            noDataPageSmall.setVisibility(View.GONE);
                            searchResult.setAdapter(null);
                            adapter = new MainListAdapter(getActivity(),postsResponse.posts);
                            searchResult.setAdapter(adapter);
                        } else {
                            if (first)
                                noDataPageSmall.setVisibility(View.VISIBLE);
                        }
                        // Set even when the result is empty, so a later response for this choice
                        // would take the append branch.
                        first = false;
                    } else {
                            // The adapter is null after setSearchContentAndRefresh until a page
                            // with posts arrives, so appends are skipped in that state.
                            if(adapter!=null) {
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
     * Fills all three spinners from one call: "day" sets spinner3 and filter3, then recurses with
     * "city", which recurses with "madah" before setting filter2 and spinner2, and any other type
     * sets filter1 and spinner1.
     */
    public void getFilters(String type) {
        List<CategoryModel> list = cacheHelper.getSubCategoryBySlug(type);
        // One extra slot for the prompt string at position 0; an empty list yields a spinner
        // holding only the prompt.
        String[] values = new String[list.size() + 1];

        if (type.equals("day")) {
            values[0] = getActivity().getResources().getString(R.string.daySelect);
        } else if (type.equals("city")) {
            values[0] = getActivity().getResources().getString(R.string.citySelect);
        } else {
            values[0] = getActivity().getResources().getString(R.string.songerSelect);
        }

        for (int i = 1; i <= list.size(); i++) {
            values[i] = list.get(i - 1).title;
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spn, values);
        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        if (type.equals("day")) {
            spinner3.setAdapter(adapter);
            filter3 = list;
            getFilters("city");
        } else if (type.equals("city")) {
            getFilters("madah");
            filter2 = list;
            spinner2.setAdapter(adapter);
        } else {
            filter1 = list;
            spinner1.setAdapter(adapter);
        }

    }

    public void getNoneFilteredPosts(String catId) {

        if (first)
            loadingProgress.start();
        else
            loadMoreProgress.start();
        noDataPageSmall.setVisibility(View.GONE);
        requestedCats = catId;
        // Unlike getFilteredPost, a page-1 response here replaces the list even when first is
        // already false.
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

                    // handle the arrayList
                    if (!first && page != 1) {
                        if(adapter!=null) {
                            adapter.addNewItems(postsResponse.posts);
                            searchResult.setSelectionFromTop(currentPosition, 0);
                        }
                    } else {
                        if (postsResponse.count > 0) {
                            maxpage = postsResponse.pages;
                            noDataPageSmall.setVisibility(View.GONE);
                            searchResult.setAdapter(null);
                            adapter = null;
                            adapter = new MainListAdapter(getActivity(),postsResponse.posts);
                            searchResult.setAdapter(adapter);
                        } else {
                            if (first)
                                noDataPageSmall.setVisibility(View.VISIBLE);
                        }
                        first = false;
                    }


                } else {
                    Toaster.toast(getActivity(), R.string.serverError);
                }

                flag_loading = false;
            }
        });
    }

    /**
     * Requires getFilters to have set filter1, filter2 and filter3, because the unfiltered branch
     * reads all three lists.
     */
    public void getPosts() {
        String bindId = "";

        // The separator comes from a string resource, so its text can change without touching this
        // code.
        String CATEGORY_SEPRATOR = getResources().getString(R.string.catSepratorForRestApi);

        // 1- check for spinner is selected
        if (isSpinnerIsSelected()) {
            // Joins only the chosen ids in slot order; for example, categoryIds {5, -1, 9} gives
            // "5", then the separator, then "9", with no leading separator.
            for (int i = 0; i < categoryIds.length; i++) {
                if (categoryIds[i] != -1) {
                    if (!bindId.equals("")) {
                        bindId += CATEGORY_SEPRATOR;
                    }
                    bindId += categoryIds[i];
                }
            }


            try {
                // Turns any percent escapes in the joined string, including ones in the separator
                // resource, into characters before the request is built.
                bindId = URLDecoder.decode(bindId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            getFilteredPost(bindId);
        } else {
            // get the none filtered post

            // add madah ids
            for (int i = 0; i < filter1.size(); i++) {
                // Each id is prefixed by the separator, so this string starts with one; ids go in
                // the order filter1, filter2, then filter3.
                bindId += CATEGORY_SEPRATOR + filter1.get(i).id;
            }

            // add city ids
            for (int i = 0; i < filter2.size(); i++) {
                bindId += CATEGORY_SEPRATOR + filter2.get(i).id;
            }
            // add day ids
            for (int i = 0; i < filter3.size(); i++) {
                bindId += CATEGORY_SEPRATOR + filter3.get(i).id;
            }

            try {
                bindId = URLDecoder.decode(bindId, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            getNoneFilteredPosts(bindId);
        }

    }

    /**
     * A post passes when every slot is -1 or matches the id of one of the post's categories; for
     * example, categoryIds {5, -1, 9} needs both 5 and 9 among them.
     */
    public boolean isInThisCategory(PostsData data) {

        boolean first = false;

        if (categoryIds[0] == -1) {
            first = true;
        } else {
            for (int i = 0; i < data.categories.size(); i++) {
                if (categoryIds[0] == data.categories.get(i).id) {
                    first = true;
                    break;
                }
            }
        }

        boolean second = false;

        if (categoryIds[1] == -1) {
            second = true;
        } else {
            for (int i = 0; i < data.categories.size(); i++) {
                if (categoryIds[1] == data.categories.get(i).id) {
                    second = true;
                    break;
                }
            }
        }
        boolean third = false;

        if (categoryIds[2] == -1) {
            third = true;
        } else {
            for (int i = 0; i < data.categories.size(); i++) {
                if (categoryIds[2] == data.categories.get(i).id) {
                    third = true;
                    break;
                }
            }
        }

        if (first && second && third)
            return true;
        else
            return false;
    }

    public boolean isSpinnerIsSelected() {

        // False only when all three slots are -1, which sends getPosts down the unfiltered
        // request.
        return ((categoryIds[0] != -1) || (categoryIds[1] != -1) || (categoryIds[2] != -1));
    }

    public void setSpinnerHeight(Spinner s) {
        if (s.getAdapter() != null) {
            // The count includes the prompt entry, so a list of 10 subcategories gives 11 entries
            // and is capped.
            if (s.getAdapter().getCount() > 10) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    try {
                        // Reads Spinner's private mPopup field by reflection; when the field is
                        // missing, not a ListPopupWindow, or not accessible, the error is
                        // swallowed and the default height stays.
                        Field popup = Spinner.class.getDeclaredField("mPopup");
                        popup.setAccessible(true);

                        // Get private mPopup member variable and try cast to ListPopupWindow
                        android.widget.ListPopupWindow popupWindow = (android.widget.ListPopupWindow) popup.get(s);
                        // Caps the dropdown at 400 dp, converted to pixels for this device by
                        // ImageLoaderHelper.dpToPx.
                        popupWindow.setHeight(ImageLoaderHelper.dpToPx(getActivity(), 400));
                    } catch (NoClassDefFoundError | ClassCastException | NoSuchFieldException | IllegalAccessException e) {

                    }
                }

            }
        }

    }

    AdapterView.OnItemSelectedListener listener1 = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (skipFirstSpinner1Selected) {

                // A new choice restarts from page 1, and first = true makes the next response
                // replace the list instead of appending to it.
                page = 1;
                first = true;
                firstLoading = false;
                setSearchContentAndRefresh();
            }
            else {
                skipFirstSpinner1Selected = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener listener2 = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (skipFirstSpinner2Selected) {

                page = 1;
                first = true;
                firstLoading = false;
                setSearchContentAndRefresh();
            }
            else {
                skipFirstSpinner2Selected = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }


    };

    AdapterView.OnItemSelectedListener listener3 = new AdapterView.OnItemSelectedListener() {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (skipFirstSpinner3Selected) {

                page = 1;
                first = true;
                firstLoading = false;
                setSearchContentAndRefresh();
            }
            else {
                skipFirstSpinner3Selected = true;
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());

        View rootView = mInflater.inflate(R.layout.fragment_selrovik_informations, container, false);


        searchResult = (ListView) rootView.findViewById(R.id.mainList);
        noDataPageSmall = (NoDataPage) rootView.findViewById(R.id.noDataPageSmall);
        spinner1 = (Spinner) rootView.findViewById(R.id.spinner1);
        spinner2 = (Spinner) rootView.findViewById(R.id.spinner2);
        spinner3 = (Spinner) rootView.findViewById(R.id.spinner3);
        loadingProgress = (ProgressView) rootView.findViewById(R.id.loadingProgress);
        loadMoreProgress = (ProgressView) rootView.findViewById(R.id.loadMoreProgress);

        // init the variables
        cacheHelper = new CacheHelper();
        // Every slot starts at -1, so the first getPosts call takes the unfiltered branch.
        categoryIds = new int[3];
        categoryIds[0] = -1;
        categoryIds[1] = -1;
        categoryIds[2] = -1;

        noDataPageSmall.hideButton();
        noDataPageSmall.setText(R.string.noSelrovikInformationFilter);

        // Must run before setSpinnerHeight, which does nothing while a spinner has no adapter, and
        // before getPosts, which reads the filter lists.
        getFilters("day");


        // set height for spinner
        setSpinnerHeight(spinner1);
        setSpinnerHeight(spinner2);
        setSpinnerHeight(spinner3);

        // setting an adapter fires onItemSelected automatically,
        // so each listener skips its first call
        spinner1.setOnItemSelectedListener(listener1);
        spinner2.setOnItemSelectedListener(listener2);
        spinner3.setOnItemSelectedListener(listener3);

        // Requests the first page with every subcategory id, since no spinner choice exists yet.
        getPosts();

        searchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires when the last row is visible. flag_loading allows only one request in
                // flight; onScroll fires repeatedly while the list moves.
                if ((firstVisibleItem + visibleItemCount == totalItemCount) && (totalItemCount != 0) && !flag_loading) {
                    flag_loading = true;
                    // Raised before the range check: past maxpage no request is sent and
                    // flag_loading stays set, so later list ends send nothing until a spinner
                    // change's response clears it.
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
                Intent intent=new Intent(getActivity(), SingleActivity.class);
                // Passes the adapter's item id, narrowed to int, together with POST_TYPE so
                // SingleActivity knows what to open.
                intent.putExtra(SingleActivity.EXTRA_ID, (int)adapter.getItemId(position));
                intent.putExtra(SingleActivity.EXTRA_TYPE, POST_TYPE);
                startActivity(intent);
            }
        });
        return rootView;
    }

    @Override
    public void onPause() {
        ((MainActivity) getActivity()).backToNormalToolbar();
        super.onPause();
    }

    //set the toolbar icon
    @Override
    public void onResume() {
        ((MainActivity) getActivity()).changeToolbar();
        super.onResume();
    }

    public void setSearchContentAndRefresh() {

        // Detaching the adapter empties the list while the new request runs, and the null adapter
        // keeps late appends from older pages out.
        if (adapter != null) {
            adapter = null;
            searchResult.setAdapter(null);
        }

        // Position 0 is the prompt and maps to -1; any other position p maps to filter1's item p -
        // 1, so position 3 picks filter1.get(2).id.
        if (spinner1.getSelectedItemPosition()>0) {
            int index=spinner1.getSelectedItemPosition()-1;

            categoryIds[0] = filter1.get(index).id;
        } else {
            categoryIds[0] = -1;
        }

        if (spinner2.getSelectedItemPosition()>0) {
            int index=spinner2.getSelectedItemPosition()-1;
            categoryIds[1] = filter2.get(index).id;
        } else {
            categoryIds[1] = -1;
        }
        if (spinner3.getSelectedItemPosition()>0) {
            int index=spinner3.getSelectedItemPosition()-1;
            categoryIds[2] = filter3.get(index).id;
        } else {
            categoryIds[2] = -1;
        }

        // Reached from every spinner listener after first and page have been reset, so the
        // response rebuilds the list from page 1.
        getPosts();
    }
}
