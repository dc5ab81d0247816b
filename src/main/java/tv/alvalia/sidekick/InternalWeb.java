/*
 * Activity that shows one URL in an in-app WebView. getIntent(title, url) stores both values as
 * extras; onCreate reads them back, hands the title to the action bar fragment declared in the
 * layout, and loads the URL. Followed links stay inside the same WebView, and a weighted progress
 * bar tracks loading and hides at 100. The action bar fragment calls refresh() to reload, and back
 * returns to Splash with a fade and slide transition.
 */
package tv.alvalia.sidekick;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import ir.seyyedezeynab.selrovik.R;

import tv.alvalia.analytics.AnalyticFragmentActivity;

public class InternalWeb extends AnalyticFragmentActivity {

    public static final String URL = "Url";
    public static final String TITLE = "Title";

    WebView webView;
    View progressView;
    View progressContainer;

    public static Intent getIntent(Context packageContext, String title, String url) {
        Intent intent = new Intent(packageContext, InternalWeb.class);
        intent.putExtra(TITLE, title);
        intent.putExtra(URL, url);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.internal_web);
        String url = getIntent().getStringExtra(URL);
        // The action bar fragment is declared in the layout, so it exists once setContentView
        // returns and setTitle can run here; the cast fails if that id holds another fragment
        // type.
        String title = getIntent().getStringExtra(TITLE);
        ((InternalWebActionBarFragment) getSupportFragmentManager().
                findFragmentById(R.id.internalWebActionBar)).
                setTitle(title);
        progressView = findViewById(R.id.internalWebProgress);
        progressContainer = findViewById(R.id.internalWebProgressContainer);
        configWebView(url);
    }

    private void configWebView(String url) {
        webView = (WebView) findViewById(R.id.internalWebWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // progressView must sit in a LinearLayout; its weight is set to the percentage,
                // e.g. 40 at 40% loaded, so the bar's length follows the load.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                        progressView.getLayoutParams();
                params.weight = newProgress;
                progressView.setLayoutParams(params);
                // The container is hidden only at exactly 100; any lower value, such as a new page
                // starting, shows it again.
                if (newProgress == 100) {
                    progressContainer.setVisibility(View.GONE);
                } else {
                    progressContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // super finishes this activity; Splash is then started and the transition override applies
        // to that switch.
        super.onBackPressed();
        startActivity(new Intent(this, Splash.class));
        this.overridePendingTransition(R.anim.fade_in, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Called from the action bar fragment's refresh icon; reloads whatever page the WebView
     * currently shows.
     */
    public void refresh() {
        webView.reload();
    }
}
