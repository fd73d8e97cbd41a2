// Stand-in for Rong IM's RongIM: an in-memory chat of this process; messages are kept here and reach no server.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.net.Uri;
import android.text.TextUtils;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();
    private static String userId;

    private final Map<String, List<Message>> conversations = new HashMap<>();
    /** Per conversation, how many of its messages were shown in a ConversationFragment. */
    private final Map<String, Integer> shownCounts = new HashMap<>();
    private final DataSetObservable observable = new DataSetObservable();

    public static RongIM getInstance() {
        return INSTANCE;
    }

    /** The token stands for the user id; an empty one is refused. */
    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        if (TextUtils.isEmpty(token)) {
            callback.onTokenIncorrect();
            return;
        }
        userId = token;
        callback.onSuccess(token);
    }

    public void disconnect() {
        userId = null;
    }

    /** Opens this app's screen for rong://<package>/conversation/private?targetId=..&title=.. */
    public void startPrivateChat(Context context, String targetId, String title) {
        Uri uri = new Uri.Builder().scheme("rong").authority(context.getPackageName())
                .appendPath("conversation").appendPath("private")
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).setPackage(context.getPackageName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Messages from others that came after the conversation was last shown. */
    public int getUnreadCount(Conversation.ConversationType type, String targetId) {
        List<Message> messages = messages(type, targetId);
        Integer shown = shownCounts.get(type + "/" + targetId);
        int unread = 0;
        for (int i = shown == null ? 0 : shown; i < messages.size(); i++) {
            if (!TextUtils.equals(messages.get(i).getSenderUserId(), userId)) {
                unread++;
            }
        }
        return unread;
    }

    /** Stores the message in its conversation, sent by the connected user; without a connection it fails. */
    public void sendMessage(Message message, String pushContent, String pushData,
                            IRongCallback.ISendMessageCallback callback) {
        if (userId == null) {
            callback.onError(message, RongIMClient.ErrorCode.NOT_CONNECTED);
            return;
        }
        message.setSenderUserId(userId);
        messages(message.getConversationType(), message.getTargetId()).add(message);
        callback.onAttached(message);
        observable.notifyChanged();
        callback.onSuccess(message);
    }

    /** For ConversationFragment: the conversation's messages, which now count as shown. */
    public List<Message> openConversation(Conversation.ConversationType type, String targetId) {
        List<Message> messages = messages(type, targetId);
        shownCounts.put(type + "/" + targetId, messages.size());
        return messages;
    }

    public void registerObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }

    private List<Message> messages(Conversation.ConversationType type, String targetId) {
        String key = type + "/" + targetId;
        List<Message> messages = conversations.get(key);
        if (messages == null) {
            messages = new ArrayList<>();
            conversations.put(key, messages);
        }
        return messages;
    }
}
