/*
 * Screen that shows a live pressure reading and battery level and lets the user pick a
 * vibration-style mode by sending short byte commands through the inherited sendDataValue method.
 * Each mode button goes through refreshBtnStatus, which records the choice in selectMode, sends
 * that mode's command and sets exactly one button as selected. Holding the boom button suspends
 * that choice: a main-thread Handler sends an empty payload every 120 ms until release, and then
 * selectMode is replayed. Incoming EventBus messages refresh the battery views, close the screen
 * on disconnect, and turn pressure notifications into a progress value and one of nine images.
 */
package com.ralsalix.baile;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class YaLiActivity extends BaseActivity {


    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.battery_tv)
    TextView battery_tv;
    @BindView(R.id.battery_img)
    ImageView battery_img;

    @BindView(R.id.yali_pro)
    ProgressBar progressBar;

    @BindView(R.id.pro_right)
    TextView paTxt;
    @BindView(R.id.yali_img)
    ImageView yaliImg;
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
    @BindView(R.id.boom_btn)
    ImageView boomBtn;

    @BindView(R.id.auto_close_btn)
    ImageView autoCloseBtn;

    @BindView(R.id.electric_open)
    ImageView electricOpen;
    @BindView(R.id.passion_btn)
    ImageView passionBtn;
    @BindView(R.id.tenderly_btn)
    ImageView tenderlyBtn;

    /**
     * Last mode passed to refreshBtnStatus, replayed when the boom button is released; it starts
     * at 0xFF, so releasing boom before any mode was picked falls into the auto-close branch.
     */
    private int selectMode = 0XFF;
    /**
     * Latest averaged pressure, always between 0 and 255 because every sample byte is read
     * unsigned; it keeps its old value when a notification has an unsupported length.
     */
    private float yaliValue = 0;

    /**
     * Bound to the main looper, so the repeating runnable runs on the UI thread alongside the
     * touch listener that starts and stops it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Repeating task used only while the boom button is held down.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendDataValue(new byte[]{});
            // Reschedules itself, giving an empty payload about every 120 ms until removeCallbacks
            // is called on release, cancel or destroy.
            handler.postDelayed(runnable,120);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Sends the two-byte {1, 1} payload every time the activity becomes visible again, not
        // only on first creation.
        byte[] queryByte = new byte[]{1, 1};
        sendDataValue(queryByte);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Sends the same empty payload that the auto-close mode sends, each time the activity
        // leaves the screen.
        sendDataValue(new byte[]{});
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_yali;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {

        backImg.setOnClickListener(view -> finish());


        // Shows the battery value cached in HelloActivity at once; the same number is used as the
        // drawable level of battery_img.
        battery_tv.setText(HelloActivity.battery + "%");
        battery_img.setImageLevel(HelloActivity.battery);

        // Posts a read request on the bus; busMessageEventBus refreshes these same two views when
        // a batteryChangeMessage arrives.
        EventBus.getDefault().post(new BusMessageBean(BusMessageBean.readBatteryMessage));


        // Extra buttons are revealed only while a GATT connection exists; with no connection the
        // layout's default visibility is kept.
        if (HelloActivity.mBluetoothGatt != null) {
            // Product mode 8 shows the passion and tenderly buttons, while modes 10 and 11 also
            // show the electric layout; any other value changes nothing.
            if (HelloActivity.productMode == 8) {
                tenderlyBtn.setVisibility(View.VISIBLE);
                passionBtn.setVisibility(View.VISIBLE);
            } else if (HelloActivity.productMode == 10 || HelloActivity.productMode == 11) {
                electricLayout.setVisibility(View.VISIBLE);
                tenderlyBtn.setVisibility(View.VISIBLE);
                passionBtn.setVisibility(View.VISIBLE);
            }
        }


        // Boom acts as a press-and-hold button: down starts the repeating send and clears every
        // mode button, and up or cancel stops it and restores the earlier mode.
        boomBtn.setOnTouchListener((view, motionEvent) -> {

            switch (motionEvent.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // post runs the runnable on the next main-loop pass, after which it keeps
                    // rescheduling itself every 120 ms.
                    handler.post(runnable);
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
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Removing the callback before refreshBtnStatus means the replayed mode
                    // command is not followed by another queued empty payload.
                    handler.removeCallbacks(runnable);
                    refreshBtnStatus(selectMode);
                    break;
                
            }

            // Returning true consumes the down event, so this listener also receives the matching
            // up or cancel that stops the repeat.
            return true;
        });


    }

    /**
     * Runs on the main thread, so views can be updated directly from bus messages.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busMessageEventBus(BusMessageBean event) {
        if (event.getMessageCode() == BusMessageBean.batteryChangeMessage) {

            battery_tv.setText(HelloActivity.battery + "%");
            battery_img.setImageLevel(HelloActivity.battery);
        } else if (event.getMessageCode() == BusMessageBean.disConnectMessage) {
            finish();
        } else if (event.getMessageCode() == BusMessageBean.yaliNotifyMessage) {
            byte[] data = event.getBytes();
            // Needs at least a type byte and one sample byte; shorter payloads are ignored.
            if (data.length < 2) {
                return;
            }
            // Only payloads whose first byte is 0x01 are pressure samples; the bytes after it are
            // averaged as unsigned values.
            if (data[0] == 0x01) {
                if (data.length == 2) {
                    yaliValue = (data[1] & 0xff);
                } else if (data.length == 3) {
                    // Example: {0x01, 200, 100} gives (200 + 100) / 2 = 150.0; the float cast
                    // happens before the division, so odd sums keep their half.
                    yaliValue = (float) ((data[1] & 0xff) + (data[2] & 0xff)) / 2;
                } else if (data.length == 4) {
                    yaliValue = (float) ((data[1] & 0xff) + (data[2] & 0xff) + (data[3] & 0xff)) / 3;
                }
                // 设置压力测试进度
                progressBar.setProgress((int) yaliValue);
                // Nine bands 25 wide map the 0 to 255 value to an image; 150.0 fails the "< 150"
                // test and shows yali_eight, and the last branch covers 200 through 255.
                if (yaliValue < 25) {
                    yaliImg.setImageResource(R.drawable.yali_two);
                } else if (yaliValue < 50) {
                    yaliImg.setImageResource(R.drawable.yali_three);
                } else if (yaliValue < 75) {
                    yaliImg.setImageResource(R.drawable.yali_four);
                } else if (yaliValue < 100) {
                    yaliImg.setImageResource(R.drawable.yali_five);
                } else if (yaliValue < 125) {
                    yaliImg.setImageResource(R.drawable.yali_six);
                } else if (yaliValue < 150) {
                    yaliImg.setImageResource(R.drawable.yali_seven);
                } else if (yaliValue < 175) {
                    yaliImg.setImageResource(R.drawable.yali_eight);
                } else if (yaliValue < 200) {
                    yaliImg.setImageResource(R.drawable.yali_nine);
                } else if (yaliValue <= 255) {
                    yaliImg.setImageResource(R.drawable.yali_ten);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the callback keeps the runnable from firing after the activity is gone, in case
        // destroy arrives while boom is still held.
        handler.removeCallbacks(runnable);
        sendDataValue(new byte[]{});
    }

    @OnClick({R.id.mode_1_btn, R.id.mode_2_btn, R.id.mode_3_btn, R.id.mode_4_btn,
            R.id.mode_5_btn, R.id.mode_6_btn, R.id.mode_7_btn, R.id.mode_8_btn, R.id.mode_9_btn,
            R.id.mode_10_btn,
            R.id.auto_close_btn,
            R.id.passion_btn,
            R.id.tenderly_btn,
            R.id.electric_open,
            R.id.electric_custom,
            R.id.electric_add
            })
    public void onClick(View view) {
        // Mode buttons 1 to 10 pass their own index, passion and tenderly pass 0x0B and 0x0C, and
        // auto close passes 0xFF; the electric buttons bypass refreshBtnStatus and do not change
        // selectMode.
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
            case R.id.passion_btn:
                refreshBtnStatus(0X0B);
                break;
            case R.id.tenderly_btn:
                refreshBtnStatus(0X0C);
                break;
            case R.id.auto_close_btn:
                refreshBtnStatus(0XFF);
                break;
            case R.id.electric_open:
                // The selected state tracks on or off: a selected button sends command 110, an
                // unselected one sends 111, and only then is the state flipped.
                if (view.isSelected()) {
                    EventBus.getDefault().post(new BusMessageBean(BusMessageBean.sendMessage, new byte[]{0x00, 110}));
                } else {
                    EventBus.getDefault().post(new BusMessageBean(BusMessageBean.sendMessage, new byte[]{0x00, 111}));
                }
                view.setSelected(!view.isSelected());
                break;
            case R.id.electric_add:
                // Unlike the other two electric buttons, which post a sendMessage on the bus, this
                // command goes straight through sendDataValue.
                sendDataValue(new byte[]{0x00, 112});
                break;
            case R.id.electric_custom:
                EventBus.getDefault().post(new BusMessageBean(BusMessageBean.sendMessage, new byte[]{0X00, 113}));
                break;
        }
    }

    /**
     * Stores the choice before anything else so that a later boom release replays it; a value with
     * no matching case is stored but sends nothing and leaves all buttons unchanged.
     */
    private void refreshBtnStatus(int select) {
        selectMode = select;
        // Auto close is the only case that also clears the electric toggle; the mode cases leave
        // electricOpen as it is.
        if (select == 0XFF) {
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
            return;
        }
        // The command byte is not always the button index: modes 1 to 3 send 1 to 3, modes 4 to 7
        // send 0x07 to 0x0A, modes 8 to 10 send 0x04 to 0x06, and 0x0B and 0x0C are sent
        // unchanged.
        switch (select) {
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

                break;
            case 4:
                // Example of the remapping: pressing mode 4 sends {0x00, 0x07}, while pressing
                // mode 8 sends {0x00, 0x04}.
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

                break;
            case 7:
                sendDataValue(new byte[]{0x00, 0x0A});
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

                break;
            case 8:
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

                break;
            case 0X0B:
                sendDataValue(new byte[]{0x00, 0x0B});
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

                break;
            case 0X0C:
                sendDataValue(new byte[]{0x00, 0x0C});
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
                break;
        }
    }
    /**
     * Container shown only for product modes 10 and 11, used in onCreateView; it is bound with the
     * other views, so where it is declared makes no difference.
     */
    @BindView(R.id.electric_layout)
    LinearLayout electricLayout;
}
