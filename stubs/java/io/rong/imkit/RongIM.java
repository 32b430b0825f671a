/* Stand-in for RongCloud IM and push (a chat and sign-in service, not served): plain stand-in kept in memory. */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM kit: connection, user info cache, unread counts and the app's conversation screens, which
 * it opens through "rong://<package>/..." intents.
 */
public class RongIM {
    private static final RongIM INSTANCE = new RongIM();
    private static Context appContext;
    private static String appKey;
    private static UserInfoProvider userInfoProvider;
    private static RongIMClient.OnReceiveMessageListener receiveMessageListener;

    private final Map<String, UserInfo> userInfoCache = new HashMap<>();
    private final Map<Conversation.ConversationType, Integer> unread = new HashMap<>();
    private final List<Object[]> unreadObservers = new ArrayList<>();
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;

    public static void init(Context context, String key) {
        appContext = context.getApplicationContext();
        appKey = key;
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIMClient connect(String token, RongIMClient.ConnectCallback callback) {
        return RongIMClient.connect(token, callback);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    public void enableNewComingMessageIcon(boolean enable) {
        newComingMessageIcon = enable;
    }

    public void enableUnreadMessageIcon(boolean enable) {
        unreadMessageIcon = enable;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        userInfoCache.put(userInfo.getUserId(), userInfo);
    }

    /** The cached info of a user, asking the app's provider when there is none yet. */
    public UserInfo getUserInfo(String userId) {
        UserInfo info = userInfoCache.get(userId);
        if (info == null && userInfoProvider != null) {
            info = userInfoProvider.getUserInfo(userId);
            if (info != null) {
                userInfoCache.put(userId, info);
            }
        }
        return info;
    }

    public int getTotalUnreadCount() {
        int total = 0;
        for (int count : unread.values()) {
            total += count;
        }
        return total;
    }

    public void addUnReadMessageCountChangedObserver(IUnReadMessageObserver observer, Conversation.ConversationType... types) {
        unreadObservers.add(new Object[]{observer, types});
        observer.onCountChanged(countOf(types));
    }

    /** Sets the unread count of a conversation type and tells the observers that watch it. */
    protected void setUnreadCount(Conversation.ConversationType type, int count) {
        unread.put(type, count);
        for (Object[] entry : unreadObservers) {
            Conversation.ConversationType[] types = (Conversation.ConversationType[]) entry[1];
            for (Conversation.ConversationType t : types) {
                if (t == type) {
                    ((IUnReadMessageObserver) entry[0]).onCountChanged(countOf(types));
                    break;
                }
            }
        }
    }

    private int countOf(Conversation.ConversationType[] types) {
        int total = 0;
        for (Conversation.ConversationType t : types) {
            Integer count = unread.get(t);
            total += count == null ? 0 : count;
        }
        return total;
    }

    public void startConversationList(Context context, Map<String, Boolean> supportedConversation) {
        Uri.Builder uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist");
        for (Map.Entry<String, Boolean> e : supportedConversation.entrySet()) {
            uri.appendQueryParameter(e.getKey(), String.valueOf(e.getValue()));
        }
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()).setPackage(context.getPackageName()));
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
