/*
 * Tests for the remote screen, where one phone creates a room and another joins it by code over an
 * IM conversation. Both sides run in one process: a second menu, or findAs with another client id,
 * acts as the partner. RemoteActivity.conversation is set by hand to choose which side's screen
 * reacts. Messages sent into the conversation become device writes on the owner's side, and the
 * screen's log text records each event.
 */
package com.ralsalix.baile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGatt;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import cn.leancloud.im.v2.LCIMClient;
import cn.leancloud.im.v2.LCIMConversation;
import cn.leancloud.im.v2.LCIMException;
import cn.leancloud.im.v2.callback.LCIMClientCallback;
import cn.leancloud.im.v2.callback.LCIMConversationCallback;
import cn.leancloud.im.v2.callback.LCIMConversationQueryCallback;
import cn.leancloud.im.v2.messages.LCIMTextMessage;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RemoteTest extends AppTestBase {
    private MainActivity menu() {
        // Reaches the menu without a device; each call builds a separate HelloActivity and menu.
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        click(hello.findViewById(R.id.start_main_btn));
        return open(hello, MainActivity.class);
    }

    /**
     * The remote entry's dialog: a typed code and Join, or Create.
     */
    private static void room(MainActivity main, String code, int button) {
        click(main.findViewById(R.id.remote_btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The code field is the first child of the dialog's custom frame.
        EditText codeEdit = (EditText) ((FrameLayout) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        codeEdit.setText(code);
        // Join is BUTTON_POSITIVE and Create is BUTTON_NEUTRAL; the typed code is read on the
        // click.
        click(dialog.getButton(button));
    }

    private static void send(LCIMConversation conversation, String text, LCIMConversationCallback callback) {
        LCIMTextMessage message = new LCIMTextMessage();
        message.setText(text);
        conversation.sendMessage(message, callback);
        // idle() lets the message reach the other side's handler before the caller checks the
        // result.
        idle();
    }

    /**
     * For sends whose outcome the test does not check.
     */
    private static final LCIMConversationCallback IGNORE = new LCIMConversationCallback() {
        @Override
        public void done(LCIMException e) {
        }
    };

    private static String log(RemoteActivity remote) {
        // The status text collects entries, so tests look for a string with contains or compare
        // the positions of two strings.
        return remote.bottomState.getText().toString();
    }

    @Test
    public void ownerCreatesPartnerJoinsByCodeAndCommandsReachTheDevice() {
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        BluetoothGatt gatt = connect(hello);
        // This product, 8, is later stored on the room as its product attribute.
        answerProduct(gatt, (byte) 1, (byte) 0, (byte) 0x40, (byte) 8);
        MainActivity ownerMenu = open(hello, MainActivity.class);
        // Create with an empty code stores the new conversation in RemoteActivity.conversation,
        // with codeStr and product attributes.
        room(ownerMenu, "", DialogInterface.BUTTON_NEUTRAL);
        LCIMConversation owner = RemoteActivity.conversation;
        String code = (String) owner.getAttributes().get("codeStr");
        assertEquals(8, owner.getAttributes().get("product"));
        RemoteActivity remote = open(ownerMenu, RemoteActivity.class);
        // The screen shows its labels followed by the room's code and name; product 8 shows the
        // passion button and hides the electric row.
        assertEquals(remote.getString(R.string.yqm) + code, remote.codeTxt.getText().toString());
        assertEquals(remote.getString(R.string.fjmc) + owner.getName(), remote.remoteTitle.getText().toString());
        assertTrue(remote.passionBtn.isShown());
        assertFalse(remote.electricLayout.isShown());

        click(remote.mode5Btn);
        // Local buttons write {0, value} as the mode screens do, so mode5 writes 8, and the log
        // records the send.
        assertArrayEquals(new byte[]{0, 8}, written(gatt));
        assertTrue(log(remote).contains(remote.getString(R.string.wfslygdz)));

        MainActivity partnerMenu = menu();
        // Joining by code overwrites the static conversation with the partner's.
        room(partnerMenu, code, DialogInterface.BUTTON_POSITIVE);
        started(partnerMenu, RemoteActivity.class);
        LCIMConversation partner = RemoteActivity.conversation;
        assertEquals(owner.getConversationId(), partner.getConversationId());
        // Each phone runs its own process; here the owner's screen gets its conversation back.
        RemoteActivity.conversation = owner;

        // Partner messages reach the owner's screen. join is logged, then sendCode:0-3 writes {0,
        // 3} and selects mode3, then out is logged.
        send(partner, "join", IGNORE);
        assertTrue(log(remote).contains(remote.getString(R.string.dfjrfj)));
        send(partner, "sendCode:0-3", IGNORE);
        assertArrayEquals(new byte[]{0, 3}, written(gatt));
        assertTrue(remote.mode3Btn.isSelected());
        assertTrue(log(remote).contains(remote.getString(R.string.dfflygdz)));
        send(partner, "out", IGNORE);
        assertTrue(log(remote).contains(remote.getString(R.string.dflkfj)));
    }

    @Test
    public void emptyOrUnknownCodeOpensNothing() {
        MainActivity main = menu();
        room(main, " ", DialogInterface.BUTTON_POSITIVE);
        // A code of only a space counts as empty.
        assertEquals(main.getString(R.string.code_empty), ShadowToast.getTextOfLatestToast());
        room(main, "no-such-code", DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.room_not_found), ShadowToast.getTextOfLatestToast());
        // Neither failure starts the remote screen or keeps a conversation.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertNull(RemoteActivity.conversation);
    }

    /**
     * Another phone's client, with the room found by its code but not joined.
     */
    private static LCIMConversation findAs(String clientId, Object code) {
        // The client is opened with a callback that ignores the result, and the query then runs on
        // the same client.
        LCIMClient client = LCIMClient.getInstance(clientId);
        client.open(new LCIMClientCallback() {
            @Override
            public void done(LCIMClient client, LCIMException e) {
            }
        });
        LCIMConversation[] found = new LCIMConversation[1];
        client.getConversationsQuery().whereEqualTo("attr.codeStr", code).findInBackground(new LCIMConversationQueryCallback() {
            @Override
            public void done(List<LCIMConversation> conversations, LCIMException e) {
                found[0] = conversations.get(0);
            }
        });
        idle();
        // found[0] is read after idle() and stays null if the query callback has not run by then.
        return found[0];
    }

    @Test
    public void malformedCommandsAreIgnoredAndARefusedSendIsShown() {
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        BluetoothGatt gatt = connect(hello);
        MainActivity main = open(hello, MainActivity.class);
        room(main, "", DialogInterface.BUTTON_NEUTRAL);
        Object code = RemoteActivity.conversation.getAttributes().get("codeStr");
        RemoteActivity remote = open(main, RemoteActivity.class);
        // Taken once the screen is up, so any write caused by the malformed commands would change
        // it.
        byte[] before = written(gatt);

        LCIMConversation partner = findAs("partner", code);
        partner.join(IGNORE);
        idle();
        // A non-numeric part, a single number and three numbers are all rejected.
        for (String malformed : new String[]{"sendCode:0-x", "sendCode:3", "sendCode:0-1-2"}) {
            send(partner, malformed, IGNORE);
        }
        assertArrayEquals(before, written(gatt));
        assertFalse(remote.mode1Btn.isSelected() || remote.mode3Btn.isSelected());

        // A client that is not a member is refused, and the screen says so.
        RemoteActivity.conversation = findAs("outsider", code);
        click(remote.mode2Btn);
        assertEquals(remote.getString(R.string.czsb), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boomStopsOnCancelAndLeavingReleasesTheScreen() {
        HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        // Stored in the inherited field, which assertBoomStops reads.
        gatt = connect(hello);
        MainActivity main = open(hello, MainActivity.class);
        room(main, "", DialogInterface.BUTTON_NEUTRAL);
        ActivityController<RemoteActivity> controller =
                Robolectric.buildActivity(RemoteActivity.class, started(main, RemoteActivity.class)).setup();
        RemoteActivity remote = controller.get();
        assertBoomStops(controller, remote.boomBtn, remote.mode2Btn);
        // Destroying the remote screen removes the client event handler it had installed.
        assertNull(LCIMClient.getClientEventHandler());

        // With no room, the buttons still drive the device.
        remote = Robolectric.buildActivity(RemoteActivity.class).setup().get();
        // Built with no intent and no conversation, yet mode1 still writes {0, 1}.
        click(remote.mode1Btn);
        assertArrayEquals(new byte[]{0, 1}, written(gatt));
    }

    @Test
    public void connectionEventsGoToTheLog() {
        MainActivity main = menu();
        room(main, "", DialogInterface.BUTTON_NEUTRAL);
        RemoteActivity remote = open(main, RemoteActivity.class);
        LCIMClient client = LCIMClient.getInstance("me");
        // The events are fed to the installed handler directly; the pause entry must come before
        // the resume entry in the log.
        LCIMClient.getClientEventHandler().onConnectionPaused(client);
        LCIMClient.getClientEventHandler().onConnectionResume(client);
        String log = log(remote);
        assertTrue(log.indexOf(remote.getString(R.string.ljdk)) < log.indexOf(remote.getString(R.string.cxlj)));
        // No device is connected here, so the battery row is hidden.
        assertFalse(remote.batteryLay.isShown());

        // An offline event opens a dialog on the screen.
        LCIMClient.getClientEventHandler().onClientOffline(client, 4111);
        android.app.Dialog offline = ShadowDialog.getLatestDialog();
        assertTrue(offline.isShowing());
    }
}
