package com.drasaren.news.classes;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.ArrayMap;

import app.news.NewsUtils;

import java.util.Map;

/**
 * Told by the share chooser which app the user shared a page ("arg-web-url") with; logs it as "shareComplete".
 */
public class ShareCompleteReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("url", intent.getStringExtra("arg-web-url"));
        ComponentName target = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        params.put("target", target == null ? "" : target.getPackageName());
        NewsUtils.INSTANCE.logAnalyticsEvent(context, "shareComplete", params);
    }
}
