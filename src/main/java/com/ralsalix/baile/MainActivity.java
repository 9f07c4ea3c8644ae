/*
 * Lets the user pick a local mode screen or set up a remote room on an IM service. The remote
 * button opens a dialog: its code box feeds joinRoom, and its neutral button calls createRoom.
 * Both open the IM client under this screen's clientId, then create or find a conversation and
 * pass it to openRemote. openRemote stores the conversation in a static field of RemoteActivity
 * before starting it, so that field is written first. Every failure along the way ends in a short
 * toast with no screen change.
 */
package com.ralsalix.baile;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.leancloud.im.v2.LCIMClient;
import cn.leancloud.im.v2.LCIMConversation;
import cn.leancloud.im.v2.LCIMException;
import cn.leancloud.im.v2.callback.LCIMClientCallback;
import cn.leancloud.im.v2.callback.LCIMConversationCallback;
import cn.leancloud.im.v2.callback.LCIMConversationCreatedCallback;
import cn.leancloud.im.v2.callback.LCIMConversationQueryCallback;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * 模式选择: auto, free and pressure mode, and the remote room shared with a partner's phone.
 */
public class MainActivity extends BaseActivity {
    // This phone's id on the IM service.
    private final String clientId = UUID.randomUUID().toString();

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onCreateView(Bundle savedInstanceState) {
        findViewById(R.id.back_img).setOnClickListener(v -> finish());
        findViewById(R.id.auto_btn).setOnClickListener(v -> startActivity(new Intent(this, AutoActivity.class)));
        findViewById(R.id.free_btn).setOnClickListener(v -> startActivity(new Intent(this, FreeActivity.class)));
        findViewById(R.id.yali_btn).setOnClickListener(v -> startActivity(new Intent(this, YaLiActivity.class)));
        // The EditText is built anew on every tap, so an earlier code is never prefilled; the
        // dialog offers only join and create, with no negative button.
        findViewById(R.id.remote_btn).setOnClickListener(v -> {
            EditText codeEdit = new EditText(this);
            codeEdit.setHint(R.string.code_hint);
            new AlertDialog.Builder(this)
                    .setTitle(R.string.remote_mode)
                    .setView(codeEdit)
                    .setPositiveButton(R.string.join_room, (dialog, which) -> joinRoom(codeEdit.getText().toString().trim()))
                    .setNeutralButton(R.string.create_room, (dialog, which) -> createRoom())
                    .show();
        });
    }

    /**
     * 创建房间: a random invitation code and the product mode go with the room.
     */
    private void createRoom() {
        Map<String, Object> attributes = new HashMap<>();
        // nextInt(900000) yields 0 to 899999, so the code runs from 100000 to 999999 and always
        // has six digits; a draw of 42 gives "100042". It is stored as a string because joinRoom
        // matches it against the typed text.
        attributes.put("codeStr", String.valueOf(100000 + new Random().nextInt(900000)));
        // The product mode is read from HelloActivity's static field at the moment the room is
        // created.
        attributes.put("product", HelloActivity.productMode);
        LCIMClient.getInstance(clientId).open(new LCIMClientCallback() {
            @Override
            public void done(LCIMClient client, LCIMException e) {
                if (e != null) {
                    showToast(R.string.czsb);
                    return;
                }
                // The room is created with an empty member list and the phone's model name as its
                // name, and it carries the attributes built above.
                client.createConversation(Collections.emptyList(), Build.MODEL, attributes, new LCIMConversationCreatedCallback() {
                    @Override
                    public void done(LCIMConversation conversation, LCIMException e) {
                        if (e != null) {
                            showToast(R.string.czsb);
                        } else {
                            openRemote(conversation);
                        }
                    }
                });
            }
        });
    }

    /**
     * 加入房间: finds the room by its invitation code.
     */
    private void joinRoom(String code) {
        // An empty code, after the trim done in the dialog, stops here before the IM client is
        // opened.
        if (code.isEmpty()) {
            showToast(R.string.code_empty);
            return;
        }
        LCIMClient.getInstance(clientId).open(new LCIMClientCallback() {
            @Override
            public void done(LCIMClient client, LCIMException e) {
                if (e != null) {
                    showToast(R.string.czsb);
                    return;
                }
                // The query looks for the codeStr attribute written by createRoom, so both sides
                // must use the same key.
                client.getConversationsQuery().whereEqualTo("attr.codeStr", code).findInBackground(new LCIMConversationQueryCallback() {
                    @Override
                    public void done(List<LCIMConversation> conversations, LCIMException e) {
                        // When e is set the list is never read, so a failed query does not reach
                        // isEmpty; both cases show the same not-found toast.
                        if (e != null || conversations.isEmpty()) {
                            showToast(R.string.room_not_found);
                            return;
                        }
                        // If several rooms share a code, the first one returned is joined.
                        LCIMConversation conversation = conversations.get(0);
                        conversation.join(new LCIMConversationCallback() {
                            @Override
                            public void done(LCIMException e) {
                                if (e != null) {
                                    showToast(R.string.czsb);
                                } else {
                                    openRemote(conversation);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void openRemote(LCIMConversation conversation) {
        RemoteActivity.conversation = conversation;
        startActivity(new Intent(this, RemoteActivity.class));
    }

    private void showToast(int resId) {
        Toast.makeText(this, getString(resId), Toast.LENGTH_SHORT).show();
    }
}
