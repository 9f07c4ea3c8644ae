/*
 * Shared setup and helpers for Robolectric tests that run the app against shadowed Bluetooth.
 * freshApp resets the static state kept between tests and turns the adapter on. The helpers then
 * play the device's side: connect goes from the start button through the scan screen to a
 * connected GATT with its service discovered, answerProduct feeds read results into the app's GATT
 * callback, and openMode chains these to reach a mode screen. The hello and gatt fields carry that
 * connection to the assertion helpers, which check the shadow's latest written bytes and idle the
 * main looper so posted work runs. exitStatus captures a System.exit call without ending the run.
 */
package com.ralsalix.baile;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts each test on a fresh app; the device is Robolectric's Bluetooth shadows, driven as the device acts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Application app;
    protected BluetoothAdapter adapter;
    /**
     * Set by openMode; assertBoomStops reads gatt, so tests that connect another way must assign
     * it themselves.
     */
    protected HelloActivity hello;
    protected BluetoothGatt gatt;

    @Before
    public void freshApp() throws Exception {
        // The sandbox keeps statics between tests: drop the last test's subscribers and connection.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // Nulling the static makes the next EventBus.getDefault() build a new bus, so activities
        // from earlier tests no longer receive posts.
        bus.setAccessible(true);
        bus.set(null, null);
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // Butterknife's debouncer clears this flag on a click and sets it again only from a task
        // posted to the main thread. A test that ended between the two would leave every bound
        // click in the next test ignored.
        clicks.set(null, true);
        HelloActivity.mBluetoothGatt = null;
        HelloActivity.writeCharacteristic = null;
        HelloActivity.yaliCharacteristic = null;
        HelloActivity.battery = 0;
        HelloActivity.productMode = 0;
        RemoteActivity.conversation = null;
        app = RuntimeEnvironment.getApplication();
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Bluetooth starts on; tests that need it off switch it afterwards, before building
        // HelloActivity.
        shadowOf(adapter).setEnabled(true);
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper without moving the clock. Delayed tasks,
        // such as the 120 ms repeats, need ShadowLooper.idleMainLooper with a duration.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A tap, and the frame after it: bound views take the next tap only then.
     */
    protected static void click(View view) {
        view.performClick();
        idle();
    }

    protected static Intent started(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call checks the
        // next start in order, and a second check of the same start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A start of a different activity also fails, and the message names the intent received.
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + intent);
        }
        return intent;
    }

    protected static <T extends Activity> T open(Activity from, Class<T> expected) {
        // Building with the started intent passes its extras on, and setup() drives the activity
        // through to resumed.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /**
     * Connect through the start button: scan screen, scan result of a named device, connection, services.
     */
    protected BluetoothGatt connect(HelloActivity hello) {
        // Granted up front so the start button goes on to the scan screen instead of asking for
        // the permission; ConnectTest covers the asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(hello.findViewById(R.id.start_scan_btn));
        open(hello, ScanActivity.class);
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(device).setName("BL-01");
        // The result goes to every callback the scan screen registered. The connection must start
        // from within it, because mBluetoothGatt is read straight after with no idle().
        for (ScanCallback callback : shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(device, null, -40, 0));
        }
        BluetoothGatt gatt = HelloActivity.mBluetoothGatt;
        // The service is built before notifyConnection so that the discovery following the
        // connection finds the write, product and yali characteristics.
        BluetoothGattService service = new BluetoothGattService(HelloActivity.UUID_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(HelloActivity.UUID_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        // Writable only: the device answers its read-back in answerProduct.
        service.addCharacteristic(new BluetoothGattCharacteristic(HelloActivity.UUID_VOL_PRODUCT,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic yali = new BluetoothGattCharacteristic(HelloActivity.UUID_YALI_NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // Two descriptors in this order: ConnectTest expects only the second, index 1, to receive
        // the notification-enable value.
        yali.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002901-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_READ));
        yali.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(yali);
        shadowOf(gatt).addDiscoverableService(service);
        // Reports the connection to the app's callback; idle() then runs what the app posted in
        // response.
        shadowOf(gatt).notifyConnection(device.getAddress());
        idle();
        return gatt;
    }

    /**
     * Starts the app, connects, answers the product read-back, then opens the menu entry.
     */
    protected <T extends Activity> ActivityController<T> openMode(int entry, Class<T> mode, int product) {
        hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        gatt = connect(hello);
        // The product answer 1,0,0x40,product sets productMode to its last byte. Then 64,0,0 sets
        // the battery to 64, so mode screens show 64%.
        answerProduct(gatt, (byte) 1, (byte) 0, (byte) 0x40, (byte) product);
        answerProduct(gatt, (byte) 64, (byte) 0, (byte) 0);
        MainActivity main = open(hello, MainActivity.class);
        click(main.findViewById(entry));
        // The mode screen is built from the intent the menu started, and the controller is
        // returned so the caller can drive its lifecycle.
        return Robolectric.buildActivity(mode, started(main, mode)).setup();
    }

    /**
     * The device's answer to the read-back of the product characteristic.
     */
    protected static void answerProduct(BluetoothGatt gatt, byte... value) {
        // Works only after connect, since the service comes from the discoverable list added
        // there. The read callback is called directly with GATT_SUCCESS whatever the bytes, and a
        // null array is passed on as is.
        BluetoothGattCharacteristic product = gatt.getService(HelloActivity.UUID_SERVICE).getCharacteristic(HelloActivity.UUID_VOL_PRODUCT);
        product.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicRead(gatt, product, BluetoothGatt.GATT_SUCCESS);
        idle();
    }

    protected static byte[] written(BluetoothGatt gatt) {
        return shadowOf(gatt).getLatestWrittenBytes();
    }

    protected static void assertNoMoreWrites(BluetoothGatt gatt) {
        byte[] last = written(gatt);
        // 360 ms covers three of the 120 ms repeats; assertSame then fails if the latest written
        // array changed in that time.
        ShadowLooper.idleMainLooper(360, TimeUnit.MILLISECONDS);
        assertSame(last, written(gatt));
    }

    /**
     * Boom held, then its touch cancelled, then held while the screen closes: the writes stop each time.
     */
    protected void assertBoomStops(ActivityController<?> mode, View boom, View mode2) {
        // A mode is chosen first, so the check can see it still selected after the boom touch is
        // cancelled.
        click(mode2);
        boom.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        boom.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 10));
        assertTrue(mode2.isSelected());
        assertNoMoreWrites(gatt);
        boom.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        // This second hold is never released, so only closing the screen can stop its writes.
        mode.pause().stop().destroy();
        assertNoMoreWrites(gatt);
    }

    protected static MotionEvent touch(int action, float y) {
        // Down time and event time are the same instant, and x is fixed at 50, so only the height
        // varies between calls.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 50, y, 0);
    }

    /**
     * Runs the action and returns the status it exits with; the exit is refused, so the test run goes on.
     */
    protected static int exitStatus(Runnable action) {
        // Integer.MIN_VALUE marks that no exit was seen; a real exit with that status would read
        // as none.
        int[] status = {Integer.MIN_VALUE};
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                // Throwing keeps System.exit from ending the JVM; the code is recorded before the
                // throw.
                throw new SecurityException("exit " + code);
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // the refused exit
        } finally {
            // Restored in finally, so it is put back even when the action throws something other
            // than the refused exit.
            System.setSecurityManager(previous);
        }
        if (status[0] == Integer.MIN_VALUE) {
            fail("the app did not exit");
        }
        return status[0];
    }
}
