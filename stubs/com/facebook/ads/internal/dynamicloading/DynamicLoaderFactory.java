package com.facebook.ads.internal.dynamicloading;

import android.content.Context;

import com.facebook.ads.MediaView;
import com.facebook.ads.internal.api.AdViewConstructorParams;
import com.facebook.ads.internal.api.MediaViewApi;

/**
 * Stand-in for Audience Network's loader of its SDK implementation. There is no implementation to
 * load here, so the media-view API it creates does nothing.
 */
public final class DynamicLoaderFactory {

    private DynamicLoaderFactory() {
    }

    public static DynamicLoader makeLoader(Context context) {
        return new DynamicLoader();
    }

    public static final class DynamicLoader {
        public MediaViewApi createMediaViewApi() {
            return new MediaViewApi() {
                @Override
                public void initialize(AdViewConstructorParams params, MediaView mediaView) {
                }
            };
        }
    }
}
