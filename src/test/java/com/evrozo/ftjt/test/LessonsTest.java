/*
 * Checks the Lessons tab, lesson and class detail screens, video playback and the older lesson
 * screen against the test API server. Most tests sign in, open a screen and then wait on the main
 * looper until the server's replies are bound. They then read views, or the intents the screen
 * started. Helpers build intents, wait for the next started screen and pick pager pages by their
 * row count. Several tests reroute an endpoint to an error, an empty body or a reply with missing
 * fields. This checks that the screen shows a toast and closes its loading dialog instead of
 * failing.
 */
package com.evrozo.ftjt.test;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.evrozo.ftjt.test.activity.ClassesActivity;
import com.evrozo.ftjt.test.activity.HandoutWebActivity;
import com.evrozo.ftjt.test.activity.LessonDetailsActivity;
import com.evrozo.ftjt.test.activity.LessonDetailsTwoActivity;
import com.evrozo.ftjt.test.activity.LivePlayActivity;
import com.evrozo.ftjt.test.activity.MobileLoginActivity;
import com.evrozo.ftjt.test.activity.OrderActivity;
import com.evrozo.ftjt.test.activity.PayActivity;
import com.evrozo.ftjt.test.fragment.LessonFragment;
import com.evrozo.ftjt.test.fragment.LessonNewFragment;
import com.evrozo.ftjt.test.play.MediaPlayActivity;
import com.evrozo.ftjt.test.util.DataSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import apiserver.ApiServer;
import apiserver.Endpoint;
import apiserver.Reply;
import apiserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Lessons tab, lesson and class details, playback, and the screens nothing opens. */
public class LessonsTest extends AppTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the activity through create to resume and visible, so its first requests
        // are already sent when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The next screen the activity starts, once its request has come back. */
    private static Intent started(Activity activity) {
        // Peeks first, so the intent stays queued until it has arrived, then pops it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static Intent lesson(String id) {
        // The detail screens read the lesson id from the Id extra.
        return new Intent().putExtra("Id", id);
    }

    /** The Lessons tab's list, once it shows that many lessons. */
    private static ListView lessonList(MainActivity main, int lessons) {
        // The list belongs to a fragment that may not exist yet, so the lookup is checked for null
        // before the count is read.
        waitFor(() -> main.findViewById(R.id.fragment_lesson_lv_lesson) != null
                && ((ListView) main.findViewById(R.id.fragment_lesson_lv_lesson)).getAdapter().getCount() == lessons);
        return main.findViewById(R.id.fragment_lesson_lv_lesson);
    }

    @Test
    public void lessonsTabListsLessonsOfChosenTypeAndOpensDetails() {
        signIn("13800000002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_lesson);
        // Three lessons belong to type 1, which signIn stores as the chosen type.
        ListView list = lessonList(main, 3);
        // With a null convertView, getView inflates a fresh row for position 1, the live lesson.
        // This user has no order for it, so it must show as not authorized.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("申论直播课", text(row, R.id.item_lesson_name));
        assertEquals("直播中", text(row, R.id.live_text));
        assertEquals("未授权", text(row, R.id.item_lesson_number));
        // Row 1 opens LessonDetailsTwoActivity with the lesson id 2.
        list.performItemClick(row, 1, 1);
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonDetailsTwoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("2", details.getStringExtra("Id"));
    }

    @Test
    public void lessonsFollowChosenTypeAndPaidOnesShowAuthorized() {
        Store.User u = signIn("13800000002");
        // The paid order is for lesson 1 of type 1, while type 2 is chosen first, to check that
        // the list follows the stored type.
        server.store.createOrder(u, "1", "199.00").paid = true;
        userInfo().edit().putString("select_type_id", "2").commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_lesson);
        ListView list = lessonList(main, 1);
        assertEquals("教育知识与能力", text(list.getAdapter().getView(0, null, list), R.id.item_lesson_name));
        // Leaving the tab and coming back reloads the list with the type read again from
        // preferences. The first row, lesson 1, now shows as authorized.
        userInfo().edit().putString("select_type_id", "1").commit();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_home);
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_lesson);
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("已授权", text(list.getAdapter().getView(0, null, list), R.id.item_lesson_number));
    }

    @Test
    public void lessonsTabThatCannotLoadClosesItsDialog() {
        signIn("13800000002");
        // Every lesson list request now gets an empty 500 answer. LessonNewFragment is hosted
        // alone, and the test passes only if its loading dialog closes.
        server.route("lesson/lesson", req -> new ApiServer.Raw(500, "text/plain", new byte[0]));
        host(new LessonNewFragment());
        dialogClosed();
    }

    @Test
    public void lessonDetailsShowCatalogChaptersAndIntroduction() {
        signIn("13800000002");
        LessonDetailsTwoActivity details = open(LessonDetailsTwoActivity.class, lesson("1"));
        TabLayout tabs = details.findViewById(R.id.sliding_tabs);
        // The tabs exist only after the details reply arrives: the catalog comes first, then the
        // introduction.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("课程目录", tabs.getTabAt(0).getText().toString());
        assertEquals("课程介绍", tabs.getTabAt(1).getText().toString());
        // The catalog page's recycler is created inside the pager and must lay out both chapters.
        waitFor(() -> details.findViewById(R.id.fragment_two_recycler) != null
                && ((RecyclerView) details.findViewById(R.id.fragment_two_recycler)).getChildCount() == 2);
        RecyclerView chapters = details.findViewById(R.id.fragment_two_recycler);
        View chapter = chapters.getChildAt(0);
        assertEquals("第一章 言语理解", text(chapter, R.id.catalog_title_tv));
        RecyclerView videos = chapter.findViewById(R.id.catalog_recycler_view);
        // A chapter's videos start collapsed, and clicking the chapter's check box expands them.
        assertEquals(View.GONE, videos.getVisibility());
        ((CheckBox) chapter.findViewById(R.id.down_up_img)).performClick();
        assertEquals(View.VISIBLE, videos.getVisibility());
        assertEquals(2, videos.getAdapter().getItemCount());
        // The second chapter's adapter already holds its one video while still collapsed.
        assertEquals(1, ((RecyclerView) chapters.getChildAt(1).findViewById(R.id.catalog_recycler_view)).getAdapter().getItemCount());

        // Selecting the second tab lets the introduction's views be created, so they are waited
        // for by id.
        tabs.getTabAt(1).select();
        waitFor(() -> details.findViewById(R.id.details_price) != null);
        assertEquals("￥199.00", ((TextView) details.findViewById(R.id.details_price)).getText().toString());
        assertEquals("主讲教师：王老师", ((TextView) details.findViewById(R.id.fragment_one_teacher)).getText().toString());
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.fragment_one_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void lessonDetailsBuyBarOpensOrder() {
        signIn("13800000002");
        LessonDetailsTwoActivity details = open(LessonDetailsTwoActivity.class, lesson("1"));
        // The buy bar becomes visible only after the details load, for a user with no paid order.
        waitFor(() -> details.findViewById(R.id.ll_buy).getVisibility() == View.VISIBLE);
        details.findViewById(R.id.lesson_detials_btn_buy).performClick();
        assertEquals(OrderActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void detailsWithoutSignInOpenSignIn() {
        // With no user stored, the screen goes to sign-in once its request returns.
        LessonDetailsTwoActivity details = open(LessonDetailsTwoActivity.class, lesson("1"));
        assertEquals(MobileLoginActivity.class.getName(), started(details).getComponent().getClassName());

        Store.User u = signIn("13800000002");
        // A stored token the server does not know sends the class screen to sign-in as well.
        userInfo().edit().putString("ACCESS_TOKEN", "expired").commit();
        ClassesActivity classes = open(ClassesActivity.class, new Intent().putExtra("classes_id", "4").putExtra("debug", "0"));
        assertEquals(MobileLoginActivity.class.getName(), started(classes).getComponent().getClassName());

        userInfo().edit().putString("ACCESS_TOKEN", u.accessToken).commit();
        // With a valid token again, lesson 99 is unknown to the server and the screen shows the
        // server's message as a toast.
        open(LessonDetailsTwoActivity.class, lesson("99"));
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void classErrorReplyWithEmptyDataIsToldNotCrashed() {
        signIn("13800000002");
        // The reply has code 0 and a message, but its data is an empty array rather than an
        // object.
        Endpoint emptyData = req -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("code", 0);
            reply.put("data", new ArrayList<>());
            reply.put("msg", "班级已下架");
            return reply;
        };
        // Each open must add one toast: class details with the empty-array reply, then the lesson
        // details test route with it, then class details again with an empty object.
        server.route("lesson/detail", emptyData);
        open(ClassesActivity.class, new Intent().putExtra("classes_id", "4").putExtra("debug", "0"));
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        server.route("lesson/detail_test", emptyData);
        open(LessonDetailsTwoActivity.class, lesson("1"));
        waitFor(() -> ShadowToast.shownToastCount() > 1);
        // An empty JSON object has no code, data or msg at all.
        server.route("lesson/detail", req -> new LinkedHashMap<String, Object>());
        open(ClassesActivity.class, new Intent().putExtra("classes_id", "4").putExtra("debug", "0"));
        waitFor(() -> ShadowToast.shownToastCount() > 2);
    }

    private ClassesActivity openClass() {
        ClassesActivity classes = open(ClassesActivity.class, new Intent().putExtra("classes_id", "4").putExtra("debug", "0"));
        // The class name is set only once the class details reply is bound, so it shows that the
        // screen has loaded.
        waitFor(() -> "公务员全程班".equals(((TextView) classes.findViewById(R.id.classes_tv_name)).getText().toString()));
        return classes;
    }

    @Test
    public void classShowsItsLessonsPhoneAndContract() {
        signIn("13800000002");
        ClassesActivity classes = openClass();
        TabLayout tabs = classes.findViewById(R.id.classes_tl_tabs);
        assertEquals("班级详情", tabs.getTabAt(0).getText().toString());
        assertEquals("班级课程", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        waitFor(() -> classes.findViewById(R.id.classes_fragment_list_lv) != null
                && ((ListView) classes.findViewById(R.id.classes_fragment_list_lv)).getAdapter() != null);
        ListView lessons = classes.findViewById(R.id.classes_fragment_list_lv);
        assertEquals(2, lessons.getAdapter().getCount());
        // The app asks for a class's lessons by classes_id alone: no user, so no authorization is shown.
        assertEquals(View.GONE, lessons.getAdapter().getView(0, null, lessons).findViewById(R.id.item_lesson_number).getVisibility());
        // Row 1 opens the lesson with id 2.
        lessons.performItemClick(lessons.getAdapter().getView(1, null, lessons), 1, 1);
        assertEquals("2", shadowOf(classes).getNextStartedActivity().getStringExtra("Id"));
        // the page's view made again, as a pager does with far pages, lists each lesson once
        FragmentManager fm = classes.getSupportFragmentManager();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the lessons page at position 1.
        Fragment lessonsPage = fm.findFragmentByTag("android:switcher:" + R.id.classes_vp + ":1");
        // Detach and attach destroy and recreate the page's view while the fragment itself stays.
        fm.beginTransaction().detach(lessonsPage).commitNow();
        fm.beginTransaction().attach(lessonsPage).commitNow();
        ListView again = lessonsPage.getView().findViewById(R.id.classes_fragment_list_lv);
        waitFor(() -> again.getAdapter() != null);
        // Still two rows after reloading, so the reload does not append to the rows the page
        // already held.
        assertEquals(2, again.getAdapter().getCount());
        // The same recreation with the class lesson route failing must show the network error
        // toast.
        server.route("lesson/getLessonClasses", req -> new ApiServer.Raw(500, "text/plain", new byte[0]));
        fm.beginTransaction().detach(lessonsPage).commitNow();
        fm.beginTransaction().attach(lessonsPage).commitNow();
        waitFor(() -> "网络访问错误".equals(ShadowToast.getTextOfLatestToast()));

        // The call button starts an ACTION_DIAL intent with the class's tel: number.
        classes.findViewById(R.id.lesson_detials_btn_call).performClick();
        Intent dial = started(classes);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1234", dial.getDataString());

        // The contract button opens a web screen whose url ends in the class id 4, and that screen
        // loads exactly that url.
        classes.findViewById(R.id.lesson_detials_btn__contract).performClick();
        Intent contract = started(classes);
        assertEquals(HandoutWebActivity.class.getName(), contract.getComponent().getClassName());
        assertTrue(contract.getStringExtra("url").endsWith("/class_contract/4"));
        WebView page = open(HandoutWebActivity.class, contract).findViewById(R.id.handout_web_view);
        assertEquals(contract.getStringExtra("url"), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void classBuyFollowsOrderState() {
        Store.User u = signIn("13800000002");
        ClassesActivity classes = openClass();
        // With no order, the buy button opens OrderActivity for class 4.
        classes.findViewById(R.id.lesson_detials_btn_buy).performClick();
        Intent order = shadowOf(classes).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("4", order.getStringExtra("lesson_id"));

        // An unpaid order changes the button's label and makes it open PayActivity. The class is
        // reopened each time because order state is read when the screen loads.
        Store.Order o = server.store.createOrder(u, "4", "1280.00");
        classes = openClass();
        assertEquals("去完成支付", ((TextView) classes.findViewById(R.id.lesson_detials_btn_buy)).getText().toString());
        classes.findViewById(R.id.lesson_detials_btn_buy).performClick();
        assertEquals(PayActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());

        // Marking the order paid on the server hides the whole buy bar.
        o.paid = true;
        classes = openClass();
        assertEquals(View.GONE, classes.findViewById(R.id.ll_buy).getVisibility());
    }

    private static Intent video(String videoId) {
        // These are trial-play extras; every video test uses the same name and verifyCode.
        return new Intent().putExtra("videoId", videoId).putExtra("name", "行测精讲班 逻辑填空")
                .putExtra("verifyCode", "1").putExtra("test_play", true);
    }

    @Test
    public void videoPlaysThroughDrmServerAndKeepsItsPosition() {
        // Every media source is reported as 1,510,000 ms long with no preparation delay, so the
        // player reaches STARTED without a real file.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1510000, 0));
        ActivityController<MediaPlayActivity> first = Robolectric.buildActivity(MediaPlayActivity.class, video("VID0011")).setup();
        DemoApplication app = (DemoApplication) first.get().getApplication();
        ShadowMediaPlayer player = shadowOf(app.getDWPlayer());
        waitFor(() -> player.getState() == ShadowMediaPlayer.State.STARTED);
        // The player is given a local address on the port from getDrmServerPort, with the remote
        // video URL encoded into its url parameter.
        assertEquals(DataSource.toDataSource("http://127.0.0.1:" + app.getDrmServerPort() + "/?url="
                + Uri.encode("http://p.bokecc.example/video/VID0011.mp4")), player.getDataSource());
        // Thirty seconds of looper time advance playback. Destroying the activity must then store
        // a position of at least 30000 ms for this video id.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        first.pause().stop().destroy();
        int kept = DataSet.getVideoPosition("VID0011");
        assertTrue(kept >= 30000);

        // A second player for the same video must start at or past the kept position.
        Robolectric.buildActivity(MediaPlayActivity.class, video("VID0011")).setup();
        ShadowMediaPlayer second = shadowOf(app.getDWPlayer());
        waitFor(() -> second.getState() == ShadowMediaPlayer.State.STARTED);
        assertTrue(second.getCurrentPositionRaw() >= kept);
    }

    @Test
    public void unknownVideoSaysItCannotBeLoaded() {
        // A video id the server does not know must end in the failure toast.
        Robolectric.buildActivity(MediaPlayActivity.class, video("NOSUCHVIDEO")).setup();
        waitFor(() -> "视频加载失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lessonDetailsScreenSwitchesTabsAndCatalogRowPlaysVideo() {
        // This screen is built without extras or sign-in, and its catalog data does not come from
        // the test server.
        LessonDetailsActivity details = Robolectric.buildActivity(LessonDetailsActivity.class).setup().get();
        ListView catalog = details.findViewById(R.id.lesson_catalog_list_view);
        // The catalog stays hidden until its tab, the second child of lesson_tab, is clicked.
        assertFalse(catalog.isShown());
        ((ViewGroup) details.findViewById(R.id.lesson_tab)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(catalog.isShown());
        assertEquals(9, catalog.getAdapter().getCount());
        // An upward finger move of 100 pixels on the catalog hides the lesson head.
        catalog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 300, 0));
        catalog.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 102, 200, 0));
        assertEquals(View.GONE, details.findViewById(R.id.lesson_head).getVisibility());
        // Row 2 opens the player with that row's video id.
        catalog.performItemClick(catalog.getAdapter().getView(2, null, catalog), 2, 2);
        Intent play = shadowOf(details).getNextStartedActivity();
        assertEquals(MediaPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("224B30B4BB98032D9C33DC5901307461", play.getStringExtra("videoId"));
        // a finger's tap on a row plays it too
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same spot 50 ms apart count as a tap on the row at y 10. Idling
        // one second lets the list's delayed click run.
        catalog.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        catalog.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MediaPlayActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lessonPagerShowsOneTabPerTypeAndOpensLessons() {
        signIn("13800000002");
        userInfo().edit().putString("select_type_id", "2").commit();
        // The activity is kept here, unlike with host(), so the intents it starts can be read.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LessonFragment()).commitNow();
        ViewPager pager = host.findViewById(R.id.lesson_view_pager);
        waitFor(() -> pager.getAdapter() != null);
        // There is one tab per type, three in all, and the stored type 2 selects page 1.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // Waits until all three pages exist as pager children, because page() tells them apart by
        // row count.
        waitFor(() -> pager.getChildCount() == 3);
        // The type 2 page is the one with one lesson, and its row 0 is lesson 5.
        ListView teachers = page(pager, 1);
        assertEquals("教育知识与能力", text(teachers.getAdapter().getView(0, null, teachers), R.id.item_lesson_name));
        teachers.performItemClick(null, 0, 0);
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals(LessonDetailsTwoActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("5", details.getStringExtra("Id"));
        // The three-lesson page is type 1. Its row 1 is the live lesson, which starts
        // LivePlayActivity after a request.
        page(pager, 3).performItemClick(null, 1, 1);
        assertEquals(LivePlayActivity.class.getName(), started(host).getComponent().getClassName());
    }

    @Test
    public void lessonPagerLiveRoomAnsweringWithoutItsTemplateSaysSo() {
        signIn("13800000002");
        userInfo().edit().putString("select_type_id", "2").commit();
        // The live login page answers with only the room id, which must end in the network error
        // toast with the dialog closed.
        server.page("/live/login", req -> Reply.ok(Map.of("room", Map.of("id", req.param("roomid", "")))));
        LessonFragment lessons = new LessonFragment();
        host(lessons);
        ViewPager pager = lessons.getView().findViewById(R.id.lesson_view_pager);
        waitFor(() -> pager.getAdapter() != null && pager.getChildCount() == 3);
        page(pager, 3).performItemClick(null, 1, 1);
        waitFor(() -> "网络访问错误".equals(ShadowToast.getTextOfLatestToast()));
        dialogClosed();
    }

    /** The pager's page that lists that many lessons. */
    private static ListView page(ViewPager pager, int lessons) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Every pager child is cast to ListView. The first page whose adapter holds exactly
            // that many rows is returned, and the test fails if none does.
            if (((ListView) pager.getChildAt(i)).getAdapter().getCount() == lessons) {
                return (ListView) pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page with " + lessons + " lessons");
    }
}
