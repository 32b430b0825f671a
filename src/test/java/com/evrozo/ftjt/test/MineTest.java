/*
 * Covers the Mine tab of MainActivity and the screens it opens: user info and real name,
 * contracts, handouts, downloads, auto reply, ordering and payment, plus the face check. mineTab
 * builds MainActivity, selects the Mine tab and drains every started intent, so later checks see
 * only what a tap starts; next consumes the next started intent, checks its class and builds that
 * activity from it, and fromMine chains the two. Server data is prepared through server.store and
 * server.route before a screen is built, loads are awaited with waitFor, and loading dialogs are
 * checked with dialogClosed. User 13800000001 has the auto-reply entry and 13800000002 does not.
 */
package com.evrozo.ftjt.test;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.evrozo.ftjt.test.activity.AutoActivity;
import com.evrozo.ftjt.test.activity.ContractActivity;
import com.evrozo.ftjt.test.activity.DownloadActivity;
import com.evrozo.ftjt.test.activity.FaceActivity;
import com.evrozo.ftjt.test.activity.HandoutActivity;
import com.evrozo.ftjt.test.activity.HandoutWebActivity;
import com.evrozo.ftjt.test.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.test.activity.MineInfoActivity;
import com.evrozo.ftjt.test.activity.MobileLoginActivity;
import com.evrozo.ftjt.test.activity.MyQuestion;
import com.evrozo.ftjt.test.activity.OrderActivity;
import com.evrozo.ftjt.test.activity.PayActivity;
import com.evrozo.ftjt.test.activity.QuestionWebActivity;
import com.evrozo.ftjt.test.model.DownloadInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.Reply;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab and the screens it opens, orders and payment, and the face check. */
public class MineTest extends AppTest {

    /** MainActivity on the Mine tab, with what the start opened already taken. */
    private MainActivity mineTab() {
        // Does not sign in; every caller signs in first, because the Mine tab shows the stored
        // user.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mine);
        shadowOf(Looper.getMainLooper()).idle();
        // The empty body is intended: each call removes one recorded intent, so looping until null
        // discards all that the start and the tab switch opened.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    /** Opens the screen that the last start of from asked for. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is checked before the screen is built, so a wrong destination fails here and
        // not in a later lookup.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Taps a row of the Mine tab and opens the screen it starts. */
    private <T extends Activity> T fromMine(int row, Class<T> screen) {
        MainActivity main = mineTab();
        main.findViewById(row).performClick();
        return next(main, screen);
    }

    private static String started(Activity from) {
        // Consumes the intent it reads, so successive calls see successive starts.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void mineTabShowsUserAndOpensEachEntry() {
        signIn("13800000001");
        MainActivity main = mineTab();
        assertEquals("教务老师", ((TextView) main.findViewById(R.id.mine_name)).getText().toString());
        // rows and screens are parallel arrays; the tap at index i must start the screen at the
        // same index, and started() consumes each intent so every tap is checked alone.
        int[] rows = {R.id.mine_auto, R.id.mine_server, R.id.mine_contract, R.id.mine_download, R.id.mine_lesson, R.id.mine_handout};
        Class<?>[] screens = {AutoActivity.class, MineInfoActivity.class, ContractActivity.class, DownloadActivity.class, MyQuestion.class, HandoutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            main.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(main));
        }
    }

    @Test
    public void studentHasNoAutoReplyAndDeleteAndExitClearTheirData() throws Exception {
        signIn("13800000002");
        MainActivity main = mineTab();
        assertEquals(View.GONE, main.findViewById(R.id.mine_auto).getVisibility());
        // A file is placed under download/handout; delete must remove it while keeping the handout
        // folder itself, now empty.
        File root = new File(Environment.getExternalStorageDirectory(), "download/handout/");
        File file = new File(root, "公务员讲义/行测.pdf");
        assertTrue(file.getParentFile().mkdirs() && file.createNewFile());
        main.findViewById(R.id.mine_delete).performClick();
        assertEquals("删除完成", ShadowToast.getTextOfLatestToast());
        assertTrue(root.isDirectory());
        assertEquals(0, root.list().length);
        // Exit must clear all stored user info, start MobileLoginActivity and finish the main
        // screen.
        main.findViewById(R.id.mine_exit).performClick();
        assertTrue(userInfo().getAll().isEmpty());
        assertEquals(MobileLoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void realNameNeedsAnEighteenCharacterIdAndIsLockedOnceStored() {
        Store.User u = signIn("13800000002");
        MineInfoActivity info = fromMine(R.id.mine_server, MineInfoActivity.class);
        // MineInfoActivity opens with a loading dialog that has to close before the fields are
        // edited.
        dialogClosed();
        EditText name = info.findViewById(R.id.mine_info_name_et);
        EditText id = info.findViewById(R.id.mine_info_id_et);
        name.setText("李明");
        // This number has 17 characters and is refused with the error text; the next value, with a
        // trailing X, has 18 and is saved.
        id.setText("11010519900307123");
        info.findViewById(R.id.head_right).performClick();
        assertEquals("请检查身份证号码", ((TextView) info.findViewById(R.id.mine_info_error_tv)).getText().toString());
        id.setText("11010519900307123X");
        info.findViewById(R.id.head_right).performClick();
        // Saving disables both fields; the server's user record then holds the name, and a further
        // tap on head_right only finishes the screen.
        waitFor(() -> !id.isEnabled());
        assertEquals("李明", u.realName);
        assertEquals("11010519900307123X", id.getText().toString());
        assertFalse(name.isEnabled());
        info.findViewById(R.id.head_right).performClick();
        assertTrue(info.isFinishing());
    }

    @Test
    public void buyingCreatesAnUnpaidOrderAndPaymentEndsUnpaid() {
        signIn("13800000002");
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class,
                new Intent().putExtra("lesson_id", "1")).setup().get();
        // The submit button stays disabled until the lesson details load, then shows the lesson
        // name and its price with a currency sign and two decimals.
        waitFor(() -> order.findViewById(R.id.order_btn_sub).isEnabled());
        assertEquals("行测精讲班", ((TextView) order.findViewById(R.id.order_tv_name)).getText().toString());
        assertEquals("￥199.00", ((TextView) order.findViewById(R.id.order_tv_price)).getText().toString());
        order.findViewById(R.id.order_btn_sub).performClick();
        // off until the reply, so a second tap cannot create a second order and payment screen
        assertFalse(order.findViewById(R.id.order_btn_sub).isEnabled());
        // peek leaves the intent in place so next() can consume and check it.
        waitFor(() -> shadowOf(order).peekNextStartedActivity() != null);
        PayActivity pay = next(order, PayActivity.class);
        // A single tap must have created exactly one order on the server.
        assertEquals(1, server.store.orders.size());
        waitFor(() -> pay.findViewById(R.id.pay_btn_pay).isEnabled());
        assertEquals("199.00", ((TextView) pay.findViewById(R.id.pay_tv_pay_fee)).getText().toString());
        pay.findViewById(R.id.pay_btn_pay).performClick();
        // Paying with the default method ends in the failure toast; the order stays unpaid and
        // neither screen finishes, so the user can retry.
        waitFor(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(server.store.orders.get(0).paid);
        assertFalse(pay.isFinishing() || order.isFinishing());
        // Choosing pay_ll_wx and paying again must end in the toast for the missing app instead of
        // a payment.
        pay.findViewById(R.id.pay_ll_wx).performClick();
        pay.findViewById(R.id.pay_btn_pay).performClick();
        waitFor(() -> "您手机尚未安装微信，请安装后再登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void paidBroadcastsFinishOnlyTheOrderScreens() {
        signIn("13800000002");
        // All three screens get the same extras; each broadcast action is named after the screen
        // that must finish on it, and PayActivity must keep running.
        Intent lesson = new Intent().putExtra("lesson_id", "1").putExtra("Id", "1");
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, lesson).setup();
        OrderActivity order = controller.get();
        LessonDetailsTwoActivity details = Robolectric.buildActivity(LessonDetailsTwoActivity.class, lesson).setup().get();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, lesson).setup().get();
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("OrderActivity"));
        app.sendBroadcast(new Intent("LessonDetailsTwoActivity"));
        waitFor(() -> order.isFinishing() && details.isFinishing());
        assertFalse(pay.isFinishing());
        // After destroy, no receiver is left for the OrderActivity action, so OrderActivity
        // unregisters on destroy.
        controller.destroy();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("OrderActivity")).isEmpty());
    }

    @Test
    public void contractsOfPaidOrdersNeedTheRealNameAndCanBeSigned() throws Exception {
        Store.User u = signIn("13800000002");
        // Orders for lessons 1 and 5 are paid and the order for lesson 2 is not, so the contract
        // list holds two rows; the second row is the third order created, which gives order_id
        // "3".
        server.store.createOrder(u, "1", "199.00").paid = true;
        server.store.createOrder(u, "2", "99.00");
        server.store.createOrder(u, "5", "159.00").paid = true;
        ContractActivity contracts = fromMine(R.id.mine_contract, ContractActivity.class);
        ListView list = contracts.findViewById(R.id.contract_list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("教育知识与能力", ((TextView) row.findViewById(R.id.contract_item_tv)).getText().toString());
        row.findViewById(R.id.contract_item_button).performClick();
        Intent sign = shadowOf(contracts).getNextStartedActivity();
        assertEquals(QuestionWebActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("3", sign.getStringExtra("order_id"));
        assertEquals("1", sign.getStringExtra("web_url"));
        WebView web = Robolectric.buildActivity(QuestionWebActivity.class, sign).setup().get().findViewById(R.id.question_web_view);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded contract page must hold a link ending in sign=1; resolving it against the
        // page's own URL and fetching it marks the contract as signed.
        Matcher link = Pattern.compile("href=\"(contract\\.html\\?[^\"]*sign=1)\"").matcher(page(url));
        assertTrue(link.find());
        assertTrue(page(new URL(new URL(url), link.group(1)).toString()).contains("已签署"));
        ContractActivity reopened = fromMine(R.id.mine_contract, ContractActivity.class);
        ListView signed = reopened.findViewById(R.id.contract_list_view);
        waitFor(() -> signed.getAdapter().getCount() == 2);
        // On reopening, the first row's sign button stays visible while the signed second row's
        // button is INVISIBLE.
        assertEquals(View.VISIBLE, signed.getAdapter().getView(0, null, signed).findViewById(R.id.contract_item_button).getVisibility());
        assertEquals(View.INVISIBLE, signed.getAdapter().getView(1, null, signed).findViewById(R.id.contract_item_button).getVisibility());
        // Tapping a row with no real name on file shows the real-name toast and starts
        // MineInfoActivity instead of the contract.
        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(contracts).peekNextStartedActivity() != null);
        assertEquals("请先完善实名信息", ShadowToast.getTextOfLatestToast());
        assertEquals(MineInfoActivity.class.getName(), started(contracts));
        // Setting the fields on the server's user record is enough; the next tap opens
        // HandoutWebActivity whose page contains both the lesson name and the real name.
        u.realName = "李明";
        u.idCard = "11010519900307123X";
        list.performItemClick(null, 0, 0);
        waitFor(() -> shadowOf(contracts).peekNextStartedActivity() != null);
        Intent page = shadowOf(contracts).getNextStartedActivity();
        assertEquals(HandoutWebActivity.class.getName(), page.getComponent().getClassName());
        String html = page(page.getStringExtra("url"));
        assertTrue(html.contains("行测精讲班") && html.contains("李明"));
    }

    @Test
    public void contractRowStillOpensAfterAFailedReload() {
        Store.User u = signIn("13800000002");
        server.store.createOrder(u, "1", "199.00").paid = true;
        ActivityController<ContractActivity> controller = Robolectric.buildActivity(ContractActivity.class).setup();
        ListView list = controller.get().findViewById(R.id.contract_list_view);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // After the first load succeeds the route is switched to a failure reply, and restart
        // triggers a reload that shows its message.
        server.route("Order/myOrder", req -> Reply.fail(0, "请先登录"));
        controller.pause().stop().restart();
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        // The row kept from the first load must still respond, reaching the real-name check, so a
        // failed reload must not leave the list's data empty.
        list.performItemClick(null, 0, 0);
        waitFor(() -> "请先完善实名信息".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mineScreensCloseTheirDialogWhenTheNetworkFails() {
        signIn("13800000001");
        // With the server stopped, each screen's load fails, and each must close its loading
        // dialog before the next screen is built.
        server.stop();
        Robolectric.buildActivity(AutoActivity.class).setup();
        dialogClosed();
        Robolectric.buildActivity(MineInfoActivity.class).setup();
        dialogClosed();
        Robolectric.buildActivity(HandoutActivity.class).setup();
        dialogClosed();
        assertEquals("网络访问错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void handoutFoldersOpenNestedListsAndFilesOpenOrCopy() {
        signIn("13800000002");
        HandoutActivity top = fromMine(R.id.mine_handout, HandoutActivity.class);
        ListView topList = top.findViewById(R.id.handout_list_view);
        // The top level lists three entries; tapping the first passes its id as the pid extra, and
        // the nested screen titles itself with the folder's name.
        waitFor(() -> topList.getAdapter().getCount() == 3);
        assertEquals("讲义", ((TextView) top.findViewById(R.id.head_title)).getText().toString());
        topList.performItemClick(null, 0, 0);
        Intent folder = shadowOf(top).getNextStartedActivity();
        assertEquals(1, folder.getIntExtra("pid", 0));
        HandoutActivity nested = Robolectric.buildActivity(HandoutActivity.class, folder).setup().get();
        ListView list = nested.findViewById(R.id.handout_list_view);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("公务员讲义", ((TextView) nested.findViewById(R.id.head_title)).getText().toString());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("行测精讲讲义.pdf", ((TextView) row.findViewById(R.id.handout_item_text_view)).getText().toString());
        // The row button copies the file's download URL to the clipboard and toasts; tapping the
        // row itself opens HandoutWebActivity with the same URL.
        row.findViewById(R.id.handout_item_button).performClick();
        ClipboardManager cm = (ClipboardManager) nested.getSystemService(Context.CLIPBOARD_SERVICE);
        String url = cm.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("下载地址复制成功，请长按粘贴给好友", ShadowToast.getTextOfLatestToast());
        list.performItemClick(null, 0, 0);
        Intent file = shadowOf(nested).getNextStartedActivity();
        assertEquals(HandoutWebActivity.class.getName(), file.getComponent().getClassName());
        assertEquals(url, file.getStringExtra("url"));
        assertTrue(url.endsWith("/handout/4.pdf"));
        // A failure reply on a fresh HandoutActivity must still close its loading dialog.
        server.route("Handout/myhandout", req -> Reply.fail(0, "请先登录"));
        Robolectric.buildActivity(HandoutActivity.class).setup();
        dialogClosed();
    }

    @Test
    public void autoReplyRefusesEmptyContentAndKeepsTheSetting() {
        signIn("13800000001");
        AutoActivity auto = fromMine(R.id.mine_auto, AutoActivity.class);
        dialogClosed();
        Switch sw = auto.findViewById(R.id.auto_sw);
        EditText content = auto.findViewById(R.id.auto_et);
        // Switching on with empty content is refused: a toast appears and the switch is set back
        // off.
        sw.setChecked(true);
        assertEquals("请设置回复内容", ShadowToast.getTextOfLatestToast());
        assertFalse(sw.isChecked());
        dialogClosed();
        content.setText("老师稍后回复您");
        // With content entered the switch saves the setting and disables the text field; a fresh
        // AutoActivity must load the switch on and the same text.
        sw.setChecked(true);
        waitFor(() -> !content.isEnabled());
        AutoActivity again = Robolectric.buildActivity(AutoActivity.class).setup().get();
        dialogClosed();
        assertTrue(((Switch) again.findViewById(R.id.auto_sw)).isChecked());
        assertEquals("老师稍后回复您", ((EditText) again.findViewById(R.id.auto_et)).getText().toString());
    }

    @Test
    public void downloadsListTheStoredRows() {
        DemoApplication app = (DemoApplication) RuntimeEnvironment.getApplication();
        // Both rows are stored before sign-in; the list fills during setup, so no waiting is
        // needed.
        app.getBoxStore().boxFor(DownloadInfo.class).put(new DownloadInfo("VID0011", "逻辑填空", 50, 100, 1, new Date(), 1, "code"));
        app.getBoxStore().boxFor(DownloadInfo.class).put(new DownloadInfo("VID0012", "片段阅读", 100, 100, 2, new Date(), 1, "code"));
        signIn("13800000002");
        DownloadActivity downloads = fromMine(R.id.mine_download, DownloadActivity.class);
        ListView list = downloads.findViewById(R.id.download_list_view);
        assertEquals(2, list.getAdapter().getCount());
        // The first item is the title, two spaces and the percentage, 50% for the row stored with
        // 50 and 100.
        assertEquals("逻辑填空  50%", list.getAdapter().getItem(0));
    }

    @Test
    public void faceCheckSignsInAndReportsNoVerification() {
        // Built without signing in; the outcome is read from the log, where the ===face tag gets
        // the failure message and ====face_id gets exactly one entry.
        Robolectric.buildActivity(FaceActivity.class).setup();
        waitFor(() -> !ShadowLog.getLogsForTag("===face").isEmpty());
        assertEquals("刷脸失败！", ShadowLog.getLogsForTag("===face").get(0).msg);
        assertEquals(1, ShadowLog.getLogsForTag("====face_id").size());
    }
}
