/* Stand-in for RongCloud IM and push (a chat and sign-in service, not served): plain stand-in kept in memory. */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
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
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private boolean newComingMessageIcon;
    private boolean unreadMessageIcon;

    /** Starts the kit afresh for the app: no connection, conversations, unread counts or observers yet. */
    public static void init(Context context, String key) {
        appContext = context.getApplicationContext();
        appKey = key;
        RongIMClient.init(context, key);
        INSTANCE.userInfoCache.clear();
        INSTANCE.unread.clear();
        INSTANCE.unreadObservers.clear();
        INSTANCE.conversations.clear();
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

    public void removeUnReadMessageCountChangedObserver(IUnReadMessageObserver observer) {
        unreadObservers.removeIf(entry -> entry[0] == observer);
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

    /** Opens the app's chat screen for the target through "rong://<package>/conversation/<type>?targetId=..&title=..". */
    public void startConversation(Context context, Conversation.ConversationType type, String targetId, String title, Bundle bundle) {
        getConversation(type, targetId).setConversationTitle(title);
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /** The conversation with the target, made (empty) when there is none yet. */
    public Conversation getConversation(Conversation.ConversationType type, String targetId) {
        Conversation c = conversations.get(type.getName() + "/" + targetId);
        if (c == null) {
            UserInfo info = getUserInfo(targetId);
            c = new Conversation(type, targetId, info == null ? targetId : info.getName());
            conversations.put(type.getName() + "/" + targetId, c);
        }
        return c;
    }

    /** The conversations that hold messages, the latest first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        for (Conversation c : conversations.values()) {
            if (c.getLatestMessage() != null) {
                list.add(c);
            }
        }
        java.util.Collections.sort(list, (a, b) -> Long.compare(b.getLatestMessage().getSentTime(), a.getLatestMessage().getSentTime()));
        return list;
    }

    /**
     * Puts a message into its conversation. One that another user sent is unread and goes to the
     * app's receive listener; either way the unread observers of its type hear the new count.
     */
    public void sendMessage(Message message) {
        Conversation c = getConversation(message.getConversationType(), message.getTargetId());
        c.getMessages().add(message);
        if (!message.getSenderUserId().equals(RongIMClient.getCurrentUserId())) {
            c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
            if (receiveMessageListener != null) {
                receiveMessageListener.onReceived(message, 0);
            }
        }
        updateUnread(message.getConversationType());
    }

    /** Marks the messages of a conversation as read. */
    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId) {
        getConversation(type, targetId).setUnreadMessageCount(0);
        updateUnread(type);
    }

    private void updateUnread(Conversation.ConversationType type) {
        int count = 0;
        for (Conversation c : conversations.values()) {
            if (c.getConversationType() == type) {
                count += c.getUnreadMessageCount();
            }
        }
        setUnreadCount(type, count);
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }
}
