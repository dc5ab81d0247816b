/*
 * Shows one page fetched by id. onCreateView reads the id from the arguments, binds the views and
 * starts the request. The Retrofit callback then either fills the title and a plain-text body or
 * hides the content section. The progress view runs from the request until either callback is
 * reached.
 */
package ir.selrovik.selrovik.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rey.material.widget.ProgressView;

import ir.selrovik.selrovik.models.PageResponse;
import ir.selrovik.selrovik.webservice.ServiceHelper;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelrovikInfoFragment extends Fragment {

    LinearLayout contentSection;
    PersianTextView title, text, noInfo;
    ProgressView loadingProgress;
    /**
     * Page id sent to the service; it stays 0 when the fragment has no arguments or the bundle has
     * no "ID" entry.
     */
    int pageId = 0;

    public void initView(View view) {
        title = (PersianTextView) view.findViewById(R.id.title);
        text = (PersianTextView) view.findViewById(R.id.text);
        loadingProgress = (ProgressView) view.findViewById(R.id.loadingProgress);
    }

    public void getPageInfo() {
        loadingProgress.start();
        ServiceHelper.getInstance().getPageDetails(pageId, new Callback<PageResponse>() {
            @Override
            public void failure(RetrofitError error) {
                loadingProgress.stop();
                contentSection.setVisibility(View.GONE);
            }

            @Override
            public void success(PageResponse pageResponse, Response response) {
                // Only an "ok" status fills the views. Any other status hides them, as a failure
                // does.
                if (pageResponse.status.equals("ok")) {
                    title.setText(pageResponse.page.title);
                    // Html.fromHtml parses the HTML content, and toString drops the markup, so the
                    // text view shows plain text with no links or styling.
                    text.setText(Html.fromHtml(pageResponse.page.content).toString());
                } else
                    contentSection.setVisibility(View.GONE);
                loadingProgress.stop();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_selrovik_info, container, false);

        // contentSection is bound and pageId is read before getPageInfo runs, because the request
        // uses pageId and both callbacks may hide contentSection.
        contentSection = (LinearLayout) view.findViewById(R.id.contentSection);
        if (getArguments() != null)
            pageId = getArguments().getInt("ID");
        initView(view);
        getPageInfo();
        return view;
    }
}
