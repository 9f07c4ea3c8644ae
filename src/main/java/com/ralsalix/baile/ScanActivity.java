/*
 * Drives a device scan through event-bus messages. Opening the screen posts a start-scan message,
 * and a connected message closes it. Destroying it posts stop-scan, so the scan ends whether the
 * user backs out or a connection closes the screen.
 */
package com.ralsalix.baile;

import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索设备: HelloActivity scans while this screen is open; it closes once the device is connected.
 */
public class ScanActivity extends BaseActivity {
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_scan;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        EventBus.getDefault().post(new BusMessageBean(BusMessageBean.startScanBleMessage));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busMessageEventBus(BusMessageBean busMessageBean) {
        // Other message codes are ignored.
        if (busMessageBean.getMessageCode() == BusMessageBean.connectedMessage) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new BusMessageBean(BusMessageBean.stopScanBleMessage));
    }
}
