package com.google.firebase.messaging;

import android.content.Intent;
import android.util.Log;

/** Stand-in for a Firebase Messaging internal: notes a message intent that arrived. */
public final class k_2 {
    private k_2() {
    }

    public static void a(Intent intent) {
        Log.d("FirebaseMessaging", "Message received: " + intent.getAction());
    }
}
