package com.google.firebase.messaging;

/** Stand-in for a shrunk class: an in-app ad's tracking options (id, category, label, PHI id). */
public final class p_2 {
    public String c;
    public String d;
    public String e;
    public String f_3;
}
