package com.google.android.play.core.assetpacks.internal;

/** Stand-in for a Play Core internal: a lazily made object. */
public interface as {
    Object a();
}
