package com.google.firebase.messaging;

/** Stand-in for a Firebase Messaging internal: a task's body. */
public interface m_2 {
    Object a() throws Exception;
}
