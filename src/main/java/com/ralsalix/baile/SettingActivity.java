/*
 * Settings screen with two actions: the back image closes it, and the about button opens
 * AboutActivity; nothing else is wired here.
 */
package com.ralsalix.baile;

import android.content.Intent;
import android.os.Bundle;

public class SettingActivity extends BaseActivity {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        findViewById(R.id.about_btn).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
    }
}
