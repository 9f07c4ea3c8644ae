/*
 * Screen showing a FreeView with a battery readout, set up by hand rather than through
 * BaseActivity. onCreate shows the last known level from HelloActivity.battery, then posts
 * readBatteryMessage. The bus handler refreshes the readout on batteryChangeMessage and closes the
 * screen on disConnectMessage. On destroy it posts a sendMessage with a fixed two-byte payload
 * before leaving the bus.
 */
package com.ralsalix.baile;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.ralsalix.baile.views.FreeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 自由模式
 */
public class FreeActivity extends AppCompatActivity{
    @BindView(R.id.battery_tv)
    TextView battery_tv;
    @BindView(R.id.battery_img)
    ImageView battery_img;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.free_view)
    FreeView freeView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_free);
        ButterKnife.bind(this);
        ImmersionBar.with(this).transparentBar().titleBar(R.id.toolbar).statusBarAlpha(0.3f).statusBarDarkFont(false).init();
        EventBus.getDefault().register(this);
        backImg.setOnClickListener(view -> FreeActivity.this.finish());
        battery_tv.setText(HelloActivity.battery + "%");
        // The same battery value serves as the image level, which picks among the drawable's
        // levels, and as the percentage text.
        battery_img.setImageLevel(HelloActivity.battery);
        EventBus.getDefault().post(new BusMessageBean(BusMessageBean.readBatteryMessage));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posted before unregistering. This class does not handle sendMessage itself, so another
        // subscriber must pick it up.
        EventBus.getDefault().post(new BusMessageBean(BusMessageBean.sendMessage, new byte[]{0x00,(byte)0xFF}));
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        super.finish();
        // freeView.exit runs on every finish, whether it comes from the back button or from a
        // disconnect.
        freeView.exit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busMessageEventBus(BusMessageBean message) {
        if (message.getMessageCode() == BusMessageBean.batteryChangeMessage) {
            battery_tv.setText(HelloActivity.battery + "%");
            battery_img.setImageLevel(HelloActivity.battery);
        }else if(message.getMessageCode() == BusMessageBean.disConnectMessage){
            FreeActivity.this.finish();
        }
    }
}
