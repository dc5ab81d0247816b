/*
 * Shows one page fetched from the web service. onCreateView inflates the layout, reads the page id
 * from the "ID" argument, binds the views and then requests the page. The callback either fills
 * the title and a plain-text body or hides the whole content section.
 */
package ir.selrovik.app.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rey.material.widget.ProgressView;

import ir.selrovik.app.models.PageResponse;
import ir.selrovik.app.webservice.ServiceHelper;
import ir.talbetro.customui.widget.PersianTextView;
import ir.seyyedezeynab.selrovik.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SelrovikInfoFragment extends Fragment {
    ProgressView loadingProgress;
    PersianTextView text, title;
    PersianTextView noInfo;
    LinearLayout contentSection;
    /**
     * Stays 0 when the fragment has no arguments, so that id is then requested.
     */
    int pageId=0;

    /**
     * Requests the page for pageId. On failure, or when status is not "ok", contentSection is
     * hidden; otherwise title and text are filled.
     */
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
                if (pageResponse.status.equals("ok")) {
                    title.setText(pageResponse.page.title);
                    // Html.fromHtml parses the page's HTML and toString keeps only its characters,
                    // so tags, links and styling are dropped before the text is shown.
                    text.setText(Html.fromHtml(pageResponse.page.content).toString());
                } else
                    contentSection.setVisibility(View.GONE);
                // Runs for both status outcomes; the failure path stops the progress on its own.
                loadingProgress.stop();

            }
        });
    }

    public void initView(View rootView) {
        title = ((PersianTextView) rootView.findViewById(R.id.title));
        text = ((PersianTextView) rootView.findViewById(R.id.text));
        loadingProgress = (ProgressView) rootView.findViewById(R.id.loadingProgress);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LayoutInflater mInflater = LayoutInflater.from(getActivity());
        View rootView = mInflater.inflate(R.layout.fragment_selrovik_info, container, false);
        // Looked up here rather than in initView; it must be bound before getPageInfo, because
        // both callback paths may hide it.
        contentSection=(LinearLayout)rootView.findViewById(R.id.contentSection);
        if(getArguments()!=null)
            pageId = getArguments().getInt("ID");

        // Must run before getPageInfo, since the callbacks write to title and text and stop
        // loadingProgress.
        initView(rootView);

        getPageInfo();

        return rootView;
    }
}
