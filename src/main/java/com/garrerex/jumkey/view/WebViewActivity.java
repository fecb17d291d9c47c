/*
 * Shows one web page in a WebView under a toolbar. Callers pass the address and the title in
 * plain-string extras: "TRACK" with the title in "INFO" (order and return tracking), "CONTENT" as
 * the title with the address in "INFO" (shop home page), or "BLOG" alone (widget blogs and pages).
 */
package com.garrerex.jumkey.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;

public class WebViewActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        String url;
        String title = null;
        if (intent.hasExtra("TRACK")) {
            url = intent.getStringExtra("TRACK");
            title = intent.getStringExtra("INFO");
        } else if (intent.hasExtra("CONTENT")) {
            url = intent.getStringExtra("INFO");
            title = intent.getStringExtra("CONTENT");
        } else {
            url = intent.getStringExtra("BLOG");
        }

        if (TextUtils.isEmpty(url)) {
            Toast toast = Toast.makeText(this, "Not available", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            finish();
            return;
        }

        if (!TextUtils.isEmpty(title)) {
            setTitle(title.toUpperCase());
        }
        // Links open inside this WebView rather than in a browser; the spinner goes once a page is in.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(url);
    }
}
