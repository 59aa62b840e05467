// Stand-in for the unavailable Firebase SDK (messaging): only the members the app calls.
package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * A push message read from its bundle: "gcm.n.title", "gcm.n.body" and "google.sent_time".
 */
public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** Null when the message carries neither a title nor a body. */
    public Notification getNotification() {
        if (!bundle.containsKey("gcm.n.title") && !bundle.containsKey("gcm.n.body")) {
            return null;
        }
        return new Notification(bundle.getString("gcm.n.title"), bundle.getString("gcm.n.body"));
    }

    public long getSentTime() {
        return bundle.getLong("google.sent_time");
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
