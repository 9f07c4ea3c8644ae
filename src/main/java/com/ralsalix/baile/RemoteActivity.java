/*
 * Runs the remote-control screen for a shared conversation: taps on mode buttons are sent as
 * "sendCode:type-mode" text messages to the other participant and written as two-byte packets to
 * the local Bluetooth characteristic. Incoming text messages in the same conversation are parsed
 * back into packets and button states, so both sides show the same mode. The static conversation,
 * set before this screen runs and cleared in onDestroy, gates every network step. A main-thread
 * handler repeats empty writes while boom mode is held or remotely active, and updateBtnSelect
 * starts or stops that loop as modes change.
 */
package com.ralsalix.baile;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import cn.leancloud.im.v2.LCIMClient;
import cn.leancloud.im.v2.LCIMClientEventHandler;
import cn.leancloud.im.v2.LCIMConversation;
import cn.leancloud.im.v2.LCIMException;
import cn.leancloud.im.v2.LCIMMessage;
import cn.leancloud.im.v2.LCIMMessageHandler;
import cn.leancloud.im.v2.LCIMMessageManager;
import cn.leancloud.im.v2.LCIMMessageOption;
import cn.leancloud.im.v2.callback.LCIMConversationCallback;
import cn.leancloud.im.v2.messages.LCIMTextMessage;

import java.io.IOException;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RemoteActivity extends BaseActivity {

    /**
     * Static, so it outlives instances; every send path checks it for null first, and onDestroy
     * resets it.
     */
    public static LCIMConversation conversation;
    @BindView(R.id.code_textView)
    TextView codeTxt;
    @BindView(R.id.remote_title)
    TextView remoteTitle;
    @BindView(R.id.battery_layout)
    LinearLayout batteryLay;
    @BindView(R.id.battery_img)
    ImageView battery_img;
    @BindView(R.id.battery_tv)
    TextView battery_tv;

    @BindView(R.id.electric_layout)
    LinearLayout electricLayout;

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
    @BindView(R.id.electric_open)
    ImageView electricOpen;
    @BindView(R.id.auto_close_btn)
    ImageView autoCloseBtn;
    @BindView(R.id.passion_btn)
    ImageView passionBtn;
    @BindView(R.id.tenderly_btn)
    ImageView tenderlyBtn;
    @BindView(R.id.auto_mode_gif)
    GifImageView gifImg;

    @BindView(R.id.bottom_scroll)
    ScrollView bottomScroll;

    @BindView(R.id.bottom_state)
    TextView bottomState;
    /**
     * Next sequence number for the status log; starts at 1 and only grows, so the first entry
     * reads "1:...".
     */
    private int index = 1;

    @BindView(R.id.back_img)
    ImageView backImg;

    /**
     * Last chosen mode, restored when the boom button is released; starts at 0xff (255), so
     * releasing boom before any mode is picked sends "0-255" and shows the auto-close state.
     */
    public int selectMode = 0xff;
    /**
     * True while the empty-write loop belongs to boom mode; any numbered mode or 255 clears it and
     * cancels the loop.
     */
    private boolean isRemoteBoom;

    /**
     * Announces arrival with a plain "join" text, which the peer's handler matches by prefix;
     * failures with code 124 are ignored, other failures show a short toast.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (conversation != null) {
            LCIMTextMessage msg = new LCIMTextMessage();
            msg.setText("join");
            conversation.sendMessage(msg, new LCIMConversationCallback() {
                @Override
                public void done(LCIMException e) {
                    if (null != e) {
                        if (e.getCode() != 124) {
                            Toast.makeText(RemoteActivity.this, getString(R.string.czsb), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Runs on the main thread because it touches views; only the battery-change code is handled,
     * and the level drawable is driven by the same percentage shown as text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void busMessageEventBus(BusMessageBean busMessageBean) {
        if (busMessageBean.getMessageCode() == BusMessageBean.batteryChangeMessage) {
            battery_tv.setText(HelloActivity.battery + "%");
            battery_img.setImageLevel(HelloActivity.battery);
        }
    }

    /**
     * Mirror of onStart: sends "out" so the peer logs a leave, with the same error handling, and
     * skips silently when there is no conversation.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (conversation == null) {
            return;
        }
        LCIMTextMessage msg = new LCIMTextMessage();
        msg.setText("out");
        conversation.sendMessage(msg, new LCIMConversationCallback() {
            @Override
            public void done(LCIMException e) {
                if (null != e) {
                    if (e.getCode() != 124) {
                        Toast.makeText(RemoteActivity.this, getString(R.string.czsb), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Stops the empty-write loop first so it cannot fire after the views go away, then clears the
     * client and default message handlers, which are static and would otherwise keep pointing at
     * this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(runnable);
        LCIMClient.setClientEventHandler(null);
        LCIMMessageManager.registerDefaultMessageHandler(null);
        // Posts a sendMessage event with an empty payload for other subscribers, then drops the
        // shared conversation so later send paths return early.
        EventBus.getDefault().post(new BusMessageBean(BusMessageBean.sendMessage, new byte[]{}));
        conversation = null;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_remote;
    }

    /**
     * Requests a battery read before the early return, so the level still updates through
     * busMessageEventBus even without a conversation; without one, the codes, handlers and boom
     * listener are never set up.
     */
    @Override
    public void onCreateView(Bundle savedInstanceState) {
        EventBus.getDefault().post(new BusMessageBean(BusMessageBean.readBatteryMessage));
        backImg.setOnClickListener(v -> finish());
        if (conversation == null) {
            return;
        }
        codeTxt.setText(getString(R.string.yqm) + conversation.getAttributes().get("codeStr"));
        remoteTitle.setText(getString(R.string.fjmc) + conversation.getName());

        // With no GATT connection, the battery row is hidden but keeps its space (INVISIBLE, not
        // GONE).
        if (HelloActivity.mBluetoothGatt == null) {
            batteryLay.setVisibility(View.INVISIBLE);
        } else {
            battery_tv.setText(HelloActivity.battery + "%");
            battery_img.setImageLevel(HelloActivity.battery);
        }

        // The product attribute picks the extra controls: 8 shows the tenderly and passion
        // buttons, 10 or 11 also shows the electric layout, and other values leave the layout
        // defaults.
        Map<String, Object> attrMap = conversation.getAttributes();
        if (attrMap != null) {
            if (attrMap.containsKey("product")) {
                int product = 0;
                // The value may come back as a Double, so 8.0 is truncated to 8 before the
                // comparison.
                if (attrMap.get("product") instanceof Double) {
                    product = ((Double) attrMap.get("product")).intValue();
                } else {
                    product = (int) attrMap.get("product");
                }
                if (product == 8) {
                    tenderlyBtn.setVisibility(View.VISIBLE);
                    passionBtn.setVisibility(View.VISIBLE);
                } else if (product == 10 || product == 11) {

                    tenderlyBtn.setVisibility(View.VISIBLE);
                    passionBtn.setVisibility(View.VISIBLE);
                    electricLayout.setVisibility(View.VISIBLE);
                }
            }
        }


        // Connection events are written to the on-screen status log, and going offline shows a
        // dismiss-only dialog.
        LCIMClient.setClientEventHandler(new LCIMClientEventHandler() {

            @Override
            public void onConnectionPaused(LCIMClient client) {
                addStringState(getString(R.string.ljdk));
            }

            @Override
            public void onConnectionResume(LCIMClient client) {
                addStringState(getString(R.string.cxlj));
            }

            @Override
            public void onClientOffline(LCIMClient client, int reason) {
                AlertDialog dialog = new AlertDialog.Builder(RemoteActivity.this)
                        .setTitle(getString(R.string.hint_text))
                        .setMessage(getString(R.string.wlljsb))
                        .setPositiveButton(getString(R.string.is_positive)
                                , (dialogInterface, pos) -> dialogInterface.dismiss())
                        .create();
                dialog.show();
            }
        });
        // Every incoming message for the client reaches CustomMessageHandler, which filters by
        // conversation id.
        LCIMMessageManager.registerDefaultMessageHandler(new CustomMessageHandler());
        // Touch is handled directly so that holding the button keeps boom mode on and releasing it
        // restores the previous mode; returning true consumes every touch event.
        boomBtn.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                // On press, the loop is reset and posted at once, so an empty write goes out
                // immediately and then every 120 ms; the peer is told "0-250" and every other
                // button is deselected.
                case MotionEvent.ACTION_DOWN:
                    isRemoteBoom = true;
                    handler.removeCallbacks(runnable);
                    handler.post(runnable);
                    boomBtn.setSelected(true);
                    sendModeStr("0-250");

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
                    tenderlyBtn.setSelected(false);
                    passionBtn.setSelected(false);
                    autoCloseBtn.setSelected(false);

                    showGIF(R.drawable.boom);
                    break;
                // Release or cancel stops the loop and replays the stored mode both locally and to
                // the peer, e.g. selectMode 3 sends "0-3" and reselects mode3Btn.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(runnable);
                    updateBtnSelect(selectMode);
                    sendModeStr("0-" + selectMode);
                    break;
            }
            return true;
        });

    }

    /**
     * Bound to the main looper, so the runnable and its writes run on the UI thread alongside the
     * click handlers.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    // Writes an empty packet every 120 ms while boom mode is active
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            sendData(new byte[]{});
            handler.postDelayed(runnable, 120);
        }
    };


    /**
     * Each mode button sends the same mode number to the peer and to the device, but button
     * position and mode number differ: buttons 4 to 7 send 7 to 10, and buttons 8 to 10 send 4 to
     * 6.
     */
    @OnClick({R.id.auto_close_btn, R.id.tenderly_btn, R.id.passion_btn,
            R.id.mode_1_btn, R.id.mode_2_btn, R.id.mode_3_btn, R.id.mode_4_btn, R.id.mode_5_btn, R.id.mode_6_btn, R.id.mode_7_btn, R.id.mode_8_btn, R.id.mode_9_btn,
            R.id.boom_btn, R.id.mode_10_btn
            , R.id.electric_add, R.id.electric_open, R.id.electric_custom
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mode_1_btn:
                updateBtnSelect(1);
                sendModeStr("0-1");
                sendData(new byte[]{0, 1});
                break;

            case R.id.mode_2_btn:
                updateBtnSelect(2);
                sendModeStr("0-2");
                sendData(new byte[]{0, 2});
                break;

            case R.id.mode_3_btn:
                updateBtnSelect(3);
                sendModeStr("0-3");
                sendData(new byte[]{0, 3});
                break;

            // mode4Btn maps to mode 7; updateBtnSelect(7) selects mode4Btn again, so the screen
            // stays consistent.
            case R.id.mode_4_btn:
                updateBtnSelect(7);
                sendModeStr("0-7");
                sendData(new byte[]{0, 7});
                break;

            case R.id.mode_5_btn:
                updateBtnSelect(8);
                sendModeStr("0-8");
                sendData(new byte[]{0, 8});
                break;

            case R.id.mode_6_btn:
                updateBtnSelect(9);
                sendModeStr("0-9");
                sendData(new byte[]{0, 9});
                break;

            case R.id.mode_7_btn:
                updateBtnSelect(10);
                sendModeStr("0-10");
                sendData(new byte[]{0, 10});
                break;

            case R.id.mode_8_btn:
                updateBtnSelect(4);
                sendModeStr("0-4");
                sendData(new byte[]{0, 4});
                break;

            case R.id.mode_9_btn:
                updateBtnSelect(5);
                sendModeStr("0-5");
                sendData(new byte[]{0, 5});
                break;

            case R.id.mode_10_btn:
                updateBtnSelect(6);
                sendModeStr("0-6");
                sendData(new byte[]{0, 6});
                break;

            // Auto-close tells the peer 255 but writes an empty packet locally; on the peer, 255
            // becomes the two bytes {0, (byte)255}, i.e. 0x00 0xFF.
            case R.id.auto_close_btn:
                updateBtnSelect(255);
                sendModeStr("0-255");
                sendData(new byte[]{});
                break;

            // The current selection decides the code: selected sends 110, unselected sends 111,
            // and then the state flips, so the first tap on a fresh button sends 111 and selects
            // it.
            case R.id.electric_open:
                if (view.isSelected()) {
                    sendModeStr("0-110");
                    sendData(new byte[]{0, 110});
                } else {
                    sendModeStr("0-111");
                    sendData(new byte[]{0, 111});
                }
                view.setSelected(!view.isSelected());
                break;

            // The codes 112 and 113 have no case in updateBtnSelect, so a peer receiving them
            // writes the packet without changing any button.
            case R.id.electric_add:
                sendModeStr("0-112");
                sendData(new byte[]{0, 112});
                break;

            case R.id.electric_custom:
                sendModeStr("0-113");
                sendData(new byte[]{0, 113});
                break;

            case R.id.tenderly_btn:
                updateBtnSelect(12);
                sendModeStr("0-12");
                sendData(new byte[]{0, 12});
                break;

            case R.id.passion_btn:
                updateBtnSelect(11);
                sendModeStr("0-11");
                sendData(new byte[]{0, 11});
                break;
        }

    }

    /**
     * Sets the characteristic value and queues a write; when there is no connection or
     * characteristic the call is silently dropped, and an empty array is still written as an empty
     * value.
     */
    private void sendData(byte[] values) {
        // Local copies: a disconnect on the Bluetooth thread may clear the statics meanwhile.
        BluetoothGatt gatt = HelloActivity.mBluetoothGatt;
        BluetoothGattCharacteristic characteristic = HelloActivity.writeCharacteristic;
        if (gatt == null || characteristic == null) {
            return;
        }
        characteristic.setValue(values);
        gatt.writeCharacteristic(characteristic);

    }

    /**
     * Appends a numbered line such as "\r\n2:text"; the scroll is posted so it runs after the
     * TextView has laid out the new line, otherwise it would stop one entry short.
     */
    private void addStringState(String stateStr) {
        bottomState.append("\r\n" + index + ":" + stateStr);
        index++;
        bottomState.post(() -> bottomScroll.fullScroll(ScrollView.FOCUS_DOWN));
    }

    /**
     * Prefixes the command with "sendCode:" so the peer's handler can tell it from join and out
     * messages, and asks for a delivery receipt; on success, a line is added to the local log.
     */
    private void sendModeStr(String strCommand) {
        if (conversation == null) {
            return;
        }
        LCIMTextMessage msg = new LCIMTextMessage();
        LCIMMessageOption option = new LCIMMessageOption();
        option.setReceipt(true);
        msg.setText("sendCode:" + strCommand);
        conversation.sendMessage(msg, option, new LCIMConversationCallback() {
            @Override
            public void done(LCIMException e) {
                if (null != e) {
                    if (e.getCode() != 124) {
                        Toast.makeText(RemoteActivity.this, getString(R.string.czsb), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    addStringState(getString(R.string.wfslygdz));
                }
            }
        });
    }

    /**
     * Uses the conversation parameter only to compare ids with the shared static one, so messages
     * from any other conversation are ignored.
     */
    private class CustomMessageHandler extends LCIMMessageHandler {

        @Override
        public void onMessage(LCIMMessage message, LCIMConversation conversation, LCIMClient client) {
            if (message instanceof LCIMTextMessage && RemoteActivity.conversation != null) {
                if (conversation.getConversationId().equals(RemoteActivity.conversation.getConversationId())) {
                    String data = ((LCIMTextMessage) message).getText();
                    if (data.startsWith("sendCode:")) {
                        addStringState(getString(R.string.dfflygdz));
                        // For example "sendCode:0-3" becomes "0-3", then ["0","3"], giving type 0
                        // and mode 3, which writes {0,3} and reselects the matching button.
                        String dataStr = data.replace("sendCode:", "");
                        String[] dataArr = dataStr.split("-");
                        // Anything not split into exactly two parts, such as "0-1-2", is skipped,
                        // and non-numeric parts return at the catch.
                        if (dataArr.length == 2) {
                            int type;
                            int mode;
                            try {
                                type = Integer.valueOf(dataArr[0].trim());
                                mode = Integer.valueOf(dataArr[1].trim());
                            } catch (NumberFormatException ex) {
                                return;
                            }
                            // The byte cast keeps only the low 8 bits, so 250 is sent as 0xFA and
                            // 300 would become 44; only type 0 updates the buttons.
                            sendData(new byte[]{(byte) type, (byte) mode});
                            if (type == 0) {
                                updateBtnSelect(mode);
                            }
                        }
                    } else if (data.startsWith("join")) {
                        addStringState(getString(R.string.dfjrfj));
                    } else if (data.startsWith("out")) {
                        addStringState(getString(R.string.dflkfj));
                    }
                }
            }
        }
    }

    /**
     * A loop count of 0 repeats the GIF indefinitely; if the resource cannot be decoded, the stack
     * trace is printed and the previous image stays.
     */
    public void showGIF(int resId) {
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), resId);
            gifDrawable.setLoopCount(0);
            gifImg.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a mode number to its button, animation and loop state; the parameter shadows the field,
     * so this.selectMode is written explicitly, and numbers without a case, such as 112, change
     * nothing.
     */
    public void updateBtnSelect(int selectMode) {
        switch (selectMode) {
            // Each numbered case stops a running boom loop, stores the mode for later restore, and
            // selects exactly one mode button while clearing boom and auto-close.
            case 1:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.mode_1);
                break;

            case 2:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.mode_2);
                break;

            case 3:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.mode_3);

                break;

            // Modes 4 to 6 select buttons 8 to 10, and modes 7 to 10 select buttons 4 to 7,
            // matching the order used in onClick.
            case 4:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.mode_8);
                break;

            case 5:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.mode_9);
                break;

            case 6:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.mode_10);
                break;

            case 7:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.mode_4);
                break;


            case 8:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.mode_5);
                break;

            case 9:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.mode_6);
                break;

            case 10:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.mode_7);
                break;

            // Reached from a peer's "0-250": starts the same loop as a local press, but delayed by
            // 120 ms, and leaves selectMode alone so a later release still restores the earlier
            // mode.
            case 250:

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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                boomBtn.setSelected(true);
                isRemoteBoom = true;
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 120);

                showGIF(R.drawable.boom);
                break;

            // Clears every mode button, the electric toggle and the animation, and sets only
            // auto-close; selectMode is not updated here.
            case 255:

                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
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
                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(false);
                boomBtn.setSelected(false);

                autoCloseBtn.setSelected(true);

                electricOpen.setSelected(false);

                gifImg.setImageDrawable(null);
                break;

            // Only syncs the electric toggle from a peer's 110 or 111 code; the mode buttons and
            // the loop are left as they are.
            case 110:
                electricOpen.setSelected(false);
                break;

            case 111:
                electricOpen.setSelected(true);
                break;

            // Passion and tenderly keep the field and loop handling of the numbered modes and use
            // their own animations.
            case 11:
                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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

                tenderlyBtn.setSelected(false);
                passionBtn.setSelected(true);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.passion);
                break;
            case 12:

                if (isRemoteBoom) {
                    isRemoteBoom = false;
                    handler.removeCallbacks(runnable);
                }
                this.selectMode = selectMode;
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

                tenderlyBtn.setSelected(true);
                passionBtn.setSelected(false);

                boomBtn.setSelected(false);
                autoCloseBtn.setSelected(false);

                showGIF(R.drawable.tenderly);
                break;
        }
    }

}
