/*
 * Base for the app's screens that sets each one up in a fixed order in onCreate. It keeps the
 * screen on, pads the content above a visible navigation bar, inflates the subclass layout and
 * binds its views. It then styles the bars, registers on the default EventBus, and only then calls
 * onCreateView. sendDataValue lets subclasses write bytes to the BLE characteristic held in
 * HelloActivity's static fields. The bus registration is undone in onDestroy.
 */
package com.ralsalix.baile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.ralsalix.baile.views.StatusBarUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        /**
         * 是否要虚拟按键，如果有虚拟按键，则保证有虚拟按键的情况下正常显示
         */
        if (StatusBarUtil.hasNavigationBarShow(this)) {
            // The bottom padding equals the navigation bar height, so the last rows of the layout
            // are not covered by the on-screen keys.
            getWindow()
                    .getDecorView()
                    .findViewById(android.R.id.content)
                    .setPadding(
                            0,
                            0,
                            0,
                            StatusBarUtil.getNavigationBarHeight(this));
        }
        setContentView(getRootLayoutId());

        // Must follow setContentView, since binding looks the views up in the inflated layout.
        ButterKnife.bind(this);
        ImmersionBar.with(this).transparentBar().titleBar(R.id.toolbar).statusBarAlpha(0.3f).statusBarDarkFont(false).init();

        EventBus.getDefault().register(this);

        // Runs last, so subclasses can use bound views and already receive bus events.
        onCreateView(savedInstanceState);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置布局文件
     */
    public abstract int getRootLayoutId();

    /**
     * 初始化
     */
    public abstract void onCreateView(Bundle savedInstanceState);

    /**
     * Drops the bytes with no error when there is no GATT connection or no write characteristic.
     * Otherwise the values are set on the shared characteristic and a write is requested.
     */
    public void sendDataValue(byte[] values) {
        // Local copies: a disconnect on the Bluetooth thread may clear the statics meanwhile.
        BluetoothGatt gatt = HelloActivity.mBluetoothGatt;
        BluetoothGattCharacteristic characteristic = HelloActivity.writeCharacteristic;
        if (gatt == null || characteristic == null) {
            return;
        }
        characteristic.setValue(values);
        gatt.writeCharacteristic(characteristic);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busMessageEventBus(Integer message) {

    }
}
