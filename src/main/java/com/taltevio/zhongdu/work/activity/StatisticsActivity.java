/*
 * Shows a web page with a title, both taken from Intent extras. The extra title_name gives that
 * title and loads office statistics for the stored incubator id. The extra incubator gives a
 * HomeBanner's title and URL. Without extras, the screen finishes at once.
 */
package com.taltevio.zhongdu.work.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.taltevio.zhongdu.work.R;
import com.taltevio.zhongdu.work.constants.HttpConstants;
import com.taltevio.zhongdu.work.application.MyApplication;
import com.taltevio.zhongdu.work.model.HomeBanner;
import com.taltevio.zhongdu.work.widget.ProgressWebView;
import com.landatia.library.activity.BaseActivity;

public class StatisticsActivity extends BaseActivity
{
	private TextView tv_title;
	private ProgressWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState, String tag)
	{
		setContentView(R.layout.frag_statistic);
	}

	@Override
	protected void findView()
	{
		tv_title = (TextView) findViewById(R.id.tv_title);
		mWebView = (ProgressWebView) findViewById(R.id.wb);
	}

	@Override
	protected void initialize()
	{
		Bundle bundle = getIntent().getExtras();
		// Without extras there is nothing to show, so the screen closes.
		if (bundle == null)
		{
			finish();
		}
		else
		{
			String url = null;
			if (bundle.containsKey("title_name"))
			{
				tv_title.setText(bundle.getString("title_name"));
				// The query appends the incubator id from the app-wide MyApplication.mDbConfig.
				url = HttpConstants.BASE_URL + HttpConstants.URL_HOME_OFFICE_STATISTICS + "?incubator_id=" + MyApplication.mDbConfig.getIncubator_id();

			}
			else if (bundle.containsKey("incubator"))
			{
				HomeBanner mHomeBanner = (HomeBanner) bundle.getSerializable("incubator");
				tv_title.setText(mHomeBanner.getInfo_title());
				// The banner supplies both the title and the page to load.
				url = mHomeBanner.getUrl();
			}
			// JavaScript and wide viewport are set before the page loads.
			mWebView.getSettings().setJavaScriptEnabled(true);
			WebSettings settings = mWebView.getSettings();
			settings.setUseWideViewPort(true);
			mWebView.loadUrl(url);
			// The client is set after loadUrl has been called.
			mWebView.setWebViewClient(new WebViewClient()
			{
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url)
				{
					// Each link is loaded in this same WebView, and returning true marks the
					// navigation as handled here.
					view.loadUrl(url);
					return true;
				}
			});
		}
	}
}
