/*
 * Robolectric tests drive the app's sign-in screens against the base class's server and check what
 * each flow leaves in the user preferences. The phone flow goes from the main screen to the number
 * screen, then the code screen, and ends with a stored session and a chat connection. WeChat
 * sign-in is fed a hand-made auth response through the entry screen. Further cases cover refused
 * storage permission and the choice of a type after sign-in. phoneScreen must run first in any
 * test that later touches main, because it is the only code here that sets that field.
 */
package com.evrozo.ftjt.test;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.evrozo.ftjt.test.activity.LoginActivity;
import com.evrozo.ftjt.test.activity.MobileLoginActivity;
import com.evrozo.ftjt.test.activity.NewsActivity;
import com.evrozo.ftjt.test.activity.SelectActivity;
import com.evrozo.ftjt.test.activity.VerifyActivity;
import com.evrozo.ftjt.test.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import apiserver.LoginApi;
import apiserver.Store;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone sign-in, WeChat sign-in and the type choice. */
public class SignInTest extends AppTest {

    /**
     * Set by phoneScreen and kept so a test can cycle the main screen back to the foreground after
     * the phone flow has finished.
     */
    private ActivityController<MainActivity> main;

    /** The phone screen the app opens when nobody is signed in. */
    private MobileLoginActivity phoneScreen() {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // With no one signed in, the main screen is expected to have queued a start of the phone
        // screen; started throws if it did not.
        Intent login = started(main.get(), MobileLoginActivity.class);
        return Robolectric.buildActivity(MobileLoginActivity.class, login).setup().get();
    }

    /** The intent of the screen of that class the activity started, among all it started. */
    static Intent started(android.app.Activity activity, Class<?> screen) {
        // getNextStartedActivity removes each intent it returns, so any intents ahead of the match
        // are dropped. A later call only sees intents started after the match. Once the queue is
        // empty the loop ends in the AssertionError below.
        for (Intent i = shadowOf(activity).getNextStartedActivity(); i != null; i = shadowOf(activity).getNextStartedActivity()) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        throw new AssertionError(screen.getSimpleName() + " not started");
    }

    /**
     * Relies on ticking the box having opened an AlertDialog as the latest dialog; clicking its
     * positive button confirms the agreement. If no dialog was shown, the cast gets null and the
     * click throws.
     */
    private static void agree(MobileLoginActivity login) {
        ((CheckBox) login.findViewById(R.id.node_cb)).setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Puts one character of code into each child box in order, so code must be at least as long as
     * the box count or substring throws; with four boxes, "1234" gives "1", "2", "3", "4".
     */
    private static void typeCode(VerifyActivity verify, String code) {
        ViewGroup boxes = verify.findViewById(R.id.verify_code_view);
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((EditText) boxes.getChildAt(i)).setText(code.substring(i, i + 1));
        }
    }

    private static TextView text(android.app.Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void phoneSignInStoresSessionAndConnectsChat() {
        MobileLoginActivity login = phoneScreen();
        // Tapping the notice text is expected to open NewsActivity with the Id extra "98" before
        // any number is entered.
        text(login, R.id.node_text).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("98", privacy.getStringExtra("Id"));
        ((EditText) login.findViewById(R.id.mobile_edit_text)).setText("13800000002");
        agree(login);
        login.findViewById(R.id.send_sms_btn).performClick();
        // The phone screen finishes only once the send request has come back, so this wait stands
        // in for the network round trip.
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000002", next.getStringExtra("mobile"));

        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, next).setup().get();
        // The code comes from LoginApi.SENT_SMS, which records the last code sent to each number;
        // filling every box is what the test relies on to submit it.
        typeCode(verify, LoginApi.SENT_SMS.get("13800000002"));
        waitFor(verify::isFinishing);
        Store.User u = server.store.userByMobile("13800000002", false);
        // The stored session must match the server's record for that number: id and token copied,
        // type "0", and the number used as nickname.
        assertEquals(u.id, userInfo().getString("USER_ID", ""));
        assertEquals(u.accessToken, userInfo().getString("ACCESS_TOKEN", ""));
        assertEquals("0", userInfo().getString("USER_TYPE", ""));
        assertEquals("13800000002", userInfo().getString("NICKNAME", ""));
        waitFor(() -> RongIMClient.getCurrentUserId() != null);
        // The chat user id is the server id prefixed with "1-", so a user id "42" signs into chat
        // as "1-42".
        assertEquals("1-" + u.id, RongIMClient.getCurrentUserId());
        // back on the main screen, which fetches and keeps the chat token
        main.pause().stop().restart();
        // Restarting the main screen makes it fetch the chat token; the wait ends only when the
        // stored value equals the server's token for this user.
        waitFor(() -> u.rongToken.equals(userInfo().getString("RONG_TOKEN", "")));
    }

    @Test
    public void sendButtonNeedsFullNumberAndAgreement() {
        MobileLoginActivity login = phoneScreen();
        Button send = login.findViewById(R.id.send_sms_btn);
        EditText mobile = login.findViewById(R.id.mobile_edit_text);
        // Before agreement and number the button starts disabled.
        assertFalse(send.isEnabled());
        agree(login);
        // Seven digits are not enough even after agreeing; only the eleven-digit number below
        // enables the button.
        mobile.setText("1380000");
        assertFalse(send.isEnabled());
        mobile.setText("");
        assertFalse(send.isEnabled());
        mobile.setText("13800000002");
        assertTrue(send.isEnabled());
        ((CheckBox) login.findViewById(R.id.node_cb)).setChecked(false);
        // Unticking the box disables the button again, so both conditions are checked on every
        // change.
        assertFalse(send.isEnabled());
    }

    @Test
    public void wrongOrStaleCodeShowsServerMsgAndResendCountsDown() {
        // Opens the code screen directly with a token the server does not know, so any code typed
        // is rejected with the server's own message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerifyActivity.class)
                .putExtra("mobile", "13800000002").putExtra("mobile_token", "stale");
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        TextView error = text(verify, R.id.verify_error_text_view);
        typeCode(verify, "1234");
        waitFor(() -> error.getText().length() > 0);
        assertEquals("验证码已失效，请重新获取", error.getText().toString());

        TextView resend = text(verify, R.id.resend_sms_text_view);
        resend.performClick();
        // The resend label is disabled as soon as it is tapped, before the request returns.
        assertFalse(resend.isEnabled());
        // Waits both for the new code to be recorded and for the countdown text to reach that
        // value, so the compare below uses the code just sent.
        waitFor(() -> LoginApi.SENT_SMS.containsKey("13800000002") && resend.getText().toString().equals("请在19秒后重新发送"));
        String sent = LoginApi.SENT_SMS.get("13800000002");
        // Picks a code that surely differs from the one sent: "1111" when "0000" was sent,
        // otherwise "0000".
        typeCode(verify, sent.equals("0000") ? "1111" : "0000");
        waitFor(() -> error.getText().toString().equals("验证码错误"));
        assertFalse(verify.isFinishing());
        // A rejected code must leave the screen open and store no token.
        assertFalse(userInfo().contains("ACCESS_TOKEN"));
    }

    @Test
    public void networkFailureLeavesNoSignInScreenStuck() {
        MobileLoginActivity login = phoneScreen();
        ((EditText) login.findViewById(R.id.mobile_edit_text)).setText("13800000002");
        agree(login);
        // Stopping the server makes every following request fail, so each screen below must show
        // the network error and close its loading dialog.
        server.stop();
        login.findViewById(R.id.send_sms_btn).performClick();
        waitFor(() -> "网络访问错误".equals(text(login, R.id.mobile_alert_text).getText().toString()));
        assertFalse(loading().isShowing());

        Intent intent = new Intent().putExtra("mobile", "13800000002").putExtra("mobile_token", "t");
        VerifyActivity verify = Robolectric.buildActivity(VerifyActivity.class, intent).setup().get();
        text(verify, R.id.resend_sms_text_view).performClick();
        waitFor(() -> "网络访问错误".equals(text(verify, R.id.verify_error_text_view).getText().toString()));
        assertFalse(loading().isShowing());

        SelectActivity select = Robolectric.buildActivity(SelectActivity.class).setup().get();
        dialogClosed();
        // dialogClosed runs first, then back must finish the type screen even though its data
        // never loaded.
        select.onBackPressed();
        assertTrue(select.isFinishing());
    }

    @Test
    public void weChatSignInStoresProfileAndOpensMain() {
        // Granting both permissions up front lets LoginActivity take the granted branch, which
        // shows the success toast checked next.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("授权成功: 版本更新1", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.login_btn).performClick();
        // The test environment has no WeChat installed, so the login button only shows this toast.
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());

        // WeChat's answer to the sign-in request, as its SDK hands it to the entry screen
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        // errCode 0 with a non-empty code is the success case that leads to the main screen.
        resp.errCode = 0;
        resp.code = "wx-code-1";
        entry.onResp(resp);
        waitFor(() -> shadowOf(entry).peekNextStartedActivity() != null);
        started(entry, MainActivity.class);
        assertTrue(entry.isFinishing());
        // The stored id and token must name a real user on the server, and the nickname must come
        // from that record.
        Store.User u = server.store.user(userInfo().getString("USER_ID", ""), userInfo().getString("ACCESS_TOKEN", ""));
        assertNotNull(u);
        assertEquals(u.nickname, userInfo().getString("NICKNAME", ""));
        assertTrue(userInfo().getString("OPENID", "").startsWith("o"));

        // Reuses the same response with an empty code, which must end in the failure toast.
        resp.code = "";
        entry.onResp(resp);
        waitFor(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void refusedStoragePermissionIsTold() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(login).getLastRequestedPermission();
        // Answers the request made at creation with two denials, one for each permission the test
        // expects was asked.
        login.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败: 不能进行版本更新", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void typeChoiceStoresTappedType() {
        signIn("13800000002");
        // Removing the stored type makes the main screen start the type choice.
        userInfo().edit().remove("select_type_id").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent choose = started(main, SelectActivity.class);
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, choose).setup().get();
        GridView grid = select.findViewById(R.id.hot_type_gv);
        // Waits for the type list to load; the test expects exactly three entries.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        grid.performItemClick(null, 1, 0);
        // The item at position 1 is expected to carry type id "2", and tapping it both stores that
        // id and closes the screen.
        assertEquals("2", userInfo().getString("select_type_id", ""));
        assertTrue(select.isFinishing());
    }
}
