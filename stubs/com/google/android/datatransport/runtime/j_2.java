package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Priority;

/** Stand-in for a datatransport internal: a transport's backend and priority. */
public final class j_2 {
    public final String backendName;
    public final Priority priority;

    public j_2(String backendName, Priority priority) {
        this.backendName = backendName;
        this.priority = priority;
    }

    /** The same backend at another priority. */
    public final j_2 a(Priority priority) {
        return new j_2(backendName, priority);
    }
}
