package com.telrivio.baomi.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrivio.baomi.R;
import com.telrivio.baomi.entity.JokeBean;
import com.telrivio.baomi.entity.MessageCenterBean;

/**
 * A joke's web page: the JokeBean passed under "url" (Fun and ranking rows) or a push message's
 * url (msgbean). Links open in the same view; back closes it.
 */
public class WebViewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());

		String url = null;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			MessageCenterBean msg = (MessageCenterBean) extras.getSerializable("msgbean");
			JokeBean bean = (JokeBean) extras.getSerializable("url");
			if (msg != null) {
				url = msg.getUrl();
			} else if (bean != null) {
				url = bean.getUrl();
			}
		}
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
