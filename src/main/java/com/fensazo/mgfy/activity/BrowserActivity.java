/*
 * Both extras are read once in onCreate, so the page and its title stay fixed for the life of the
 * activity. The URL goes straight to the layout's WebView, whose settings are left at their
 * defaults.
 */
package com.fensazo.mgfy.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.fensazo.mgfy.R;
import com.fensazo.mgfy.base.BaseActivity;

/**
 * Shows the page of extra "url" under the title of extra "title".
 */
public class BrowserActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        TextView title = findViewById(R.id.tv_title);
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
