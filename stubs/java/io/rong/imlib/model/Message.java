/* Stand-in for RongCloud IM and push (a chat and sign-in service, not served): plain stand-in kept in memory. */
package io.rong.imlib.model;

public class Message {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final String content;
    private final long sentTime;

    public Message(Conversation.ConversationType conversationType, String targetId, String senderUserId, String content) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
        this.sentTime = System.currentTimeMillis();
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    /**
     * Plain text here, where the real Message carries a MessageContent object.
     */
    public String getContent() {
        return content;
    }

    public long getSentTime() {
        return sentTime;
    }
}
