/*
 * Reads the chosen raw resource into a string through BabyJournalUtils and loads it into the
 * WebView as inline HTML. With no "fileID" extra, the privacy policy resource is shown.
 */
package com.galrania.ca.babyjournal.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.galrania.ca.babyjournal.R;
import com.galrania.ca.babyjournal.utils.BabyJournalUtils;

/**
 * Shows a raw HTML resource (extra "fileID") under the title given in extra "titleText".
 */
public class WebViewActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.privacy_webview);

		TextView title = (TextView) findViewById(R.id.title);
		// If "titleText" is absent, getStringExtra gives null and the title shows as empty.
		title.setText(getIntent().getStringExtra("titleText"));

		WebView webview = (WebView) findViewById(R.id.webview);
		String html = BabyJournalUtils.readTextFromResource(this, getIntent().getIntExtra("fileID", R.raw.privacy_policy));
		webview.getSettings().setDefaultTextEncodingName("UTF-8");
		// UTF-8 is named here and as the default encoding, so the string is decoded as UTF-8.
		webview.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
	}
}
