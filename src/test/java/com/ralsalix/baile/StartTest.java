/*
 * Robolectric tests of the start flow: the manifest's launch intent, first-run consent through
 * PrivateDialog under the zh qualifier, and the tips dialog under the default locale. They also
 * cover the terms and policy links, settings to about, and the double back press. Every test
 * builds a fresh HelloActivity and finds the dialog it showed through
 * ShadowDialog.getLatestDialog. Consent is read from the "isFirst" key of the "setting"
 * preferences, and exits run inside exitStatus, which comes from AppTestBase along with app,
 * click, open and connect.
 */
package com.ralsalix.baile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTestBase {
    /**
     * The tests treat isFirst true as consent given: agreeing or ticking the tips box sets it, and
     * a zh start with it already set shows no dialog.
     */
    private SharedPreferences setting() {
        return app.getSharedPreferences("setting", Activity.MODE_PRIVATE);
    }

    /**
     * setup() runs the lifecycle through resume, so any dialog the start screen shows already
     * exists when this returns.
     */
    private HelloActivity start() {
        return Robolectric.buildActivity(HelloActivity.class).setup().get();
    }

    @Test
    public void launchIntentOpensStartScreen() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HelloActivity.class.getName(), launch.getComponent().getClassName());
        Activity hello = Robolectric.buildActivity(HelloActivity.class, launch).setup().get();
        assertTrue(hello.findViewById(R.id.start_scan_btn).isShown());
    }

    /**
     * The zh qualifier switches the start screen to PrivateDialog; tests without it get the tips
     * dialog instead.
     */
    @Test
    @Config(qualifiers = "zh")
    public void chineseFirstStartAgreeStoresConsentAndTicks() {
        HelloActivity hello = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivateDialog && dialog.isShowing());
        click(dialog.findViewById(R.id.agree_btn));
        assertTrue(setting().getBoolean("isFirst", false));
        assertTrue(((CheckBox) hello.findViewById(R.id.checkbox)).isChecked());
        assertFalse(dialog.isShowing());
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseFirstStartDisagreeExits() {
        start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(0, exitStatus(() -> dialog.findViewById(R.id.disagree_btn).performClick()));
        assertFalse(setting().getBoolean("isFirst", false));
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseLaterStartShowsNoDialogAndUntickingAsksBeforeExit() {
        // commit writes synchronously, so the flag is in place before the activity reads it.
        setting().edit().putBoolean("isFirst", true).commit();
        HelloActivity hello = start();
        // Robolectric resets its dialog tracking between tests, so null means this start showed no
        // dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
        CheckBox checkbox = hello.findViewById(R.id.checkbox);
        assertTrue(checkbox.isChecked());

        // Unticking asks through an AlertDialog, and its negative button must tick the box again.
        checkbox.setChecked(false);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        click(confirm.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(checkbox.isChecked());

        checkbox.setChecked(false);
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, exitStatus(() -> click(again.getButton(DialogInterface.BUTTON_POSITIVE))));
        // The default here is true, so only an explicitly stored false passes; removing the key
        // would fail.
        assertFalse(setting().getBoolean("isFirst", true));
    }

    @Test
    public void otherLocaleTipsNeedTheTickAndExitQuits() {
        start();
        Dialog tips = ShadowDialog.getLatestDialog();
        assertTrue(tips.isShowing());
        click(tips.findViewById(R.id.tip_ok_button));
        // Without the tick, OK neither closes the tips nor stores consent.
        assertTrue(tips.isShowing());
        assertFalse(setting().getBoolean("isFirst", false));

        ((CheckBox) tips.findViewById(R.id.radio_btn)).setChecked(true);
        // radio_btn is cast to CheckBox above, so the tips layout must keep it one; once it is
        // ticked, OK closes the tips and stores consent.
        click(tips.findViewById(R.id.tip_ok_button));
        assertFalse(tips.isShowing());
        assertTrue(setting().getBoolean("isFirst", false));

        assertEquals(0, exitStatus(() -> tips.findViewById(R.id.exitButton).performClick()));
    }

    @Test
    public void termsAndPolicyOpenInServiceActivity() {
        HelloActivity hello = start();
        click(hello.findViewById(R.id.fwtk_txt));
        ServiceActivity terms = open(hello, ServiceActivity.class);
        assertEquals(hello.getString(R.string.fwtk), ((TextView) terms.findViewById(R.id.title_txt)).getText().toString());
        // The WebView shadow records the URL handed to loadUrl without loading anything, so this
        // checks only which string resource was used.
        assertEquals(hello.getString(R.string.fwtk_url), shadowOf((WebView) terms.findViewById(R.id.webView)).getLastLoadedUrl());

        // ystk_txt is looked up on the latest dialog, not on HelloActivity, so the policy link
        // must stay in the dialog shown at start.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ystk_txt));
        ServiceActivity policy = open(hello, ServiceActivity.class);
        assertEquals(hello.getString(R.string.ysxy), ((TextView) policy.findViewById(R.id.title_txt)).getText().toString());
        assertEquals(hello.getString(R.string.ysxy_url), shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
        click(policy.findViewById(R.id.back_img));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void settingsOpenAboutWithItsPage() {
        HelloActivity hello = start();
        click(hello.findViewById(R.id.setting_btn));
        SettingActivity setting = open(hello, SettingActivity.class);
        click(setting.findViewById(R.id.about_btn));
        AboutActivity about = open(setting, AboutActivity.class);
        // webView and backImg are read as fields, so AboutActivity must keep them reachable from
        // this package.
        assertEquals(about.getString(R.string.about_url), shadowOf(about.webView).getLastLoadedUrl());
        click(about.backImg);
        assertTrue(about.isFinishing());
    }

    @Test
    public void backTwiceClosesTheConnectionAndExits() {
        HelloActivity hello = start();
        connect(hello);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press only shows the app_exit toast; the second, sent straight after, exits.
        hello.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(hello.getString(R.string.app_exit), ShadowToast.getTextOfLatestToast());
        // The gatt is kept before the exit because the exit clears the static field, as the last
        // assertion checks.
        android.bluetooth.BluetoothGatt gatt = HelloActivity.mBluetoothGatt;
        assertEquals(0, exitStatus(() -> hello.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
        assertTrue(shadowOf(gatt).isClosed());
        assertNull(HelloActivity.mBluetoothGatt);
    }
}
