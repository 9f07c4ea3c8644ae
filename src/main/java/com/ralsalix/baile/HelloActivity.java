/*
 * Runs the entry screen: it asks for privacy consent, checks Bluetooth, location services and the
 * fine-location permission before opening the scan screen, and owns the one BLE GATT connection. A
 * broadcast receiver reacts to the adapter going off or on, the scan callback connects to a found
 * device, and the GATT callback discovers the service, enables notifications and turns replies
 * into EventBus posts. The class also subscribes to EventBus on the main thread, so posted
 * messages drive writes, battery reads and scan start and stop. The connection and its
 * characteristics sit in static fields shared by the callbacks, the subscriber and the back-key
 * exit path.
 */
package com.ralsalix.baile;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HelloActivity extends BaseActivity {
    /**
     * Static, so the open connection outlives this instance and is readable through the class. Set
     * by the scan callback; closed and nulled on disconnect, on adapter off and on back-key exit.
     * Null means no connection.
     */
    public static BluetoothGatt mBluetoothGatt;
    private BluetoothAdapter mBluetoothAdapter;
    private ScanCallback mScanCallback;
    private BluetoothLeScanner mBluetoothLeScanner;
    /**
     * Set true before startLDeviceScan's checks, so it is true even when startScan was skipped for
     * a missing scanner or Bluetooth off.
     */
    private boolean isScanningBLE;
    /**
     * Found in onServicesDiscovered; sendMessage payloads are written here.
     */
    public static BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Written with an empty value to trigger a read, whose reply onCharacteristicRead decodes as
     * battery or product mode.
     */
    private BluetoothGattCharacteristic vol_product_Characteristic;
    /**
     * The only characteristic with notifications enabled; each change is posted as
     * yaliNotifyMessage.
     */
    public static BluetoothGattCharacteristic yaliCharacteristic;

    /**
     * Last battery value from bytes[0] of a read reply, 0 to 255.
     */
    public static int battery;
    //产品状态
    public static int productMode;

    //请求码
    public static final int REQUEST_PERMISSION_BT = 100;


    /**
     * Service that holds the three characteristics below; they are looked up only inside it.
     */
    public static UUID UUID_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_VOL_PRODUCT = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    public static UUID UUID_YALI_NOTIFY = UUID.fromString("0000fff3-0000-1000-8000-00805f9b34fb");
    /**
     * Client characteristic configuration descriptor; writing ENABLE_NOTIFICATION_VALUE to it
     * makes the device send notifications.
     */
    public static UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * On STATE_OFF it drops every Bluetooth handle and posts disConnectMessage. On STATE_ON it
     * fetches the adapter again and opens ScanActivity once location is on and permission is held.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // ERROR is the fallback when the extra is absent; it matches neither branch.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (blueState == BluetoothAdapter.STATE_OFF) {
                    isScanningBLE = false;
                    mBluetoothAdapter = null;
                    mScanCallback = null;
                    mBluetoothLeScanner = null;
                    if (mBluetoothGatt != null) {
                        // Closed before nulling, so the GATT client is released and not just
                        // forgotten.
                        mBluetoothGatt.close();
                        mBluetoothGatt = null;
                    }
                    writeCharacteristic = null;
                    vol_product_Characteristic = null;
                    yaliCharacteristic = null;
                    // The subscriber in this class shows the disconnect toast for this message.
                    EventBus.getDefault().post(new BusMessageBean(BusMessageBean.disConnectMessage));
                } else if (blueState == BluetoothAdapter.STATE_ON) {
                    // Re-fetches the adapter and scanner and builds a new scan callback, replacing
                    // those nulled at STATE_OFF.
                    getBluetoothAdapter();
                    if (isGpsEnable()) {
                        if (ContextCompat.checkSelfPermission(HelloActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                                != PackageManager.PERMISSION_GRANTED) {
                            // The result comes back in onRequestPermissionsResult, which repeats
                            // the Bluetooth and location checks before opening ScanActivity.
                            ActivityCompat.requestPermissions(HelloActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_BT);
                            return;
                        }
                        Intent intentA = new Intent(HelloActivity.this, ScanActivity.class);
                        startActivity(intentA);
                    } else {
                        showGPSDialog();
                    }
                }

            }
        }
    };

    /**
     * Registers the adapter receiver, which onDestroy removes, and fetches the adapter. When
     * SystemTools.isZh is true, consent is kept in the "setting" preferences under "isFirst" and
     * drives the checkbox. Otherwise the location tips dialog is shown on every creation.
     */
    @Override
    public void onCreateView(@Nullable Bundle savedInstanceState) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, intentFilter);
        //获取蓝牙适配器
        getBluetoothAdapter();
        if (SystemTools.isZh(HelloActivity.this)) {
            SharedPreferences sharedPreferences = getSharedPreferences("setting", Activity.MODE_PRIVATE);
            // True means consent was given. The default false makes a fresh install show the
            // dialog.
            boolean isFirst = sharedPreferences.getBoolean("isFirst", false);
            CheckBox radioBox = findViewById(R.id.checkbox);
            if (!isFirst) {
                PrivateDialog dialog = new PrivateDialog(this, this);
                dialog.show();
            } else {
                if (radioBox != null) {
                    radioBox.setChecked(true);
                }
            }
            if (radioBox != null) {
                // Unchecking asks for confirmation. Confirming clears consent and ends the
                // process; cancelling checks the box again, which fires this listener with true
                // and shows nothing.
                radioBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (!isChecked) {
                        new XPopup.Builder(HelloActivity.this)
                                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                                .asConfirm("", "您不同意呢隐私政策,即将退出应用程序", new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        SharedPreferences sharedPreferences = getSharedPreferences("setting", Activity.MODE_PRIVATE);
                                        // commit, not apply, so the value is written before
                                        // System.exit ends the process.
                                        sharedPreferences.edit().putBoolean("isFirst", false).commit();
                                        finish();
                                        System.exit(0);
                                    }
                                }, () -> radioBox.setChecked(true))
                                .show();
                    }
                });
            }
        } else {
            showPrivate();
        }

    }

    /**
     * Dialog that an outside touch does not cancel. OK only closes it, and stores consent, while
     * its checkbox is checked. The two text links open the terms pages, and exit ends the process.
     */
    private void showPrivate() {
        View view = LayoutInflater.from(this).inflate(R.layout.location_tips_layout, null);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .create();
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_dialog_bg);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        // Attributes are changed after show(). Example: a display 1080 pixels wide gives a dialog
        // width of 918.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.85f);
        //设置窗口高度为包裹内容
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        CheckBox btnCheckbox = view.findViewById(R.id.radio_btn);
        View okBtn = view.findViewById(R.id.tip_ok_button);

        okBtn.setOnClickListener(v -> {
            // With the box unchecked the click does nothing, and the dialog stays open.
            if (btnCheckbox.isChecked()) {
                dialog.dismiss();
                SharedPreferences sharedPreferences = getSharedPreferences("setting", Activity.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean("isFirst", true).commit();
            }
        });

        View fwtk = view.findViewById(R.id.fwtk_txt);
        fwtk.setOnClickListener(v -> {
            Intent intent = new Intent(this, ServiceActivity.class);
            intent.putExtra("contentStr", getString(R.string.fwtk_url));
            intent.putExtra("titleStr", getString(R.string.fwtk));
            startActivity(intent);
        });

        View ystk = view.findViewById(R.id.ystk_txt);
        ystk.setOnClickListener(v -> {
            Intent intent = new Intent(this, ServiceActivity.class);
            intent.putExtra("contentStr", getString(R.string.ysxy_url));
            intent.putExtra("titleStr", getString(R.string.ysxy));
            startActivity(intent);
        });

        View exitBtn = view.findViewById(R.id.exitButton);
        exitBtn.setOnClickListener(v -> {
            System.exit(0);
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fine-location request is handled. An empty result array, as when the request is
        // interrupted, does nothing.
        if (requestCode == REQUEST_PERMISSION_BT) {
            if (grantResults.length > 0) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // Denied: offer to open the system settings screen.
                    new XPopup.Builder(this)
                            .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                            .hasBlurBg(true)
                            .asConfirm(getString(R.string.hint_text), getString(R.string.location_error_text), null, getString(R.string.is_positive), () -> {
                                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                                startActivity(intent);
                            }, null, true)
                            .show();
                } else {
                    // Granted: the same order as the scan button, Bluetooth first, then location
                    // services, then ScanActivity.
                    if (!isBluetoothOn()) {
                        checkEnableBt();
                    } else {
                        if (isGpsEnable()) {
                            Intent intent = new Intent(HelloActivity.this, ScanActivity.class);
                            startActivity(intent);
                        } else {
                            showGPSDialog();
                        }
                    }
                }
            }
        }
    }

    private void checkEnableBt() {
        if (mBluetoothAdapter == null || mBluetoothAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivity(enableBtIntent);
        } else {
            // Dialog with two ways out: OK enables the adapter directly, or falls back to the
            // system enable request when there is no adapter. The settings button opens Bluetooth
            // settings.
            View view = LayoutInflater.from(this).inflate(R.layout.open_ble_dialog, null);
            MaterialDialog dialog = new MaterialDialog.Builder(HelloActivity.this).customView(view, false).canceledOnTouchOutside(true).backgroundColor(0).build();
            dialog.getWindow().setBackgroundDrawableResource(R.drawable.white_dialog_bg);

            view.findViewById(R.id.ok_button).setOnClickListener(v -> {
                dialog.dismiss();
                if (mBluetoothAdapter != null) {
                    mBluetoothAdapter.enable();
                } else {
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivity(enableBtIntent);
                }
            });

            view.findViewById(R.id.setting_button).setOnClickListener(v -> {
                dialog.dismiss();
                PackageManager pm = getPackageManager();
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                List<ResolveInfo> ls = pm.queryIntentActivities(intent, 0);
                // Opens settings only when some activity resolves the intent, so startActivity
                // cannot throw ActivityNotFoundException.
                if (ls.size() > 0) {
                    startActivity(intent);
                }
            });

            dialog.show();
        }
    }

    /**
     * Keeps the old adapter when the system service is missing, but replaces the scan callback on
     * every call. stopScan needs the same callback instance that started the scan.
     */
    public void getBluetoothAdapter() {
        final BluetoothManager bluetoothManager =
                (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            mBluetoothAdapter = bluetoothManager.getAdapter();
        }
        if (mBluetoothAdapter != null) {
            mBluetoothLeScanner = mBluetoothAdapter.getBluetoothLeScanner();
        }

        mScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                if (result != null) {
                    if (result.getDevice() != null) {
                        BluetoothDevice device = result.getDevice();
                        String deviceName = device.getName();
                        if (deviceName != null) {
                            if (deviceName.startsWith("")) {
                                // Connects only while no connection exists, stopping the scan
                                // first. Later results are ignored because mBluetoothGatt is then
                                // set.
                                if (mBluetoothGatt == null) {
                                    stopScanBluetooth();
                                    // autoConnect false makes one direct attempt; TRANSPORT_LE
                                    // forces LE on dual-mode devices.
                                    mBluetoothGatt = device.connectGatt(HelloActivity.this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
                                }
                            }
                        }
                    }
                }
            }
        };

    }

    private void startLDeviceScan() {
        isScanningBLE = true;
        if (mBluetoothLeScanner != null && mScanCallback != null) {
            if (isBluetoothOn()) {
                // An empty filter list reports every advertiser. Low-latency mode reports fastest
                // at the highest power cost.
                ArrayList<ScanFilter> scanFilters = new ArrayList<>();
                ScanSettings scanSettings =
                        new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                mBluetoothLeScanner.startScan(scanFilters, scanSettings, mScanCallback);
            }
        }
    }

    private void stopScanBluetooth() {
        // Cleared before the checks, so with no scanner the isScanningBLE guards in onStop and the
        // subscriber skip later calls.
        isScanningBLE = false;
        if (mBluetoothLeScanner != null && mScanCallback != null) {
            if (isBluetoothOn()) {
                mBluetoothLeScanner.stopScan(mScanCallback);
            }
        }
    }

    private boolean isBluetoothOn() {
        if (mBluetoothAdapter == null) {
            return false;
        } else {
            return mBluetoothAdapter.isEnabled();
        }
    }

    private final boolean isGpsEnable() {
        final LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkEnable = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // True when either the GPS or the network provider is on.
        return gpsEnable || networkEnable;
    }

    /**
     * Runs on a Bluetooth binder thread, not the main thread, so results leave it as EventBus
     * posts. The flow is connect, discover services, enable notifications, then post
     * connectedMessage.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Characteristics can only be looked up after onServicesDiscovered.
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // Any disconnect, including a failed connect, clears the shared state. The scan
                // callback only connects while mBluetoothGatt is null, so the next scan can
                // connect again.
                if (mBluetoothGatt != null) {
                    mBluetoothGatt.close();
                    mBluetoothGatt = null;
                }
                writeCharacteristic = null;
                vol_product_Characteristic = null;
                yaliCharacteristic = null;
                EventBus.getDefault().post(new BusMessageBean(BusMessageBean.disConnectMessage));
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            //获取蓝牙服务
            BluetoothGattService gattService = mBluetoothGatt.getService(UUID_SERVICE);
            // With no service nothing is posted: the link stays up with no characteristics and no
            // connected message.
            if (gattService != null) {
                writeCharacteristic = gattService.getCharacteristic(UUID_WRITE);
                vol_product_Characteristic = gattService.getCharacteristic(UUID_VOL_PRODUCT);
                yaliCharacteristic = gattService.getCharacteristic(UUID_YALI_NOTIFY);
                if (yaliCharacteristic != null) {
                    // The local switch only routes notifications to this callback. The device also
                    // needs the descriptor write below.
                    mBluetoothGatt.setCharacteristicNotification(yaliCharacteristic, true);
                    List<BluetoothGattDescriptor> list = yaliCharacteristic.getDescriptors();
                    for (BluetoothGattDescriptor descriptor : list) {
                        // Only the configuration descriptor turns notifications on. One GATT operation
                        // may be in flight, so onDescriptorWrite posts the connected message.
                        if (UUID_CLIENT_CONFIG.equals(descriptor.getUuid())) {
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            // If the write could not start, the loop goes on and connectedMessage
                            // is posted below at once.
                            if (mBluetoothGatt.writeDescriptor(descriptor)) {
                                return;
                            }
                        }
                    }
                }
                EventBus.getDefault().post(new BusMessageBean(BusMessageBean.connectedMessage));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Posted whatever the status, so a failed descriptor write still counts as connected.
            EventBus.getDefault().post(new BusMessageBean(BusMessageBean.connectedMessage));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // The empty trigger write has finished, so read the reply. Comparing references works
            // because the same object was written.
            if (characteristic == vol_product_Characteristic) {
                gatt.readCharacteristic(vol_product_Characteristic);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] bytes = characteristic.getValue();
            // A failed read has no value; a short one holds no report.
            if (bytes == null || bytes.length < 3) {
                return;
            }
            // Example: {0x55, 0, 0} gives battery 85, and {x, y, 0x40, 0x02} gives productMode 2.
            // Any other layout is dropped.
            if (bytes[1] == 0 && bytes[2] == 0) {
                // & 0xFF reads the signed byte as 0 to 255, so 0xC8 gives 200, not -56.
                battery = (bytes[0] & 0xFF);
                EventBus.getDefault().post(new BusMessageBean(BusMessageBean.batteryChangeMessage, bytes));
            } else if ((bytes[2] & 0xFF) == 0x40 && bytes.length > 3) {
                productMode = bytes[3] & 0xFF;
                EventBus.getDefault().post(new BusMessageBean(BusMessageBean.typeProductMessage));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Any characteristic's change is posted as yaliNotifyMessage; here only
            // yaliCharacteristic has notifications enabled.
            if (characteristic.getUuid() != null) {
                byte[] bytes = characteristic.getValue();
                EventBus.getDefault().post(new BusMessageBean(BusMessageBean.yaliNotifyMessage, bytes));
            }
        }
    };

    /**
     * Handles the five views that HelloActivity_ViewBinding wires to this method.
     */
    @OnClick({R.id.setting_btn, R.id.start_scan_btn, R.id.start_main_btn, R.id.ystk_txt, R.id.fwtk_txt})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fwtk_txt:
                Intent intent = new Intent(this, ServiceActivity.class);
                intent.putExtra("contentStr", getString(R.string.fwtk_url));
                intent.putExtra("titleStr", getString(R.string.fwtk));
                startActivity(intent);
                break;
            case R.id.ystk_txt:
                intent = new Intent(this, ServiceActivity.class);
                intent.putExtra("contentStr", getString(R.string.ysxy_url));
                intent.putExtra("titleStr", getString(R.string.ysxy));
                startActivity(intent);
                break;
            case R.id.setting_btn:
                Intent settingIntent = new Intent(HelloActivity.this, SettingActivity.class);
                startActivity(settingIntent);
                break;
            case R.id.start_scan_btn:
                // Checks run in the order Bluetooth, location services, permission. A failing
                // check shows its prompt and stops.
                if (!isBluetoothOn()) {
                    checkEnableBt();
                    return;
                }
                if (!isGpsEnable()) {
                    showGPSDialog();
                    return;
                }

                if (ContextCompat.checkSelfPermission(HelloActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(HelloActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION_BT);
                    // When SystemTools.isZh is true, a popup from the top explains the request
                    // next to the system dialog.
                    if (SystemTools.isZh(this)) {
                        new XPopup.Builder(HelloActivity.this)
                                .isDestroyOnDismiss(true)
                                .popupAnimation(PopupAnimation.TranslateFromTop)
                                .asCustom(new NotificationMsgPopup(HelloActivity.this))
                                .show();
                    }
                    return;
                }
                // With a connection already open, skip scanning and go to MainActivity.
                if (mBluetoothGatt != null) {
                    Intent intentA = new Intent(this, MainActivity.class);
                    startActivity(intentA);
                } else {
                    Intent intentA = new Intent(this, ScanActivity.class);
                    startActivity(intentA);
                }
                break;
            case R.id.start_main_btn:
                Intent intentA = new Intent(this, MainActivity.class);
                startActivity(intentA);
                break;
        }
    }

    /**
     * Main-thread delivery lets it show toasts and start activities. The message code picks
     * exactly one action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busMessageEventBus(BusMessageBean busMessageBean) {
        if (busMessageBean.getMessageCode() == BusMessageBean.connectedMessage) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            // Local copies: a disconnect on the Bluetooth thread may clear the fields meanwhile.
            BluetoothGatt gatt = mBluetoothGatt;
            BluetoothGattCharacteristic characteristic = vol_product_Characteristic;
            if (gatt != null) {
                if (characteristic != null) {
                    // The empty write to the fff1 characteristic triggers the read in
                    // onCharacteristicWrite, so battery or mode data comes right after connecting.
                    characteristic.setValue(new byte[]{});
                    gatt.writeCharacteristic(characteristic);
                }
            }
        } else if (busMessageBean.getMessageCode() == BusMessageBean.disConnectMessage) {
            Toast.makeText(getApplicationContext(), getString(R.string.ble_disconnect), Toast.LENGTH_SHORT).show();
        } else if (busMessageBean.getMessageCode() == BusMessageBean.sendMessage) {
            BluetoothGatt gatt = mBluetoothGatt;
            BluetoothGattCharacteristic characteristic = writeCharacteristic;
            if (gatt != null) {
                if (characteristic != null) {
                    // Sent only while both the connection and the write characteristic exist;
                    // otherwise the message is dropped silently.
                    characteristic.setValue(busMessageBean.getBytes());
                    gatt.writeCharacteristic(characteristic);
                }
            }
        } else if (busMessageBean.getMessageCode() == BusMessageBean.readBatteryMessage) {
            BluetoothGatt gatt = mBluetoothGatt;
            BluetoothGattCharacteristic characteristic = vol_product_Characteristic;
            if (gatt != null) {
                if (characteristic != null) {
                    // Same empty-write trigger as after connecting; onCharacteristicRead decodes
                    // the reply.
                    characteristic.setValue(new byte[]{});
                    gatt.writeCharacteristic(characteristic);
                }
            }
        } else if (busMessageBean.getMessageCode() == BusMessageBean.stopScanBleMessage) {
            if (isScanningBLE) {
                stopScanBluetooth();
            }
        } else if (busMessageBean.getMessageCode() == BusMessageBean.startScanBleMessage) {
            // Stop first, so the restart is not refused as already started with the same callback.
            if (isScanningBLE) {
                stopScanBluetooth();
            }
            startLDeviceScan();
        } else if (busMessageBean.getMessageCode() == BusMessageBean.privateOpen) {
            // privateOpen marks the main checkbox as consented.
            if (SystemTools.isZh(this)) {
                CheckBox radioButton = findViewById(R.id.checkbox);
                if (radioButton != null) {
                    radioButton.setChecked(true);
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Scanning stops whenever the screen leaves view, but the GATT connection stays open.
        if (isScanningBLE) {
            stopScanBluetooth();
        }
    }

    private void showGPSDialog() {
        // Offers the location source settings screen.
        new XPopup.Builder(HelloActivity.this)
                .isDestroyOnDismiss(true) //对于只使用一次的弹窗，推荐设置这个
                .hasBlurBg(true)
                .asConfirm(getString(R.string.hint_text), getString(R.string.location_gps_text), null, getString(R.string.is_positive), () -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }, null, true)
                .show();
    }

    /**
     * Time of the last back press that showed the exit toast. Starting at 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreateView.
        unregisterReceiver(mReceiver);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Two presses within 2000 ms exit. With a first press at t, a second at t+1500 closes
            // the connection and ends the process, and one at t+2500 only shows the toast again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(HelloActivity.this, getString(R.string.app_exit), Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                if (HelloActivity.mBluetoothGatt != null) {
                    HelloActivity.mBluetoothGatt.close();
                    HelloActivity.mBluetoothGatt = null;
                }
                writeCharacteristic = null;
                vol_product_Characteristic = null;
                Intent intent = new Intent(Intent.ACTION_MAIN);
                // The home intent brings the launcher forward before finish and System.exit end
                // the app.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                finish();
                System.exit(0);
            }
            // super is not called, so the default back handling never starts.
            return false;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key is swallowed.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_hello;
    }
}
