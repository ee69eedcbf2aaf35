/*
 * Broadcasts comment create, like and delete events to every registered CommentUpdateListener in
 * the process. The component that changed a comment passes itself as the listener argument, so all
 * the other listeners hear about it but the sender does not. The list is a plain ArrayList with no
 * locking.
 */
package com.calrano.oxygen.manager;

import com.calrano.oxygen.bean.KSongComment;
import com.calrano.oxygen.listener.CommentUpdateListener;

import java.util.ArrayList;
import java.util.List;

public class CommentUpdateManager {

    private static CommentUpdateManager sInstance = new CommentUpdateManager();

    private List<CommentUpdateListener> listeners = new ArrayList<>();

    private CommentUpdateManager() {

    }

    public static CommentUpdateManager getInstance() {
        return sInstance;
    }

    /**
     * The sender is skipped by reference identity; every other registered listener gets the event
     * in registration order.
     */
    public void notifyCommentCreate(KSongComment comment, CommentUpdateListener listener) {
        for (CommentUpdateListener item : listeners) {
            if(item == listener) {
                continue;
            }
            item.createUpdate(comment);
        }
    }

    public void notifyCommentLike(KSongComment comment, CommentUpdateListener listener) {
        for (CommentUpdateListener item : listeners) {
            if(item == listener) {
                continue;
            }
            item.likeUpdate(comment);
        }
    }

    public void notifyCommentDelete(KSongComment comment, CommentUpdateListener listener) {
        for (CommentUpdateListener item : listeners) {
            if(item == listener) {
                continue;
            }
            item.deleteUpdate(comment);
        }
    }

    /**
     * A listener already in the list (by equals) is not added again, so it gets each event once.
     */
    public void registerListener(CommentUpdateListener listener) {
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * The singleton keeps strong references, so a listener stays reachable until it is removed
     * here.
     */
    public void unRegisterListener(CommentUpdateListener listener) {
        if (!listeners.contains(listener)) {
            return;
        }
        listeners.remove(listener);
    }
}
