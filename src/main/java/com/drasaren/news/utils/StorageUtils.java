package com.drasaren.news.utils;

/**
 * The app's file storage (NewsUtils.postStorageTask writes files in the background).
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** Told once a background file write has run, written or not. */
    public interface OnFinishedListener {
        void onFinished();
    }
}
