/*
 * Shows an about page by loading the URL held in the about_url string resource into a WebView,
 * with the back image closing the screen via finish().
 */
package com.ralsalix.baile;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.BindView;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.webView)
    WebView webView;

    @Override
    public int getRootLayoutId() { return R.layout.activity_about; }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

        backImg.setOnClickListener(v -> finish());

        webView.loadUrl(getString(R.string.about_url));
    }
}
