/*
 * Reuses the about layout for a titled web page. Both values come from the starting intent's
 * extras, so the caller must supply them; a missing title leaves the text empty.
 */
package com.ralsalix.baile;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

/**
 * 服务条款 / 隐私协议: shows the extra "titleStr" and loads the page "contentStr".
 */
public class ServiceActivity extends BaseActivity {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_txt)).setText(getIntent().getStringExtra("titleStr"));
        ((WebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("contentStr"));
    }
}
