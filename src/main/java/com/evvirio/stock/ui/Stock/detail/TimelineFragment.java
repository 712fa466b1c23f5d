/*
 * Shows a web chart page for the equity code passed in the launching Intent inside a WebView.
 * onCreateView inflates the layout, findViews looks up the WebView, and initData configures the
 * WebView and then loads the page.
 */
package com.evvirio.stock.ui.Stock.detail;

import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evvirio.stock.R;
import com.evvirio.stock.base.BaseFragment;

public class TimelineFragment extends BaseFragment {
    private WebView webView;

    private View rootView;

    /**分时数据存储的URL*/
    private String timelinePath = "/page/appcharts/timeline?cpdm=";

    private String stockCode;

    @Override
    protected void findViews() {
        // Needs rootView, so it runs only after onCreateView has inflated the layout.
        webView = (WebView) rootView.findViewById(R.id.pay_time);
    }

    public void loadUrl(String url) {
        // A call made before findViews has set webView does nothing.
        if (webView != null) {
            webView.loadUrl(url);
            webView.reload();
        }
    }

    @Override
    protected void initData() {
        // The extra is appended to the page URL as it stands, so each code gets its own chart
        // page.
        stockCode = getActivity().getIntent().getStringExtra("FID_GQDM");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript and the text encoding are set before the first load, so the page is rendered
        // with them.
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // 证书校验失败时不再继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                // Downloads are not saved here: the URL goes to whichever app handles ACTION_VIEW
                // for it.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }

        });

        String url = "https://www.equity.example/APP" + timelinePath + stockCode;
        loadUrl(url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.main_frgm_timeline, null);
        // findViews must come before initData, which uses webView.
        findViews();
        initData();
        return rootView;
    }
}
