/*
 * Handles the consent choice: a touch outside cannot dismiss the dialog. Agreeing records the
 * choice and announces it on the event bus. Any other registered click, which can only be
 * disagree, ends the app.
 */
package com.ralsalix.baile;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import org.greenrobot.eventbus.EventBus;

/**
 * 隐私政策: the consent dialog of the first start in Chinese.
 */
public class PrivateDialog extends BaseDialog {
    private final Activity activity;

    public PrivateDialog(Context context, Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.private_dialog;
    }

    @Override
    public void initViews() {
        setCanceledOnTouchOutside(false);
        findViewById(R.id.agree_btn).setOnClickListener(this);
        findViewById(R.id.disagree_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.agree_btn) {
            // commit writes the flag synchronously, so it is stored before the privateOpen event
            // goes out.
            context.getSharedPreferences("setting", Activity.MODE_PRIVATE).edit().putBoolean("isFirst", true).commit();
            EventBus.getDefault().post(new BusMessageBean(BusMessageBean.privateOpen));
            dismiss();
        } else {
            activity.finish();
            System.exit(0);
        }
    }
}
