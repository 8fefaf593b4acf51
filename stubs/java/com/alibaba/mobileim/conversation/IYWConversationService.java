/*
 * Stand-in for the Alibaba OpenIM SDK conversation service
 * (com.alibaba.mobileim.conversation.IYWConversationService); not the real library.
 * The in-memory store of one user's conversations (the kit is kept per user id for the whole process).
 * Listeners are told on the main thread after login and whenever a message arrives, is sent or is read.
 * There is no IM server: a text sent to a peer is also put, unread, into that peer's own conversations.
 * injectIncomingMessage is the hook a test (or a start runner) uses to make a peer's message arrive; it also
 * posts a notification styled by the bound IMNotification advice.
 */
package com.alibaba.mobileim.conversation;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.aop.AdviceBinder;
import com.alibaba.mobileim.aop.PointCutEnum;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.alibaba.mobileim.contact.IYWContactService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class IYWConversationService {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String userId;
    private final String appKey;
    private final IYWContactService contactService;
    /** Insertion order = order of the latest message, oldest first. */
    private final LinkedHashMap<String, YWConversation> conversations = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<IYWConversationUnreadChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile IYWSendMessageToContactInBlackListListener blackListListener;

    public IYWConversationService(String userId, String appKey, IYWContactService contactService) {
        this.userId = userId;
        this.appKey = appKey;
        this.contactService = contactService;
    }

    public void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener) {
        listeners.remove(listener);
    }

    public void setSendMessageToContactInBlackListListener(IYWSendMessageToContactInBlackListListener listener) {
        blackListListener = listener;
    }

    public synchronized int getAllUnreadCount() {
        int count = 0;
        for (YWConversation conversation : conversations.values()) {
            count += conversation.getUnreadCount();
        }
        return count;
    }

    /** Conversations with the latest message first. */
    public synchronized List<YWConversation> getConversationList() {
        List<YWConversation> list = new ArrayList<>(conversations.values());
        Collections.reverse(list);
        return list;
    }

    public synchronized YWConversation getConversation(String conversationId) {
        return conversations.get(conversationId);
    }

    /**
     * Sends a text from this user to peerId. A black-listed peer gets it only if the black-list listener
     * answers true. Returns whether it was sent.
     */
    public boolean sendTextMessage(String peerId, String text) {
        YWMessage message = new YWMessage(userId, text);
        if (contactService.isBlackContact(peerId)) {
            YWConversation conversation = getConversation(peerId);
            IYWSendMessageToContactInBlackListListener listener = blackListListener;
            if (listener == null || !listener.sendMessageToContactInBlackList(
                    conversation != null ? conversation : new YWConversation(peerId), message)) {
                return false;
            }
        }
        addMessage(peerId, message, false);
        // The peer's own conversations (kept per user id) get it unread, as the chat service delivers it.
        YWAPI.getIMKitInstance(peerId, appKey).getConversationService().addMessage(userId, message, true);
        return true;
    }

    /** Test hook: a text from peerId arrives for this user (unread until its chat is shown). */
    public void injectIncomingMessage(String peerId, String text) {
        addMessage(peerId, new YWMessage(peerId, text), true);
        notifyIncoming(peerId, text);
    }

    /** Marks the conversation read (the chat screen shows it). */
    public void markRead(String conversationId) {
        YWConversation conversation = getConversation(conversationId);
        if (conversation != null && conversation.markRead()) {
            notifyChange();
        }
    }

    private void addMessage(String peerId, YWMessage message, boolean unread) {
        synchronized (this) {
            YWConversation conversation = conversations.remove(peerId);
            if (conversation == null) {
                conversation = new YWConversation(peerId);
            }
            conversation.addMessage(message, unread);
            conversations.put(peerId, conversation);
        }
        notifyChange();
    }

    /** Tells the total-unread listeners (also once the login service has loaded this user's conversations). */
    public void notifyChange() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (IYWConversationUnreadChangeListener listener : listeners) {
                    listener.onUnreadChange();
                }
            }
        });
    }

    private void notifyIncoming(String peerId, String text) {
        Application app = YWAPI.getApplication();
        IMNotification advice = AdviceBinder.getAdvice(PointCutEnum.NOTIFICATION_POINTCUT, null);
        int icon = advice != null ? advice.getNotificationIconResID() : 0;
        if (icon == 0) {
            icon = app.getApplicationInfo().icon != 0 ? app.getApplicationInfo().icon : android.R.drawable.sym_action_chat;
        }
        String appName = advice != null ? advice.getAppName() : null;
        if (appName == null) {
            appName = app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        }
        Intent intent = YWAPI.getIMKitInstance(userId, appKey).getChattingActivityIntent(peerId, appKey);
        PendingIntent pendingIntent = PendingIntent.getActivity(app, peerId.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new Notification.Builder(app)
                .setSmallIcon(icon)
                .setContentTitle(appName)
                .setContentText(peerId + ": " + text)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).notify(peerId.hashCode(), notification);
    }
}
