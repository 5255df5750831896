/*
 * Keeps a comment draft, the last sent message and its send time as extras on the launching Intent
 * of whatever Activity the caller passes. The values last as long as that Intent and are shared by
 * every caller that uses the same Activity. A lazily created singleton also holds the draft
 * listeners. Saving never notifies them, so writers call notifyListeners themselves after
 * saveDraft. Every read and write is skipped when the context is null, is not an Activity, is
 * finishing, or has no Intent; reads then fall back to an empty string or 0.
 */
package com.mivaro.allpersonlive.chatpanel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.CopyOnWriteArrayList;

public class CommentDraftStore {

    private CopyOnWriteArrayList<DraftListener> listeners;
    private static CommentDraftStore instance;
    String draftKey = "draft";
    String lastSentKey = "lastSent";
    String lastSentTimeKey = "lastSentTime";

    public CommentDraftStore() {
        listeners = new CopyOnWriteArrayList<>();
    }

    /**
     * Takes the class lock on every call, so concurrent first calls still create just one shared
     * instance.
     */
    public static CommentDraftStore getInstance() {
        synchronized (CommentDraftStore.class) {
            if (instance == null) {
                instance = new CommentDraftStore();
            }
            return instance;
        }
    }

    public void addListener(DraftListener listener) {
        // The contains check keeps each listener registered at most once, so calling addListener
        // again does not cause double notifications.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DraftListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public void notifyListeners() {
        // Iterates a snapshot of the copy-on-write list, so a listener may add or remove listeners
        // while it is being notified without breaking the loop.
        for (DraftListener listener : listeners) {
            listener.onDraftChanged();
        }
    }

    public void saveDraft(Context context, String draft) {
        putExtra(context, draftKey, draft);

    }

    public String getDraft(Context context) {
        // Returns null when no draft was ever stored, since getStringExtra gives null for a
        // missing key, and an empty string when the Activity checks fail.
        return readStringExtra(context, draftKey);
    }

    private void putExtra(Context context, String key, Object value) {
        if (context == null || !(context instanceof Activity)) {
            return;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return;
        }

        // Only String and Long values are written; a value of any other type, or null, is silently
        // dropped.
        if (value instanceof String) {
            intent.putExtra(key, value.toString());
        } else if (value instanceof Long) {
            intent.putExtra(key, ((Long) value).longValue());
        }
    }

    private String readStringExtra(Context context, String key) {
        if (context == null || !(context instanceof Activity)) {
            return "";
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return "";
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return "";
        }

        return intent.getStringExtra(key);
    }

    private long readLongExtra(Context context, String key) {
        if (context == null || !(context instanceof Activity)) {
            return 0;
        }

        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return 0;
        }

        Intent intent = activity.getIntent();
        if (intent == null) {
            return 0;
        }

        // A time that was never saved reads as 0.
        return intent.getLongExtra(key, 0);
    }

    public interface DraftListener {
        void onDraftChanged();
    }

    public String getLastSent(Context context) {
        return readStringExtra(context, lastSentKey);
    }

    public void saveLastSent(Context context, String message) {
        putExtra(context, lastSentKey, message);
        // The timestamp is in epoch milliseconds, which lets the send dialog reject the same text
        // repeated within five minutes.
        putExtra(context, lastSentTimeKey, System.currentTimeMillis());

    }

    public long getLastSentTime(Context context) {
        return readLongExtra(context, lastSentTimeKey);
    }
}
