/*
 * Shows one web page in a ProgressWebView with JavaScript enabled and sets the title above it. The
 * URL and title come either from a serialized mail item under "news_item" or from the "url" and
 * "tittle" string extras; with no extras nothing loads. A WebViewClient keeps links the user
 * follows inside this view.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.model.MailModle;
import com.taltevio.zhongdu.work.widget.ProgressWebView;
import com.landatia.library.activity.BaseActivity;

public class MailDetailActivity extends BaseActivity {
    private ProgressWebView mWebView;
    private String url;
    private Bundle bundle;
    private MailModle.MailItem news_item;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState, String category) {
        setContentView(R.layout.activity_mail_detail);
    }

    @Override
    protected void findView() {
        mWebView = (ProgressWebView) findViewById(R.id.wb);
        tv_title = (TextView) findViewById(R.id.tv_title);
        mWebView.getSettings().setJavaScriptEnabled(true);

    }

    @Override
    protected void initialize() {
        bundle = getIntent().getExtras();
        if (bundle != null) {
            // In the mail item branch the item's url is loaded without a null check. In the string
            // branch loadUrl is only called when "url" is present.
            if (bundle.containsKey("news_item")) {
                news_item = (MailModle.MailItem) bundle.getSerializable("news_item");
                url = news_item.url;
                tv_title.setText(news_item.mail_subject);
                mWebView.loadUrl(url);
            } else {
                url = bundle.getString("url");
                tv_title.setText(bundle.getString("tittle"));
                if (url != null)
                    mWebView.loadUrl(url);
            }

            // Returning true after view.loadUrl handles link navigation here, so followed links
            // open in this WebView rather than being passed on by the system.
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
            });
        }
    }
}
