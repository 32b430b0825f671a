/*
 * Drives the main screen's Home tab, and the screens it opens, against the test API server with
 * one signed-in user per test. home() builds MainActivity and waits until every Home list has its
 * expected row count. It then drops the intents started during startup, so each test sees only the
 * screens it opens itself. tap() and count() address lists by view id, and drag() feeds a down,
 * move and up gesture. Some tests reroute a server endpoint or page before tapping. This checks
 * that a failure closes the loading dialog and shows an error toast, or that it leads to sign-in.
 */
package com.evrozo.ftjt.test;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrozo.ftjt.test.activity.ClassesActivity;
import com.evrozo.ftjt.test.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.test.activity.LivePlayActivity;
import com.evrozo.ftjt.test.activity.MessageActivity;
import com.evrozo.ftjt.test.activity.MobileLoginActivity;
import com.evrozo.ftjt.test.activity.MyQuestion;
import com.evrozo.ftjt.test.activity.NewsActivity;
import com.evrozo.ftjt.test.activity.QuestionWebActivity;
import com.evrozo.ftjt.test.play.MediaPlayActivity;
import com.evrozo.ftjt.test.util.AndroidtoJs;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.stx.xhb.xbanner.XBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.Reply;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Home tab, live lessons, my lessons and the question bank. */
public class HomeTest extends AppTest {
    /**
     * Kept so a test can drive lifecycle steps such as pause, resume and destroy after home() has
     * run.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /** The app started signed in, on Home, with all its lists loaded. */
    private MainActivity home() {
        // Each of the four Home lists should hold two rows with the seeded data. The type grid and
        // the third news slot's click listener appear only once their replies are bound, so
        // waiting on them too keeps later clicks from racing the load.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor(() -> count(R.id.gv_hot) == 2 && count(R.id.gv_classes) == 2 && count(R.id.home_list_view) == 2
                && count(R.id.home_list_notice) == 2 && main.findViewById(R.id.page_gv) != null
                && main.findViewById(R.id.home_iv_news3).hasOnClickListeners());
        // The empty body is intended: each call in the condition pops one started intent until the
        // queue is empty.
        while (shadowOf(main).getNextStartedActivity() != null) {
        }
        return main;
    }

    private int count(int id) {
        AdapterView<?> list = main.findViewById(id);
        // -1 marks a list whose adapter is not set yet, so a wait for a count of 0 is not met by a
        // list that has not loaded.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    private Intent tap(int id, int position) {
        AdapterView<?> list = main.findViewById(id);
        // performItemClick with a null view still calls the list's OnItemClickListener with that
        // position. The started intent is then popped, or null comes back if the click opened
        // nothing.
        list.performItemClick(null, position, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void drag(View view, float fromY, float toY) {
        // All three events share one time stamp and x of 10, and the move is a single jump; for
        // example, 100 to 400 is a 300-pixel pull downward.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    @Test
    public void homeShowsItsListsAndOpensTheirItems() {
        signIn("13800000002");
        home();
        XBanner banner = main.findViewById(R.id.banner);
        // XBanner keeps its pages in a ViewPager as its first child; the seeded data gives three
        // banners and three type buttons.
        assertEquals(3, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals(3, ((GridView) main.findViewById(R.id.page_gv)).getAdapter().getCount());
        ImageView ad = main.findViewById(R.id.iv_ad);
        ImageView news = main.findViewById(R.id.home_iv_news1);
        waitFor(() -> ad.getDrawable() != null && news.getDrawable() != null);

        // a hot row's view reused for the coming live lesson shows that lesson's time
        GridView hot = main.findViewById(R.id.gv_hot);
        // Passing row 0's view as the convertView for position 1 checks that the adapter sets the
        // time label again on a recycled row instead of keeping row 0's state.
        View row = hot.getAdapter().getView(1, hot.getAdapter().getView(0, null, hot), hot);
        assertEquals(View.VISIBLE, row.findViewById(R.id.live_time_tv).getVisibility());

        // Position 1 of the class grid carries class id 6 in the classes_id extra.
        Intent classes = tap(R.id.gv_classes, 1);
        assertEquals(ClassesActivity.class.getName(), classes.getComponent().getClassName());
        assertEquals("6", classes.getStringExtra("classes_id"));
        // A trial row opens the player in test-play mode, passing its video id and verifyCode as
        // extras.
        Intent trial = tap(R.id.home_list_view, 1);
        assertEquals(MediaPlayActivity.class.getName(), trial.getComponent().getClassName());
        assertEquals("VID0021", trial.getStringExtra("videoId"));
        assertEquals("2", trial.getStringExtra("verifyCode"));
        assertTrue(trial.getBooleanExtra("test_play", false));
        Intent notice = tap(R.id.home_list_notice, 0);
        assertEquals(NewsActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("3", notice.getStringExtra("Id"));
        // The first news slot opens article 1, and the second opens the message list for type 2.
        main.findViewById(R.id.home_iv_news1).performClick();
        assertEquals("1", shadowOf(main).getNextStartedActivity().getStringExtra("Id"));
        main.findViewById(R.id.home_iv_news2).performClick();
        Intent messages = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), messages.getComponent().getClassName());
        assertEquals("2", messages.getStringExtra("type_id"));

        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        // A 300-pixel pull down on the refresh layout starts a refresh.
        drag(refresh, 100, 400);
        assertTrue(refresh.isRefreshing());
        // Half a second of looper time lets the refresh finish. The scroll view is then moved to
        // its bottom, so the upward drag after it is taken as load-more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        ScrollView sv = main.findViewById(R.id.sv);
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        drag(refresh, 400, 100);
        assertTrue(refresh.isLoading());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // After another 200 ms, neither refresh nor load-more may still be running.
        assertFalse(refresh.isRefreshing() || refresh.isLoading());
    }

    @Test
    public void typeButtonStoresTheTypeAndReloadsForIt() {
        signIn("13800000002");
        home();
        ((GridView) main.findViewById(R.id.page_gv)).performItemClick(null, 1, 0);
        assertEquals("已切换到【教师资格】", ShadowToast.getTextOfLatestToast());
        assertEquals("2", userInfo().getString("select_type_id", ""));
        assertEquals("教师资格", ((TextView) main.findViewById(R.id.home_tv_class_name)).getText().toString());
        // The new type has no hot lessons, no classes and one trial row.
        waitFor(() -> count(R.id.gv_hot) == 0 && count(R.id.gv_classes) == 0 && count(R.id.home_list_view) == 1);
        // this type has one home article (its reply let in): the slots keep the articles they show
        long settled = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > settled);
        main.findViewById(R.id.home_iv_news3).performClick();
        assertEquals("3", shadowOf(main).getNextStartedActivity().getStringExtra("Id"));
    }

    @Test
    public void listsAnsweredAfterHomeIsLeftAreDropped() {
        signIn("13800000002");
        home();
        // back on Home the lessons are asked for again, and the app is left before they come
        controller.pause().resume();
        Dialog loading = loading();
        // The activity is destroyed before the replies arrive; the test passes only if that dialog
        // still ends up closed.
        controller.pause().stop().destroy();
        waitFor(() -> !loading.isShowing());
    }

    @Test
    public void liveHotLessonOpensItsRoomOrSaysNotLiveYet() {
        signIn("13800000002");
        home();
        // Hot lesson 1 is not live, so the tap shows only a toast. Hot lesson 0 is live, and it
        // starts LivePlayActivity only after a server round trip, hence the wait.
        tap(R.id.gv_hot, 1);
        waitFor(() -> "还未直播".equals(ShadowToast.getTextOfLatestToast()));
        tap(R.id.gv_hot, 0);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent live = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), live.getComponent().getClassName());
        // The room is built from the same intent, to check the title and viewer label it shows.
        LivePlayActivity room = Robolectric.buildActivity(LivePlayActivity.class, live).setup().get();
        assertEquals("申论直播课", ((TextView) room.findViewById(R.id.head_title)).getText().toString());
        assertEquals("观看者：学员小李", ((TextView) room.findViewById(R.id.live_viewer_tv)).getText().toString());
    }

    /** Taps the live hot lesson, which cannot be entered: the dialog closes and an error shows. */
    private void tapLiveThatFails() {
        // Clearing earlier toasts makes the wait below match only the toast caused by this tap.
        ShadowToast.reset();
        tap(R.id.gv_hot, 0);
        waitFor(() -> "网络访问错误".equals(ShadowToast.getTextOfLatestToast()));
        // Once the error toast shows, the loading dialog must already be closed.
        assertFalse(loading().isShowing());
    }

    @Test
    public void liveHotLessonThatCannotBeEnteredSaysSo() {
        signIn("13800000002");
        home();
        // Failures are stacked and never reset within the test: first the live login page answers
        // with a failure, then lesson/getStatic fails with code 2, then it returns an empty 500
        // body. Each tap must end in the same error toast with the dialog closed.
        server.page("/live/login", req -> Reply.fail(0, "直播未开始"));
        tapLiveThatFails();
        server.route("lesson/getStatic", req -> Reply.fail(2, "课程不存在"));
        tapLiveThatFails();
        server.route("lesson/getStatic", req -> new ApiServer.Raw(500, "text/plain", new byte[0]));
        tapLiveThatFails();
    }

    @Test
    public void liveRoomAnsweringWithoutItsTemplateSaysSo() {
        Store.User u = signIn("13800000002");
        // The paid order for lesson 2 puts a live lesson into my lessons, which the second half of
        // the test uses.
        server.store.createOrder(u, "2", "99.00").paid = true;
        home();
        // The live login page answers success but carries only the room id, echoed from the roomid
        // parameter; the app must treat this as an error.
        server.page("/live/login", req -> Reply.ok(Map.of("room", Map.of("id", req.param("roomid", "")))));
        tapLiveThatFails();
        // the same answer to a live lesson of my lessons
        MyQuestion mine = Robolectric.buildActivity(MyQuestion.class).setup().get();
        ListView list = mine.findViewById(R.id.my_question_list_view);
        waitFor(() -> list.getAdapter() != null);
        ShadowToast.reset();
        list.performItemClick(null, 0, 0);
        waitFor(() -> "网络访问错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading().isShowing());
    }

    @Test
    public void liveLessonWithAnEndedSessionAsksToSignIn() {
        Store.User u = signIn("13800000002");
        home();
        // Signs the user in again on the server only, so the session the app stored is no longer
        // the server's current one.
        server.store.signIn(u);
        tap(R.id.gv_hot, 0);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(MobileLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myLessonsListPaidLessonsAndOpenThem() {
        Store.User u = signIn("13800000002");
        // Two paid orders and one unpaid order; only the paid ones should be listed.
        server.store.createOrder(u, "1", "199.00").paid = true;
        server.store.createOrder(u, "2", "99.00").paid = true;
        server.store.createOrder(u, "5", "159.00");
        home();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_mine);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.mine_lesson).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(MyQuestion.class.getName(), open.getComponent().getClassName());
        MyQuestion mine = Robolectric.buildActivity(MyQuestion.class, open).setup().get();
        ListView list = mine.findViewById(R.id.my_question_list_view);
        waitFor(() -> list.getAdapter() != null);
        // Two rows, for lessons 1 and 2; the unpaid order for lesson 5 is left out.
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 opens details at once and leaves no loading dialog open. Row 1 is a live lesson
        // and starts LivePlayActivity only after a request, hence the wait.
        list.performItemClick(null, 0, 0);
        assertFalse(loading().isShowing());
        Intent details = shadowOf(mine).getNextStartedActivity();
        assertEquals(LessonDetailsTwoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("Id"));
        list.performItemClick(null, 1, 0);
        waitFor(() -> shadowOf(mine).peekNextStartedActivity() != null);
        assertEquals(LivePlayActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myLessonsAreEmptyUntilAPayment() {
        Store.User u = signIn("13800000002");
        server.store.createOrder(u, "1", "199.00");
        // Only an unpaid order exists; the list's adapter must still be set, but it must hold no
        // rows.
        MyQuestion mine = Robolectric.buildActivity(MyQuestion.class).setup().get();
        ListView list = mine.findViewById(R.id.my_question_list_view);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void questionTabShowsTheQuestionBankPage() throws Exception {
        signIn("13800000002");
        home();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_question);
        // The question tab starts QuestionWebActivity, and that intent is used to build the
        // screen.
        Intent open = shadowOf(main).getNextStartedActivity();
        QuestionWebActivity web = Robolectric.buildActivity(QuestionWebActivity.class, open).setup().get();
        WebView view = web.findViewById(R.id.question_web_view);
        // The page's JavaScript reaches the app through an AndroidtoJs object registered under the
        // name android.
        assertTrue(shadowOf(view).getJavascriptInterface("android") instanceof AndroidtoJs);
        // page() fetches the URL the web view last loaded through the proxy settings, so the test
        // can check that its body contains both bank titles.
        String bank = page(shadowOf(view).getLastLoadedUrl());
        assertTrue(bank.contains("行测题库") && bank.contains("申论题库"));
    }

    @Test
    public void questionPagesFollowTheirExtras() throws Exception {
        Store.User u = signIn("13800000002");
        Store.Order order = server.store.createOrder(u, "4", "1280.00");
        // web_url 1 together with an order id loads a page naming the class bought by the order
        // for lesson 4.
        Intent sign = new Intent().putExtra("web_url", "1").putExtra("order_id", order.id);
        WebView view = Robolectric.buildActivity(QuestionWebActivity.class, sign).setup().get().findViewById(R.id.question_web_view);
        assertTrue(page(shadowOf(view).getLastLoadedUrl()).contains("公务员全程班"));
        // With Id, title and user_id, the screen shows the title in its header and loads that
        // subject's page.
        Intent subject = new Intent().putExtra("Id", "9").putExtra("title", "申论题库").putExtra("user_id", u.id);
        QuestionWebActivity web = Robolectric.buildActivity(QuestionWebActivity.class, subject).setup().get();
        assertEquals("申论题库", ((TextView) web.findViewById(R.id.head_title)).getText().toString());
        view = web.findViewById(R.id.question_web_view);
        assertTrue(page(shadowOf(view).getLastLoadedUrl()).contains("归纳概括题首先要做的是"));
    }
}
