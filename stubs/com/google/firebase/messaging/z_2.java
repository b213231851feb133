package com.google.firebase.messaging;

import android.content.Intent;

import com.google.android.gms.tasks.TaskCompletionSource;

/** Stand-in for a Firebase Messaging internal: an intent sent to the service (a) and the task it completes (b). */
public final class z_2 {
    public final Intent a;
    public final TaskCompletionSource<Void> b = new TaskCompletionSource<>();

    public z_2(Intent intent) {
        this.a = intent;
    }
}
