/*
 * Lets the user pick one of several preset modes for a connected device, sending a two-byte
 * command through sendDataValue and mirroring the choice with button selection states and a
 * looping GIF. refreshBtnStatus is the single place that turns a mode number into a command, a
 * selected button and an animation. selectMode remembers that choice, so the press-and-hold boom
 * button can restore it when released. While boom is held, a main-thread Handler sends an empty
 * array every 120 ms. Battery values are read from HelloActivity statics on entry and refreshed
 * from bus messages, and a disconnect message closes the screen.
 */
package com.ralsalix.baile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class AutoActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.battery_tv)
    TextView battery_tv;
    @BindView(R.id.battery_img)
    ImageView battery_img;

    @BindView(R.id.mode_1_btn)
    ImageView mode1Btn;
    @BindView(R.id.mode_2_btn)
    ImageView mode2Btn;
    @BindView(R.id.mode_3_btn)
    ImageView mode3Btn;
    @BindView(R.id.mode_4_btn)
    ImageView mode4Btn;
    @BindView(R.id.mode_5_btn)
    ImageView mode5Btn;
    @BindView(R.id.mode_6_btn)
    ImageView mode6Btn;
    @BindView(R.id.mode_7_btn)
    ImageView mode7Btn;
    @BindView(R.id.mode_8_btn)
    ImageView mode8Btn;
    @BindView(R.id.mode_9_btn)
    ImageView mode9Btn;
    @BindView(R.id.mode_10_btn)
    ImageView mode10Btn;

    @BindView(R.id.auto_close_btn)
    ImageView autoCloseBtn;

    @BindView(R.id.passion_btn)
    ImageView passionBtn;
    @BindView(R.id.tenderly_btn)
    ImageView tenderlyBtn;
    @BindView(R.id.boom_btn)
    ImageView boomBtn;
    /**
     * Its selected state records the electric toggle; onClick flips it, and refreshBtnStatus(0xFF)
     * clears it.
     */
    @BindView(R.id.electric_open)
    ImageView electricOpen;

    @BindView(R.id.auto_mode_gif)
    GifImageView gifImg;
    /**
     * Stays as the layout declares it unless onCreateView reveals it for productMode 0x0a or 0x0b.
     */
    @BindView(R.id.electric_layout)
    LinearLayout electricLayout;

    /**
     * Last value passed to refreshBtnStatus. The initial 0xFF is the off state, so releasing boom
     * before any mode is chosen runs the 0xFF branch, which sends an empty array and clears the
     * GIF.
     */
    private int selectMode = 0xFF;

    @Override
    public void onCreateView(Bundle savedInstanceState) {

        backImg.setOnClickListener(v -> finish());

        // HelloActivity.battery drives both the percentage text and the image level, so both stay
        // in step.
        battery_tv.setText(HelloActivity.battery + "%");
        battery_img.setImageLevel(HelloActivity.battery);

        // Asks over the bus for a fresh battery reading; this screen redraws its battery views
        // when a batteryChangeMessage reaches busMessageEventBus.
        EventBus.getDefault().post(new BusMessageBean(BusMessageBean.readBatteryMessage));

        // Extra buttons are revealed only when a GATT connection object exists. productMode 0x08
        // shows passion and tenderly, while 0x0a or 0x0b also shows the electric layout. Any other
        // value leaves the layout's own visibility.
        if (HelloActivity.mBluetoothGatt != null) {
            if (HelloActivity.productMode == 0x08) {
                tenderlyBtn.setVisibility(View.VISIBLE);
                passionBtn.setVisibility(View.VISIBLE);
            }else if (HelloActivity.productMode == 0x0a || HelloActivity.productMode == 0x0b){
                electricLayout.setVisibility(View.VISIBLE);
                tenderlyBtn.setVisibility(View.VISIBLE);
                passionBtn.setVisibility(View.VISIBLE);
            }
        }

        // A touch listener rather than a click handler, because boom acts only while pressed:
        // ACTION_DOWN starts the repeating sends and ACTION_UP or ACTION_CANCEL stops them.
        boomBtn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // post runs the runnable at once, and the runnable then reschedules itself, so
                    // the first send does not wait 120 ms.
                    handler.post(runnable);
                    // During the hold only boom shows as selected. selectMode is left untouched so
                    // the earlier mode can come back on release.
                    boomBtn.setSelected(true);
                    mode1Btn.setSelected(false);
                    mode2Btn.setSelected(false);
                    mode3Btn.setSelected(false);
                    mode4Btn.setSelected(false);
                    mode5Btn.setSelected(false);
                    mode6Btn.setSelected(false);
                    mode7Btn.setSelected(false);
                    mode8Btn.setSelected(false);
                    mode9Btn.setSelected(false);
                    mode10Btn.setSelected(false);
                    passionBtn.setSelected(false);
                    tenderlyBtn.setSelected(false);
                    autoCloseBtn.setSelected(false);
                    showGifRes(R.drawable.boom);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Removing the callback ends the loop. refreshBtnStatus(selectMode) then
                    // restores the previous mode's selection and GIF and sends that mode's command
                    // again; for example, mode 3 re-sends {0x00, 0x03}.
                    handler.removeCallbacks(runnable);
                    refreshBtnStatus(selectMode);
                    break;
            }
            // Returning true consumes the whole gesture, which is what lets the later ACTION_UP or
            // ACTION_CANCEL reach this listener.
            return true;
        });
    }

    /**
     * Delivered on the main thread, so the views can be updated directly. A disconnect message
     * finishes the screen, and other message codes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busMessageEventBus(BusMessageBean bean) {
        if (bean.getMessageCode() == BusMessageBean.batteryChangeMessage) {
            battery_tv.setText(HelloActivity.battery + "%");
            battery_img.setImageLevel(HelloActivity.battery);
        } else if (bean.getMessageCode() == BusMessageBean.disConnectMessage) {
            finish();
        }
    }

    /**
     * Bound to the main looper, so the runnable runs on the UI thread. It is created when the
     * activity object is constructed, before onCreateView can post to it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Sends an empty array and reposts itself 120 ms later until removeCallbacks is called. For
     * example, a hold of about 500 ms sends at roughly 0, 120, 240, 360 and 480 ms, five sends in
     * all.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendDataValue(new byte[]{});
            handler.postDelayed(runnable, 120);
        }
    };

    @Override
    protected void onDestroy() {
        // Pending callbacks are dropped so the repeating send cannot outlive the activity if it is
        // destroyed while boom is held. An empty array is then sent one final time.
        super.onDestroy();
        handler.removeCallbacks(runnable);
        sendDataValue(new byte[]{});
    }

    /**
     * Stores the mode, sends {0x00, code}, selects exactly one button and shows its GIF. The code
     * does not follow the button number: buttons 1–3 send 0x01–0x03, buttons 4–7 send 0x07–0x0a,
     * buttons 8–10 send 0x04–0x06, passion (11) sends 0x0b and tenderly (12) sends 0x0c. A value
     * outside these cases and 0xFF is still stored, but nothing else changes.
     */
    private void refreshBtnStatus(int selectMode) {
        this.selectMode = selectMode;
        switch (selectMode) {
            case 1:
                sendDataValue(new byte[]{0x00, 0x01});
                mode1Btn.setSelected(true);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.mode_1);
                break;
            case 2:
                sendDataValue(new byte[]{0x00, 0x02});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(true);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.mode_2);
                break;
            case 3:
                sendDataValue(new byte[]{0x00, 0x03});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(true);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.mode_3);
                break;
            case 4:
                // Example of the offset mapping: mode 4 sends {0x00, 0x07}, not 0x04.
                sendDataValue(new byte[]{0x00, 0x07});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(true);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.mode_4);
                break;
            case 5:
                sendDataValue(new byte[]{0x00, 0x08});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(true);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.mode_5);
                break;
            case 6:
                sendDataValue(new byte[]{0x00, 0x09});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(true);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.mode_6);
                break;
            case 7:
                sendDataValue(new byte[]{0x00, 0x0a});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(true);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.mode_7);
                break;
            case 8:
                // Mode 8 wraps back to 0x04, the code skipped by mode 4.
                sendDataValue(new byte[]{0x00, 0x04});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(true);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.mode_8);
                break;
            case 9:
                sendDataValue(new byte[]{0x00, 0x05});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(true);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.mode_9);
                break;
            case 10:
                sendDataValue(new byte[]{0x00, 0x06});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(true);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.mode_10);
                break;
            case 11:
                sendDataValue(new byte[]{0x00, 0x0b});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(true);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.passion);
                break;
            case 12:
                sendDataValue(new byte[]{0x00, 0x0c});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(true);
                autoCloseBtn.setSelected(false);
                boomBtn.setSelected(false);
                showGifRes(R.drawable.tenderly);
                break;
            // Off state: sends an empty array, selects only autoCloseBtn, and clears
            // electricOpen's selection without sending its 0x6e or 0x6f command. Passing null to
            // setImageDrawable removes the animation instead of loading a new GIF.
            case 0xFF:
                sendDataValue(new byte[]{});
                mode1Btn.setSelected(false);
                mode2Btn.setSelected(false);
                mode3Btn.setSelected(false);
                mode4Btn.setSelected(false);
                mode5Btn.setSelected(false);
                mode6Btn.setSelected(false);
                mode7Btn.setSelected(false);
                mode8Btn.setSelected(false);
                mode9Btn.setSelected(false);
                mode10Btn.setSelected(false);
                passionBtn.setSelected(false);
                tenderlyBtn.setSelected(false);
                autoCloseBtn.setSelected(true);
                boomBtn.setSelected(false);
                electricOpen.setSelected(false);
                gifImg.setImageDrawable(null);
                break;
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_auto;
    }

    /**
     * Decodes the GIF resource again on every call. With the GifDrawable library, a loop count of
     * 0 means the animation repeats without end. If decoding throws an IOException, the stack
     * trace is printed and the previous image stays shown.
     */
    public void showGifRes(int gifRes) {
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), gifRes);
            gifDrawable.setLoopCount(0);
            gifImg.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * ButterKnife wires all these ids to this method. electric_add and electric_custom have no
     * bound fields but still get their clicks here.
     */
    @OnClick({R.id.mode_1_btn, R.id.mode_2_btn, R.id.mode_3_btn, R.id.mode_4_btn, R.id.mode_5_btn,
            R.id.mode_6_btn, R.id.mode_7_btn, R.id.mode_8_btn, R.id.mode_9_btn, R.id.mode_10_btn,
            R.id.auto_close_btn, R.id.passion_btn, R.id.tenderly_btn, R.id.electric_open,
            R.id.electric_add, R.id.electric_custom})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mode_1_btn:
                refreshBtnStatus(1);
                break;
            case R.id.mode_2_btn:
                refreshBtnStatus(2);
                break;
            case R.id.mode_3_btn:
                refreshBtnStatus(3);
                break;
            case R.id.mode_4_btn:
                refreshBtnStatus(4);
                break;
            case R.id.mode_5_btn:
                refreshBtnStatus(5);
                break;
            case R.id.mode_6_btn:
                refreshBtnStatus(6);
                break;
            case R.id.mode_7_btn:
                refreshBtnStatus(7);
                break;
            case R.id.mode_8_btn:
                refreshBtnStatus(8);
                break;
            case R.id.mode_9_btn:
                refreshBtnStatus(9);
                break;
            case R.id.mode_10_btn:
                refreshBtnStatus(10);
                break;
            // Auto close maps to the 0xFF off state, and passion and tenderly continue the
            // numbering after the ten mode buttons as 11 and 12.
            case R.id.auto_close_btn:
                refreshBtnStatus(0xFF);
                break;
            case R.id.passion_btn:
                refreshBtnStatus(11);
                break;
            case R.id.tenderly_btn:
                refreshBtnStatus(12);
                break;
            // The command is chosen from the state before the flip: a selected button sends 0x6e
            // and becomes deselected, and an unselected one sends 0x6f and becomes selected.
            // selectMode is left unchanged.
            case R.id.electric_open:
                if (view.isSelected()) {
                    sendDataValue(new byte[]{0x00, 0x6e});
                } else {
                    sendDataValue(new byte[]{0x00, 0x6f});
                }
                view.setSelected(!view.isSelected());
                break;
            // Add and custom send one-shot commands and change no selection state.
            case R.id.electric_add:
                sendDataValue(new byte[]{0x00, 0x70});
                break;
            case R.id.electric_custom:
                sendDataValue(new byte[]{0x00, 0x71});
                break;
        }
    }
}
