package com.facebook.ads.internal.api;

import com.facebook.ads.MediaView;

/** Stand-in for Audience Network's media-view API. */
public interface MediaViewApi extends AdComponentViewApi {
    void initialize(AdViewConstructorParams params, MediaView mediaView);
}
