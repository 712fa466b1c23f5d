/*
 * Shows a daily notice page in a WebView with two ways to leave it. Tapping close-today saves
 * today's date under the everyday_notice key in SharedPrefs and finishes. MainActivity opens this
 * screen only when that saved value differs from the current date, so the notice stays hidden for
 * the rest of that day. The plain close button just finishes, so the notice comes back on the next
 * launch.
 */
package com.evvirio.stock.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.evvirio.stock.R;
import com.evvirio.stock.util.DateUtils;
import com.evvirio.stock.util.SharedPrefs;

/**
 * 每日提示页面，可选择当天不再显示
 * @Title: EverydayNoticeActivity.java 
 */
public class EverydayNoticeActivity extends Activity {
	
	private Context context;
	
	private WebView webView;
	private TextView closeTodayView, closeView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity_everyday_notices);
		// Stored before setupViews so that the close-today listener can reach SharedPrefs through
		// this activity.
		this.context = this;
		setupViews();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupViews(){
		webView = (WebView) findViewById(R.id.webview);
		
		closeTodayView = (TextView) findViewById(R.id.closeToday);
		closeTodayView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPrefs.getInstance(context).putString("everyday_notice", DateUtils.getCurrentDate());
				finish();
			}
		});
		closeView = (TextView) findViewById(R.id.close);
		closeView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Scripts are enabled for the loaded page, and UTF-8 is the fallback text encoding when
		// the page declares none.
		webView.getSettings().setJavaScriptEnabled(true);   
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		
		webView.setWebViewClient(new WebViewClient() {
			
			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the load instead of proceeding with the page.
				handler.cancel() ;
			}

			@Override  
			public boolean shouldOverrideUrlLoading(WebView view,  
					String url) {  
				// Links open inside this same WebView instead of an outside browser. Returning
				// true tells WebView the navigation has been handled here.
				view.loadUrl(url);  
				return true;  
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimeType,
					long contentLength) {
				// A download is handed to whichever installed app can view its URL. If none
				// exists, the exception is printed and the tap has no effect.
				Uri uri = Uri.parse(url);     
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);     
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					e.printStackTrace();
				}
			}
		});
		webView.loadUrl("http://203.0.113.10:7080/cq/cq_index.jsp?GPDM=@gqdm@");
	}
}
