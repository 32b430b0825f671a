package com.evrozo.ftjt.test;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrozo.ftjt.test.activity.ConversationListActivity;
import com.evrozo.ftjt.test.activity.FriendActivity;
import com.evrozo.ftjt.test.activity.MessageActivity;
import com.evrozo.ftjt.test.activity.NewsActivity;
import com.evrozo.ftjt.test.activity.PushActivity;
import com.evrozo.ftjt.test.activity.ServiceChat;
import com.evrozo.ftjt.test.fragment.FriendsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import apiserver.ApiServer;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Service staff and chat, the conversation list, the message centre and push. */
public class MessagesTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns the controller rather than the activity, so a test can later pause, resume or
     * destroy the same main screen.
     */
    private ActivityController<MainActivity> signedInMain() {
        signIn("13800000002");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Tests continue only after both the chat connection and the time_now entry exist, so the
        // start's asynchronous work is done before any assertion.
        waitFor(() -> RongIMClient.getCurrentUserId() != null && userInfo().contains("time_now"));
        return main;
    }

    /** The class of the app's screen an intent (also a rong:// one) opens. */
    private String screen(Intent intent) {
        // resolveActivity with flags 0 matches the intent's action, data and categories against
        // the manifest, so this works for intents that carry only a uri and no component.
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    private static int icon(MainActivity main) {
        // Gives the resource the icon's drawable was created from, which lets tests tell
        // R.drawable.message from R.drawable.message_.
        return shadowOf(((ImageView) main.findViewById(R.id.main_iv_message)).getDrawable()).getCreatedFromResId();
    }

    private static int count(ListView list) {
        // -1 stands for no adapter yet, which waitFor conditions treat as not loaded rather than
        // as an empty list.
        return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
    }

    @Test
    public void staffTabOpensPrivateChatWithNamedStaff() {
        MainActivity main = signedInMain().get();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_new_home);
        // The staff list loads asynchronously with two rows; tapping the first must start
        // ServiceChat with targetId "1-101" in the intent's data.
        waitFor(() -> count(main.findViewById(R.id.friends_lv)) == 2);
        ((ListView) main.findViewById(R.id.friends_lv)).performItemClick(null, 0, 0);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ServiceChat.class.getName(), screen(chat));
        assertEquals("1-101", chat.getData().getQueryParameter("targetId"));

        ServiceChat serviceChat = Robolectric.buildActivity(ServiceChat.class, chat).setup().get();
        assertEquals("教务中心", ((TextView) serviceChat.findViewById(R.id.head_title)).getText().toString());
        // The input bar is found by position: the first child of service_fragment, then that
        // child's second child, whose first child is the text field and whose second is the send
        // button.
        ViewGroup bar = (ViewGroup) ((ViewGroup) serviceChat.findViewById(R.id.service_fragment)).getChildAt(0);
        bar = (ViewGroup) bar.getChildAt(1);
        ((EditText) bar.getChildAt(0)).setText("请问怎么开发票？");
        bar.getChildAt(1).performClick();
        // The sent text must be the latest message of the PRIVATE conversation with "1-101".
        assertEquals("请问怎么开发票？", RongIM.getInstance().getConversation(Conversation.ConversationType.PRIVATE, "1-101")
                .getLatestMessage().getContent());
        // the app's user-info provider names the staff from service/getUserInfo
        waitFor(() -> RongIM.getInstance().getUserInfo("1-101") != null);
        // The name combines the staff's group and the staff member, as returned by the server for
        // "1-101".
        assertEquals("教务中心-王老师", RongIM.getInstance().getUserInfo("1-101").getName());
        serviceChat.onBackPressed();
        assertTrue(serviceChat.isFinishing());
        // turned: the restored conversation is kept, not stacked under a second one
        ServiceChat turned = Robolectric.buildActivity(ServiceChat.class, chat).setup().recreate().get();
        // Exactly one fragment may exist after recreate, so the restored conversation fragment is
        // the one in use.
        assertEquals(1, turned.getSupportFragmentManager().getFragments().size());

        // FriendActivity shows the same staff list outside the main screen; once the two rows
        // load, the empty text stays GONE.
        FriendActivity friends = Robolectric.buildActivity(FriendActivity.class).setup().get();
        waitFor(() -> count(friends.findViewById(R.id.friends_lv)) == 2);
        assertEquals(View.GONE, friends.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void staffTabThatCannotLoadClosesItsDialog() {
        signIn("13800000002");
        // The friend-list route answers with status 500 and an empty body, so the hosted fragment
        // must close its loading dialog and show the error toast.
        server.route("Service/getFriendList", req -> new ApiServer.Raw(500, "text/plain", new byte[0]));
        host(new FriendsFragment());
        dialogClosed();
        assertEquals("网络访问错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void closedMainScreenStopsWatchingUnreadCount() {
        // With this last_time stored, the main screen's icon starts as R.drawable.message, as the
        // next test asserts, so only an unread chat message could change it.
        userInfo().edit().putString("last_time", "9999999999").commit();
        // destroy() tears the main screen down before the message arrives; the icon staying plain
        // shows that the unread-count listener was removed when it closed.
        MainActivity main = signedInMain().destroy().get();
        RongIM.getInstance().sendMessage(new Message(Conversation.ConversationType.PRIVATE, "1-101", "1-101", "今晚八点直播答疑"));
        assertEquals(R.drawable.message, icon(main));
    }

    @Test
    public void staffMessageStaysUnreadUntilOpenedFromConversationList() {
        userInfo().edit().putString("last_time", "9999999999").commit();
        MainActivity main = signedInMain().get();
        assertEquals(R.drawable.message, icon(main));
        // A message with sender and target "1-101" counts as incoming from the staff member, and
        // the icon switches to message_ without any waiting.
        RongIM.getInstance().sendMessage(new Message(Conversation.ConversationType.PRIVATE, "1-101", "1-101", "今晚八点直播答疑"));
        assertEquals(R.drawable.message_, icon(main));

        main.findViewById(R.id.main_iv_message).performClick();
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(ConversationListActivity.class.getName(), screen(listIntent));
        ConversationListActivity conversations = Robolectric.buildActivity(ConversationListActivity.class, listIntent).setup().get();
        // The list is reached by position: the first child of the first child of the conversation
        // list fragment's container.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) conversations.findViewById(R.id.conversation_list_fragment)).getChildAt(0)).getChildAt(0);
        assertEquals(1, count(list));
        // The row text carries the unread count in brackets, a line break and the message text;
        // opening the chat from this row clears the count, after which the main icon is plain
        // again.
        assertTrue(list.getAdapter().getItem(0).toString().contains("(1)\n今晚八点直播答疑"));
        list.performItemClick(null, 0, 0);
        Intent chat = shadowOf(conversations).getNextStartedActivity();
        assertEquals(ServiceChat.class.getName(), screen(chat));
        Robolectric.buildActivity(ServiceChat.class, chat).setup();
        assertEquals(R.drawable.message, icon(main));
    }

    @Test
    public void messageCentreListsArticlesOfTypeAndOpensThem() throws Exception {
        ActivityController<MainActivity> controller = signedInMain();
        // With no last_time stored, the start already marks the icon with message_, since the
        // message centre has articles to show.
        assertEquals(R.drawable.message_, icon(controller.get()));

        // type_id picks which article type MessageActivity lists; type "1" yields two rows.
        Intent intent = new Intent(app, MessageActivity.class).putExtra("type_id", "1");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        ListView list = messages.findViewById(R.id.message_lv);
        waitFor(() -> count(list) == 2);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("直播课调课通知", ((TextView) row.findViewById(R.id.item_message_tv_title)).getText().toString());
        assertEquals("2025-12-19", ((TextView) row.findViewById(R.id.item_message_tv_date)).getText().toString());
        list.performItemClick(null, 0, 0);
        Intent news = shadowOf(messages).getNextStartedActivity();
        assertEquals(NewsActivity.class.getName(), news.getComponent().getClassName());
        NewsActivity newsActivity = Robolectric.buildActivity(NewsActivity.class, news).setup().get();
        // The URL the WebView last loaded is fetched with page(), and its HTML must contain the
        // article's text.
        String url = shadowOf((WebView) newsActivity.findViewById(R.id.news_web_view)).getLastLoadedUrl();
        assertTrue(page(url).contains("面试直播课调整至12月28日"));

        // seen: back on Home the icon no longer signals new articles
        controller.pause().resume();
        // Resuming makes the main screen check the articles again; the icon is polled because that
        // check completes asynchronously.
        waitFor(() -> icon(controller.get()) == R.drawable.message);
    }

    @Test
    public void pushNotificationOpensPushLandingAndHuaweiStateAsksForUpdate() throws Exception {
        // Sent to the app's own package, this MESSAGE_ARRIVED broadcast must make the app post
        // exactly one notification.
        app.sendBroadcast(new Intent("io.rong.push.intent.MESSAGE_ARRIVED").setPackage(app.getPackageName())
                .putExtra("pushId", "p1").putExtra("pushTitle", "开课提醒").putExtra("pushContent", "行测精讲班今晚开课"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(notifications).size());
        // Sending the notification's content intent acts as a tap; after idling, the started
        // intent must resolve to PushActivity and carry pushContent as a query parameter of its
        // data uri.
        shadowOf(notifications).getAllNotifications().get(0).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent landing = shadowOf(app).getNextStartedActivity();
        assertEquals(PushActivity.class.getName(), screen(landing));
        assertEquals("行测精讲班今晚开课", landing.getData().getQueryParameter("pushContent"));
        Robolectric.buildActivity(PushActivity.class, landing).setup();

        // A HUAWEI connect state with this result code must set the receiver's static needUpdate
        // flag, and a later signed-in start of MainActivity must clear it again.
        app.sendBroadcast(new Intent("io.rong.push.intent.THIRD_PARTY_PUSH_STATE").setPackage(app.getPackageName())
                .putExtra("pushType", "HUAWEI").putExtra("action", "connect").putExtra("resultCode", 907135003L));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyPushMessageReceiverd.needUpdate);
        signedInMain();
        assertFalse(MyPushMessageReceiverd.needUpdate);
    }
}
