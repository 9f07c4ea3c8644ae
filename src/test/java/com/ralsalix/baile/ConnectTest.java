/*
 * Tests for reaching and losing the device: scanning and connecting, service discovery and
 * notification setup, and how read-back answers become the battery and product mode. They also
 * cover the dialogs shown when Bluetooth, location or permission is missing, and the teardown when
 * Bluetooth turns off or the GATT disconnects. Each test starts from a fresh HelloActivity and
 * uses AppTestBase to play the device.
 */
package com.ralsalix.baile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ConnectTest extends AppTestBase {
    private HelloActivity start() {
        // setup() takes HelloActivity to resumed, with no intent.
        return Robolectric.buildActivity(HelloActivity.class).setup().get();
    }

    @Test
    public void connectsTheNamedDeviceThenReadsBatteryAndProduct() {
        HelloActivity hello = start();
        BluetoothGatt gatt = connect(hello);
        assertTrue(shadowOf(gatt).isConnected());
        assertNotNull(HelloActivity.writeCharacteristic);
        assertEquals(HelloActivity.UUID_YALI_NOTIFY, HelloActivity.yaliCharacteristic.getUuid());
        // Notifications are switched on in the configuration descriptor alone.
        List<BluetoothGattDescriptor> descriptors = HelloActivity.yaliCharacteristic.getDescriptors();
        // The first descriptor keeps no value; only index 1 gets ENABLE_NOTIFICATION_VALUE.
        assertNull(descriptors.get(0).getValue());
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, descriptors.get(1).getValue());
        open(hello, MainActivity.class);
        // Opening the menu alone leaves the latest written bytes empty.
        assertArrayEquals(new byte[]{}, written(gatt));

        // A three-byte answer with zeros after the first byte sets the battery: 80,0,0 gives 80.
        answerProduct(gatt, (byte) 80, (byte) 0, (byte) 0);
        assertEquals(80, HelloActivity.battery);
        // A four-byte answer starting 1,0,0x40 sets productMode to its last byte, here 10, and
        // leaves the battery at 80.
        answerProduct(gatt, (byte) 1, (byte) 0, (byte) 0x40, (byte) 0x0a);
        assertEquals(0x0a, HelloActivity.productMode);
        assertEquals(80, HelloActivity.battery);

        // A short answer, or a failed read with no value, changes nothing.
        answerProduct(gatt, (byte) 2, (byte) 0, (byte) 0x40);
        // The first answer, starting with 2, and the lone byte 50 match neither pattern. The null
        // is cast so the varargs receive a null array rather than an array holding null.
        answerProduct(gatt, (byte) 50);
        answerProduct(gatt, (byte[]) null);
        assertEquals(0x0a, HelloActivity.productMode);
        assertEquals(80, HelloActivity.battery);
    }

    @Test
    public void scanScreenStopsTheScanWhenLeftAndClosesOnConnect() {
        HelloActivity hello = start();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(hello.findViewById(R.id.start_scan_btn));
        ActivityController<ScanActivity> scan = Robolectric.buildActivity(ScanActivity.class, started(hello, ScanActivity.class)).setup();
        // Exactly one scan is active while the scan screen is open.
        assertEquals(1, shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().size());
        click(scan.get().findViewById(R.id.back_img));
        assertTrue(scan.get().isFinishing());
        // The scan is checked only after destroy() has run the screen's teardown.
        scan.destroy();
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());

        // The same HelloActivity connects again through a new scan screen, and once it is
        // connected no scan is left running.
        BluetoothGatt gatt = connect(hello);
        assertNotNull(gatt);
        assertTrue(shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().isEmpty());
    }

    @Test
    public void bluetoothOffOffersToTurnItOn() {
        // Switched off before the activity starts, so the start button finds Bluetooth disabled.
        shadowOf(adapter).setEnabled(false);
        HelloActivity hello = start();
        click(hello.findViewById(R.id.start_scan_btn));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MaterialDialog && dialog.isShowing());
        // The dialog's ok button turns the adapter on and closes the dialog.
        click(dialog.findViewById(R.id.ok_button));
        assertTrue(adapter.isEnabled());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void locationOffLeadsToLocationSettings() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission granted but GPS off, the start button asks for location instead of
        // scanning.
        shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HelloActivity hello = start();
        click(hello.findViewById(R.id.start_scan_btn));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirmation has no visible negative button, so going to the location settings is
        // the only way on.
        assertFalse(confirm.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        click(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(hello).getNextStartedActivity().getAction());
    }

    @Test
    @Config(qualifiers = "zh")
    public void permissionIsAskedWithItsReasonAndRefusalLeadsToSettings() {
        // Under the zh qualifier no permission is granted. The dialog showing at start is
        // dismissed first, so getLatestDialog later returns the one the button opens.
        HelloActivity hello = start();
        ShadowDialog.getLatestDialog().dismiss();
        click(hello.findViewById(R.id.start_scan_btn));
        String[] asked = shadowOf(hello).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, asked);
        Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        // The content view of the reason dialog is a NotificationMsgPopup.
        assertTrue(((ViewGroup) reason.findViewById(android.R.id.content)).getChildAt(0) instanceof NotificationMsgPopup);

        // The result is fed in by hand with the activity's request code. A denial leads through an
        // alert to the general settings screen.
        hello.onRequestPermissionsResult(HelloActivity.REQUEST_PERMISSION_BT, asked, new int[]{PackageManager.PERMISSION_DENIED});
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(hello).getNextStartedActivity().getAction());

        // A later grant with the same request code goes straight to the scan screen.
        hello.onRequestPermissionsResult(HelloActivity.REQUEST_PERMISSION_BT, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        started(hello, ScanActivity.class);
    }

    @Test
    public void bluetoothOffDisconnectsAndClosesModeScreensThenOnScansAgain() {
        AutoActivity auto = openMode(R.id.auto_btn, AutoActivity.class, 0).get();

        // Sent through the app, so a registered receiver gets it once idle() runs.
        hello.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        idle();
        assertTrue(shadowOf(gatt).isClosed());
        assertNull(HelloActivity.mBluetoothGatt);
        assertNull(HelloActivity.writeCharacteristic);
        assertEquals(hello.getString(R.string.ble_disconnect), ShadowToast.getTextOfLatestToast());
        // Open mode screens finish when the connection is dropped.
        assertTrue(auto.isFinishing());

        // Turning Bluetooth back on opens the scan screen again.
        hello.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        idle();
        started(hello, ScanActivity.class);
    }

    @Test
    public void gattDisconnectClearsTheConnectionAndClosesModeScreens() {
        FreeActivity free = openMode(R.id.free_btn, FreeActivity.class, 0).get();

        // A disconnect reported through the GATT callback, with the adapter still on, clears the
        // same state and shows the same toast as Bluetooth going off.
        shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
        idle();
        assertTrue(shadowOf(gatt).isClosed());
        assertNull(HelloActivity.mBluetoothGatt);
        assertEquals(hello.getString(R.string.ble_disconnect), ShadowToast.getTextOfLatestToast());
        assertTrue(free.isFinishing());
    }
}
