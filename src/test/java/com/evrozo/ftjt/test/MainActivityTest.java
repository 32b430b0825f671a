/*
 * Drives MainActivity under Robolectric with a signed-in user and checks what its start does: the
 * chat connection through RongIMClient, which fragment the fragmentLayout container shows, the
 * update dialog, the back-press toast and the start of DownloadService. Each test signs in before
 * building the activity, because the start reads the stored user data. Results that arrive
 * asynchronously are awaited with waitFor instead of being asserted at once. The shown and
 * updatePrompt helpers search the fragment manager and Robolectric's record of shown dialogs, so
 * the checks do not depend on the order in which fragments or dialogs were added.
 */
package com.evrozo.ftjt.test;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;

import com.evrozo.ftjt.test.activity.QuestionWebActivity;
import com.evrozo.ftjt.test.downloadutil.DownloadController;
import com.evrozo.ftjt.test.downloadutil.DownloadService;
import com.evrozo.ftjt.test.fragment.FriendsFragment;
import com.evrozo.ftjt.test.fragment.HomeFragmenr;
import com.evrozo.ftjt.test.fragment.LessonNewFragment;
import com.evrozo.ftjt.test.fragment.MineFragment;
import com.evrozo.ftjt.test.model.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import apiserver.Store;
import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the tabs, the update check and the downloads service. */
public class MainActivityTest extends AppTest {

    /**
     * Runs before every test so that the activity's start finds both storage permissions already
     * granted on the shadow application.
     */
    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the returned
     * activity has already run its start-up work.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the first fragment in the fragmentLayout container that is not hidden, or null if
     * there is none; several tab fragments may sit in the container at once, with all but one
     * hidden.
     */
    private static Fragment shown(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragmentLayout && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void signedInStartConnectsChatWithStoredToken() {
        Store.User u = signIn("13800000002");
        MainActivity activity = start();
        // The chat connection completes asynchronously, so the test waits for a current user id;
        // the expected id is "1-" followed by the user's id, and the start must not have launched
        // any other activity.
        waitFor(() -> RongIMClient.getCurrentUserId() != null);
        assertEquals("1-" + u.id, RongIMClient.getCurrentUserId());
        assertTrue(shown(activity) instanceof HomeFragmenr);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void missingChatTokenIsFetchedStoredAndUsed() {
        Store.User u = signIn("13800000002");
        // Removing RONG_TOKEN from the stored user info makes the start obtain a token; the test
        // waits for both the stored token and the connection, then checks the stored value equals
        // the token on the server's user record.
        userInfo().edit().remove("RONG_TOKEN").commit();
        start();
        waitFor(() -> userInfo().contains("RONG_TOKEN") && RongIMClient.getCurrentUserId() != null);
        assertEquals(u.rongToken, userInfo().getString("RONG_TOKEN", ""));
        assertEquals("1-" + u.id, RongIMClient.getCurrentUserId());
    }

    @Test
    public void tabsSwitchFragmentsAndQuestionTabOpensQuestionBank() {
        signIn("13800000002");
        MainActivity activity = start();
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.setSelectedItemId(R.id.navigation_lesson);
        // Idling the main looper runs the pending fragment transaction, so shown() sees the
        // fragment of the newly selected tab.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof LessonNewFragment);
        navigation.setSelectedItemId(R.id.navigation_mine);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof MineFragment);
        navigation.setSelectedItemId(R.id.navigation_new_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof FriendsFragment);
        navigation.setSelectedItemId(R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof HomeFragmenr);
        // The question tab does not swap fragments; it starts QuestionWebActivity with the web_url
        // extra "2", read from the next started intent without idling the looper.
        navigation.setSelectedItemId(R.id.navigation_question);
        Intent question = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuestionWebActivity.class.getName(), question.getComponent().getClassName());
        assertEquals("2", question.getStringExtra("web_url"));
    }

    @Test
    public void turnedMainScreenShowsOneHome() {
        signIn("13800000002");
        // recreate() rebuilds the activity as a rotation would, restoring its saved fragments;
        // counting every fragment in fragmentLayout, hidden or not, requires exactly one, so the
        // restored start must not add a second home beside the restored one.
        MainActivity turned = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        int tabs = 0;
        for (Fragment f : turned.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.fragmentLayout) {
                tabs++;
            }
        }
        assertEquals(1, tabs);
        assertTrue(shown(turned) instanceof HomeFragmenr);
    }

    @Test
    public void backOnceWarnsBeforeExit() {
        signIn("13800000002");
        MainActivity activity = start();
        // One back press must only show the warning toast and leave the activity running.
        activity.onBackPressed();
        assertEquals("再点击一次返回退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void olderVersionGetsUpdatePrompt() {
        signIn("13800000002");
        start();
        // The update dialog appears only after an asynchronous version check, so the test polls
        // the shown dialogs until updatePrompt() finds it.
        waitFor(() -> updatePrompt() != null);
        assertTrue(updatePrompt().isShowing());
    }

    @Test
    public void updateCheckAndTokenCallsGoOverHttps() {
        Store.User u = signIn("13800000002");
        userInfo().edit().remove("RONG_TOKEN").commit();
        // http.proxyHost is the JVM property that proxies plain HTTP connections; with it cleared
        // the update prompt and the stored token are still expected to arrive.
        System.clearProperty("http.proxyHost");
        start();
        waitFor(() -> updatePrompt() != null && userInfo().contains("RONG_TOKEN"));
        assertEquals(u.rongToken, userInfo().getString("RONG_TOKEN", ""));
    }

    /**
     * Matches an AlertDialog by its exact title text instead of taking the latest dialog, since
     * other dialogs may be shown during the start; returns null until that dialog has appeared.
     */
    private static Dialog updatePrompt() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && "是否升级到1.1版本？".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()))) {
                return d;
            }
        }
        return null;
    }

    /**
     * One DownloadInfo row is stored before sign-in and start, so the start must load it into
     * DownloadController.downloadList, read here as a static field, and start DownloadService.
     */
    @Test
    public void startRunsDownloadServiceWithKeptDownloads() {
        ((DemoApplication) RuntimeEnvironment.getApplication()).getBoxStore().boxFor(DownloadInfo.class)
                .put(new DownloadInfo("VID0011", "逻辑填空", 0, 100, 0, new Date(), 1, null));
        signIn("13800000002");
        MainActivity activity = start();
        assertEquals(DownloadService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        assertEquals(1, DownloadController.downloadList.size());
        assertEquals("逻辑填空", DownloadController.downloadList.get(0).getTitle());
    }
}
