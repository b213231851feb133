package com.drasaren.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import app.callbacks.AppGlobals;
import com.drasaren.news.protocal.request.MbNewsRequest;
import com.drasaren.news.protocal.request.SocialCommentLikeRequest;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MbNewsApplicationTest {

    @Test
    public void startFillsTheStateThatRequestsRead() {
        MbNewsApplication app = (MbNewsApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppGlobals.state.application);
        SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.prefs_file_name), Context.MODE_PRIVATE);
        String uuid = prefs.getString("sp-key-uuid", "");
        assertTrue(uuid.length() > 36);

        Map<String, Object> map = new MbNewsRequest().getMap();
        assertEquals(uuid, map.get("uuid"));
        assertEquals(AppGlobals.state.appState.profile.firstLaunch, map.get("firstLaunch"));

        // An empty account id falls back to the stored MbId, through the same preferences.
        prefs.edit().putString("sp-key-mb-id", "mb-42").apply();
        Map<String, Object> query = SocialCommentLikeRequest.Companion.getBasicQueryMap("getCommentThread");
        assertEquals("mb-42", query.get("accountId"));
        assertEquals(uuid, query.get("uuid"));
    }
}
