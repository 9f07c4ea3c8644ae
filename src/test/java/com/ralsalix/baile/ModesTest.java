/*
 * Tests for the auto, free and yali screens. They check which bytes each control writes to the
 * device and which views follow the product mode and battery. They also cover the 120 ms repeats
 * of held controls and when they stop, the end of the free view's draw thread, and how yali
 * notifications become a progress value and an image. Most tests reach a screen through openMode,
 * so writes land on the shadowed connection in gatt.
 */
package com.ralsalix.baile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.ralsalix.baile.views.FreeView;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class ModesTest extends AppTestBase {
    @Test
    public void menuWithoutDeviceOpensEveryMode() {
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        // start_main_btn skips the connection, so HelloActivity.mBluetoothGatt stays null as
        // freshApp left it.
        click(hello.findViewById(R.id.start_main_btn));
        MainActivity main = open(hello, MainActivity.class);
        // The menu stays open, so each of its entries can be clicked in turn.
        click(main.findViewById(R.id.auto_btn));
        AutoActivity auto = open(main, AutoActivity.class);
        click(main.findViewById(R.id.free_btn));
        open(main, FreeActivity.class);
        click(main.findViewById(R.id.yali_btn));
        open(main, YaLiActivity.class);

        // No device: the buttons still switch, and nothing is written.
        click(auto.mode1Btn);
        assertTrue(auto.mode1Btn.isSelected());
        assertNotNull(auto.gifImg.getDrawable());
        // productMode is 0 after freshApp, and with it the passion button is hidden.
        assertEquals(View.GONE, auto.passionBtn.getVisibility());
        click(main.findViewById(R.id.back_img));
        assertTrue(main.isFinishing());
    }

    @Test
    public void autoModeButtonsWriteTheirBytesAndShowTheirGif() {
        // Product 8 shows the passion button but not the electric row.
        AutoActivity auto = openMode(R.id.auto_btn, AutoActivity.class, 0x08).get();
        assertEquals("64%", auto.battery_tv.getText().toString());
        assertEquals(64, auto.battery_img.getDrawable().getLevel());
        assertEquals(View.VISIBLE, auto.passionBtn.getVisibility());
        assertEquals(View.GONE, auto.electricLayout.getVisibility());

        View[] buttons = {auto.mode1Btn, auto.mode2Btn, auto.mode3Btn, auto.mode4Btn, auto.mode5Btn, auto.mode6Btn,
                auto.mode7Btn, auto.mode8Btn, auto.mode9Btn, auto.mode10Btn, auto.passionBtn, auto.tenderlyBtn};
        // These are the byte values for the buttons above, in the same order. mode4 writes 7 and
        // mode8 writes 4, so the values do not follow the button numbers. Each write is {0,
        // value}.
        int[] values = {1, 2, 3, 7, 8, 9, 10, 4, 5, 6, 11, 12};
        for (int i = 0; i < buttons.length; i++) {
            click(buttons[i]);
            assertArrayEquals(new byte[]{0, (byte) values[i]}, written(gatt));
            for (View other : buttons) {
                // Exactly one button is selected: the one just clicked.
                assertEquals(other == buttons[i], other.isSelected());
            }
            assertNotNull(auto.gifImg.getDrawable());
        }
        click(auto.autoCloseBtn);
        // Close leaves the latest written value empty and clears the gif.
        assertArrayEquals(new byte[]{}, written(gatt));
        assertTrue(auto.autoCloseBtn.isSelected());
        assertNull(auto.gifImg.getDrawable());

        HelloActivity.battery = 30;
        // The battery event makes the screen read HelloActivity.battery again; text and level
        // follow without an idle().
        EventBus.getDefault().post(new BusMessageBean(BusMessageBean.batteryChangeMessage));
        assertEquals("30%", auto.battery_tv.getText().toString());
        assertEquals(30, auto.battery_img.getDrawable().getLevel());
    }

    @Test
    public void autoModeElectricRowForProductsTenAndEleven() {
        // Product 0x0b, which is 11, shows the electric row and the tenderly button.
        AutoActivity auto = openMode(R.id.auto_btn, AutoActivity.class, 0x0b).get();
        assertEquals(View.VISIBLE, auto.electricLayout.getVisibility());
        assertEquals(View.VISIBLE, auto.tenderlyBtn.getVisibility());
        // electricOpen toggles: the first tap writes 0x6f and the second writes 0x6e.
        click(auto.electricOpen);
        assertArrayEquals(new byte[]{0, 0x6f}, written(gatt));
        click(auto.electricOpen);
        assertArrayEquals(new byte[]{0, 0x6e}, written(gatt));
        click(auto.findViewById(R.id.electric_add));
        assertArrayEquals(new byte[]{0, 0x70}, written(gatt));
        click(auto.findViewById(R.id.electric_custom));
        assertArrayEquals(new byte[]{0, 0x71}, written(gatt));
    }

    @Test
    public void boomWritesEvery120msWhileHeld() {
        AutoActivity auto = openMode(R.id.auto_btn, AutoActivity.class, 0).get();
        click(auto.mode2Btn);
        // Holding boom selects it and deselects mode2. The value written at once is empty, and
        // after 120 ms a new array has been written.
        auto.boomBtn.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10));
        idle();
        assertTrue(auto.boomBtn.isSelected());
        assertFalse(auto.mode2Btn.isSelected());
        byte[] first = written(gatt);
        assertArrayEquals(new byte[]{}, first);
        ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
        assertNotSame(first, written(gatt));

        // Release writes the previously chosen mode again, {0, 2} for mode2, and selects it; after
        // that the repeats stop.
        auto.boomBtn.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 10));
        assertArrayEquals(new byte[]{0, 2}, written(gatt));
        assertTrue(auto.mode2Btn.isSelected());
        assertNoMoreWrites(gatt);
    }

    @Test
    public void boomStopsWhenTheTouchIsCancelledOrTheScreenCloses() {
        ActivityController<AutoActivity> auto = openMode(R.id.auto_btn, AutoActivity.class, 0);
        assertBoomStops(auto, auto.get().boomBtn, auto.get().mode2Btn);
        // The yali screen is built without the menu and uses the static connection opened above.
        ActivityController<YaLiActivity> yali = Robolectric.buildActivity(YaLiActivity.class).setup();
        assertBoomStops(yali, yali.get().boomBtn, yali.get().mode2Btn);
    }

    @Test
    public void freeModeWritesTouchHeightEvery120msAndStopsOnLeaving() {
        ActivityController<FreeActivity> controller = openMode(R.id.free_btn, FreeActivity.class, 0);
        FreeActivity free = controller.get();
        SurfaceHolder holder = free.freeView.getHolder();
        // The surface callbacks are driven by hand: a 320 by 400 surface sets the height that
        // touch positions are measured against.
        for (SurfaceHolder.Callback callback : shadowOf(free.freeView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(holder, 0, 320, 400);
        }
        // Heights map onto the second byte: y=400, the bottom, gives 201, y=200 gives 210 and y=1
        // gives 219. Each value appears only after a 120 ms tick.
        free.freeView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 400));
        ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
        assertArrayEquals(new byte[]{0, (byte) 201}, written(gatt));
        free.freeView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 1));
        ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
        assertArrayEquals(new byte[]{0, (byte) 219}, written(gatt));
        free.freeView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200));
        ShadowLooper.idleMainLooper(120, TimeUnit.MILLISECONDS);
        assertArrayEquals(new byte[]{0, (byte) 210}, written(gatt));

        // Lifting the finger stops the ticks.
        free.freeView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 200));
        assertNoMoreWrites(gatt);

        click(free.backImg);
        assertTrue(free.isFinishing());
        // Destroying the screen, not finishing it, is what writes the stop value {0, 0xFF}.
        controller.destroy();
        assertArrayEquals(new byte[]{0, (byte) 0xFF}, written(gatt));
    }

    @Test
    public void drawThreadEndsWithItsSurface() throws InterruptedException {
        // Built with no connection, since only the draw thread is under test.
        FreeView view = Robolectric.buildActivity(FreeActivity.class).setup().get().freeView;
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
            // The screen stays a moment, long enough for the draw loop to be compiled.
            Thread.sleep(200);
            callback.surfaceDestroyed(view.getHolder());
        }
        // A frame of FreeView, or of a class nested in it, on any live thread means the draw
        // thread outlived surfaceDestroyed.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                assertFalse(frame.getClassName().startsWith(FreeView.class.getName()));
            }
        }
    }

    @Test
    public void pressureModeAveragesNotificationsAndPicksTheImage() {
        YaLiActivity yali = openMode(R.id.yali_btn, YaLiActivity.class, 0x0a).get();
        // Opening the screen writes {1, 1} before any button is pressed.
        assertArrayEquals(new byte[]{1, 1}, written(gatt));
        assertEquals(View.VISIBLE, yali.electricLayout.getVisibility());
        click(yali.mode4Btn);
        assertArrayEquals(new byte[]{0, 7}, written(gatt));
        assertTrue(yali.mode4Btn.isSelected());

        // A report starting with 1 is averaged over its remaining bytes: the single value 30 gives
        // 30 and the image yali_three.
        notify(1, 30);
        assertEquals(30, yali.progressBar.getProgress());
        assertEquals(R.drawable.yali_three, shadowOf(yali.yaliImg.getDrawable()).getCreatedFromResId());
        // 100 and 51 average to 75, with the fraction dropped, which shows yali_five.
        notify(1, 100, 51);
        assertEquals(75, yali.progressBar.getProgress());
        assertEquals(R.drawable.yali_five, shadowOf(yali.yaliImg.getDrawable()).getCreatedFromResId());
        // The bytes are read unsigned: 200, 210 and 232 sum to 642, an average of 214, which shows
        // yali_ten.
        notify(1, 200, 210, 232);
        assertEquals(214, yali.progressBar.getProgress());
        assertEquals(R.drawable.yali_ten, shadowOf(yali.yaliImg.getDrawable()).getCreatedFromResId());
        notify(1, 10, 10, 10);
        assertEquals(R.drawable.yali_two, shadowOf(yali.yaliImg.getDrawable()).getCreatedFromResId());

        // Other reports and short ones leave the reading alone.
        notify(2, 120);
        // A report of kind 2, or a kind-1 report with no values, leaves the progress at 10.
        notify(1);
        assertEquals(10, yali.progressBar.getProgress());
    }

    private void notify(int... values) {
        // Values above 127 wrap to negative bytes here; the averages above show the screen reads
        // them back unsigned.
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) values[i];
        }
        HelloActivity.yaliCharacteristic.setValue(bytes);
        // The change is fed straight to the app's GATT callback, as the device's notification
        // would arrive.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, HelloActivity.yaliCharacteristic);
        idle();
    }
}
